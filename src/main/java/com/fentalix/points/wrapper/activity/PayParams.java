package com.fentalix.points.wrapper.activity;

/**
 * The pay-point parameters read from point/view_xml/payingparams.xml: the name of the point
 * unit.
 */
public class PayParams {
	private String payPointUnit;

	public String getPayPointUnit() {
		return payPointUnit;
	}

	public void setPayPointUnit(String payPointUnit) {
		this.payPointUnit = payPointUnit;
	}
}
