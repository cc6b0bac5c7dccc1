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

	public void setList(List<QuesListBeanList> list) {
		this.list = list;
	}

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

		public void setId(String id) {
			this.id = id;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getContent2() {
			return content2;
		}

		public void setContent2(String content2) {
			this.content2 = content2;
		}

		public String getRelatedType() {
			return relatedType;
		}

		public void setRelatedType(String relatedType) {
			this.relatedType = relatedType;
		}

		public String getUpdTime() {
			return updTime;
		}

		public void setUpdTime(String updTime) {
			this.updTime = updTime;
		}

		public String getStatus() {
			return status;
		}

		public void setStatus(String status) {
			this.status = status;
		}

		public String getRealName() {
			return realName;
		}

		public void setRealName(String realName) {
			this.realName = realName;
		}

		public String getIsRead() {
			return isRead;
		}

		public void setIsRead(String isRead) {
			this.isRead = isRead;
		}
	}
}
