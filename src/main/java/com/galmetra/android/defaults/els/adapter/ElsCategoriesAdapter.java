/*
 * Backs one tab of the category results list. The base list adapter calls loadData with a Page,
 * which this adapter overwrites with its page size and sort name and then fetches synchronously
 * through ElsService.listMyCanSelectCourse, with no course type. getItemView binds each course in
 * itemList into a recycled row showing the title, lecturer, learner count, rating, a landscape
 * cover and a badge marking courses the user already has.
 */
package com.galmetra.android.defaults.els.adapter;

import android.content.Context;
import android.os.Message;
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
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.comp.listview.BaseListViewAdapter;
import com.galmetra.android.mc.comp.listview.Page;
import com.galmetra.android.mc.comp.listview.TbcListView;

import retrofit2.Call;

/**
 * 一个分类的课程列表（分类结果页的三个标签），每页10条，按给定的排序：
 * publishDate（最近更新）、popularity（学习最多）、topRated（好评）。
 */
public class ElsCategoriesAdapter extends BaseListViewAdapter<ElsCourseInfo> {

	private LayoutInflater mInflater;

	private Context mContext;

	private String sortName;

	/** 分类id，null为全部分类 */
	private String categoryId;

	public ElsCategoriesAdapter(TbcListView listView, Context context, String sortName, String categoryId) {
		super(listView);
		mInflater = LayoutInflater.from(context);
		mContext = context;
		this.sortName = sortName;
		this.categoryId = categoryId;
	}

	@Override
	public Page<ElsCourseInfo> loadData(Page<ElsCourseInfo> page) {
		Page<ElsCourseInfo> courseInfoPage = null;
		// The page size and sort name are overwritten on every call, so any values the caller set
		// on the page are replaced.
		page.setPageSize(10);
		page.setSortName(sortName);
		try {
			// call.execute() blocks until the response arrives, so the base adapter must call
			// loadData off the main thread.
			Call<Page<ElsCourseInfo>> call = ServiceManager.getCallService(
					ElsService.class).listMyCanSelectCourse(page, categoryId, null);
			// body() is null for a non-2xx response, and any exception is logged and swallowed. In
			// both cases null is returned to the base adapter.
			courseInfoPage = call.execute().body();
		} catch (Exception e) {
			LogUtil.error("获取分类课程列表失败，接口为：listMyCanSelectCourse", e);
		}
		return courseInfoPage;
	}

	/**
	 * No extra main-thread work is needed after a load.
	 */
	@Override
	protected void updateMainView(Message msg) {
	}

	@Override
	protected View getItemView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Standard row recycling: views are inflated and cached in a ViewHolder tag only for new
		// rows, and reused rows read the holder back from the tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.els_courses_item_new, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.courseName = convertView.findViewById(R.id.native_course_name);
			viewHolder.courseAuthor = convertView.findViewById(R.id.native_course_author);
			viewHolder.studyNumber = convertView.findViewById(R.id.els_study_number);
			viewHolder.grade = convertView.findViewById(R.id.els_course_grade);
			viewHolder.courseCover = convertView.findViewById(R.id.native_course_cover);
			viewHolder.courseCoverVertical = convertView.findViewById(R.id.native_course_vertical_cover);
			viewHolder.imageViewSelect = convertView.findViewById(R.id.els_have_select);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		ElsCourseInfo elsCourseInfo = itemList.get(position);
		viewHolder.courseName.setText(elsCourseInfo.getCourseTitle());
		viewHolder.courseAuthor.setText(ResourcesUtils.getString(R.string.els_lecturer,
				StringUtils.isBlank(elsCourseInfo.getTeacher()) ? "暂无" : elsCourseInfo.getTeacher()));
		viewHolder.studyNumber.setText(ResourcesUtils.getString(R.string.els_course_number,
				elsCourseInfo.getSelectCount()));
		// A null average shows the els_avgpoint_zero text instead of being passed into the grade
		// format.
		if (elsCourseInfo.getAvgPoint() == null) {
			viewHolder.grade.setText(R.string.els_avgpoint_zero);
		} else {
			viewHolder.grade.setText(ResourcesUtils.getString(R.string.els_course_grade,
					elsCourseInfo.getAvgPoint()));
		}
		// 列表不下载封面计算尺寸，封面一律横向显示
		viewHolder.courseCover.setVisibility(View.VISIBLE);
		viewHolder.courseCoverVertical.setVisibility(View.GONE);
		ImageLoader.setImageView(viewHolder.courseCover, elsCourseInfo.getCoverImgUrl(),
				R.drawable.els_cover_default_transverse_img, mContext);
		String status = elsCourseInfo.getCourseStatus();
		// The badge shows for SELECTED, FINISHED and IN_PROGESS, the same three statuses for which
		// ElsNativeUtil.getCheckUserCanLoadCourse skips the permission check. Any other status, or
		// null, hides it, and the else branch resets recycled rows.
		if ("SELECTED".equals(status) || "FINISHED".equals(status) || "IN_PROGESS".equals(status)) {
			viewHolder.imageViewSelect.setVisibility(View.VISIBLE);
		} else {
			viewHolder.imageViewSelect.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Caches a row's views so findViewById runs once per inflated row.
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
