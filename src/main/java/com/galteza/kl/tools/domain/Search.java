package com.galteza.kl.tools.domain;

import java.io.Serializable;

public class Search implements Serializable {
}
