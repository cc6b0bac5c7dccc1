/*
 * Read-only Gson pair of an area's id and display name, both text.
 */
package com.zalrorix.classcirle.student.module_mycirle.entity;

/**
 * A region, province, city or district.
 */
public class AreaInfo {
	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
