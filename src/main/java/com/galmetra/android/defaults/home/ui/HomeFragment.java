/*
 * Builds the home screen in onCreateView. Module buttons are wired to their activities, and one
 * TbcListView is shared by three tabs that each install a fresh adapter and reload. A list tap is
 * routed by item type. A course row sends only its id to the presenter's loadData, and
 * ElsDetailsMainActivity opens later, when showCourseInfo delivers the loaded course. A live row
 * opens LiveDetailActivity directly.
 */
package com.galmetra.android.defaults.home.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseMVPFragment;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.app.utils.AppCommonUtil;
import com.galmetra.android.defaults.dis.ui.DisRankListActivity;
import com.galmetra.android.defaults.dis.ui.DisWorkCircleActivity;
import com.galmetra.android.defaults.els.adapter.ElsNewestAdapter;
import com.galmetra.android.defaults.els.adapter.ElsTopRankingAdapter;
import com.galmetra.android.defaults.els.domain.ElsCourseVerification;
import com.galmetra.android.defaults.els.presenter.ElsCourseInfoPresenter;
import com.galmetra.android.defaults.els.ui.category.ElsCategoriesResultMainActivity;
import com.galmetra.android.defaults.els.ui.detail.ElsDetailsMainActivity;
import com.galmetra.android.defaults.els.view.ElsCourseInfoView;
import com.galmetra.android.defaults.live.adapter.LiveMainAdapter;
import com.galmetra.android.defaults.live.domain.VHallActivityInfo;
import com.galmetra.android.defaults.live.ui.LiveDetailActivity;
import com.galmetra.android.defaults.live.ui.LiveMainActivity;
import com.galmetra.android.defaults.qtk.ui.QtkChargeAlbumActivity;
import com.galmetra.android.mc.comp.listview.BaseListViewAdapter;
import com.galmetra.android.mc.comp.listview.TbcListView;

/**
 * 首页：各模块的入口（排行榜、同事圈、直播、课程分类、已购专辑、退出登录）和一个列表，
 * 由三个标签切换为最新课程、本月热门排行和全部直播。点课程打开课程详情，点直播打开直播详情。
 */
public class HomeFragment extends BaseMVPFragment<ElsCourseInfoPresenter> implements ElsCourseInfoView {

	/** 排行榜页面（DisRankListActivity）的 extra：自定义排行榜的id和名称 */
	public static String RANKID = "rankId";
	public static String RANKNAME = "rankName";

	/** 是否启用自定义排行榜；启用时排行榜页面不显示奖励说明按钮 */
	public static boolean enabledCustomRank;

	private TbcListView listView;

	private TextView[] tabs;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.home_fragment, container, false);
		initEntries(view);
		listView = view.findViewById(R.id.home_list);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View itemView, int position, long id) {
				// getItemAtPosition returns whatever the current tab's adapter holds, so the
				// instanceof checks tell course rows from live rows. Rows of any other type are
				// ignored.
				Object item = adapterView.getItemAtPosition(position);
				if (item instanceof ElsCourseInfo) {
					// Only the course id is sent here; the detail screen opens in showCourseInfo
					// with the course the presenter loaded.
					mPresenter.loadData(((ElsCourseInfo) item).getId());
				} else if (item instanceof VHallActivityInfo) {
					VHallActivityInfo activityInfo = (VHallActivityInfo) item;
					Intent intent = new Intent(getActivity(), LiveDetailActivity.class);
					intent.putExtra(LiveDetailActivity.VHALLACTIVITYINFO_EXTRA, activityInfo);
					// The live status is sent as its own extra next to the serialized info.
					intent.putExtra(LiveDetailActivity.LIVESTATUS_EXTRA, activityInfo.getStatus());
					startActivity(intent);
				}
			}
		});
		// The array order must match showTab's position branches.
		tabs = new TextView[] {view.findViewById(R.id.home_tab_newest),
				view.findViewById(R.id.home_tab_ranking),
				view.findViewById(R.id.home_tab_live)};
		for (int i = 0; i < tabs.length; i++) {
			final int position = i;
			tabs[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showTab(position);
				}
			});
		}
		// All three tabs exist before this call, which loops over them and loads the first list as
		// soon as the view is built.
		showTab(0);
		return view;
	}

	private void initEntries(View view) {
		view.findViewById(R.id.home_rank_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), DisRankListActivity.class);
				// The rank screen opens on the RANK_ACTIVE ranking, passed as the "rankType"
				// extra.
				intent.putExtra("rankType", "RANK_ACTIVE");
				startActivity(intent);
			}
		});
		startOnClick(view, R.id.home_circle_btn, DisWorkCircleActivity.class);
		startOnClick(view, R.id.home_live_btn, LiveMainActivity.class);
		// 全部分类的课程；某一分类的课程从课程详情的“同类课程”打开
		startOnClick(view, R.id.home_categories_btn, ElsCategoriesResultMainActivity.class);
		startOnClick(view, R.id.home_albums_btn, QtkChargeAlbumActivity.class);
		view.findViewById(R.id.home_logout_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppCommonUtil.logoutApp(getActivity());
				// 已退出登录，首页关闭；再次登录后登录页重新打开首页
				getActivity().finish();
			}
		});
	}

	/**
	 * Wires a button to open an activity with no extras; activityClass is final so the listener
	 * can capture it.
	 */
	private void startOnClick(View view, int viewId, final Class<?> activityClass) {
		view.findViewById(viewId).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), activityClass));
			}
		});
	}

	/**
	 * 切换列表：0 最新课程，1 本月热门排行，2 全部直播（不限状态）。每次切换都重新加载。
	 */
	private void showTab(int position) {
		for (int i = 0; i < tabs.length; i++) {
			tabs[i].setSelected(i == position);
		}
		// A new adapter is built on every switch rather than cached, so the previous tab's rows
		// and scroll state are dropped.
		BaseListViewAdapter<?> adapter;
		if (position == 0) {
			adapter = new ElsNewestAdapter(listView, this);
		} else if (position == 1) {
			adapter = new ElsTopRankingAdapter(listView, this);
		} else {
			// Any position other than 0 or 1 falls through to the live list.
			adapter = new LiveMainAdapter(listView, getActivity());
		}
		listView.setAdapter(adapter);
		adapter.updateData(true);
	}

	@Override
	protected ElsCourseInfoPresenter initPresenter() {
		// The presenter is bound to this fragment as its ElsCourseInfoView.
		return new ElsCourseInfoPresenter(this);
	}

	@Override
	public void showCourseInfo(ElsCourseInfo elsCourseInfo) {
		// The course is sent as Serializable under "courseinfo", the key ElsDetailsMainActivity
		// reads.
		Intent intent = new Intent(getActivity(), ElsDetailsMainActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("courseinfo", elsCourseInfo);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	@Override
	public void checkUserCanLoadCourse(ElsCourseVerification elsCourseVerification) {
		// 首页只打开课程详情（loadData），不做打开校验
	}
}
