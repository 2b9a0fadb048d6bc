/*
 * A null pinyin on either city throws NullPointerException.
 */
package com.galteza.kl.activity.mydate;

import java.util.Comparator;

/**
 * Orders cities by their pinyin, A to Z, ignoring case.
 */
public class Pinyin implements Comparator<Citydemo> {

	@Override
	public int compare(Citydemo o1, Citydemo o2) {
		return o1.getCity_pinyin().compareToIgnoreCase(o2.getCity_pinyin());
	}
}
