/*
 * Stand-in for TIBCO EMS's com.tibco.tibjms.admin.TopicInfo, used by cm_tibco_topic_stats: the topic's
 * attributes as TibjmsAdmin.getTopic read them from the stand-in server (see DestinationInfo).
 */
package com.tibco.tibjms.admin;

import java.util.Map;

public class TopicInfo extends DestinationInfo {

	TopicInfo(Map<String, Object> attributes) {
		super(attributes);
	}

	public int getActiveDurableCount() {
		return (int) num("ActiveDurableCount");
	}

	public int getDurableCount() {
		return (int) num("DurableCount");
	}

	public int getSubscriberCount() {
		return (int) num("SubscriberCount");
	}

	public String[] getExportTransports() {
		return names("ExportTransports");
	}

	public String[] getImportTransports() {
		return names("ImportTransports");
	}
}
