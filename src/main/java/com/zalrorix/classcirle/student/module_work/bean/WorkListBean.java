/*
 * Holds the task list, each task with a title, an id, a source, a time and a read flag, all kept
 * as strings. The class has only getters, and every field stays null until it is filled from
 * outside.
 */
package com.zalrorix.classcirle.student.module_work.bean;

import java.util.List;

/**
 * Tasks from /Task/Tasklist.
 */
public class WorkListBean {
	private List<WorkListBeanList> list;

	public List<WorkListBeanList> getList() {
		return list;
	}

	public static class WorkListBeanList {
		private String title;
		private String taskinfoid;
		private String source;
		private String time;
		private String isread;

		public String getTitle() {
			return title;
		}

		public String getTaskinfoid() {
			return taskinfoid;
		}

		public String getSource() {
			return source;
		}

		public String getTime() {
			return time;
		}

		public String getIsread() {
			return isread;
		}
	}
}
