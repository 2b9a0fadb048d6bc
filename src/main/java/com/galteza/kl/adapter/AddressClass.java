package com.galteza.kl.adapter;

import java.io.Serializable;

public class AddressClass implements Serializable {
}
