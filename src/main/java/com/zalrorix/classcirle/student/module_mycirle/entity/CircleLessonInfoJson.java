/*
 * Gson target wrapping the planned items; list stays null when the reply lacks the key.
 */
package com.zalrorix.classcirle.student.module_mycirle.entity;

import java.util.List;

/**
 * Planned items of a classroom from /Classroom/ClassroomPlanning.
 */
public class CircleLessonInfoJson {
	private List<CircleLessonInfoEntity> list;

	public List<CircleLessonInfoEntity> getList() {
		return list;
	}
}
