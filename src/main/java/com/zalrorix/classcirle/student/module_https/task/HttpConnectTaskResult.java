/*
 * Holds one task outcome: body text s, or the caught exception e.
 */
package com.zalrorix.classcirle.student.module_https.task;

public final class HttpConnectTaskResult {
    public String s;
    public Exception e;
}
