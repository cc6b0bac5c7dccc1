package com.zalrorix.classcirle.student.module_messagecenter.chat.database;

/**
 * A table kept in the message database (TalkProvider's list of them).
 */
public interface DAOFactory {
}
