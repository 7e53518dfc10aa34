/*
 * Shows the monthly hot-ranking course list in the same paged list view as the newest-course
 * adapter. updateData optionally switches the list to loading. Its worker thread calls loadData,
 * which fetches loadHotRankCourseList("MONTH") and puts the rows into the page from getPage.
 * handleCourseData then downloads each cover to size it, and the page, or null when no rows came
 * back, is posted to the base load handler. getItemView and fillHolderWithData bind a row: title,
 * lecturer, selection count, cover view choice and the selected badge.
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
import com.galmetra.android.mc.comp.listview.BaseListViewAdapter;
import com.galmetra.android.mc.comp.listview.Page;
import com.galmetra.android.mc.comp.listview.TbcListView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import retrofit2.Call;

public class ElsTopRankingAdapter extends
        BaseListViewAdapter<ElsCourseInfo> {

    /**
     * Built from the fragment's activity and used to inflate each new row.
     */
    private LayoutInflater mInflater;

    /**
     * Supplies the context for px2dip and is passed to ImageLoader.
     */
    private Fragment mFragment;

    public ElsTopRankingAdapter(TbcListView listView, Fragment fragment) {
        super(listView);
        mInflater = LayoutInflater.from(fragment.getActivity());
        mFragment = fragment;
    }

    /**
     * Runs on the worker thread. For each course it blocks on a download of the cover, records the
     * cover's dp size, and derives a display size. Any exception is printed and that course keeps
     * no display size, which later defaults to 135x75.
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
                // A zero dimension skips the scaling, which also avoids a division by zero on the
                // next line.
                if(coverRealHeight == 0 || coverRealWidth == 0) {
                    is.close();
                    continue;
                }
                // Example: 300x100 dp gives proportion 3, so 135 wide and 45 high. Since 45 is at
                // most 75, the width becomes 135 * 75 / 45 = 225 and the height 75. Portrait
                // 60x120 gives 37.5x75.
                float coverProportion = coverRealWidth / coverRealHeight;
                if(coverProportion >= 1) {
                    coverWidth = 135.0F;
                    coverHeight = 135.0F / coverProportion;
                } else {
                    coverHeight = 75.0F;
                    coverWidth = 75.0F * coverProportion;
                }
                if(coverHeight <= 75.0F) {
                    coverWidth = coverWidth *
                            ((75.0F) / (coverHeight));
                    coverHeight = 75.0F;
                }
                // Truncating casts: 37.5 is stored as 37.
                elsCourseInfo.setCoverHeight((int)coverHeight);
                elsCourseInfo.setCoverWidth((int)coverWidth);

                is.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void updateData(final boolean reload) {
        // Removing the footer and setting the loading state happen on the calling thread, before
        // the worker starts.
        if (reload) {
            if (listView.getFooterViewsCount() > 0) {
                listView.removeFooterView(listView.footerView);
            }
            listView.updateState(TbcListView.State.LOADING);
        }
        new Thread(new Runnable() {

            @Override
            public void run() {
                // The page from loadData is never null, but its rows are null when the request
                // fails.
                Page<ElsCourseInfo> page = loadData(getPage(reload));
                // Null or empty rows become a null page, so the handler sees one value for both
                // "failed" and "nothing".
                if (page != null && page.getRows() != null
                        && page.getRows().size() > 0) {
                    handleCourseData(page.getRows());
                } else {
                    page = null;
                }
                // 加载完成后，发送消息给MainHandler，用于处理后续的UI更新操作
                Message message = Message.obtain();
                message.obj = page;
                // 1 tells the base handler to replace the list, 0 to append.
                message.what = reload ? 1 : 0;
                getLoadDataHandler().sendMessage(message);
            }
        }).start();

    }

    @Override
    public Page<ElsCourseInfo> loadData(Page<ElsCourseInfo> page) {
        List<ElsCourseInfo> courseList = null;
        // Page size 10 is set only on the returned page object; the request itself takes just the
        // period argument.
        page.setPageSize(10);
        try {
            Call<List<ElsCourseInfo>> call = ServiceManager.getCallService(
                    ElsService.class).loadHotRankCourseList("MONTH");
            courseList = call.execute().body();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.error("获取热门排行课程列表接口为：loadHotRankCourseList", e);
        }
        // The fetched list, or null after an exception, is placed into the page, and updateData
        // then checks for null.
        page.setRows(courseList);
        return page;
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
        // A new row is inflated and its views cached in a ViewHolder tag; recycled rows read the
        // holder back instead of looking up views again.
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
        // itemList is the base adapter's list of rows delivered so far.
        elsCourseInfo = itemList.get(position);
        fillHolderWithData(viewHolder,elsCourseInfo);

        return convertView;
    }

    private void fillHolderWithData(ViewHolder viewHolder, ElsCourseInfo elsCourseInfo) {
        viewHolder.courseName.setText(elsCourseInfo
                .getCourseTitle());
        // A teacher that is null or has an empty toString gets "暂无". Whitespace-only names are
        // shown as they are.
        if (elsCourseInfo.getTeacher() == null
                || elsCourseInfo.getTeacher().toString()
                .length() < 1) {

            viewHolder.courseAuthor.setText(ResourcesUtils
                    .getString(R.string.els_lecturer, "暂无"));
        } else {
            viewHolder.courseAuthor.setText(ResourcesUtils
                    .getString(R.string.els_lecturer,
                            elsCourseInfo.getTeacher()));
        }
        viewHolder.studyNumber.setText(ResourcesUtils.getString(
                R.string.els_course_number,
                elsCourseInfo.getSelectCount()));
        // Unmeasured covers default to 135x75, which selects the horizontal view.
        Integer width = elsCourseInfo.getCoverWidth() == null ? 135 :
                elsCourseInfo.getCoverWidth();
        Integer height = elsCourseInfo.getCoverHeight() == null ? 75 :
                elsCourseInfo.getCoverHeight();
        // Wider than tall uses the horizontal view, otherwise the vertical one. The unused view is
        // hidden so recycled rows show only the current cover.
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
        // getCourseStatus must not be null. Only these three status strings show the selected
        // badge.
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
    }

    /**
     * One row's cached views, stored as the row's tag.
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
