/*
 * Turns a Dialog into a full-window spinner. The Builder only carries the Activity, and the
 * private constructor sets up a titleless, transparent window with the spinner layout.
 */
package com.galmetra.android.defaults.app.business.comp;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import com.galmetra.android.defaults.R;

/**
 * A spinner over the screen while a request runs: show() puts it up, dismiss() takes it away.
 * Touches outside it are ignored; BACK takes it away.
 */
public class TbcProgressBar extends Dialog {

    private TbcProgressBar(Activity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.mc_tbc_progress_bar);
        // The window background is made transparent so only the spinner from the layout shows, not
        // a dialog frame.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCanceledOnTouchOutside(false);
    }

    public static class Builder {
        private Activity activity;

        /**
         * Takes an Activity rather than any Context, because a dialog window needs an activity's
         * window token to be shown.
         */
        public Builder createOn(Activity activity) {
            this.activity = activity;
            return this;
        }

        public TbcProgressBar build() {
            return new TbcProgressBar(activity);
        }
    }
}
