/*
 * Holds the question list. Each item carries id, title, a second content field, related type,
 * update time, status, real name and a read flag, all as strings, so the flags are compared as
 * text.
 */
package com.zalrorix.classcirle.student.module_question.bean;

import java.util.List;

/**
 * Questions from /FAQ/FAQlist.
 */
public class QuesListBean {
	private List<QuesListBeanList> list;

	public List<QuesListBeanList> getList() {
		return list;
	}

	/**
	 * The nested class is static, so items can be created without an outer instance, as a
	 * reflective parser needs.
	 */
	public static class QuesListBeanList {
		private String id;
		private String title;
		private String content2;
		private String relatedType;
		private String updTime;
		private String status;
		private String realName;
		private String isRead;

		public String getId() {
			return id;
		}

		public String getTitle() {
			return title;
		}

		public String getContent2() {
			return content2;
		}

		public String getRelatedType() {
			return relatedType;
		}

		public String getUpdTime() {
			return updTime;
		}

		public String getStatus() {
			return status;
		}

		public String getRealName() {
			return realName;
		}

		public String getIsRead() {
			return isRead;
		}
	}
}
