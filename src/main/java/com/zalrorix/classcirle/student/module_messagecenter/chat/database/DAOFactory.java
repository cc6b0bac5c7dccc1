package com.zalrorix.classcirle.student.module_messagecenter.chat.database;

/**
 * A table kept in the message database, created from its SQL.
 */
public interface DAOFactory {
	String getCreateSQL();
}
