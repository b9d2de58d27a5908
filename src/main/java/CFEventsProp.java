/*
 * Plain holder for the fields of one Cloud Foundry event, filled in by its setters. Every field
 * starts as null, and each setter stores its argument unchanged with no check, so null or empty
 * values pass straight through. The raw event object goes into events apart from the parsed fields
 * and is left out of toString. userName has a setter but no getter, so it can only be read back
 * through toString.
 */
import org.json.simple.JSONObject;

/**
 * One Cloud Foundry event from /v2/events. The whole resource is kept for dotted attribute
 * lookups such as "entity.actor_name".
 */
public class CFEventsProp {
	private String type = null;
	private String actor = null;
	private String actorType = null;
	private String actorName = null;
	/**
	 * Write-only apart from toString, because no getter exists for it.
	 */
	private String userName = null;
	private String actee = null;
	private String acteeType = null;
	private String acteeName = null;
	private String timeStamp = null;
	private String orgUID = null;
	private String spaceUID = null;
	private String gUID = null;
	/**
	 * Nothing sets it, so it stays null.
	 */
	private String orgName = null;
	/**
	 * Set only through setEvents. The JSONObject is held by reference, so later changes to that
	 * object show up here.
	 */
	private JSONObject events = null;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getActor() {
		return actor;
	}

	public void setActor(String actor) {
		this.actor = actor;
	}

	public String getActorType() {
		return actorType;
	}

	public void setActorType(String actorType) {
		this.actorType = actorType;
	}

	public String getActorName() {
		return actorName;
	}

	public void setActorName(String actorName) {
		this.actorName = actorName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getActee() {
		return actee;
	}

	public void setActee(String actee) {
		this.actee = actee;
	}

	public String getActeeType() {
		return acteeType;
	}

	public void setActeeType(String acteeType) {
		this.acteeType = acteeType;
	}

	public String getActeeName() {
		return acteeName;
	}

	public void setActeeName(String acteeName) {
		this.acteeName = acteeName;
	}

	public String getTimeStamp() {
		return timeStamp;
	}

	public void setTimeStamp(String timeStamp) {
		this.timeStamp = timeStamp;
	}

	public String getOrgUID() {
		return orgUID;
	}

	public void setOrgUID(String orgUID) {
		this.orgUID = orgUID;
	}

	public String getSpaceUID() {
		return spaceUID;
	}

	public void setSpaceUID(String spaceUID) {
		this.spaceUID = spaceUID;
	}

	/**
	 * The accessor names keep the field's lowercase g after get and set, so callers must use
	 * getgUID and setgUID exactly as spelled.
	 */
	public String getgUID() {
		return gUID;
	}

	public void setgUID(String gUID) {
		this.gUID = gUID;
	}

	public String getOrgName() {
		return orgName;
	}

	public JSONObject getEvents() {
		return events;
	}

	public void setEvents(JSONObject events) {
		this.events = events;
	}

	/**
	 * Lists every field except orgName and events, and null fields print as the text null.
	 */
	@Override
	public String toString() {
		return "CFEventsProp [type=" + type + ", actor=" + actor + ", actorType=" + actorType + ", actorName=" + actorName + ", userName="
				+ userName + ", actee=" + actee + ", acteeType=" + acteeType + ", acteeName=" + acteeName + ", timeStamp=" + timeStamp
				+ ", orgUID=" + orgUID + ", spaceUID=" + spaceUID + ", gUID=" + gUID + "]";
	}
}
