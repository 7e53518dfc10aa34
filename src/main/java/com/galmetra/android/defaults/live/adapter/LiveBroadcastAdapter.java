/*
 * Feeds a paged list with live activities in the "LIVING" state and draws each one as a row.
 * loadData fills a page through a synchronous call to the live service, scoped to the current user
 * id and corp code. getItemView inflates a new row or reuses an old one, keeping the row's child
 * views in a ViewHolder stored as the view's tag. bindViewHolder then copies one VHallActivityInfo
 * into those views.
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
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.live.api.VHallLiveService;
import com.galmetra.android.defaults.live.domain.VHallActivityInfo;
import com.galmetra.android.defaults.live.util.RoundTransformation;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.comp.listview.BaseListViewAdapter;
import com.galmetra.android.mc.comp.listview.Page;
import com.galmetra.android.mc.comp.listview.TbcListView;
import com.galmetra.android.mc.util.DateUtil;

public class LiveBroadcastAdapter extends BaseListViewAdapter<VHallActivityInfo> {

    /**
     * Kept for the Glide and ImageLoader calls made while binding rows.
     */
    private Context mContext;
    /**
     * Built once from the constructor's context, so every new row is inflated through it.
     */
    private LayoutInflater mLayoutInflater;

    public LiveBroadcastAdapter(TbcListView listView, Context context) {
        super(listView);
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(context);
    }

    /**
     * Asks the live service for one page of activities with status "LIVING" and returns the
     * response body; any exception is logged and null is returned instead.
     */
    @Override
    public Page<VHallActivityInfo> loadData(Page<VHallActivityInfo> page) {
        Page result = null;
        // Clears the incoming page's rows first; on success the caller gets the service's body
        // object, not this instance.
        page.setRows(null);
        try {
            VHallLiveService liveService = ServiceManager.getCallService(VHallLiveService.class);
            page = liveService.loadActivityInfo("LIVING", page, MainApplication.getUserId_2(), MainApplication.getCorpCode()).execute().body();
            return page;
        } catch (Exception e) {
            LogUtil.error("获取正在直播的信息失败，接口为：loadActivityInfo", e);
        }
        return result;
    }

    @Override
    protected void updateMainView(Message msg) {

    }

    /**
     * A non-null convertView already carries the ViewHolder made when it was inflated, so
     * findViewById runs only once per row view.
     */
    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            // Inflated with a null parent, so the root is not attached here; the list attaches the
            // view returned below.
            convertView = mLayoutInflater.inflate(R.layout.live_broadcast_item, null);
            viewHolder = initViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        VHallActivityInfo activityInfo = itemList.get(position);
        bindViewHolder(activityInfo, viewHolder);
        return convertView;
    }

    /**
     * Writes every view on each bind, including blanks and defaults, because a reused row still
     * shows the previous item until overwritten.
     */
    private void bindViewHolder(VHallActivityInfo activityInfo, ViewHolder holder) {
        // poster
        if (StringUtils.isNotBlank(activityInfo.getPosterUrl())) {
            // A non-blank poster URL is loaded with Glide and falls back to the default cover if
            // loading fails; both branches apply the same RoundTransformation with 8.
            Glide.with(mContext)
                    .load(activityInfo.getPosterUrl())
                    .error(R.drawable.live_list_item_default_cover)
                    .bitmapTransform(new RoundTransformation(mContext, 8))
                    .into(holder.posterImageView);
        } else {
            // A blank URL still goes through Glide with the default cover, so the placeholder gets
            // the same rounded corners as a real poster.
            Glide.with(mContext)
                    .load(R.drawable.live_list_item_default_cover)
                    .error(R.drawable.live_list_item_default_cover)
                    .bitmapTransform(new RoundTransformation(mContext, 8))
                    .into(holder.posterImageView);
        }
        //主播头像
        ImageLoader.setRoundImageView(holder.anchorPortraitImageView, activityInfo.getAnchorFaceUrl(), R.drawable.user_head_img_default_cover, mContext);
        // 主播名称
        holder.anchorNameTextView.setText(activityInfo.getAnchorName());
        // name
        holder.nameTextView.setText(activityInfo.getActivityName());

        // watch count
        if (activityInfo.getOnLine() != null) {
            // The online count is formatted into the watch-count string resource.
            holder.watchCountTextView.setText(ResourcesUtils.getString(R.string.live_main_recycler_view_item_watch_count, activityInfo.getOnLine()));
        } else {
            // A null online count shows the same text with 0, so a row never keeps the previous
            // item's count.
            holder.watchCountTextView.setText(ResourcesUtils.getString(R.string.live_main_recycler_view_item_watch_count, 0));
        }

        //lockImageView
        if (activityInfo != null && StringUtils.isNotBlank(activityInfo.getPassword())) {
            // The lock icon is shown only when the activity has a non-blank password; otherwise it
            // is set to GONE so a reused row does not keep it.
            holder.lockImageView.setVisibility(View.VISIBLE);
        } else {
            holder.lockImageView.setVisibility(View.GONE);
        }
        // broadcast startTime
        String format = "yyyy年MM月dd日 HH:mm";
        // Start time is a nullable Long; when present it is formatted to year, month, day, hour
        // and minute with the pattern above, and when absent the time view is set to an empty
        // string.
        Long startTime = activityInfo.getStartTime();
        if (startTime != null) {
            String startTimeStr = DateUtil.formatDate(startTime.longValue(), format);
	        holder.broadcastTimeTextView.setText(startTimeStr);
        } else {
            holder.broadcastTimeTextView.setText("");
        }
    }

    private ViewHolder initViewHolder(View convertView) {
        ViewHolder viewHolder = new ViewHolder();
        // Looks up each child of the broadcast item layout once; getItemView then stores the
        // holder as the row's tag.
        viewHolder.posterImageView = convertView.findViewById(R.id.live_broadcast_item_live_poster);
        viewHolder.anchorPortraitImageView = convertView.findViewById(R.id.live_broadcast_item_creater_photo);
        viewHolder.anchorNameTextView = convertView.findViewById(R.id.live_broadcast_item_creater_name);
        viewHolder.broadcastTimeTextView = convertView.findViewById(R.id.live_broadcast_item_broadcast_time);
        viewHolder.nameTextView = convertView.findViewById(R.id.live_broadcast_item_live_title);
        viewHolder.watchCountTextView = convertView.findViewById(R.id.live_broadcast_item_watch_count);
        viewHolder.lockImageView = convertView.findViewById(R.id.live_broadcast_item_lock_logo);
        return viewHolder;
    }

    /**
     * Per-row cache of the item layout's child views, filled by initViewHolder and read by
     * bindViewHolder.
     */
    private static class ViewHolder {
        TextView anchorNameTextView;
        ImageView anchorPortraitImageView;
        TextView nameTextView;
        TextView broadcastTimeTextView;
        TextView watchCountTextView;
        ImageView lockImageView;
        ImageView posterImageView;
    }
}
