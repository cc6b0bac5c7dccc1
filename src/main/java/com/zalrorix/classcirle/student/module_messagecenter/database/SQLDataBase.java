package com.zalrorix.classcirle.student.module_messagecenter.database;

/** 
 *@note 此接口是一个空接口，里面没有成员方法，
 *作用是用于定义一个类在所有数据库操作中都能使用
 */
public interface SQLDataBase {
	
}
