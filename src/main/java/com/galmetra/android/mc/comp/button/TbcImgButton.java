/*
 * Subclasses ImageButton without adding behaviour; the two constructors let it be created in code
 * and inflated from XML with attributes.
 */
package com.galmetra.android.mc.comp.button;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * The component library's image button, used in layouts like a plain ImageButton.
 */
public class TbcImgButton extends ImageButton {

    public TbcImgButton(Context context) {
        super(context);
    }

    public TbcImgButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
