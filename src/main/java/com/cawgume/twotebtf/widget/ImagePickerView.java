package com.cawgume.twotebtf.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import lib.collage.core.listener.ImageListener;
import touch.TransformTouchListener;

/**
 * A collage cell's picture. A tap asks the listener to pick a picture for this cell's index; one
 * finger drags it, two scale and turn it (TransformTouchListener).
 */
public class ImagePickerView extends ImageView {

	/**
	 * The cell index handed to openImage.
	 */
	public int index;

	public ImageListener imageListener;

	public ImagePickerView(Context context) {
		this(context, null);
	}

	public ImagePickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Set once here. A later setOnTouchListener replaces it, and dragging and scaling stop.
		setOnTouchListener(new TransformTouchListener());
	}

	public void openPicker() {
		// Nothing happens while no listener is set.
		if (imageListener != null) {
			imageListener.openImage(index);
		}
	}
}
