/*
 * Holds one live activity as returned by the live-service endpoints, and lets it travel between
 * Android components through a Parcel. Each field has a plain getter and setter. writeToParcel and
 * the Parcel constructor must walk the fields in the same order, and CREATOR connects that
 * constructor to the Parcelable machinery. Boxed numbers and Booleans are written with writeValue
 * so a null survives the round trip, while the two primitive booleans go as single bytes. The list
 * adapter reads the poster, anchor, name, password and start-time fields to fill each row.
 */
package com.galmetra.android.defaults.live.domain;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @Title: VHallActivityInfo
 */
public class VHallActivityInfo implements Parcelable {
    /**
     * 房间号
     */
    private String roomId;
    /**
     * 活动id
     */
    private String activityId;
    /**
     * 活动名称
     */
    private String activityName;
    /**
     * 开始时间
     */
    private Long startTime;
    /**
     * 结束时间
     */
    private Long endTime;
    /**
     * 状态
     */
    private String status;
    /**
     * 主播名称
     */
    private String anchorName;
    /**
     * 活动描述
     */
    private String introduction;
    /**
     * 观看类型
     */
    private String viewType;
    /**
     * 播放密码
     */
    private String password;
    /**
     * 活动码
     */
    private Long activityNum;
    /**
     * 直播类型
     */
    private String liveType;
    /**
     * 文件url
     */
    private String fileUrl;
    /**
     * 活动海报地址
     */
    private String posterUrl;
    /**
     * 模板id
     */
    private String templateId;
    /**
     * 实时在线数
     */
    private Long onLine;
    /**
     * 主播头像地址
     */
    private String anchorFaceUrl;
    /**
     * 延迟时间
     */
    private Long buffer;
    /**
     * 所属直播分类id
     */
    private String category;
    /**
     * 是否允许扩展（是，true）
     */
    private boolean isAllowExtension;
    /**
     * 自动录制
     */
    private boolean autoRecord;


    /**
     * 是否允许生成点播
     */
    private Boolean enableRecord;

    /**
     * 是否有生成点播
     */
    private Boolean hasRecord;

    /**
     * 活動id
     */
    private String id;

    /***
     * 打赏数量
     */
    private Integer tipAmount;


    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    /**
     * Boxed, so it may be null. The list adapter passes it straight to DateUtil.formatDate to fill
     * a row's broadcast time.
     */
    public Long getStartTime() {
        return startTime;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public Long getEndTime() {
        return endTime;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAnchorName() {
        return anchorName;
    }

    public void setAnchorName(String anchorName) {
        this.anchorName = anchorName;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getViewType() {
        return viewType;
    }

    public void setViewType(String viewType) {
        this.viewType = viewType;
    }

    /**
     * The list adapter treats any non-blank value as a locked activity and shows the lock icon.
     */
    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public Long getActivityNum() {
        return activityNum;
    }

    public void setActivityNum(Long activityNum) {
        this.activityNum = activityNum;
    }

    public String getLiveType() {
        return liveType;
    }

    public void setLiveType(String liveType) {
        this.liveType = liveType;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    /**
     * When this is null or blank, the list adapter loads the default cover drawable instead of
     * fetching a URL.
     */
    public String getPosterUrl() {
        return posterUrl;
    }

    public void setPosterUrl(String posterUrl) {
        this.posterUrl = posterUrl;
    }

    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public Long getOnLine() {
        return onLine;
    }

    public void setOnLine(Long onLine) {
        this.onLine = onLine;
    }

    /**
     * The list adapter passes this to ImageLoader.setRoundImageView, with the default head image
     * as its fallback.
     */
    public String getAnchorFaceUrl() {
        return anchorFaceUrl;
    }

    public void setAnchorFaceUrl(String anchorFaceUrl) {
        this.anchorFaceUrl = anchorFaceUrl;
    }

    public Long getBuffer() {
        return buffer;
    }

    public void setBuffer(Long buffer) {
        this.buffer = buffer;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public boolean isAutoRecord() {
        return autoRecord;
    }

    public void setAutoRecord(boolean autoRecord) {
        this.autoRecord = autoRecord;
    }

    /**
     * The getter keeps the field's name, while the setter is called setAllowExtension and assigns
     * the field without this.
     */
    public boolean isAllowExtension() {
        return isAllowExtension;
    }

    public void setAllowExtension(boolean allowExtension) {
        isAllowExtension = allowExtension;
    }

    /**
     * Boxed Boolean, so null means the value was never set. The primitive autoRecord and
     * isAllowExtension default to false instead.
     */
    public Boolean getEnableRecord() {
        return enableRecord;
    }

    public void setEnableRecord(Boolean enableRecord) {
        this.enableRecord = enableRecord;
    }

    public Boolean getHasRecord() {
        return hasRecord;
    }

    public void setHasRecord(Boolean hasRecord) {
        this.hasRecord = hasRecord;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Integer getTipAmount() {
        return tipAmount;
    }

    public void setTipAmount(Integer tipAmount) {
        this.tipAmount = tipAmount;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here is the parcel layout. Each write has a matching read at the same
     * position in the Parcel constructor, so adding, removing or reordering a field means changing
     * both together. Otherwise every later field is read from the wrong slot.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.roomId);
        dest.writeString(this.activityId);
        dest.writeString(this.activityName);
        // writeValue tags the value with its type, so a null Long is written as null instead of
        // being unboxed.
        dest.writeValue(this.startTime);
        dest.writeValue(this.endTime);
        dest.writeString(this.status);
        dest.writeString(this.anchorName);
        dest.writeString(this.introduction);
        dest.writeString(this.viewType);
        dest.writeString(this.password);
        dest.writeValue(this.activityNum);
        dest.writeString(this.liveType);
        dest.writeString(this.fileUrl);
        dest.writeString(this.posterUrl);
        dest.writeString(this.templateId);
        dest.writeValue(this.onLine);
        dest.writeString(this.anchorFaceUrl);
        dest.writeValue(this.buffer);
        dest.writeString(this.category);
        // Each primitive boolean is written as one byte, 1 for true and 0 for false. The
        // constructor reads any non-zero byte back as true.
        dest.writeByte(this.autoRecord ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isAllowExtension ? (byte) 1 : (byte) 0);
        // writeValue keeps a null Boolean distinct from false, unlike the byte encoding used for
        // the two primitive booleans above.
        dest.writeValue(this.enableRecord);
        dest.writeValue(this.hasRecord);
        dest.writeString(this.id);
        dest.writeValue(this.tipAmount);
    }

    /**
     * Leaves every reference field null and both primitive booleans false. It has to be declared
     * because the Parcel constructor removes the implicit default one.
     */
    public VHallActivityInfo() {
    }

    /**
     * Rebuilds an instance by reading the fields in exactly the order writeToParcel wrote them.
     */
    protected VHallActivityInfo(Parcel in) {
        this.roomId = in.readString();
        this.activityId = in.readString();
        this.activityName = in.readString();
        // readValue returns null for a slot that was written as null, so the cast keeps the field
        // null and never unboxes it.
        this.startTime = (Long) in.readValue(Long.class.getClassLoader());
        this.endTime = (Long) in.readValue(Long.class.getClassLoader());
        this.status = in.readString();
        this.anchorName = in.readString();
        this.introduction = in.readString();
        this.viewType = in.readString();
        this.password = in.readString();
        this.activityNum = (Long) in.readValue(Long.class.getClassLoader());
        this.liveType = in.readString();
        this.fileUrl = in.readString();
        this.posterUrl = in.readString();
        this.templateId = in.readString();
        this.onLine = (Long) in.readValue(Long.class.getClassLoader());
        this.anchorFaceUrl = in.readString();
        this.buffer = (Long) in.readValue(Long.class.getClassLoader());
        this.category = in.readString();
        this.autoRecord = in.readByte() != 0;
        this.isAllowExtension = in.readByte() != 0;
        this.enableRecord = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.hasRecord = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.id = in.readString();
        this.tipAmount = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    /**
     * Parcelable needs this public static field named CREATOR. Android calls createFromParcel to
     * rebuild an instance and newArray when it needs a typed array.
     */
    public static final Creator<VHallActivityInfo> CREATOR = new Creator<VHallActivityInfo>() {
        @Override
        public VHallActivityInfo createFromParcel(Parcel source) {
            return new VHallActivityInfo(source);
        }

        @Override
        public VHallActivityInfo[] newArray(int size) {
            // Returns an array of the requested size with every slot null, for the caller to fill.
            return new VHallActivityInfo[size];
        }
    };
}
