package com.galteza.kl.tools.domain;

import java.io.Serializable;

public class RecommentJob implements Serializable {
}
