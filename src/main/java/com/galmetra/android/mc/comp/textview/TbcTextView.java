/*
 * Subclasses TextView without adding behaviour, with constructors for creation in code and for XML
 * inflation with attributes.
 */
package com.galmetra.android.mc.comp.textview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The component library's text view, used in layouts like a plain TextView.
 */
public class TbcTextView extends TextView {

    public TbcTextView(Context context) {
        super(context);
    }

    public TbcTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
