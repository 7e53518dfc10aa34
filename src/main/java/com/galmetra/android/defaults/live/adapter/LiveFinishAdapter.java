/*
 * Feeds a paged list with live activities in the "RECORD" state and renders each as a row of the
 * finish item layout. loadData runs a synchronous live-service request for one page, scoped to the
 * current user id and corp code. getItemView reuses recycled rows through a ViewHolder kept in the
 * view's tag. bindViewHolder fills the poster, anchor photo and name, title, watched count, lock
 * icon and start time from one VHallActivityInfo.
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

public class LiveFinishAdapter extends BaseListViewAdapter<VHallActivityInfo> {

    /**
     * Used as the Glide and ImageLoader context when rows are bound.
     */
    private Context mContext;
    /**
     * Created once in the constructor and reused for every row inflation.
     */
    private LayoutInflater mLayoutInflater;

    public LiveFinishAdapter(TbcListView listView, Context context) {
        super(listView);
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(context);
    }

    /**
     * Requests the "RECORD" page from the live service and returns its body; on any exception it
     * logs the error and returns null.
     */
    @Override
    public Page<VHallActivityInfo> loadData(Page<VHallActivityInfo> page) {
        Page result = null;
        // The incoming page loses its rows before the call; the page returned on success is the
        // response body object.
        page.setRows(null);
        try {
            VHallLiveService liveService = ServiceManager.getCallService(VHallLiveService.class);
            page = liveService.loadActivityInfo("RECORD", page, MainApplication.getUserId_2(), MainApplication.getCorpCode()).execute().body();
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
     * Inflates and caches a holder only for a null convertView; a recycled view's tag supplies the
     * holder, and the item at the position is bound either way.
     */
    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            // The null parent means the inflated root is not attached inside this method.
            convertView = mLayoutInflater.inflate(R.layout.live_finish_item, null);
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
     * Sets or resets each view on every call, since recycled rows would otherwise keep the last
     * item's poster, lock state or time.
     */
    private void bindViewHolder(VHallActivityInfo activityInfo, ViewHolder holder) {
        // poster
        if (StringUtils.isNotBlank(activityInfo.getPosterUrl())) {
            // Non-blank poster URL: Glide loads it with the default cover as the error image and
            // rounds it with RoundTransformation using 8.
            Glide.with(mContext)
                    .load(activityInfo.getPosterUrl())
                    .error(R.drawable.live_list_item_default_cover)
                    .bitmapTransform(new RoundTransformation(mContext, 8))
                    .into(holder.posterImageView);
        } else {
            // Blank poster URL: the default cover drawable goes through the same Glide chain, so
            // it is rounded like a loaded poster.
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
            // Uses the watched-count string resource, not the watch-count one, filled with the
            // online count.
            holder.watchCountTextView.setText(ResourcesUtils.getString(R.string.live_main_recycler_view_item_watched_count, activityInfo.getOnLine()));
        } else {
            // When the online count is null, the watched-count text is formatted with 0.
            holder.watchCountTextView.setText(ResourcesUtils.getString(R.string.live_main_recycler_view_item_watched_count, 0));
        }

        //lockImageView
        if (activityInfo != null && StringUtils.isNotBlank(activityInfo.getPassword())) {
            // Shown for a non-blank password only; GONE otherwise, which also clears the icon left
            // on a reused row.
            holder.lockImageView.setVisibility(View.VISIBLE);
        } else {
            holder.lockImageView.setVisibility(View.GONE);
        }
        // broadcast startTime
        String format = "yyyy年MM月dd日 HH:mm";
        // A null start time empties the time view; otherwise the millisecond value is formatted
        // with the year-to-minute pattern above.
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
        // The start time goes into the view with the finish-time id; the other ids map one to one
        // onto holder fields.
        viewHolder.posterImageView = convertView.findViewById(R.id.live_finish_item_live_poster);
        viewHolder.anchorPortraitImageView = convertView.findViewById(R.id.live_finish_item_creater_photo);
        viewHolder.anchorNameTextView = convertView.findViewById(R.id.live_finish_item_creater_name);
        viewHolder.broadcastTimeTextView = convertView.findViewById(R.id.live_finish_item_finish_time);
        viewHolder.nameTextView = convertView.findViewById(R.id.live_finish_item_live_title);
        viewHolder.watchCountTextView = convertView.findViewById(R.id.live_finish_item_watch_count);
        viewHolder.lockImageView = convertView.findViewById(R.id.live_finish_item_lock_logo);
        return viewHolder;
    }

    /**
     * Holds the finish row's child views so bindViewHolder avoids repeated lookups.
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
