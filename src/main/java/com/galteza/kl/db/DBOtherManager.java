package com.galteza.kl.db;

public class DBOtherManager {
}
