/*
 * Serializable record used in three roles: a comment in a post's comment list, an entry in the
 * post's like list, and an unread-reminder summary read through unreadCount, commentId and
 * faceUrl. In the like list bindAgree reads only the nickname, and update2AddFavorite fills just
 * the nickname and avatar. A non-null orgNickName makes CircleAdapter.commentText render it as a
 * reply. commentIsMy is a string, and the adapter treats only the exact value "true" as the
 * current user's own comment, so null or any other text counts as someone else's.
 */
package com.galmetra.android.defaults.dis.domain;

import java.io.Serializable;

/**
 * 同事圈评论（也用于点赞列表的一项，以及未读提醒：未读数与最后一条提醒的头像、评论ID）
 */
public class ColleagueComment implements Serializable {
	private String commentId;			//评论ID
	private String messageId;			//动态ID
	private String originalCommentId;	//被回复的评论ID
	private String content;
	private String nickName;
	private String orgNickName;			//被回复人的昵称
	private String faceUrl;
	private String commentIsMy;			//"true"：当前用户的评论
	private Long createTime;
	private Integer unreadCount;		//未读提醒数（getUnreadCountFace）

	public String getCommentId() {
		return commentId;
	}

	public void setCommentId(String commentId) {
		this.commentId = commentId;
	}

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	public void setOriginalCommentId(String originalCommentId) {
		this.originalCommentId = originalCommentId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getOrgNickName() {
		return orgNickName;
	}

	public void setOrgNickName(String orgNickName) {
		this.orgNickName = orgNickName;
	}

	public String getFaceUrl() {
		return faceUrl;
	}

	public void setFaceUrl(String faceUrl) {
		this.faceUrl = faceUrl;
	}

	public String getCommentIsMy() {
		return commentIsMy;
	}

	public void setCommentIsMy(String commentIsMy) {
		this.commentIsMy = commentIsMy;
	}

	public void setCreateTime(Long createTime) {
		this.createTime = createTime;
	}

	public Integer getUnreadCount() {
		return unreadCount;
	}
}
