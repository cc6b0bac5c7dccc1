package com.zalrorix.classcirle.student.module_personalcenter.entity;

/**
 * Reply of /Software/Update.
 */
public class AppEntity {
	private String latestversion;
	private String isforcedupdate;
	private String downloadurl;
	private String updateMemo;

	public String getLatestversion() {
		return latestversion;
	}

	public void setLatestversion(String latestversion) {
		this.latestversion = latestversion;
	}

	public String getIsforcedupdate() {
		return isforcedupdate;
	}

	public void setIsforcedupdate(String isforcedupdate) {
		this.isforcedupdate = isforcedupdate;
	}

	public String getDownloadurl() {
		return downloadurl;
	}

	public void setDownloadurl(String downloadurl) {
		this.downloadurl = downloadurl;
	}

	public String getUpdateMemo() {
		return updateMemo;
	}

	public void setUpdateMemo(String updateMemo) {
		this.updateMemo = updateMemo;
	}
}
