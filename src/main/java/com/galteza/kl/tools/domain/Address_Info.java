package com.galteza.kl.tools.domain;

import java.io.Serializable;

public class Address_Info implements Serializable {
}
