/*
 * Collects a title, introduction, cover image and optional password for a new live session,
 * validates them, and hands them to the presenter, which uploads the cover and creates the
 * activity. The cover comes from the camera or the system album, and the introduction comes from a
 * separate editor screen. All three results arrive in onActivityResult, which stores them in
 * fields that createLive later checks. When the presenter reports success, startLive builds the
 * broadcast parameters from the created activity and access token, opens the broadcast screen and
 * closes this one.
 */
package com.galmetra.android.defaults.live.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.app.business.comp.TbcMenuDialog;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.app.utils.AppPathUtil;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.live.domain.CreateActivityInfo;
import com.galmetra.android.defaults.live.domain.VHallActivityInfo;
import com.galmetra.android.defaults.live.presenter.CreateLivePresenter;
import com.galmetra.android.defaults.live.uilibs.Param;
import com.galmetra.android.defaults.live.uilibs.broadcast.BroadcastActivity;
import com.galmetra.android.defaults.live.util.UmengStatistics;
import com.galmetra.android.defaults.live.view.CreateLiveView;
import com.galmetra.android.defaults.me.util.MeUtil;
import com.galmetra.android.mc.character.StringUtils;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class CreateLiveActivity extends BaseMVPActivity<CreateLivePresenter> implements CreateLiveView {
    /**
     * Keys 1 and 2 select the two share targets; because it is static, one map is shared by every
     * instance.
     */
    public static final Map<Integer, SHARE_MEDIA> MSHAREMEDIAMAP = new HashMap<Integer, SHARE_MEDIA>() {
        {
            put(1, SHARE_MEDIA.WEIXIN_CIRCLE);
            put(2, SHARE_MEDIA.WEIXIN);
        }
    };

    private ImageView mCoverImageView;
    private TextView mCoverSummaryTv;
    private ImageView mPosterBtn;
    private EditText mLiveTitleEditText;
    private CheckBox mPasswordSwitch;
    private EditText mPasswordEditText;
    private ImageView mStartLiveBtn;
    private RelativeLayout mIntroRl;
    private RelativeLayout mSetCoverRl;
    private TextView mIntroContentTv;
    /*
    	默认是公共直播间
     */
    private String viewType = "PUBLIC";
    /**
     * Kept in step with viewType by the password switch; createLive demands a non-blank password
     * only while this is true.
     */
    private boolean isPassWord = false;
    /**
     * Set from the camera or the album result. createLive refuses to start while it is blank.
     */
    private String mLiveCoverFilePath;
    /**
     * The file the camera is asked to write; it becomes the cover only when the camera returns OK.
     */
    private String mCameraFilePath;
    /**
     * Must differ from the camera and album request codes in MeUtil, since onActivityResult tests
     * those first and would take this result for a photo.
     */
    private static final int LIVEINTROREQUESTCODE = 1002;
    /**
     * Set only from the introduction editor's result; createLive refuses to start while it is
     * blank, and the editor is opened with the current text.
     */
    private String liveIntro;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view event is recorded on every creation of this screen, before the layout is set.
        new UmengStatistics(this).recordEvent("VhallLiveCreatView");
        setContentView(R.layout.create_live);
        // initViews must run first, because initComponents attaches listeners to the views it
        // looks up.
        initViews();
        initComponents();
    }

    private void initComponents() {
        initFinishBtn(R.id.return_btn);
        mSetCoverRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedLiveCover();
            }
        });
        mPasswordSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked means a private room with a password: viewType and isPassWord change
                // together and the password field is shown. Unchecking restores the public
                // defaults and hides the field.
                if (isChecked) {
                    viewType = "PRIVATE";
                    isPassWord = true;
                    mPasswordEditText.setVisibility(View.VISIBLE);
                } else {
                    viewType = "PUBLIC";
                    isPassWord = false;
                    mPasswordEditText.setVisibility(View.GONE);
                }
            }
        });
        mIntroRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Passes the current introduction so the editor opens with it; the edited text
                // comes back in onActivityResult under LIVEINTROREQUESTCODE.
                intent.putExtra(CreateLiveIntroActivity.LIVE_INTRO_EXTRA, liveIntro);
                intent.setClass(CreateLiveActivity.this, CreateLiveIntroActivity.class);
                startActivityForResult(intent, LIVEINTROREQUESTCODE);
            }
        });
        mStartLiveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createLive();
            }
        });
    }

    private void initViews() {
        mCoverImageView = findViewById(R.id.create_live_set_cover);
        mCoverSummaryTv = findViewById(R.id.create_live_summary_tv);
        mPosterBtn = findViewById(R.id.create_live_poster_btn);
        mLiveTitleEditText = findViewById(R.id.create_live_set_title);
        mPasswordSwitch = findViewById(R.id.create_live_password_switch_checkbox);
        mPasswordEditText = findViewById(R.id.create_live_password_edittext);
        mIntroRl = findViewById(R.id.create_live_intro_rl);
        mStartLiveBtn = findViewById(R.id.create_live_start_btn);
        mSetCoverRl = findViewById(R.id.create_live_set_cover_rl);
        mIntroContentTv = findViewById(R.id.create_live_intro_content_tv);
    }

    //创建封面
    private void selectedLiveCover() {
        TbcMenuDialog menuDialog = new TbcMenuDialog.Builder()
                .context(this)
                .items(ResourcesUtils.getString(R.string.app_menu_select_from_camera), ResourcesUtils.getString(R.string.app_menu_select_from_alum))
                .itemSelectedListener(new TbcMenuDialog.ItemSelectedListener() {
                    @Override
                    public void itemSelected(String itemTitle, int position) {
                        // Position 0 is the camera and 1 the album, following the order of the two
                        // items above.
                        if (position == 0) {
                            // A random UUID with its dashes removed gives a unique name for each
                            // shot, a 32-character hex string followed by .png.
                            String fileName = UUID.randomUUID().toString().replace("-", "") + ".png";
                            File picFile = new File(AppPathUtil.getImageDiskCacheDir(MainApplication.getInstance()), fileName);
                            // Stored before the camera opens, because onActivityResult reads the
                            // picture's location from this field, not from the returned intent.
                            mCameraFilePath = picFile.getPath();
                            System.out.println("mLiveCoverFilePath---->" + mCameraFilePath);
                            new MeUtil().openCamera(CreateLiveActivity.this, mCameraFilePath);
                        } else if (position == 1) {//相册选取
                            new MeUtil().openSystemAlbum(CreateLiveActivity.this);
                        }
                    }
                })
                .build();
        menuDialog.show();
    }

    /**
     * 开始直播
     *
     * @param activityInfo
     */
    @Override
    public void startLive(CreateActivityInfo activityInfo) {
        // A null result, a missing activity and a blank token all end in the same failure toast,
        // and this screen stays open.
        if (activityInfo != null) {
            String accessToken = activityInfo.getAccessToken();
            VHallActivityInfo vHallActivityInfo = activityInfo.getvHallActivityInfo();
            if (vHallActivityInfo != null && StringUtils.isNotBlank(accessToken)) {
                Intent intent = new Intent(this, BroadcastActivity.class);
                Param p = new Param();
                p.liveTitle = vHallActivityInfo.getActivityName();// 直播标题
                p.activityId = vHallActivityInfo.getActivityId();     // 活动ID
                p.broId = vHallActivityInfo.getRoomId();// 后台接口返回
                p.broToken = accessToken;// 后台接口返回
                // Bitrate, frame rate and buffer length are fixed here, not taken from the form.
                p.videoBitrate = 500;       // 视频码率
                p.videoFrameRate = 20;      // 视频帧率
                p.bufferSecond = 8;         // 缓冲区时长
                p.id = vHallActivityInfo.getId();
                p.pixel_type = 2;
                p.screenOri = 0;
                // All settings travel in this one extra under the key param.
                intent.putExtra("param", p);
                startActivity(intent);
                // Finishing removes the form from the back stack, so leaving the broadcast does
                // not return to it.
                finish();
            } else {
                ActivityUtils.showShortToast(this, "创建直播失败");
            }
        } else {
            ActivityUtils.showShortToast(this, "创建直播失败");
        }
    }


    /**
     * 处理分享、拍照、相册和直播简介的返回结果
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed to the sharing library first, whatever its request code or result
        // code, so share callbacks work alongside the branches below.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so a cancelled camera shot leaves the previous
        // cover in place.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == MeUtil.REQUEST_CODE_CAMERA) {
                System.out.println("--拍照--");
                mLiveCoverFilePath = mCameraFilePath;
                System.out.println("mLiveCoverFilePath---->" + mLiveCoverFilePath);
                //拍照
                mCoverSummaryTv.setVisibility(View.INVISIBLE);
                mCoverImageView.setVisibility(View.VISIBLE);
                mPosterBtn.setImageResource(R.drawable.create_live_poster_white_icon);
                Glide.with(this).load(mLiveCoverFilePath).crossFade().into(mCoverImageView);
            } else if (requestCode == MeUtil.REQUEST_CODE_ALBUM) {
                //从相册选取
                if (data != null) {
                    Uri selectedImage = data.getData();
                    String[] filePathColumns = {MediaStore.Images.Media.DATA};
                    // The selected content URI is resolved to a file path through the MediaStore
                    // data column.
                    Cursor c = getContentResolver().query(selectedImage, filePathColumns, null, null, null);
                    if (c != null) {
                        int columnIndex = c.getColumnIndex(filePathColumns[0]);
                        // With no row or no such column, the cover path keeps its previous value.
                        if (c.moveToFirst() && columnIndex != -1) {
                            String picturePath = c.getString(columnIndex);
                            mLiveCoverFilePath = picturePath;
                        }
                        c.close();
                    }
                }
                // The preview is refreshed even when no path was found, and then loads the cover
                // path held before.
                mCoverSummaryTv.setVisibility(View.INVISIBLE);
                mCoverImageView.setVisibility(View.VISIBLE);
                mPosterBtn.setImageResource(R.drawable.create_live_poster_white_icon);
                Glide.with(this).load(mLiveCoverFilePath).crossFade().into(mCoverImageView);
            } else if (requestCode == LIVEINTROREQUESTCODE) {
                //直播简介
                liveIntro = data.getStringExtra(CreateLiveIntroActivity.LIVE_INTRO_EXTRA);
                mIntroContentTv.setText(liveIntro);
            }
        }
    }


    /**
     * 创建直播
     */
    private void createLive() {
        // Checks run in a fixed order: title, introduction, cover, then password. Only the first
        // missing item is reported, in a short toast.
        String liveTitle = mLiveTitleEditText.getText().toString().trim();
        if (StringUtils.isBlank(liveTitle)) {
            ActivityUtils.showShortToast(this, "直播标题没写哦");
        } else if (StringUtils.isBlank(liveIntro)) {
            ActivityUtils.showShortToast(this, "直播简介没写哦");
        } else if (StringUtils.isBlank(mLiveCoverFilePath)) {
            ActivityUtils.showShortToast(this, "直播封面没有哦");
        } else {
            // The password is required only when the switch is on; a public room may leave it
            // blank.
            if (isPassWord) {
                String passWord = mPasswordEditText.getText().toString().trim();
                if (StringUtils.isBlank(passWord)) {
                    ActivityUtils.showShortToast(this, "直播密码没写哦");
                    return;
                }
            }
            new UmengStatistics(this).recordEvent("live_will_start");
            VHallActivityInfo activityInfo = new VHallActivityInfo();
            activityInfo.setActivityName(liveTitle);
            // The start time is the current moment in epoch milliseconds.
            activityInfo.setStartTime(new Date().getTime());
            activityInfo.setAnchorName(MainApplication.getUserName());
            activityInfo.setIntroduction(liveIntro);
            activityInfo.setViewType(viewType);
            // The password text is sent as typed in every case, including when the switch is off.
            activityInfo.setPassword(mPasswordEditText.getText().toString().trim());
            activityInfo.setLiveType("VIDEO");
            activityInfo.setAnchorFaceUrl(MainApplication.getFaceUrl());
            // The app key and secret key come from string resources; the user id and corporation
            // code come from the application's static getters.
            mPresenter.createLiveActivity(mLiveCoverFilePath, MainApplication.getUserId_2(), MainApplication.getCorpCode(), activityInfo, getResources().getString(R.string.vhall_app_key), getResources().getString(R.string.vhall_secret_key));
        }
    }


    @Override
    protected CreateLivePresenter initPresenter() {
        // The presenter gets this activity as its view, so its callbacks, such as startLive, land
        // here.
        return new CreateLivePresenter(this);
    }
}
