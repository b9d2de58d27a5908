/*
 * Polls garbage-collection data through a JMX MBean server connection, choosing the reader and
 * model pair that matches the configured JVM type. Each getGcData call builds a fresh model and
 * gives the reader the model kept from the previous cycle; printResult then moves the current
 * model into that previous slot. Calling getGcData and then printResult forms one cycle, and the
 * first printResult returns null because no earlier model exists yet.
 */
import javax.management.MBeanServerConnection;

import monitor.common.CmonLog;

public class GCDataReader {

	private String jvmType;
	private static final String className = "";

	private GenericGcModel currModel;
	private GenericGcModel prevModel;

	private CmonLog cmonLog;
	private long interval;
	private MBeanServerConnection mbServerConnection;

	public GCDataReader(CmonLog cmonLog, String jvmType, long interval,
			MBeanServerConnection mbServerConnection) {
		// Each of these defaults is replaced a few lines below by a constructor argument.
		this.jvmType = "SunHotSpot";
		this.currModel = null;
		this.prevModel = null;

		this.cmonLog = null;
		this.interval = 10000L;
		this.mbServerConnection = null;

		this.cmonLog = cmonLog;
		this.jvmType = jvmType;
		this.interval = interval;
		this.mbServerConnection = mbServerConnection;

		cmonLog.debugLog("", "GCDataReader", "", "", "Constructor Called for: JVM Type:" + jvmType + ", interval:"
				+ interval);
	}

	public void getGcData() throws Exception {
		this.cmonLog.debugLog("", "getGcData", "", "", "Method Started, jvm Type:" + this.jvmType);

		GenericGcDataReader gcDataReader = null;
		try {
			// Matching ignores case; both HotSpot spellings share one model and reader class and
			// receive the exact type string.
			if ((this.jvmType.equalsIgnoreCase("SunHotSpot")) || (this.jvmType.equalsIgnoreCase("SunHotSpot8"))) {
				this.currModel = new SunGcModel(this.jvmType);
				gcDataReader = new SunHotSpotGcDataReader(this.currModel, this.jvmType, this.prevModel, this.cmonLog,
						this.interval, this.mbServerConnection);
			} else if (this.jvmType.equalsIgnoreCase("JRockit")) {
				this.currModel = new JRockitGcModel();
				gcDataReader = new JRockitGcDataReader(this.currModel, this.prevModel, this.cmonLog, this.interval,
						this.mbServerConnection);
			} else if (this.jvmType.equalsIgnoreCase("IBM")) {
				this.currModel = new IBMGCModel();
				gcDataReader = new IBMGCDataReader(this.currModel, this.prevModel, this.cmonLog, this.interval,
						this.mbServerConnection);
			}

			this.currModel.setInterval(this.interval);
			gcDataReader.getAndSetModelData();
		} catch (Exception e) {
			this.cmonLog.stackTraceLog("", "getGcData", "", "", "Exception found ", e);
			// The exception is logged and then rethrown, so the caller still sees the failure.
			throw e;
		}
	}

	public String printResult() {
		String result = null;
		this.cmonLog.debugLog("", "printResult", "", "", "Method Started");
		// Returns null when either model is missing; in both branches currModel becomes prevModel
		// for the next getGcData call.
		if ((this.prevModel == null) || (this.currModel == null)) {
			this.prevModel = this.currModel;
		} else {
			this.prevModel = this.currModel;
			result = this.currModel.printResult();
		}
		return result;
	}

	public void setJvmType(String jvmType) {
		this.jvmType = jvmType;
	}

	public String getJvmType() {
		return this.jvmType;
	}
}
