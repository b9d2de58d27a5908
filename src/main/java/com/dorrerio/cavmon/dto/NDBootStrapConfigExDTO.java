/*
 * Differs from NDBootStrapConfigDTO by a packet number and a last-packet flag and has no global
 * file, so one request can be answered by several reply objects. Getters and setters store and
 * return the given references as they are, with no copying or checks.
 */
package com.dorrerio.cavmon.dto;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Boot strap config request and reply sent in packets, exchanged with the controller by Java
 * serialization. The controller reads reply objects until isLastPacket(). The controller needs
 * this same class.
 */
public class NDBootStrapConfigExDTO implements Serializable
{
	/**
	 * Must match the controller's copy; a different value makes Java deserialization reject the
	 * object.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * A raw list, so nothing at compile time limits what goes in; each element must itself be
	 * serializable to be sent.
	 */
	private ArrayList arrAppFilePaths = null;
	/** 1 = one XML for all files, 2 = one XML per file */
	private int option;
	private ArrayList<String> arrBootStrapConfig = null;
	/**
	 * 0 until set; nothing here checks numbering between packets.
	 */
	private int packetNum;
	private int[] statusOfEachXML = null;
	private StringBuffer[] errMsgOfEachXML = null;
	private int overallStatus;
	private StringBuffer overallErrMsg = null;
	/**
	 * Defaults to false, so the sender has to set it on the final reply or the controller keeps
	 * waiting for more.
	 */
	private boolean lastPacket = false;

	public ArrayList getArrAppFilePaths() { return arrAppFilePaths; }
	public void setArrAppFilePaths(ArrayList arrAppFilePaths) { this.arrAppFilePaths = arrAppFilePaths; }
	public int getOption() { return option; }
	public void setOption(int option) { this.option = option; }
	public ArrayList<String> getArrBootStrapConfig() { return arrBootStrapConfig; }
	public void setArrBootStrapConfig(ArrayList<String> arrBootStrapConfig) { this.arrBootStrapConfig = arrBootStrapConfig; }
	public int getPacketNum() { return packetNum; }
	public void setPacketNum(int packetNum) { this.packetNum = packetNum; }
	public int[] getStatusOfEachXML() { return statusOfEachXML; }
	public void setStatusOfEachXML(int[] statusOfEachXML) { this.statusOfEachXML = statusOfEachXML; }
	public StringBuffer[] getErrMsgOfEachXML() { return errMsgOfEachXML; }
	public void setErrMsgOfEachXML(StringBuffer[] errMsgOfEachXML) { this.errMsgOfEachXML = errMsgOfEachXML; }
	public int getOverallStatus() { return overallStatus; }
	public void setOverallStatus(int overallStatus) { this.overallStatus = overallStatus; }
	public StringBuffer getOverallErrMsg() { return overallErrMsg; }
	public void setOverallErrMsg(StringBuffer overallErrMsg) { this.overallErrMsg = overallErrMsg; }
	public boolean isLastPacket() { return lastPacket; }
	public void setLastPacket(boolean lastPacket) { this.lastPacket = lastPacket; }
}
