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

	public void setList(List<WorkListBeanList> list) {
		this.list = list;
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

		public void setTitle(String title) {
			this.title = title;
		}

		public String getTaskinfoid() {
			return taskinfoid;
		}

		public void setTaskinfoid(String taskinfoid) {
			this.taskinfoid = taskinfoid;
		}

		public String getSource() {
			return source;
		}

		public void setSource(String source) {
			this.source = source;
		}

		public String getTime() {
			return time;
		}

		public void setTime(String time) {
			this.time = time;
		}

		public String getIsread() {
			return isread;
		}

		public void setIsread(String isread) {
			this.isread = isread;
		}
	}
}
