/*
 * Carries the server's update answer as text: the latest version, the forced-update flag, the
 * download address and an update memo. The flag is a string, so it is compared as text.
 */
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

	public String getIsforcedupdate() {
		return isforcedupdate;
	}

	public String getDownloadurl() {
		return downloadurl;
	}

	public String getUpdateMemo() {
		return updateMemo;
	}
}
