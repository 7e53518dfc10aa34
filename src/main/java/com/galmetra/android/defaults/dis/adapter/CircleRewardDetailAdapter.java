/*
 * Fills a paged list with the reward entries for one circle post. loadData fetches a page of
 * RewardDetailInfo through DiscoverService for the stored message id, blocking until the reply
 * arrives. getItemView then turns each item of the inherited itemList into a row. Rows are
 * recycled through a ViewHolder kept in the view's tag, and bindViewHolder writes the avatar,
 * nickname, coin amount and time into it. loadData and updateMainView are hooks overridden from
 * BaseListViewAdapter.
 */
package com.galmetra.android.defaults.dis.adapter;

import android.content.Context;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.core.engine.engine.ServiceManager;
import com.galmetra.android.defaults.app.utils.LogUtil;
import com.galmetra.android.defaults.dis.api.DiscoverService;
import com.galmetra.android.defaults.dis.domain.RewardDetailInfo;
import com.galmetra.android.defaults.dis.util.GlideCircleTransform;
import com.galmetra.android.mc.comp.listview.BaseListViewAdapter;
import com.galmetra.android.mc.comp.listview.Page;
import com.galmetra.android.mc.comp.listview.TbcListView;

import java.text.SimpleDateFormat;

import retrofit2.Call;

public class CircleRewardDetailAdapter extends BaseListViewAdapter<RewardDetailInfo> {
  /**
   * Post id sent as the messageId query on every page request; it is fixed for the adapter's
   * lifetime.
   */
  private String message_id;
  private LayoutInflater mLayoutInflater;
  private Context mContext;

  public CircleRewardDetailAdapter(TbcListView listView, Context context, String message_id) {
    super(listView);
    this.mContext = context;
    this.message_id = message_id;
    this.mLayoutInflater = LayoutInflater.from(context);
  }

  @Override
  public Page<RewardDetailInfo> loadData(Page<RewardDetailInfo> page) {
    Page<RewardDetailInfo> newPage = null;
    // Resets the caller's page object before it is sent as the openPage query: earlier rows and
    // the sort are cleared and the page size is forced to 10, so rows from a previous load are not
    // sent back.
    page.setRows(null);
    page.setPageSize(10);
    page.setSortName(null);
    // 请求数据
    try {
      DiscoverService discoverService = ServiceManager.getCallService(DiscoverService.class);
      Call<Page<RewardDetailInfo>> call = discoverService.getTipDetailByColleagueMessageId(message_id, page);
      // execute() blocks the calling thread until the response arrives, and body() is null for a
      // non-success HTTP reply, so the page returned can be null even when no exception is thrown.
      newPage = call.execute().body();
    } catch (Exception e) {
      // Any failure, whether network or parsing, is only logged, and the method then falls through
      // to return null.
      LogUtil.error("获取打赏详情失败，接口为：getTipDetailByColleagueMessageId", e);
    }
    return newPage;
  }

  @Override
  protected void updateMainView(Message msg) {

  }

  @Override
  protected View getItemView(int position, View convertView, ViewGroup parent) {
    ViewHolder viewHolder;
    if (convertView == null) {
      // Inflating with a null parent means the layout params declared on the item's root view are
      // not applied.
      convertView = mLayoutInflater.inflate(R.layout.dis_reward_detail_item, null);
      viewHolder = initViewHolder(convertView);
      convertView.setTag(viewHolder);
    } else {
      // A recycled row already carries its ViewHolder in its tag, so the four findViewById lookups
      // run only once per inflated row.
      viewHolder = (ViewHolder) convertView.getTag();
    }
    RewardDetailInfo rewardDetailInfo = this.itemList.get(position);
    bindViewHolder(rewardDetailInfo, viewHolder);
    return convertView;
  }

  private void bindViewHolder(RewardDetailInfo rewardDetailInfo, ViewHolder holder) {
    // Glide caches both the source and the transformed image on disk. It shows the bg_no_photo
    // colour while loading and the default head drawable if the load fails.
    Glide.with(mContext).load(rewardDetailInfo.getFaceUrl()).diskCacheStrategy(DiskCacheStrategy.ALL)
            .placeholder(R.color.bg_no_photo).transform(new GlideCircleTransform(mContext))
            .error(R.drawable.user_head_img_default_cover).into(holder.rewardFaceImg);

    // Expects a non-null nickname, since toString is called on it directly.
    holder.rewardName.setText(rewardDetailInfo.getNickName().toString());
    holder.rewardCoinCount.setText(rewardDetailInfo.getCoinAmount() + "个光华币");

    // Shows month-day and 24-hour time with no year, in the device's default time zone; a new
    // formatter is built on every bind.
    SimpleDateFormat formatter = new SimpleDateFormat("MM-dd HH:mm:ss");
    String rewardTime = formatter.format(rewardDetailInfo.getCreateTime());
    holder.rewardTime.setText(rewardTime);
  }

  private ViewHolder initViewHolder(View convertView) {
    ViewHolder viewHolder;
    viewHolder = new ViewHolder();
    viewHolder.rewardFaceImg = convertView.findViewById(R.id.dis_reward_detail_face_img);
    viewHolder.rewardName = convertView.findViewById(R.id.dis_reward_detail_name);
    viewHolder.rewardCoinCount = convertView.findViewById(R.id.dis_reward_detail_coin_count);
    viewHolder.rewardTime = convertView.findViewById(R.id.dis_reward_detail_date);
    return viewHolder;
  }

  public static class ViewHolder {
    ImageView rewardFaceImg;
    TextView rewardName;
    TextView rewardCoinCount;
    TextView rewardTime;
  }
}
