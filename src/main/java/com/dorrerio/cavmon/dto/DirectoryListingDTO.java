package com.dorrerio.cavmon.dto;

import java.io.Serializable;

/**
 * Directory listing request and reply, exchanged with the controller by Java serialization
 * (java_object_req). The controller needs this same class.
 */
public class DirectoryListingDTO implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String filePath = "";
	/** rows of 6 Strings: D/F, name, icon, size, type, date */
	private Object[][] dirListing = null;
	/** true unless the agent set an error */
	private boolean status = true;
	private String errorMsg = "";

	public String getFilePath() { return filePath; }
	public void setFilePath(String filePath) { this.filePath = filePath; }
	public Object[][] getDirListing() { return dirListing; }
	public void setDirListing(Object[][] dirListing) { this.dirListing = dirListing; }
	public boolean isStatus() { return status; }
	public void setStatus(boolean status) { this.status = status; }
	public String getErrorMsg() { return errorMsg; }
	public void setErrorMsg(String errorMsg) { this.errorMsg = errorMsg; }
}
