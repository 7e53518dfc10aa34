/*
 * Mutable settings the comment box reads when sending: the mode, the comment being replied to, and
 * the post's row.
 */
package com.galmetra.android.defaults.dis.domain;

/**
 * 评论输入框的配置：评论动态（PUBLIC）或回复某条评论（REPLY），以及动态所在的行
 */
public class CommentConfig {
	public enum Type {
		PUBLIC, REPLY
	}

	public Type commentType;
	/** 被回复的评论，REPLY 时有值 */
	public ColleagueComment replyUser;
	public int circlePosition;
}
