/*
 * Holds an empty array of Integer image values.
 */
package com.galteza.kl.activity.message;

public class CompanyPicture {
	public static final Integer[] image = new Integer[] {};
}
