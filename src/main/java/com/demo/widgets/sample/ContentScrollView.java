/*
 * Vertical scrolling container that adds nothing to ScrollView; its two constructors only pass the
 * XML attributes and style argument through to the parent.
 */
package com.demo.widgets.sample;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ContentScrollView extends ScrollView {
    public ContentScrollView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public ContentScrollView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }
}
