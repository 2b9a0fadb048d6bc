package com.galteza.kl.tools.domain;

import java.io.Serializable;

public class Push_jobs implements Serializable {
}
