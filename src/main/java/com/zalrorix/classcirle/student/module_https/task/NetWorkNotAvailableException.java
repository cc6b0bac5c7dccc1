/*
 * Checked exception that both tasks answer with a no-network toast.
 */
package com.zalrorix.classcirle.student.module_https.task;

public class NetWorkNotAvailableException extends Exception {

	private static final long serialVersionUID = -2237148882606494674L;

}
