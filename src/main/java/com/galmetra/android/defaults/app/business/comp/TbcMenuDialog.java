/*
 * Builds a menu from its Builder. The window is pinned to the bottom at full width, each item
 * string becomes an inflated row in array order, and a fixed cancel row only closes the menu. One
 * listener serves all rows and is called after the menu has been dismissed.
 */
package com.galmetra.android.defaults.app.business.comp;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.R;

/**
 * A menu at the bottom of the screen: one row per item and a cancel row. Tapping an item closes
 * the menu and calls the listener with the item's title and index (0 = first item).
 */
public class TbcMenuDialog extends Dialog {

    public interface ItemSelectedListener {
        void itemSelected(String itemTitle, int position);
    }

    private TbcMenuDialog(Builder builder) {
        super(builder.context);
        // Must come before setContentView, because window features have to be requested before
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.mc_tbc_menu_dialog);
        Window window = getWindow();
        // Full width with wrapped height, so the menu spans the screen at the bottom and grows
        // with the number of items.
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout itemLayout = findViewById(R.id.mc_tbc_menu_items);
        LayoutInflater inflater = LayoutInflater.from(builder.context);
        final ItemSelectedListener listener = builder.itemSelectedListener;
        String[] items = builder.items;
        // For example, items("Camera", "Album") gives row 0 "Camera" and row 1 "Album", and
        // tapping "Album" reports ("Album", 1).
        for (int i = 0; i < items.length; i++) {
            final String title = items[i];
            final int position = i;
            TextView item = (TextView) inflater.inflate(R.layout.mc_tbc_menu_item, itemLayout, false);
            item.setText(title);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The menu is dismissed first, so the listener can open another dialog or
                    // screen without this menu still on top.
                    dismiss();
                    listener.itemSelected(title, position);
                }
            });
            itemLayout.addView(item);
        }
        // The cancel row never reaches the listener; only item taps do.
        findViewById(R.id.mc_tbc_menu_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public static class Builder {
        private Context context;
        private String[] items;
        private ItemSelectedListener itemSelectedListener;

        public Builder context(Context context) {
            this.context = context;
            return this;
        }

        /**
         * Varargs, so items() with no arguments gives an empty array and a menu holding only the
         * cancel row. build() needs items to have been set.
         */
        public Builder items(String... items) {
            this.items = items;
            return this;
        }

        public Builder itemSelectedListener(ItemSelectedListener listener) {
            this.itemSelectedListener = listener;
            return this;
        }

        public TbcMenuDialog build() {
            return new TbcMenuDialog(this);
        }
    }
}
