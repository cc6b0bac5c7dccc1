/*
 * Callback the tasks call on the UI thread with a non-null result.
 */
package com.zalrorix.classcirle.student.module_https.task;

public interface PostExecute {
    public void onPostExecute(Object r);
}
