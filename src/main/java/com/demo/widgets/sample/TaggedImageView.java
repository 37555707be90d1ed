/*
 * Image view that carries a public tag string, set during construction to the class's full name.
 */
package com.demo.widgets.sample;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class TaggedImageView extends AppCompatImageView {
    public String tag;

    public TaggedImageView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public TaggedImageView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        // The field has no initializer, so it is still null here and the check always passes.
        if (TextUtils.isEmpty(this.tag)) {
            this.tag = TaggedImageView.class.getName();
        }
    }
}
