/*
 * Builds the text of a zone alert: any operation other than ADD, in any case, gets the "Zone
 * deleted: " prefix. Entries are joined by ", " and the last component's project is appended once,
 * e.g. "Zone added: a (Zone ID: 1, Region: r), b (Zone ID: 2, Region: r) for project p". An empty
 * list yields only the prefix.
 */
import java.util.ArrayList;

public class GCPCustomAlertMessages {

	public static String getZoneMessageList(ArrayList<GCPComponent> zoneList,String operation) {
		StringBuffer msgBuffer = new StringBuffer();
		if(operation.equalsIgnoreCase("ADD")) {
			msgBuffer.append("Zone added: ");
		}else {
			msgBuffer.append("Zone deleted: ");
		}
		int size = zoneList.size();
		for (int i = 0; i < size; i++) {
			GCPComponent component = zoneList.get(i);
			String nodeString = component.getCompName()+" (Zone ID: "+component.getComponentID()+", Region: "+component.getRegionName()+")";
			if (i == 0) {
				msgBuffer.append(nodeString);
				if(i == size-1) {
					msgBuffer.append(" for project "+component.getProjectName());
				}
			} else {
				msgBuffer.append(", " + nodeString);
				if(i == size-1) {
					msgBuffer.append(" for project "+component.getProjectName());
				}
			}
		}
		return msgBuffer.toString();
	}

}
