/*
 * Holds both sides of one exchange in one object: the app file paths, option and global file going
 * in, and the generated configs with per-XML status and error text and an overall status and
 * message coming back. Each getter returns the stored reference and each setter stores the given
 * one, with no copying or checks.
 */
package com.dorrerio.cavmon.dto;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Boot strap config request and reply (nd_boot_strap_config), exchanged with the controller by
 * Java serialization. The controller needs this same class.
 */
public class NDBootStrapConfigDTO implements Serializable
{
	/**
	 * Must match the controller's copy; a different value makes Java deserialization reject the
	 * object.
	 */
	private static final long serialVersionUID = 1L;

	private ArrayList<String> arrAppFilePaths = null;
	/** 1 = one XML for all files, 2 = one XML per file */
	private int option;
	private StringBuffer globalFile = null;
	private ArrayList<String> arrBootStrapConfig = null;
	private int[] statusOfEachXML = null;
	private StringBuffer[] errMsgOfEachXML = null;
	/**
	 * 0 until set, so a reply built without setOverallStatus carries 0.
	 */
	private int overallStatus;
	private StringBuffer overallErrMsg = null;

	public ArrayList<String> getArrAppFilePaths() { return arrAppFilePaths; }
	public void setArrAppFilePaths(ArrayList<String> arrAppFilePaths) { this.arrAppFilePaths = arrAppFilePaths; }
	public int getOption() { return option; }
	public void setOption(int option) { this.option = option; }
	public StringBuffer getGlobalFile() { return globalFile; }
	public void setGlobalFile(StringBuffer globalFile) { this.globalFile = globalFile; }
	public ArrayList<String> getArrBootStrapConfig() { return arrBootStrapConfig; }
	public void setArrBootStrapConfig(ArrayList<String> arrBootStrapConfig) { this.arrBootStrapConfig = arrBootStrapConfig; }
	public int[] getStatusOfEachXML() { return statusOfEachXML; }
	public void setStatusOfEachXML(int[] statusOfEachXML) { this.statusOfEachXML = statusOfEachXML; }
	public StringBuffer[] getErrMsgOfEachXML() { return errMsgOfEachXML; }
	public void setErrMsgOfEachXML(StringBuffer[] errMsgOfEachXML) { this.errMsgOfEachXML = errMsgOfEachXML; }
	public int getOverallStatus() { return overallStatus; }
	public void setOverallStatus(int overallStatus) { this.overallStatus = overallStatus; }
	public StringBuffer getOverallErrMsg() { return overallErrMsg; }
	public void setOverallErrMsg(StringBuffer overallErrMsg) { this.overallErrMsg = overallErrMsg; }
}
