/*
 * Hosts three course-list fragments in a ViewPager with a row of tab TextViews kept in sync both
 * ways: tapping a tab moves the pager, and paging marks the tab. The category id from the intent
 * is published through a static field before the fragments are created. Because the field is
 * static, it holds the value of whichever instance last ran onCreate.
 */
package com.galmetra.android.defaults.els.ui.category;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.defaults.els.ui.category.index.ElsGoodCommentFragment;
import com.galmetra.android.defaults.els.ui.category.index.ElsMostStudyFragment;
import com.galmetra.android.defaults.els.ui.category.index.ElsRecentUpdateFragment;

/**
 * 分类课程：一个分类（extra "categoryId"，没有则为全部分类）的课程，分最近更新、学习最多、好评三个标签。
 * 标签页（category.index 下的三个fragment）在创建视图时读取 categoryId。
 */
public class ElsCategoriesResultMainActivity extends BaseAppCompatActivity {

	/** 当前显示的分类id，null为全部分类 */
	public static String categoryId;

	private ViewPager mViewPager;

	private TextView[] mTabs;

	public static String getCategoryId() {
		return categoryId;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Assigned before setContentView and before the fragments are built below, so they read
		// this screen's value.
		categoryId = getIntent().getStringExtra("categoryId");
		setContentView(R.layout.els_categories_result_main);
		initFinishBtn(R.id.return_btn);
		// The tab order matches the fragments array: index 0 is recent, 1 is most studied, 2 is
		// good comment.
		mTabs = new TextView[] {findViewById(R.id.els_categories_tab_recent),
				findViewById(R.id.els_categories_tab_most),
				findViewById(R.id.els_categories_tab_good)};
		final Fragment[] fragments = new Fragment[] {ElsRecentUpdateFragment.newInstance(),
				ElsMostStudyFragment.newInstance(), ElsGoodCommentFragment.newInstance()};
		mViewPager = findViewById(R.id.els_categories_view_pager);
		// 三个标签都保留，切换时不重新加载
		mViewPager.setOffscreenPageLimit(fragments.length - 1);
		mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				return fragments[position];
			}

			@Override
			public int getCount() {
				return fragments.length;
			}
		});
		mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectTab(position);
			}
		});
		// The index is copied to a final local so each listener keeps its own position.
		for (int i = 0; i < mTabs.length; i++) {
			final int position = i;
			mTabs[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mViewPager.setCurrentItem(position);
				}
			});
		}
		// ViewPager does not fire onPageSelected for the initial page, so the first tab is marked
		// here.
		selectTab(0);
	}

	/**
	 * Exactly one tab ends up selected; an index outside 0 to 2 clears all of them.
	 */
	private void selectTab(int position) {
		for (int i = 0; i < mTabs.length; i++) {
			mTabs[i].setSelected(i == position);
		}
	}
}
