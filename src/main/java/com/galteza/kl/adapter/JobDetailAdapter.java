/*
 * Declares an empty class with no fields or methods.
 */
package com.galteza.kl.adapter;

public class JobDetailAdapter {
}
