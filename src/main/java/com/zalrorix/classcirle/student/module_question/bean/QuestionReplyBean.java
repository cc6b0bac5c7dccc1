/*
 * Holds a question with its replies. Each reply gives question and reply ids, real and user names,
 * text, time, a count and a related type, all as strings, and the ismain flag is text too.
 */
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

	public List<QuestionReplyBeanList> getData() {
		return data;
	}

	/**
	 * Only the reply items are Serializable, so a single reply can be put into an Intent or
	 * Bundle; the outer bean cannot.
	 */
	public static class QuestionReplyBeanList implements Serializable {
		private String faqinfoid;
		private String faqreplyid;
		private String realName;
		private String userName;
		/**
		 * The field is conent and its getter getConent; a parser that maps by field name needs
		 * that same key.
		 */
		private String conent;
		private String addtime;
		private String count;
		private String relatedType;

		public String getFaqinfoid() {
			return faqinfoid;
		}

		public String getFaqreplyid() {
			return faqreplyid;
		}

		public String getRealName() {
			return realName;
		}

		public String getUserName() {
			return userName;
		}

		public String getConent() {
			return conent;
		}

		public String getAddtime() {
			return addtime;
		}

		public String getCount() {
			return count;
		}

		public String getRelatedType() {
			return relatedType;
		}
	}
}
