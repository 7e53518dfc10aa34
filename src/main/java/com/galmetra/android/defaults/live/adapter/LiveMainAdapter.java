/*
 * Shows live activities of one status, chosen through setStatus, in a paged list and renders each
 * row according to that item's own status. loadData sends the stored status to the live service
 * together with the current user id and corp code, so setStatus must run before a page is loaded.
 * getItemView reuses rows through a ViewHolder kept in the view's tag. bindViewHolder then picks
 * the status label, badge background and watch-count text per item. WAIT, LIVING, FINISH and
 * RECORD each take their own branch, and a blank status gets a fixed fallback.
 */
package com.galmetra.android.defaults.live.adapter;

import android.content.Context;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.core.engine.engine.ServiceManager;
import com.galmetra.android.defaults.app.utils.ImageLoader;
import com.galmetra.android.defaults.app.utils.LogUtil;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.live.api.VHallLiveService;
import com.galmetra.android.defaults.live.constants.LiveStatusConstants;
import com.galmetra.android.defaults.live.domain.VHallActivityInfo;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.comp.listview.BaseListViewAdapter;
import com.galmetra.android.mc.comp.listview.Page;
import com.galmetra.android.mc.comp.listview.TbcListView;
import com.galmetra.android.mc.util.DateUtil;

public class LiveMainAdapter extends BaseListViewAdapter<VHallActivityInfo> {

	/**
	 * Status sent to loadActivityInfo; it is set only through setStatus and read on every loadData
	 * call.
	 */
	private String status;
    /**
     * Context passed to ImageLoader when binding posters and anchor portraits.
     */
    private Context mContext;
    /**
     * Inflater built once from the constructor's context.
     */
    private LayoutInflater mLayoutInflater;

    public LiveMainAdapter(TbcListView listView, Context context) {
        super(listView);
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(context);
    }

    /**
     * Loads one page for the stored status and returns the service's response body, or logs the
     * exception and returns null.
     */
    @Override
    public Page<VHallActivityInfo> loadData(Page<VHallActivityInfo> page) {
        Page result = null;
        // The caller's page has its rows cleared before the request; a successful call returns the
        // body object instead of this page.
        page.setRows(null);
        try {
            VHallLiveService liveService = ServiceManager.getCallService(VHallLiveService.class);
            page = liveService.loadActivityInfo(status, page, MainApplication.getUserId_2(), MainApplication.getCorpCode()).execute().body();
            return page;
        } catch (Exception e) {
            LogUtil.error("获取发现模块中运营活动失败，接口为：listOperationalActivityInfo", e);
        }
        return result;
    }

    @Override
    protected void updateMainView(Message msg) {

    }

    /**
     * Recycled rows bring their ViewHolder in the tag, so only newly inflated rows run the view
     * lookups.
     */
    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            // Inflated without a parent, leaving attachment to the list that receives the returned
            // view.
            convertView = mLayoutInflater.inflate(R.layout.live_main_recycler_view_item, null);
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
     * Poster and portrait go through ImageLoader with default drawables; the status branch decides
     * what the watch-count view shows, so that view holds a time for WAIT rows and a count for the
     * others.
     */
    private void bindViewHolder(VHallActivityInfo activityInfo, ViewHolder holder) {
        // poster
        ImageLoader.setImageView(holder.posterImageView, activityInfo.getPosterUrl(), R.drawable.live_list_item_default_cover, mContext);
        //主播头像
        ImageLoader.setRoundImageView(holder.anchorPortraitImageView, activityInfo.getAnchorFaceUrl(), R.drawable.user_head_img_default_cover, mContext);
        // 主播名称
        holder.anchorNameTextView.setText(activityInfo.getAnchorName());
        // name
        holder.nameTextView.setText(activityInfo.getActivityName());
        // status
        if (StringUtils.isNotBlank(activityInfo.getStatus())) {
			// The label comes from STATUSMAP keyed by the raw status; the branches below only add
			// the background and watch-count text, except FINISH, which can replace the label.
			holder.statusTextView.setText(LiveStatusConstants.STATUSMAP.get(activityInfo.getStatus()));
            if ("WAIT".equals(activityInfo.getStatus())) {
                // the activity is wait live status
	            // show the start time in the watch count view
                Long startTime = activityInfo.getStartTime();
                // A WAIT item shows its start time in the watch-count view as a full date and time
                // with seconds; a null start time leaves that view empty.
                if (startTime != null) {
	                holder.watchCountTextView.setText(DateUtil.formatDate(startTime.longValue(), "yyyy-MM-dd HH:mm:ss"));
                } else {
	                holder.watchCountTextView.setText("");
                }
				// Waiting items get their own badge shape.
				holder.statusTextView.setBackground(ResourcesUtils.getDrawable(R.drawable.live_main_recycler_view_item_live_status_wait_shape));
			} else if ("LIVING".equals(activityInfo.getStatus())) {
				// the activity is living status
				// watch count
                if (activityInfo.getOnLine() != null) {
                    // Living items show the online count in the watch-count string, with 0 when
                    // the count is null.
                    holder.watchCountTextView.setText(ResourcesUtils.getString(R.string.live_main_recycler_view_item_watch_count, activityInfo.getOnLine()));
                } else {
                    holder.watchCountTextView.setText(ResourcesUtils.getString(R.string.live_main_recycler_view_item_watch_count, 0));
                }
                holder.statusTextView.setBackground(ResourcesUtils.getDrawable(R.drawable.live_main_recycler_view_item_live_status_living_shape));
            } else if ("FINISH".equals(activityInfo.getStatus())) {
				// the activity is finish status
				if (activityInfo.getOnLine() != null) {
					// Finished items use the watched-count string instead, again with 0 for a null
					// count.
					holder.watchCountTextView.setText(ResourcesUtils.getString(R.string.live_main_recycler_view_item_watched_count, activityInfo.getOnLine()));
				} else {
					holder.watchCountTextView.setText(ResourcesUtils.getString(R.string.live_main_recycler_view_item_watched_count, 0));
				}
				// Both Booleans are null-checked before unboxing; only hasRecord and enableRecord
				// both true turn the badge to the living shape with a fixed label, so for example
				// hasRecord true with enableRecord null keeps the finish shape and the mapped
				// label.
				if (activityInfo.getHasRecord() != null && activityInfo.getHasRecord() && activityInfo.getEnableRecord() != null && activityInfo.getEnableRecord()) {
					holder.statusTextView.setBackground(ResourcesUtils.getDrawable(R.drawable.live_main_recycler_view_item_live_status_living_shape));
					holder.statusTextView.setText("可回放");
				} else {
					holder.statusTextView.setBackground(ResourcesUtils.getDrawable(R.drawable.live_main_recycler_view_item_live_status_finish_shape));
				}
			} else if ("RECORD".equals(activityInfo.getStatus())) {
                // RECORD items reuse the live watch-count text and the living badge shape.
                if (activityInfo.getOnLine() != null) {
                    holder.watchCountTextView.setText(ResourcesUtils.getString(R.string.live_main_recycler_view_item_watch_count, activityInfo.getOnLine()));
                } else {
                    holder.watchCountTextView.setText(ResourcesUtils.getString(R.string.live_main_recycler_view_item_watch_count, 0));
                }
                holder.statusTextView.setBackground(ResourcesUtils.getDrawable(R.drawable.live_main_recycler_view_item_live_status_living_shape));
            }
        } else {
            // A blank status gets the finish shape, a fixed label and the enroll-count string
            // formatted with 0.
            holder.statusTextView.setBackground(ResourcesUtils.getDrawable(R.drawable.live_main_recycler_view_item_live_status_finish_shape));
            holder.statusTextView.setText("未知状态");
            holder.watchCountTextView.setText(ResourcesUtils.getString(R.string.live_main_recycler_view_item_enroll_count, 0));
        }
        //lockImageView
        if (activityInfo != null && StringUtils.isNotBlank(activityInfo.getPassword())) {
            // The lock icon is visible only for a non-blank password; GONE otherwise so a recycled
            // row does not keep it.
            holder.lockImageView.setVisibility(View.VISIBLE);
        } else {
            holder.lockImageView.setVisibility(View.GONE);
		}
    }

    private ViewHolder initViewHolder(View convertView) {
        ViewHolder viewHolder = new ViewHolder();
        // Each holder field maps to one id in the main item layout; the holder is stored as the
        // row's tag by getItemView.
        viewHolder.posterImageView = convertView.findViewById(R.id.live_main_recycler_view_item_live_poster);
        viewHolder.anchorPortraitImageView = convertView.findViewById(R.id.live_main_recycler_view_item_live_anchor_portrait);
        viewHolder.anchorNameTextView = convertView.findViewById(R.id.live_main_recycler_view_item_live_anchor_name);
        viewHolder.statusTextView = convertView.findViewById(R.id.live_main_recycler_view_item_live_status);
        viewHolder.nameTextView = convertView.findViewById(R.id.live_main_recycler_view_item_live_name);
        viewHolder.watchCountTextView = convertView.findViewById(R.id.live_main_recycler_view_item_live_watch_count);
        viewHolder.lockImageView = convertView.findViewById(R.id.live_main_recycler_view_item_live_lock);
        return viewHolder;
    }

	/**
	 * Takes effect on the next loadData call; rows already loaded are not changed here.
	 */
	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * Caches the main row's child views, including the status badge that the other two row layouts
	 * lack.
	 */
	private static class ViewHolder {
		TextView anchorNameTextView;
		ImageView anchorPortraitImageView;
		TextView nameTextView;
		TextView statusTextView;
		TextView watchCountTextView;
		ImageView lockImageView;
		ImageView posterImageView;
	}
}
