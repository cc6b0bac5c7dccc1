/*
 * Gson target wrapping the classrooms; list stays null if the reply omits it.
 */
package com.zalrorix.classcirle.student.module_mycirle.entity;

import java.util.List;

/**
 * Classrooms of a circle from /Classroom/List.
 */
public class CircleLessonJson {
	private List<CirleLessonEntity> list;

	public List<CirleLessonEntity> getList() {
		return list;
	}
}
