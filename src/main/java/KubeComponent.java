/**
 * Plain holder for where one component runs: its name, region, zone, namespace and node, each a
 * String that starts as null and is reached only through its own getter and setter. toString lists
 * all five fields with labels, printing "null" for any not yet set, which suits log lines.
 */
public class KubeComponent {

	private String compName = null;
	private String compRegion = null;
	private String compZone = null;
	private String nameSpace = null;
	private String nodeName = null;

	@Override
	public String toString() {
		return "KubeComponent [compName=" + compName + ", compRegion=" + compRegion + ", compZone=" + compZone
				 + ", nameSpace=" + nameSpace + ", nodeName=" + nodeName + "]";
	}

	public String getNameSpace() {
		return nameSpace;
	}

	public void setNameSpace(String nameSpace) {
		this.nameSpace = nameSpace;
	}

	public String getNodeName() {
		return nodeName;
	}

	public void setNodeName(String nodeName) {
		this.nodeName = nodeName;
	}

	public String getCompName() {
		return compName;
	}

	public void setCompName(String compName) {
		this.compName = compName;
	}

	public String getCompRegion() {
		return compRegion;
	}

	public void setCompRegion(String compRegion) {
		this.compRegion = compRegion;
	}

	public String getCompZone() {
		return compZone;
	}

	public void setCompZone(String compZone) {
		this.compZone = compZone;
	}

}
