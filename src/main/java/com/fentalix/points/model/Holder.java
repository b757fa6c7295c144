/*
 * Model object holding one Label and one Marker; only the label has a getter.
 */
package com.fentalix.points.model;

public final class Holder {

	private Label label = new Label();
	private Marker marker = new Marker();

	public final Label getLabel() {
		return label;
	}
}
