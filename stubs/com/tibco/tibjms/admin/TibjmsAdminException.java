/*
 * Stand-in for TIBCO EMS's com.tibco.tibjms.admin.TibjmsAdminException, used by cm_tibco_queue_stats and
 * cm_tibco_topic_stats: the checked error of the admin stand-in (connect failures, transport errors).
 */
package com.tibco.tibjms.admin;

public class TibjmsAdminException extends Exception {

	public TibjmsAdminException(String message, Throwable cause) {
		super(message, cause);
	}
}
