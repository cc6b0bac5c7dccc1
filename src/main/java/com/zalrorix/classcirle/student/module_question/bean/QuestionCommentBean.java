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

	public void setTotalCount(String totalCount) {
		this.totalCount = totalCount;
	}

	public List<QuestionCommentBeanList> getData() {
		return data;
	}

	public void setData(List<QuestionCommentBeanList> data) {
		this.data = data;
	}

	public static class QuestionCommentBeanList {
		private String id;
		private String realname;
		private String content;
		private String addtime;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getRealname() {
			return realname;
		}

		public void setRealname(String realname) {
			this.realname = realname;
		}

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public String getAddtime() {
			return addtime;
		}

		public void setAddtime(String addtime) {
			this.addtime = addtime;
		}
	}
}
