/*
 * Fills a list with live activities whose status is WAIT, one row per activity. The list base
 * class calls loadData to fetch a page through the live-service interface and getItemView to build
 * each row. getItemView inflates a new row view or reuses a recycled one, then passes the activity
 * and the row's cached views to bindViewHolder. Each row shows a rounded poster, the anchor's
 * round portrait and name, the activity name, a lock icon when the activity has a password, and
 * the formatted start time.
 */
package com.galmetra.android.defaults.live.adapter;

import android.content.Context;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.core.engine.engine.ServiceManager;
import com.galmetra.android.defaults.app.utils.ImageLoader;
import com.galmetra.android.defaults.app.utils.LogUtil;
import com.galmetra.android.defaults.live.api.VHallLiveService;
import com.galmetra.android.defaults.live.domain.VHallActivityInfo;
import com.galmetra.android.defaults.live.util.RoundTransformation;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.comp.listview.BaseListViewAdapter;
import com.galmetra.android.mc.comp.listview.Page;
import com.galmetra.android.mc.comp.listview.TbcListView;
import com.galmetra.android.mc.util.DateUtil;

import retrofit2.Call;

/**
 * @Title: LiveWillAdapter
 */
public class LiveWillAdapter extends BaseListViewAdapter<VHallActivityInfo> {
    /**
     * Created once from the constructor's context and reused to inflate every new row view.
     */
    private LayoutInflater mLayoutInflater;

    /**
     * Passed to Glide and ImageLoader so they can load images into the rows.
     */
    private Context mContext;

    public LiveWillAdapter(TbcListView listView, Context context) {
        super(listView);
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(context);
    }


    /**
     * Runs the request synchronously with execute(), so the calling thread blocks until the server
     * answers. Any exception is logged and swallowed, and the method then returns null. A
     * non-success response also gives null, because Retrofit's body() is null in that case.
     */
    @Override
    public Page<VHallActivityInfo> loadData(Page<VHallActivityInfo> page) {
        // Drops any rows the incoming page already holds before the page object is handed to the
        // request as its page query parameter.
        page.setRows(null);
        Page<VHallActivityInfo> resPage = null;
        try {
            final VHallLiveService vHallLiveService = ServiceManager.getCallService(VHallLiveService.class);
            // WAIT is the status value sent to the server. The user id and corp code are read from
            // the application.
            Call<Page<VHallActivityInfo>> call = vHallLiveService.loadActivityInfo("WAIT", page, MainApplication.getUserId_2(),
                    MainApplication.getCorpCode());
            resPage = call.execute().body();
        } catch (Exception ex) {
            LogUtil.error("获取正在直播的信息失败，接口为：loadActivityInfo", ex);
        }
        return resPage;
    }


    @Override
    protected void updateMainView(Message message) {

    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Only a fresh row is inflated and gets a new holder stored in its tag. A recycled row
        // returns its holder through getTag, so findViewById runs once per row view rather than
        // once per bind.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.live_will_item, null);
            viewHolder = initViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // itemList comes from the base class, so position must be within its size.
        VHallActivityInfo willItem = itemList.get(position);
        bindViewHolder(willItem, viewHolder);
        return convertView;
    }

    private void bindViewHolder(VHallActivityInfo willItem, ViewHolder viewHolder) {
        // A null or blank poster URL loads the default cover drawable instead. Both branches use
        // the same error drawable and rounding transformation, so every row's poster is shaped
        // alike.
        if (StringUtils.isNotBlank(willItem.getPosterUrl())) {
            Glide.with(mContext)
                    .load(willItem.getPosterUrl())
                    .error(R.drawable.live_list_item_default_cover)
                    .bitmapTransform(new RoundTransformation(mContext, 8))
                    .into(viewHolder.posterImageView);
        } else {
            //default image
            Glide.with(mContext).load(R.drawable.live_list_item_default_cover)
                    .error(R.drawable.live_list_item_default_cover)
                    .bitmapTransform(new RoundTransformation(mContext, 8))
                    .into(viewHolder.posterImageView);
        }
        ImageLoader.setRoundImageView(viewHolder.anchorPortraitImageView, willItem.getAnchorFaceUrl(), R.drawable.user_head_img_default_cover, mContext);
        viewHolder.anchorNameTextView.setText(willItem.getAnchorName());
        viewHolder.nameTextView.setText(willItem.getActivityName());
        // Any non-blank password shows the lock icon. Null or blank sets it to GONE, which also
        // clears an icon left visible on a recycled row.
        if (willItem != null && StringUtils.isNotBlank(willItem.getPassword())) {
            viewHolder.lockImageView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.lockImageView.setVisibility(View.GONE);
        }
        // Prints year, month and day with Chinese unit characters, then the time in 24-hour form,
        // so a start at 2:05 pm shows its time as 14:05.
        final String DATE_FORMAT_PATTERN_YMDHM = "yyyy年MM月dd日 HH:mm";

        Long startTime = willItem.getStartTime();
        String startTimeStr = DateUtil.formatDate(startTime, DATE_FORMAT_PATTERN_YMDHM);
        viewHolder.broadcastTimeTextView.setText(startTimeStr);
    }

    /**
     * Looks up each child view once per inflated row. Every id must exist in live_will_item, or
     * findViewById returns null and the bind step fails on that field.
     */
    private ViewHolder initViewHolder(View convertView) {
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.posterImageView = convertView.findViewById(R.id.live_will_item_live_poster);
        viewHolder.anchorPortraitImageView = convertView.findViewById(R.id.live_will_item_creater_photo);
        viewHolder.anchorNameTextView = convertView.findViewById(R.id.live_will_item_creater_name);
        viewHolder.broadcastTimeTextView = convertView.findViewById(R.id.live_will_item_will_time);
        viewHolder.nameTextView = convertView.findViewById(R.id.live_will_item_live_title);
        viewHolder.lockImageView = convertView.findViewById(R.id.live_will_item_lock_logo);
        return viewHolder;
    }

    /**
     * Caches one row's child views and is stored in that row view's tag.
     */
    private static class ViewHolder {
        ImageView posterImageView;
        ImageView anchorPortraitImageView;
        TextView anchorNameTextView;
        TextView broadcastTimeTextView;
        TextView nameTextView;
        ImageView lockImageView;
    }
}
