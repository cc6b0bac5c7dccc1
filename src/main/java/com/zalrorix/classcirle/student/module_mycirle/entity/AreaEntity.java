/*
 * Gson target; list stays null if the reply lacks it.
 */
package com.zalrorix.classcirle.student.module_mycirle.entity;

import java.util.List;

/**
 * Areas of one level from /home/AreaHelp.
 */
public class AreaEntity {
	private List<AreaInfo> list;

	public List<AreaInfo> getList() {
		return list;
	}
}
