/*
 * Holds the list by reference, not a copy. Putting it in an extra serializes the list and every
 * AddressClass in it, so both must be serializable.
 */
package com.galteza.kl.tools.domain;

import com.galteza.kl.adapter.AddressClass;

import java.io.Serializable;
import java.util.List;

/**
 * A list of job addresses and the tapped position, handed from RecommentJobs to JobDetail in the
 * "work_address" and "interview_address" extras.
 */
public class Address_Info implements Serializable {

	private static final long serialVersionUID = 1L;
	private List<AddressClass> list;
	private int position;

	public Address_Info(List<AddressClass> list, int position) {
		this.list = list;
		this.position = position;
	}

	public List<AddressClass> getList() {
		return list;
	}
}
