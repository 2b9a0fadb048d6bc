/*
 * Holds one impression entry: its message text, praise value and company view id.
 */
package com.galteza.kl.tools;

public class AllImpressData {
	public String message;
	public String praise;
	public String companyViewId;
	public AllImpressData(String message, String praise, String companyViewId) {
		super();
		this.message = message;
		this.praise = praise;
		this.companyViewId = companyViewId;
	}
	
	
}
