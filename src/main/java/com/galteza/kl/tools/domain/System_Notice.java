package com.galteza.kl.tools.domain;

import java.io.Serializable;

public class System_Notice implements Serializable {
}
