/*
 * Stand-in for TIBCO EMS's com.tibco.tibjms.admin.TibjmsAdminInvalidNameException, used by
 * cm_tibco_queue_stats and cm_tibco_topic_stats: thrown when the server has no queue or topic of that name.
 */
package com.tibco.tibjms.admin;

public class TibjmsAdminInvalidNameException extends TibjmsAdminException {

	public TibjmsAdminInvalidNameException(String message, Throwable cause) {
		super(message, cause);
	}
}
