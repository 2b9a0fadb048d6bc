/*
 * A plain, mutable holder for one question-and-reply item; the constructor copies its nine
 * arguments straight into public fields in declaration order.
 */
package com.galteza.kl.tools;

public class ItemData {
	public String userName; // 用户名字
	public String date; // 提问时间
	public String myQuestion; // 我的问题
	public String contenthr; // hr留言
	public String contentkf; // 客服留言
	/**
	 * isMine and isRush are Boolean objects, so they can hold null, and unboxing a null one in a
	 * condition throws NullPointerException.
	 */
	public Boolean isMine; // 是否有我的留言
	public int commentId; // 评论id，问题id
	public int questionId; // 问题id
	public Boolean isRush; // 申请的状态

	public ItemData(String userName, String date, String myQuestion,
			String contenthr, String contentkf, Boolean isMine, int commentId,
			int questionId, Boolean isRush) {
		this.userName = userName;
		this.date = date;
		this.myQuestion = myQuestion;
		this.contenthr = contenthr;
		this.contentkf = contentkf;
		this.isMine = isMine;
		this.commentId = commentId;
		this.questionId = questionId;
		this.isRush = isRush;
	}
}
