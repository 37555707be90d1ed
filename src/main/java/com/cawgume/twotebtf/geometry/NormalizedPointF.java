package com.cawgume.twotebtf.geometry;

import android.graphics.PointF;

/**
 * A point used as a vector that can be scaled to unit length.
 */
public class NormalizedPointF extends PointF {

	/**
	 * Scales the vector to length 1. A zero vector has no direction and stays as it is.
	 */
	public void normalize() {
		float length = length();
		if (length == 0) return;
		// For example, (3, 4) has length 5 and becomes (0.6, 0.8).
		x /= length;
		y /= length;
	}
}
