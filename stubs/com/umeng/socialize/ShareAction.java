/*
 * Stand-in for the Umeng social share SDK (com.umeng.socialize, 6.x API), which no registry here
 * serves. open() shows the share board as a plain dialog: the display list's platforms, then the
 * custom buttons (label and icon looked up as string and drawable resources by the names given to
 * addButton); a tap calls the board listener with the entry's SnsPlatform and its SHARE_MEDIA (null
 * for a custom button). share() hands the title, text and link on to Android's own ACTION_SEND
 * chooser and reports onResult (onError if nothing can take it) to the UMShareListener.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ShareAction {
    private final Activity activity;
    private List<SHARE_MEDIA> displayList = Arrays.asList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE);
    private final List<SnsPlatform> customButtons = new ArrayList<>();
    private final List<String> customIcons = new ArrayList<>();
    private ShareBoardlistener boardListener;
    private SHARE_MEDIA platform;
    private UMShareListener callback;
    private String title;
    private String text;
    private String targetUrl;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        this.displayList = Arrays.asList(list);
        return this;
    }

    /**
     * grayIcon is never used in this stub, while Umeng's share board keeps it as the button's
     * second icon.
     */
    public ShareAction addButton(String showWord, String keyword, String icon, String grayIcon) {
        int labelId = activity.getResources().getIdentifier(showWord, "string", activity.getPackageName());
        customButtons.add(new SnsPlatform(keyword, labelId != 0 ? activity.getString(labelId) : showWord));
        customIcons.add(icon);
        return this;
    }

    public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
        this.boardListener = listener;
        return this;
    }

    public void open() {
        final List<SnsPlatform> entries = new ArrayList<>();
        final List<SHARE_MEDIA> medias = new ArrayList<>();
        final List<Drawable> icons = new ArrayList<>();
        for (SHARE_MEDIA m : displayList) {
            entries.add(new SnsPlatform(m.toString(), m.getLabel()));
            medias.add(m);
            // Platforms get no icon on this board, unlike Umeng's board, which draws each
            // platform's own icon.
            icons.add(null);
        }
        for (int i = 0; i < customButtons.size(); i++) {
            entries.add(customButtons.get(i));
            medias.add(null);
            int iconId = activity.getResources().getIdentifier(customIcons.get(i), "drawable", activity.getPackageName());
            icons.add(iconId != 0 ? activity.getResources().getDrawable(iconId) : null);
        }
        List<String> labels = new ArrayList<>();
        for (SnsPlatform p : entries) {
            labels.add(p.mShowWord);
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, labels) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setCompoundDrawablesWithIntrinsicBounds(icons.get(position), null, null, null);
                return view;
            }
        };
        new AlertDialog.Builder(activity).setAdapter(adapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (boardListener != null) {
                    boardListener.onclick(entries.get(which), medias.get(which));
                }
            }
        }).show();
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public ShareAction withTitle(String title) {
        this.title = title;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
        return this;
    }

    /** The image is not passed on: Android's text share carries the title, text and link only. */
    public ShareAction withMedia(UMImage media) {
        return this;
    }

    public void share() {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        send.putExtra(Intent.EXTRA_TEXT, (text == null ? "" : text + "\n") + targetUrl);
        try {
            activity.startActivity(Intent.createChooser(send, platform.getLabel()));
            if (callback != null) {
                // onResult is called as soon as the chooser opens, before anything has been sent,
                // and onCancel is never called. Umeng instead reports the outcome once the sharing
                // platform returns.
                callback.onResult(platform);
            }
        } catch (ActivityNotFoundException e) {
            if (callback != null) {
                callback.onError(platform, e);
            }
        }
    }
}
