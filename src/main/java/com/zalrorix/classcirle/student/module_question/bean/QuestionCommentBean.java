/*
 * Holds one reply's comments with a total count kept as a string. The items in data supply the
 * realname, content and addtime that QuestionCommentAdapter shows.
 */
package com.zalrorix.classcirle.student.module_question.bean;

import java.util.List;

/**
 * Comments of one reply from /Faq/FAQCommentList.
 */
public class QuestionCommentBean {
	private String totalCount;
	private List<QuestionCommentBeanList> data;

	public String getTotalCount() {
		return totalCount;
	}

	public List<QuestionCommentBeanList> getData() {
		return data;
	}

	/**
	 * Static, so each comment item can be created on its own without an outer bean.
	 */
	public static class QuestionCommentBeanList {
		private String id;
		private String realname;
		private String content;
		private String addtime;

		public String getId() {
			return id;
		}

		public String getRealname() {
			return realname;
		}

		public String getContent() {
			return content;
		}

		public String getAddtime() {
			return addtime;
		}
	}
}
