/*
 * Holds one colleague-circle post as a Serializable data bean: its content and author data,
 * pictures, agree and comment lists, share, tip figures and modification metadata. Besides getters
 * and setters, helper methods read the stored lists and tip amount. They answer whether the post
 * has agrees, comments or tips, whether it carries a given id, and which agree entry matches a
 * user. Several number and flag fields have both a boxed and a primitive accessor, and the
 * primitive getters unbox, so they throw NullPointerException when the field is unset.
 */
package com.galmetra.android.defaults.dis.domain;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 同事圈，数据类
 */
public class WorkmateCircleItem implements Serializable {
	// Fields
	private Long agreeCount;
	private String content;
	private String createBy;
	/**
	 * Boxed so it can be null; getCreateDay below unboxes it on read.
	 */
	private Integer createDay;
	private Long createTime;
	private String dateString;
	private String faceUrl;			//头像地址
	private ColleagueShare imColleagueShare;
	private List<ColleagueComment> imColleagueAgreeList;	//点赞列表
	private List<ColleagueComment> imColleagueCommentList;	//评论列表
	private List<String> pictures;			//发布的图片
	private String messageId;		//动态ID
	/**
	 * Read both by getMessageIsMy, which may return null, and by isMessageIsMy, which unboxes and
	 * throws when the field is null.
	 */
	private Boolean messageIsMy;
	private Boolean myAgree;	//当前用户是否点过赞
	private String nickName;
	private Boolean deleted;
	private String COLLEAGUE;
	private Long tipCount;	//打赏人数
	private Long tipAmount;	//打赏光华币
	/**
	 * Kept apart from tipCount and typed Integer rather than Long; the two are set independently
	 * and nothing here keeps them in step.
	 */
	private Integer persons;	//打赏人数
	private String corpCode;
	private String lastModifyBy;
	private Long lastModifyTime;

	private Long blogAgreeCount;

	private String storefileId;
	private String storefileName;
	private String referId;
	private String publishType;//发布动态类型
	private String supplementContent;

	private Boolean showOtherInfo;
	private Long optTime;

	public Long getOptTime() {
		return optTime;
	}

	public void setOptTime(Long optTime) {
		this.optTime = optTime;
	}

	/**
	 * Boxed overload beside setCreateDay(int); a call passing a null Integer resolves here and
	 * leaves the field null.
	 */
	public void setCreateDay(Integer createDay) {
		this.createDay = createDay;
	}

	public void setCreateTime(Long createTime) {
		this.createTime = createTime;
	}

	public Boolean getMessageIsMy() {
		return messageIsMy;
	}

	public void setMessageIsMy(Boolean messageIsMy) {
		this.messageIsMy = messageIsMy;
	}

	public String getSupplementContent() {
		return supplementContent;
	}

	public void setSupplementContent(String supplementContent) {
		this.supplementContent = supplementContent;
	}

	public String getReferId() {
		return referId;
	}

	public void setReferId(String referId) {
		this.referId = referId;
	}

	public String getPublishType() {
		return publishType;
	}

	public void setPublishType(String publishType) {
		this.publishType = publishType;
	}

	public String getStorefileName() {
		return storefileName;
	}

	public void setStorefileName(String storefileName) {
		this.storefileName = storefileName;
	}

	public String getCorpCode() {
		return corpCode;
	}

	public void setCorpCode(String corpCode) {
		this.corpCode = corpCode;
	}

	public Long getLastModifyTime() {
		return lastModifyTime;
	}

	public void setLastModifyTime(Long lastModifyTime) {
		this.lastModifyTime = lastModifyTime;
	}

	public String getLastModifyBy() {
		return lastModifyBy;
	}

	public void setLastModifyBy(String lastModifyBy) {
		this.lastModifyBy = lastModifyBy;
	}

	public Boolean getDeleted() {
		return deleted;
	}

	public void setDeleted(Boolean deleted) {
		this.deleted = deleted;
	}

	public Long getBlogAgreeCount() {
		return blogAgreeCount;
	}

	public void setBlogAgreeCount(Long blogAgreeCount) {
		this.blogAgreeCount = blogAgreeCount;
	}

	public String getStorefileId() {
		return storefileId;
	}

	public void setStorefileId(String storefileId) {
		this.storefileId = storefileId;
	}

	public Boolean getShowOtherInfo() {
		return showOtherInfo;
	}

	public void setShowOtherInfo(Boolean showOtherInfo) {
		this.showOtherInfo = showOtherInfo;
	}

	public Boolean getMyAgree() {
		return myAgree;
	}

	public void setMyAgree(Boolean myAgree) {
		this.myAgree = myAgree;
	}

	public ColleagueShare getImColleagueShare() {
		return imColleagueShare;
	}

	public void setImColleagueShare(ColleagueShare imColleagueShare) {
		this.imColleagueShare = imColleagueShare;
	}

	public List<ColleagueComment> getImColleagueAgreeList() {
		return imColleagueAgreeList;
	}

	public void setImColleagueAgreeList(List<ColleagueComment> imColleagueAgreeList) {
		this.imColleagueAgreeList = imColleagueAgreeList;
	}

	public List<ColleagueComment> getImColleagueCommentList() {
		return imColleagueCommentList;
	}

	public void setImColleagueCommentList(
			List<ColleagueComment> imColleagueCommentList) {
		this.imColleagueCommentList = imColleagueCommentList;
	}

	public Long getAgreeCount() {
		return agreeCount;
	}

	public void setAgreeCount(Long agreeCount) {
		this.agreeCount = agreeCount;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreateBy() {
		return createBy;
	}

	public void setCreateBy(String createBy) {
		this.createBy = createBy;
	}

	/**
	 * Unboxes createDay, so it throws NullPointerException if the field was never set or was set
	 * to null.
	 */
	public int getCreateDay() {
		return createDay;
	}

	public void setCreateDay(int createDay) {
		this.createDay = createDay;
	}

	/**
	 * Same unboxing rule as getCreateDay, applied to createTime.
	 */
	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public String getDateString() {
		return dateString;
	}

	public void setDateString(String dateString) {
		this.dateString = dateString;
	}

	public String getFaceUrl() {
		return faceUrl;
	}

	public void setFaceUrl(String faceUrl) {
		this.faceUrl = faceUrl;
	}

	public List<String> getPictures() {
		return pictures;
	}

	public void setPictures(List<String> pictures) {
		this.pictures = pictures;
	}

	public String getMessageId() {
		return messageId;
	}

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	/**
	 * Primitive view of messageIsMy; it throws NullPointerException when the field is unset,
	 * whereas getMessageIsMy returns null.
	 */
	public boolean isMessageIsMy() {
		return messageIsMy;
	}

	public void setMessageIsMy(boolean messageIsMy) {
		this.messageIsMy = messageIsMy;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getCOLLEAGUE() {
		return COLLEAGUE;
	}

	public void setCOLLEAGUE(String cOLLEAGUE) {
		COLLEAGUE = cOLLEAGUE;
	}

	public Long getTipCount() {
		return tipCount;
	}

	public void setTipCount(Long tipCount) {
		this.tipCount = tipCount;
	}

	public Long getTipAmount() {
		return tipAmount;
	}

	public void setTipAmount(Long tipAmount) {
		this.tipAmount = tipAmount;
	}

	public Integer getPersons() {
		return persons;
	}

	public void setPersons(Integer persons) {
		this.persons = persons;
	}

	/**
	 * 是否有点赞
	 */
	public boolean hasFavort() {
		// Null-safe: a null list and an empty list both give false.
		return imColleagueAgreeList != null && imColleagueAgreeList.size() > 0 ? true : false;
	}

	/**
	 * 是否有评论
	 */
	public boolean hasComment() {
		return imColleagueCommentList != null && imColleagueCommentList.size() > 0 ? true : false;
	}

	/**
	 * 检测该动态ID是否相同
	 */
	public boolean hasMsgId(String msgId) {
		// Calls equals on the stored id, so messageId must be set; a null msgId just gives false.
		return messageId.equals(msgId);
	}

	public boolean hasReward(){
		// A null tip amount counts as no reward, and only a strictly positive amount returns true,
		// so zero gives false.
		return tipAmount!=null && tipAmount>0;
	}

	/**
	 * 得到点赞人的点赞ID
	 */
	public String getCurUserFavortId(String curUserId) {
		// The empty string is the no-match result, returned for an empty curUserId, for a post
		// with no agrees, or when no entry matches.
		String favortid = "";
		if (!TextUtils.isEmpty(curUserId) && hasFavort()) {
			for (ColleagueComment item : imColleagueAgreeList) {
				// Matches on each agree entry's nickname and returns that same nickname, so a
				// match always yields a string equal to curUserId. For example, curUserId "u1"
				// with entries named "a" then "u1" returns "u1", and the loop stops at the first
				// match.
				if (curUserId.equals(item.getNickName())) {
					favortid = item.getNickName();
					break;
				}
			}
		}
		return favortid;
	}

	@Override
	public String toString() {
		// Includes only the fields from agreeCount through persons, so corpCode, deleted, the
		// modification, publish and store-file fields and the later flags are left out. The tip
		// and persons values are wrapped in quotes even though they are numbers.
		return "WorkmateCircleItem{" +
				"agreeCount=" + agreeCount +
				", content='" + content + '\'' +
				", createBy='" + createBy + '\'' +
				", createDay=" + createDay +
				", createTime=" + createTime +
				", dateString='" + dateString + '\'' +
				", faceUrl='" + faceUrl + '\'' +
				", imColleagueShare=" + imColleagueShare +
				", imColleagueAgreeList=" + imColleagueAgreeList +
				", imColleagueCommentList=" + imColleagueCommentList +
				", pictures=" + pictures +
				", messageId='" + messageId + '\'' +
				", messageIsMy=" + messageIsMy +
				", myAgree=" + myAgree +
				", nickName='" + nickName + '\'' +
				", COLLEAGUE='" + COLLEAGUE + '\'' +
				", tipCount='" + tipCount + '\'' +
				", tipAmount='" + tipAmount + '\'' +
				", persons='" + persons + '\'' +
				'}';
	}
}
