/*
 * Shows the courses of the current category sorted by the "topRated" key, and sends a tapped
 * course through the presenter to either the details screen or the course player. onCreateView
 * inflates the layout, stores the fragment reference and builds a list whose adapter starts
 * loading at once. A click keeps the chosen course in elsCourseInfo and asks the presenter to load
 * it. The presenter is built with this fragment as its view and answers through showCourseInfo,
 * checkUserCanLoadCourse or showErrorMessage. checkUserCanLoadCourse opens the course that was
 * stored at click time.
 */
package com.galmetra.android.defaults.els.ui.category.index;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseMVPFragment;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.els.adapter.ElsCategoriesAdapter;
import com.galmetra.android.defaults.els.domain.ElsCourseVerification;
import com.galmetra.android.defaults.els.presenter.ElsCourseInfoPresenter;
import com.galmetra.android.defaults.els.ui.category.ElsCategoriesResultMainActivity;
import com.galmetra.android.defaults.els.ui.detail.ElsDetailsMainActivity;
import com.galmetra.android.defaults.els.util.ElsNativeUtil;
import com.galmetra.android.defaults.els.view.ElsCourseInfoView;
import com.galmetra.android.mc.comp.listview.TbcListView;

public class ElsGoodCommentFragment extends BaseMVPFragment<ElsCourseInfoPresenter>
		implements ElsCourseInfoView {
	private TbcListView listView;
	private ElsCategoriesAdapter adapter;
	private Fragment mFragment;
	private ElsCourseInfo elsCourseInfo;

	public static ElsGoodCommentFragment newInstance() {
		return new ElsGoodCommentFragment();
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.good_comment_fragment, container,
				false);
		initData();
		initView(view);
		return view;
	}

	private void initData() {
		// mFragment is assigned here, so showCourseInfo and checkUserCanLoadCourse depend on
		// onCreateView having run.
		mFragment = this;
	}

	private void initView(View view) {
		listView = view
				.findViewById(R.id.category_result_good_comment_courses_list);
		// The category id comes from a static field of the results activity, so that activity must
		// set it before this view is built.
		String categoryId = ElsCategoriesResultMainActivity.categoryId;
		adapter = new ElsCategoriesAdapter(listView, getContext(), "topRated", categoryId);
		listView.setAdapter(adapter);
		// Passing true starts loading immediately instead of waiting for onResume.
		adapter.updateData(true);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				// The course is kept in a field because checkUserCanLoadCourse, which the
				// presenter calls later, opens this same course; a second tap before that reply
				// replaces it.
				elsCourseInfo = (ElsCourseInfo) adapterView.getItemAtPosition(position);
				if (elsCourseInfo != null) {
					mPresenter.loadCourse(elsCourseInfo.getId(), ElsNativeUtil.getCheckUserCanLoadCourse(elsCourseInfo.getCourseStatus()));
				}
			}
		});
	}

	@Override
	public void showCourseInfo(ElsCourseInfo elsCourseInfo) {
		Intent intent = new Intent();
		// The parameter hides the field, so the details screen receives the presenter's course
		// object, serialized under the key "courseinfo".
		intent.setClass(mFragment.getActivity(), ElsDetailsMainActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("courseinfo", elsCourseInfo);
		intent.putExtras(bundle);
		mFragment.startActivity(intent);
	}

	@Override
	public void checkUserCanLoadCourse(ElsCourseVerification elsCourseVerification) {
		// A null auth flag counts as no permission, which avoids unboxing null.
		boolean hasAuthority = elsCourseVerification.getHasAuth() == null ? false : elsCourseVerification.getHasAuth();
		if (!hasAuthority) {
			ActivityUtils.showShortToast(getContext(), R.string.have_no_permission);
		} else {
			ElsNativeUtil.openElsMainActivity(mFragment,elsCourseInfo,elsCourseVerification.getResourceProtocol());
		}
	}

	@Override
	public void showErrorMessage(AppErrorInfo errorInfo) {
		// Errors whose code contains this phrase show the same no-permission toast as a failed
		// check; any other error falls back to the base class handling.
		if(errorInfo.getErrorCode().contains("user has no privilege with this course")){
			ActivityUtils.showShortToast(getContext(), R.string.have_no_permission);
		} else {
			super.showErrorMessage(errorInfo);
		}
	}

	@Override
	protected ElsCourseInfoPresenter initPresenter() {
		return new ElsCourseInfoPresenter(this);
	}

	private boolean isUpdate = false;

	@Override
	public void onResume() {
		super.onResume();
		// The list reloads on resume only when isUpdate is true, and the flag is then cleared so
		// the reload happens once per request.
		if (isUpdate) {
			adapter.updateData(true);
			isUpdate = false;
		}
	}
}
