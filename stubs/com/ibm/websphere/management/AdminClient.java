/*
 * Stand-in for WebSphere's com.ibm.websphere.management.AdminClient, used by cm_websphere_time: the
 * connection that AdminClientFactory returns, with the property keys the caller sets and the two MBean calls
 * it makes.
 */
package com.ibm.websphere.management;

import java.util.Set;

import javax.management.InstanceNotFoundException;
import javax.management.MBeanException;
import javax.management.ObjectName;
import javax.management.QueryExp;
import javax.management.ReflectionException;

import com.ibm.websphere.management.exception.ConnectorException;

public interface AdminClient {

	String CONNECTOR_TYPE = "type";
	String CONNECTOR_HOST = "host";
	String CONNECTOR_PORT = "port";
	String CONNECTOR_SECURITY_ENABLED = "securityEnabled";
	String USERNAME = "username";
	String PASSWORD = "password";

	Set queryNames(ObjectName name, QueryExp query) throws ConnectorException;

	Object invoke(ObjectName name, String operationName, Object[] params, String[] signature)
			throws InstanceNotFoundException, MBeanException, ReflectionException, ConnectorException;
}
