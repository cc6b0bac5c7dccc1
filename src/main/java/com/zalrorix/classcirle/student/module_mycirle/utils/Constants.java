/*
 * Integer keys 1 to 4 that name which component turns, and in which direction, on the first and
 * second rotation.
 */
package com.zalrorix.classcirle.student.module_mycirle.utils;

public class Constants {
	// 第一次逆时针旋转方向的组件
	public static final int KEY_FIRST_INVERSE = 1;
	// 第一次顺时针旋转方向的组件
	public static final int KEY_FIRST_CLOCKWISE = 2;
	// 第二次逆时针旋转方向的组件
	public static final int KEY_SECOND_INVERSE = 3;
	// 第二次顺时针旋转方向的组件
	public static final int KEY_SECOND_CLOCKWISE = 4;
}
