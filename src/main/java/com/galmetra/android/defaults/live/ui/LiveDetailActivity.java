/*
 * Shows the details of one live broadcast passed in through the launching Intent and lets the user
 * share it or go into it. onCreate reads the Intent extras into fields, binds the views, then
 * fills them. The status extra picks the watch-count text and the label and colour of the
 * operation button. The presenter is asked for guest names and answers through showGuest. Tapping
 * the operation button calls enterLiveRoom, first going through a password popup when the
 * broadcast has a non-blank password; enterLiveRoom builds a Param from the same info object and
 * starts WatchActivity.
 */
package com.galmetra.android.defaults.live.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.AppCompatEditText;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.app.business.constants.AppEnvConstants;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.app.utils.StatusBarUtil;
import com.galmetra.android.defaults.live.domain.VHallActivityInfo;
import com.galmetra.android.defaults.live.presenter.LiveDetailPresenter;
import com.galmetra.android.defaults.live.uilibs.Param;
import com.galmetra.android.defaults.live.uilibs.watch.WatchActivity;
import com.galmetra.android.defaults.live.util.LiveShare;
import com.galmetra.android.defaults.live.view.LiveDetailView;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.util.DateUtil;

public class LiveDetailActivity extends BaseMVPActivity<LiveDetailPresenter> implements LiveDetailView {

    /**
     * Intent extra keys; LiveFinishFragment, for one, puts a VHallActivityInfo parcelable and a
     * status string under them before starting this activity.
     */
    public static final String VHALLACTIVITYINFO_EXTRA = "VHallActivityInfo";
    public static final String LIVESTATUS_EXTRA = "LiveStatus";

    /**
     * Set once in initData from the Intent and then read everywhere without a null check, so the
     * activity needs this extra to be present.
     */
    private VHallActivityInfo mVHallActivityInfo;
    /**
     * Expected to be "WAIT", "FINISH", "LIVING" or "RECORD"; any other value or null leaves the
     * status-dependent views as the layout defines them.
     */
    private String liveStatus;

    private ImageView mPosterImageView;
    private ImageView mBroadcastIconImageView;
    private TextView mWatchCountTextView;
    private TextView mLiveTitleTextView;
    private TextView mLiveTimeTextView;
    private TextView mLivePresenterTextView;
    private TextView mLiveGuestTextView;
    private TextView mLiveIntroTextView;
    private TextView mShareBtnTextView;
    private TextView mOperationBtnTextView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_detail);

        // Order matters: initComponents dereferences both the info object set here and the views
        // found in initViews.
        initData();

        initViews();

        initComponents();

    }

    private void initData() {
        mVHallActivityInfo = getIntent().getParcelableExtra(VHALLACTIVITYINFO_EXTRA);
        liveStatus = getIntent().getStringExtra(LIVESTATUS_EXTRA);
    }

    private void initViews() {
        mPosterImageView = findViewById(R.id.live_detail_live_poster);
        mBroadcastIconImageView = findViewById(R.id.live_detail_broadcast_icon);
        mWatchCountTextView = findViewById(R.id.live_detail_watch_count);
        mLiveTitleTextView = findViewById(R.id.live_detail_live_title);
        mLiveTimeTextView = findViewById(R.id.live_detail_live_time);
        mLivePresenterTextView = findViewById(R.id.live_detail_live_presenter);
        mLiveGuestTextView = findViewById(R.id.live_detail_live_guest);
        mLiveIntroTextView = findViewById(R.id.live_detail_live_intro);
        mShareBtnTextView = findViewById(R.id.live_detail_share_btn);
        mOperationBtnTextView = findViewById(R.id.live_detail_operation_btn);
    }

    private void initComponents() {
        initFinishBtn(R.id.return_btn);

        showLivePoster();

        showDiffInfoBaseOnLiveStatus();

        // Title and anchor are copied straight from the info object; only the introduction and
        // guests get a placeholder when blank.
        mLiveTitleTextView.setText(mVHallActivityInfo.getActivityName());
        mLivePresenterTextView.setText(mVHallActivityInfo.getAnchorName());
        String format = "yyyy年MM月dd日 HH:mm";
        // The boxed start time goes to DateUtil.formatDate with a year-month-day hour:minute
        // pattern that uses Chinese date markers.
        Long startTime = mVHallActivityInfo.getStartTime();
        String startTimeStr = DateUtil.formatDate(startTime, format);
        mLiveTimeTextView.setText(startTimeStr);
        // A blank or null introduction shows the same "暂无" placeholder that showGuest uses for
        // missing guests.
        if(StringUtils.isNotBlank(mVHallActivityInfo.getIntroduction())){
            mLiveIntroTextView.setText(mVHallActivityInfo.getIntroduction());
        }else{
            mLiveIntroTextView.setText("暂无");
        }

        initShareBtnClick();

        initOperationBtnClick();

        // Guests are not part of the info object; the presenter looks them up by room id and corp
        // code and hands the result back through showGuest.
        mPresenter.loadGuestData(mVHallActivityInfo.getRoomId(),MainApplication.getCorpCode());
    }

    private void initOperationBtnClick() {
        mOperationBtnTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button is clickable in every status; a non-blank password always routes
                // through the popup first, and enterLiveRoom itself decides whether anything
                // opens.
                if(StringUtils.isNotBlank(mVHallActivityInfo.getPassword())){
                    showEnterPassWordDialog();
                }else{
                    enterLiveRoom();
                }

            }
        });
    }

    private void initShareBtnClick() {
        mShareBtnTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String id = mVHallActivityInfo.getId();
                String title = mVHallActivityInfo.getActivityName();
                String desc = mVHallActivityInfo.getIntroduction();
                String posterUrl = mVHallActivityInfo.getPosterUrl();
                // The share link is plain http on the configured host, with the activity id as the
                // activityId query parameter and checked=true; title, introduction and poster URL
                // go with it unchanged.
                String address = "http://"+ AppEnvConstants.host
                        +"/live/myLive/user/toLiveFrame?activityId="+id+"&checked=true";
                LiveShare liveShare = new LiveShare(LiveDetailActivity.this);
                liveShare.socializeShare(title,desc,posterUrl,address);
            }
        });
    }


    /**
     * Maps the status extra onto the header and button. The broadcast icon is hidden in every
     * branch. WAIT hides the count. FINISH and RECORD use the "watched" string, while LIVING uses
     * the "watching" string. Only LIVING and RECORD get a non-gray button.
     */
    private void showDiffInfoBaseOnLiveStatus() {
        if("WAIT".equals(liveStatus)){
            mBroadcastIconImageView.setVisibility(View.GONE);
            mWatchCountTextView.setVisibility(View.GONE);
            mOperationBtnTextView.setText("直播未开始");
            mOperationBtnTextView.setBackgroundColor(
                    ResourcesUtils.getColor(R.color.app_text_gray));
        }else if("FINISH".equals(liveStatus)){
            mBroadcastIconImageView.setVisibility(View.GONE);
            mWatchCountTextView.setVisibility(View.VISIBLE);
            // A null online count is shown as 0 rather than left unformatted; the same fallback
            // repeats in the LIVING and RECORD branches.
            if(mVHallActivityInfo.getOnLine() != null){
                mWatchCountTextView.setText(ResourcesUtils
                        .getString(R.string.live_main_recycler_view_item_watched_count,
                                mVHallActivityInfo.getOnLine()));
            }else{
                mWatchCountTextView.setText(ResourcesUtils
                        .getString(R.string.live_main_recycler_view_item_watched_count,0));
            }
            mOperationBtnTextView.setText("直播已结束");
            mOperationBtnTextView.setBackgroundColor(
                    ResourcesUtils.getColor(R.color.app_text_gray));
        }else if("LIVING".equals(liveStatus)){
            mBroadcastIconImageView.setVisibility(View.GONE);
            mWatchCountTextView.setVisibility(View.VISIBLE);
            if(mVHallActivityInfo.getOnLine() != null){
                mWatchCountTextView.setText(ResourcesUtils
                        .getString(R.string.live_main_recycler_view_item_watching_count,
                                mVHallActivityInfo.getOnLine()));
            }else{
                mWatchCountTextView.setText(ResourcesUtils
                        .getString(R.string.live_main_recycler_view_item_watching_count,0));
            }
            mOperationBtnTextView.setText("进入直播");
            mOperationBtnTextView.setBackgroundColor(
                    ResourcesUtils.getColor(R.color.qtk_index_title));
        }else if("RECORD".equals(liveStatus)){
            mBroadcastIconImageView.setVisibility(View.GONE);
            mWatchCountTextView.setVisibility(View.VISIBLE);
            if(mVHallActivityInfo.getOnLine() != null){
                mWatchCountTextView.setText(ResourcesUtils
                        .getString(R.string.live_main_recycler_view_item_watched_count,
                                mVHallActivityInfo.getOnLine()));
            }else{
                mWatchCountTextView.setText(ResourcesUtils
                        .getString(R.string.live_main_recycler_view_item_watched_count,0));
            }
            mOperationBtnTextView.setText("观看回放");
            // RECORD is the only branch whose colour is parsed from a hex literal rather than read
            // from resources.
            mOperationBtnTextView.setBackgroundColor(Color.parseColor("#84C2ED"));
        }

    }

    private void showLivePoster() {

        // The default cover is shown while the poster loads and stays if loading fails.
        Glide.with(this)
                .load(mVHallActivityInfo.getPosterUrl())
                .placeholder(R.drawable.live_list_item_default_cover)
                .error(R.drawable.live_list_item_default_cover)
                .into(mPosterImageView);
    }

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setTransparentForImageView(this,null);
    }

    @Override
    protected LiveDetailPresenter initPresenter(){
        // The presenter gets this activity as its LiveDetailView, which is how showGuest is called
        // back.
        return new LiveDetailPresenter(this);
    }


    /**
     * 回调展示嘉宾
     * @param guest 嘉宾
     */
    @Override
    public void showGuest(String guest){
        // Non-blank guest text is converted from full-width to half-width characters before
        // display, e.g. full-width letters and spaces become their ASCII forms.
        if(StringUtils.isNotBlank(guest)){
            mLiveGuestTextView.setText(toDBC(guest));
        }else{
            mLiveGuestTextView.setText("暂无");
        }
    }

    private void showEnterPassWordDialog() {
        View popupView = getLayoutInflater().inflate(R.layout.live_password_dialog, null);

        // The popup is created focusable so its edit text can take keyboard input; the
        // input-method and resize modes keep it usable while the soft keyboard is open.
        final PopupWindow mPopupWindow = new PopupWindow(popupView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);


        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);

        //背景需要透明
        ColorDrawable dw = new ColorDrawable(0x00000000);
        // A transparent background drawable is set so that, together with outside-touchable, a tap
        // outside the popup dismisses it.
        mPopupWindow.setBackgroundDrawable(dw);

        //设置显示位置
        View rootview = getWindow().getDecorView().findViewById(android.R.id.content);
        mPopupWindow.showAtLocation(rootview, Gravity.CENTER,0,0);
        //设置背景透明度
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Dims the whole activity window to 70% while the popup shows; the dismiss listener below
        // puts it back to 1, whichever way the popup closes (close button, correct password or
        // outside tap).
        lp.alpha=0.7f;
        getWindow().setAttributes(lp);


        //窗口关闭时恢复背景透明度
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha=1f;
                getWindow().setAttributes(lp);
            }
        });

        ImageView closeBtn = popupView.findViewById(R.id.live_password_dialog_close_btn);
        final TextView hintText = popupView.findViewById(R.id.live_password_dialog_hint_text);
        final AppCompatEditText passWordEditText = popupView.findViewById(R.id.live_password_dialog_password_et);
        final ImageView okBtn = popupView.findViewById(R.id.live_password_dialog_ok_btn);
        final ImageView hintIcon = popupView.findViewById(R.id.live_password_dialog_hint_icon);

        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mPopupWindow != null){
                    mPopupWindow.dismiss();
                }
            }
        });

        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup has two states, told apart by the edit text's visibility. In entry
                // mode the trimmed input is compared exactly with the stored password. A match
                // dismisses and enters the room. A miss clears the field and switches to hint mode
                // with a retry icon. In hint mode a tap switches back to entry mode, and there is
                // no limit on attempts.
                if(passWordEditText.getVisibility() == View.VISIBLE){
                    String passWordStr = passWordEditText.getText().toString().trim();
                    // getPassword is non-blank here because the popup is only opened after
                    // isNotBlank passed.
                    if(mVHallActivityInfo.getPassword().equals(passWordStr)){
                        if(mPopupWindow != null){
                            mPopupWindow.dismiss();
                        }
                        enterLiveRoom();
                    }else{
                        passWordEditText.setText("");
                        passWordEditText.setVisibility(View.GONE);
                        hintText.setVisibility(View.VISIBLE);
                        okBtn.setImageResource(R.drawable.live_enter_password_repeat_btn_icon);
                        hintIcon.setImageResource(R.drawable.live_password_dialog_wrong_icon);
                    }
                }else{
                    hintText.setVisibility(View.GONE);
                    passWordEditText.setVisibility(View.VISIBLE);
                    okBtn.setImageResource(R.drawable.live_enter_password_ok_btn_icon);
                    hintIcon.setImageResource(R.drawable.live_password_dialog_enter_icon);
                }
            }
        });

    }

    /**
     * Branches on the info object's own status, not on the liveStatus extra. LIVING opens live
     * viewing (watch_type 1). FINISH with recording enabled opens playback (watch_type 2). Every
     * other case returns without opening anything or showing a message.
     */
    private void enterLiveRoom() {
        //封装观看参数及观看类型
        final Param param = new Param();

        if("LIVING".equals(mVHallActivityInfo.getStatus())){
            param.watchId = mVHallActivityInfo.getRoomId();
            param.userName = MainApplication.getUserName();
            param.userVhallId = MainApplication.user_vhall_id;
            // Buffer, pixel type, orientation, frame rate and bitrate are fixed values shared by
            // both branches; only watch_type differs.
            param.bufferSecond = 6;
            param.pixel_type = 1;
            param.screenOri = 0;
            param.videoFrameRate = 20;
            param.videoBitrate = 500;
            param.watch_type = 1;
            param.id = mVHallActivityInfo.getId();
            param.liveType = mVHallActivityInfo.getLiveType();
            param.summary = mVHallActivityInfo.getIntroduction();

            Intent intent = new Intent(LiveDetailActivity.this, WatchActivity.class);
            // WatchActivity receives the whole Param under the "param" key.
            intent.putExtra("param", param);
            startActivity(intent);
        }else if("FINISH".equals(mVHallActivityInfo.getStatus())){
            // A null enableRecord counts as false, so no playback starts.
            if(mVHallActivityInfo.getEnableRecord() != null
                    && mVHallActivityInfo.getEnableRecord()){
                param.watchId = mVHallActivityInfo.getRoomId();
                param.userName = MainApplication.getUserName();
                param.userVhallId = MainApplication.user_vhall_id;
                param.bufferSecond = 6;
                param.pixel_type = 1;
                param.screenOri = 0;
                param.videoFrameRate = 20;
                param.videoBitrate = 500;
                param.watch_type = 2;
                param.id = mVHallActivityInfo.getId();
                param.liveType = mVHallActivityInfo.getLiveType();
                param.summary = mVHallActivityInfo.getIntroduction();

                Intent intent = new Intent(LiveDetailActivity.this, WatchActivity.class);
                intent.putExtra("param", param);
                startActivity(intent);
            }
        }
    }


    /**
     * 全角转半角
     * @param QJstr 待转换的字符串
     */
    private String toDBC(String QJstr) {
        // Works on a copy of the characters. The ideographic space becomes an ASCII space, and
        // characters strictly between U+FF00 and U+FF5F move down by 65248 to U+0021..U+007E. For
        // example, 'Ａ' (65313) becomes 65, which is 'A'. Everything else, CJK text included, is
        // left as is.
        char[] c = QJstr.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == '　') {
                c[i] = ' ';
            } else if (c[i] > '＀' && c[i] < '｟') {
                c[i] = (char) (c[i] - 65248);
            }
        }
        return new String(c);
    }
}
