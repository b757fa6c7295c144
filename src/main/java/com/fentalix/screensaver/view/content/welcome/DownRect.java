package com.fentalix.screensaver.view.content.welcome;

/**
 * The rect where a press starts, by its top-left (tx, ty) and bottom-right (bx, by) corners in
 * design coordinates, as the pack's rect list gives them.
 */
public class DownRect {
	public final int tx;
	public final int ty;
	public final int bx;
	public final int by;

	public DownRect(int tx, int ty, int bx, int by) {
		this.tx = tx;
		this.ty = ty;
		this.bx = bx;
		this.by = by;
	}
}
