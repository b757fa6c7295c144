/*
 * Mutable holder for one text value, which starts null until setText runs.
 */
package com.fentalix.points.model;

public final class Label {

	private String text;

	public final String getText() {
		return text;
	}

	public final void setText(String text) {
		this.text = text;
	}
}
