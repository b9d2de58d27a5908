package com.dorrerio.cavmon.server;

/**
 * This interface is implemented by every class
 * which do processing on request received from client.
 *
 */
public interface CavMonJavaObjectReqProcessor
{
	public Object processRequest();
}
