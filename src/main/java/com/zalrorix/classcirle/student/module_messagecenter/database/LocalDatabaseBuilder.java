/*
 * Subclasses turn a cursor's current row into one T.
 */
package com.zalrorix.classcirle.student.module_messagecenter.database;

import android.database.Cursor;

public abstract class LocalDatabaseBuilder<T> {
	public abstract T build(Cursor cursor);
}
