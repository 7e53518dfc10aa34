/*
 * Feeds a paged list of the newest selectable courses. On reload, updateData first puts the list
 * into its loading state. A background thread then calls loadData, which asks
 * listMyCanSelectCourse for 10 rows sorted by publishDate. Next, handleCourseData downloads each
 * cover to work out its display size. The page, or null when nothing came back, is posted to the
 * base adapter's load handler. getItemView reuses row views through a ViewHolder tag, and
 * fillHolderWithData binds the title, lecturer, selection count, grade, cover and selected badge.
 */
package com.galmetra.android.defaults.els.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.core.engine.engine.ServiceManager;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.app.utils.ImageLoader;
import com.galmetra.android.defaults.app.utils.LogUtil;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.els.api.ElsService;
import com.galmetra.android.defaults.els.util.ElsNativeUtil;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.comp.listview.BaseListViewAdapter;
import com.galmetra.android.mc.comp.listview.Page;
import com.galmetra.android.mc.comp.listview.TbcListView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import retrofit2.Call;

public class ElsNewestAdapter extends BaseListViewAdapter<ElsCourseInfo> {

	/**
	 * Built from the fragment's activity in the constructor and used to inflate each new row.
	 */
	private LayoutInflater mInflater;

	/**
	 * Supplies the context for the dp conversion and is passed to ImageLoader for each cover.
	 */
	private Fragment mFragment;

	//构造方法初始化必须项
	public ElsNewestAdapter(TbcListView listView, Fragment fragment) {
		super(listView);
		mInflater = LayoutInflater.from(fragment.getActivity());
		mFragment = fragment;
	}

	// 加载更新数据的入口方法，必须实现且该方法中不可以更新UI
	@Override
	public void updateData(final boolean reload) {
		// 当为下拉刷新时，不但要自己完成更新的UI刷新操作，调用本方法前还要将Listview的显示页面切为加载中的界面，以提示用户
		if (reload) {
			// These steps run on the calling thread before the worker starts: any footer is
			// removed and the list is switched to the loading state.
			if (listView.getFooterViewsCount() > 0) {
				listView.removeFooterView(listView.footerView);
			}
			listView.updateState(TbcListView.State.LOADING);
		}
		// 取得需要加载数据的页下标
		new Thread(new Runnable() {

			@Override
			public void run() {
				// getPage(reload) from the base adapter picks the page to request; loadData
				// returns null if the request throws.
				Page<ElsCourseInfo> page = loadData(getPage(reload));
				// A missing or empty row list is turned into null, so the handler receives the
				// same value as for a failed request.
				if (page != null && page.getRows() != null
						&& page.getRows().size() > 0) {
					// One blocking cover download per row happens here on the worker thread, so
					// the cover sizes are set before the message reaches the UI side.
					handleCourseData(page.getRows());
				} else {
					page = null;
				}

				// 加载完成后，发送消息给MainHandler，用于处理后续的UI更新操作
				Message message = Message.obtain();
				message.obj = page;
				// Tells the base handler whether to replace the list (1, reload) or append to it
				// (0).
				message.what = reload ? 1 : 0;
				getLoadDataHandler().sendMessage(message);
			}
		}).start();
	}

    /**
     * For each course, downloads and decodes the cover, converts its pixel size to dp with px2dip,
     * stores that real size, then stores a display size. Any exception, such as a bad URL, a
     * network failure or a null bitmap, is printed and the loop moves on to the next course,
     * leaving that course's cover width and height unset.
     */
    private void handleCourseData(List<ElsCourseInfo> courseInfoList) {
        for (ElsCourseInfo elsCourseInfo : courseInfoList) {
            try {
                URL url = new URL(elsCourseInfo.getCoverImgUrl());
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setDoInput(true);
                conn.connect();
                InputStream is = conn.getInputStream();
                Bitmap bitmap = BitmapFactory.decodeStream(is);

                float coverRealHeight = ElsNativeUtil.px2dip(mFragment.getContext(), bitmap.getHeight());
                float coverRealWidth = ElsNativeUtil.px2dip(mFragment.getContext(), bitmap.getWidth());
                float coverHeight = 0;
                float coverWidth = 0;

                elsCourseInfo.setCoverRealHeight(coverRealHeight);
                elsCourseInfo.setCoverRealWidth(coverRealWidth);
                // A zero dp dimension skips the scaling and leaves the display size unset; it also
                // keeps the next line from dividing by zero.
                if(coverRealHeight == 0 || coverRealWidth == 0) {
                    is.close();
                    continue;
                }
                // Example: a 200x100 dp cover gives proportion 2, so 135 wide and 67.5 high.
                // Because 67.5 is at most 75, the width becomes 135 * 75 / 67.5 = 150 and the
                // height 75. A 100x200 cover gives 37.5x75. A 100x100 cover stays 135x135.
                float coverProportion = coverRealWidth / coverRealHeight;
                if(coverProportion >= 1) {
                    coverWidth = 135.0F;
                    coverHeight = 135.0F / coverProportion;
                } else {
                    coverHeight = 75.0F;
                    coverWidth = 75.0F * coverProportion;
                }
                // Raises short landscape covers to 75 high, keeping the proportion. In the
                // portrait branch the height is already 75, so the factor is 1.
                if(coverHeight <= 75.0F) {
                    coverWidth = coverWidth *
                            ((75.0F) / (coverHeight));
                    coverHeight = 75.0F;
                }
                // The casts truncate, so 37.5 is stored as 37.
                elsCourseInfo.setCoverHeight((int)coverHeight);
                elsCourseInfo.setCoverWidth((int)coverWidth);

                is.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

	// 实现加载数据的方法，该方法由updateData调用，必须实现，否则无法加载数据
	@Override
	public Page<ElsCourseInfo> loadData(Page<ElsCourseInfo> page) {
		// Stays null if the call throws. body() is also null for a non-successful Retrofit
		// response.
		Page<ElsCourseInfo> courseInfoPage = null;
		// Page size and sort field are written into the page object from getPage, which is then
		// sent as the query; the other two arguments are null.
		page.setPageSize(10);
		page.setSortName("publishDate");
		try {
			// 调用接口获取数据
			Call<Page<ElsCourseInfo>> call = ServiceManager.getCallService(
					ElsService.class).listMyCanSelectCourse(page, null, null);
			courseInfoPage = call.execute().body();
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.error("获取最新课程列表失败，接口为：listMyCanSelectCourse", e);
		}
		return courseInfoPage;
	}

	// 更新主UI，必须实现，用来更新除加载数据以外的主界面中的UI显示内容
	@Override
	protected void updateMainView(Message msg) {
	}

	// 获取item的显示视图方法，该方法由系统的getView调用，必须实现，否则无法加载item view
	@Override
	protected View getItemView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		ElsCourseInfo elsCourseInfo;
		// A new row is inflated and its view lookups cached in the tag. A recycled row reads that
		// holder back, so all views must exist in els_courses_item_new.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.els_courses_item_new,
					parent, false);
			viewHolder = new ViewHolder();
			viewHolder.courseName = convertView
					.findViewById(R.id.native_course_name);
			viewHolder.courseAuthor = convertView
					.findViewById(R.id.native_course_author);
			viewHolder.studyNumber = convertView
					.findViewById(R.id.els_study_number);
			viewHolder.grade = convertView
					.findViewById(R.id.els_course_grade);
            viewHolder.courseCover = convertView.findViewById(R.id.native_course_cover);
            viewHolder.courseCoverVertical = convertView.findViewById(R.id.native_course_vertical_cover);
			viewHolder.imageViewSelect = convertView
					.findViewById(R.id.els_have_select);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// itemList belongs to the base adapter and holds the rows delivered so far.
		elsCourseInfo = itemList.get(position);
		fillHolderWithData(viewHolder,elsCourseInfo);
		return convertView;
	}

    private void fillHolderWithData(ViewHolder viewHolder, ElsCourseInfo elsCourseInfo) {
        viewHolder.courseName.setText(elsCourseInfo
                .getCourseTitle());
        // A null, empty or blank teacher falls back to "暂无" as the lecturer argument.
        if (StringUtils.isBlank(elsCourseInfo.getTeacher())) {
            viewHolder.courseAuthor.setText(ResourcesUtils.getString(
                    R.string.els_lecturer, "暂无"));
        } else {
            viewHolder.courseAuthor.setText(ResourcesUtils
                    .getString(R.string.els_lecturer,
                            elsCourseInfo.getTeacher()));
        }
        viewHolder.studyNumber.setText(ResourcesUtils.getString(
                R.string.els_course_number,
                elsCourseInfo.getSelectCount()));

        // Covers that were never measured default to 135x75, which counts as landscape.
        Integer width = elsCourseInfo.getCoverWidth() == null ? 135 :
                elsCourseInfo.getCoverWidth();
        Integer height = elsCourseInfo.getCoverHeight() == null ? 75 :
                elsCourseInfo.getCoverHeight();
        // Wider than tall uses the horizontal cover view, equal or taller uses the vertical one.
        // The other view is hidden so a recycled row does not keep the previous course's cover.
        if(width > height) {
            viewHolder.courseCover.setVisibility(View.VISIBLE);
            viewHolder.courseCoverVertical.setVisibility(View.GONE);
            ImageLoader.setImageView(viewHolder.courseCover,
                    elsCourseInfo.getCoverImgUrl(), R.drawable.els_cover_default_transverse_img,
                    mFragment);
        } else {
            viewHolder.courseCoverVertical.setVisibility(View.VISIBLE);
            viewHolder.courseCover.setVisibility(View.GONE);
            ImageLoader.setImageView(viewHolder.courseCoverVertical,
                    elsCourseInfo.getCoverImgUrl(), R.drawable.els_cover_default_transverse_img,
                    mFragment);
        }

        // getCourseStatus must be non-null here. Only these three values show the selected badge.
        if ((elsCourseInfo.getCourseStatus()
                .equals("SELECTED"))
                || (elsCourseInfo.getCourseStatus()
                .equals("FINISHED"))
                || (elsCourseInfo.getCourseStatus()
                .equals("IN_PROGESS"))) {
            viewHolder.imageViewSelect.setVisibility(View.VISIBLE);
        } else {
            viewHolder.imageViewSelect.setVisibility(View.GONE);
        }
        // A course without an average point shows the no-grade text, any other its average.
        if (elsCourseInfo.getAvgPoint() == null) {
            viewHolder.grade.setText(R.string.els_avgpoint_zero);
        } else {
            viewHolder.grade.setText(ResourcesUtils.getString(R.string.els_course_grade,
                    elsCourseInfo.getAvgPoint()));
        }
    }

	/**
	 * Caches one row's views so that getItemView avoids findViewById on reuse.
	 */
	private static class ViewHolder {
		TextView courseName;
		TextView courseAuthor;
		TextView studyNumber;
		TextView grade;
        ImageView courseCover;
        ImageView courseCoverVertical;
		ImageView imageViewSelect;
	}
}
