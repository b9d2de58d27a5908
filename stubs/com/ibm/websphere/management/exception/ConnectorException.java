/*
 * Stand-in for WebSphere's com.ibm.websphere.management.exception.ConnectorException, used by
 * cm_websphere_time: the checked error of the AdminClient stand-in when the connection fails.
 */
package com.ibm.websphere.management.exception;

public class ConnectorException extends Exception {

	public ConnectorException(String message, Throwable cause) {
		super(message, cause);
	}
}
