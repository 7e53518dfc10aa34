/*
 * A Serializable course record, so it can be passed in Intent extras or a Bundle. Server fields
 * are exposed only through getters. The cover size fields have setters so a list can store the
 * sizes it computes. Numeric fields use wrapper types and can therefore be null.
 */
package com.galmetra.android.defaults.app.mapper;

import java.io.Serializable;

/**
 * 课程信息。封面的显示宽高（coverWidth/coverHeight）和原图宽高（coverRealWidth/coverRealHeight）
 * 由列表在加载后算出。
 */
public class ElsCourseInfo implements Serializable {

    private String id;

    private String courseTitle;

    private String coverImgUrl;

    /** 讲师 */
    private String teacher;

    /** 选课人数 */
    private Integer selectCount;

    /** 学习状态：SELECTED, IN_PROGESS, FINISHED... */
    private String courseStatus;

    /** 平均评分 */
    private Double avgPoint;

    private String categoryId;

    /**
     * Display width set from outside; it is null until a list sets it.
     */
    private Integer coverWidth;

    private Integer coverHeight;

    private Float coverRealWidth;

    private Float coverRealHeight;

    public String getId() {
        return id;
    }

    public String getCourseTitle() {
        return courseTitle;
    }

    public String getCoverImgUrl() {
        return coverImgUrl;
    }

    public String getTeacher() {
        return teacher;
    }

    /**
     * Null when no count was set; unboxing to int without a check throws NullPointerException.
     */
    public Integer getSelectCount() {
        return selectCount;
    }

    public String getCourseStatus() {
        return courseStatus;
    }

    public Double getAvgPoint() {
        return avgPoint;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public Integer getCoverWidth() {
        return coverWidth;
    }

    /**
     * Only the cover fields have setters. The other fields can be filled only through reflection,
     * as JSON converters such as Gson do.
     */
    public void setCoverWidth(Integer coverWidth) {
        this.coverWidth = coverWidth;
    }

    public Integer getCoverHeight() {
        return coverHeight;
    }

    public void setCoverHeight(Integer coverHeight) {
        this.coverHeight = coverHeight;
    }

    public void setCoverRealWidth(Float coverRealWidth) {
        this.coverRealWidth = coverRealWidth;
    }

    public void setCoverRealHeight(Float coverRealHeight) {
        this.coverRealHeight = coverRealHeight;
    }
}
