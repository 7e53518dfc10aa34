/*
 * Assembles a message dialog from its Builder. The constructor is private, so build() is the only
 * way to get one. Each string in the button list becomes one inflated button, added in list order.
 * Every button reports to the same listener, which also receives the dialog itself.
 */
package com.galmetra.android.defaults.app.business.comp;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.R;

/**
 * A message dialog with a row of buttons. A tapped button calls the listener with its title and
 * its index in the button list; the listener decides whether to dismiss the dialog.
 */
public class TbcDialog extends Dialog {

    public interface BtnSelectListener {
        void itemSelected(String title, int position, Dialog dialog);
    }

    private TbcDialog(Builder builder) {
        // build() needs a context and a button list. The listener is needed as soon as a button is
        // tapped.
        super(builder.context);
        // Must come before setContentView, because Android rejects window features requested after
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.mc_tbc_dialog);
        ((TextView) findViewById(R.id.mc_tbc_dialog_content)).setText(builder.content);
        LinearLayout btnLayout = findViewById(R.id.mc_tbc_dialog_btns);
        LayoutInflater inflater = LayoutInflater.from(builder.context);
        final BtnSelectListener listener = builder.btnSelectListener;
        String[] btnList = builder.btnList;
        for (int i = 0; i < btnList.length; i++) {
            // Copied into final locals so each click handler keeps its own title and index. For
            // example, buttons {"Cancel","OK"} report ("Cancel",0) and ("OK",1).
            final String title = btnList[i];
            final int position = i;
            // Inflated with the row as parent but not attached, so the button layout's params are
            // resolved against the row; addView then attaches it.
            TextView btn = (TextView) inflater.inflate(R.layout.mc_tbc_dialog_btn, btnLayout, false);
            btn.setText(title);
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.itemSelected(title, position, TbcDialog.this);
                }
            });
            btnLayout.addView(btn);
        }
    }

    /**
     * Each setter returns the builder for chaining. The values are read only once, in the dialog
     * constructor.
     */
    public static class Builder {
        private Context context;
        private String content;
        private String[] btnList;
        private BtnSelectListener btnSelectListener;

        public Builder context(Context context) {
            this.context = context;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setBtnList(String[] btnList) {
            this.btnList = btnList;
            return this;
        }

        public Builder setBtnSelectListener(BtnSelectListener listener) {
            this.btnSelectListener = listener;
            return this;
        }

        public TbcDialog build() {
            return new TbcDialog(this);
        }
    }
}
