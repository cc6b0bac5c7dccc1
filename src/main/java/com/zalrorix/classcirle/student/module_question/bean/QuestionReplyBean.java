package com.zalrorix.classcirle.student.module_question.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A question and its replies from /Faq/StudentFAQinfo; ismain "0" when the question is another student's.
 */
public class QuestionReplyBean {
	private String ismain;
	private List<QuestionReplyBeanList> data;

	public String getIsmain() {
		return ismain;
	}

	public void setIsmain(String ismain) {
		this.ismain = ismain;
	}

	public List<QuestionReplyBeanList> getData() {
		return data;
	}

	public void setData(List<QuestionReplyBeanList> data) {
		this.data = data;
	}

	public static class QuestionReplyBeanList implements Serializable {
		private String faqinfoid;
		private String faqreplyid;
		private String realName;
		private String userName;
		private String conent;
		private String addtime;
		private String count;
		private String relatedType;

		public String getFaqinfoid() {
			return faqinfoid;
		}

		public void setFaqinfoid(String faqinfoid) {
			this.faqinfoid = faqinfoid;
		}

		public String getFaqreplyid() {
			return faqreplyid;
		}

		public void setFaqreplyid(String faqreplyid) {
			this.faqreplyid = faqreplyid;
		}

		public String getRealName() {
			return realName;
		}

		public void setRealName(String realName) {
			this.realName = realName;
		}

		public String getUserName() {
			return userName;
		}

		public void setUserName(String userName) {
			this.userName = userName;
		}

		public String getConent() {
			return conent;
		}

		public void setConent(String conent) {
			this.conent = conent;
		}

		public String getAddtime() {
			return addtime;
		}

		public void setAddtime(String addtime) {
			this.addtime = addtime;
		}

		public String getCount() {
			return count;
		}

		public void setCount(String count) {
			this.count = count;
		}

		public String getRelatedType() {
			return relatedType;
		}

		public void setRelatedType(String relatedType) {
			this.relatedType = relatedType;
		}
	}
}
