import com.vmware.vim25.PerfCounterInfo;
import com.vmware.vim25.PerfEntityMetric;
import com.vmware.vim25.PerfEntityMetricBase;
import com.vmware.vim25.PerfMetricId;
import com.vmware.vim25.PerfMetricIntSeries;
import com.vmware.vim25.PerfMetricSeries;
import com.vmware.vim25.PerfQuerySpec;
import com.vmware.vim25.mo.InventoryNavigator;
import com.vmware.vim25.mo.ManagedEntity;
import com.vmware.vim25.mo.PerformanceManager;
import com.vmware.vim25.mo.ServiceInstance;

import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;

import monitor.common.CmonLog;

public class VMWareESXiPerformanceProvider {

	private static String className = "VMWareESXiPerformanceProvider";
	private PerformanceManager perfMgr = null;
	private String url = "";
	private String userName = "";
	private String password = "";
	private CmonLog cmonLog = null;
	private int debugLevel = 0;
	private ServiceInstance serviceInstance = null;
	private HashMap<String, HashMap<String, Double>> vectorPerfDataMap = null;

	/**
	 * Constructor
	 * @param userName username for server
	 * @param password password for server
	 * @param url url for server
	 * @param cmonLog for printing logs
	 * @param debugLevel for debugging logs
	 */
	public VMWareESXiPerformanceProvider(String userName, String password,
			String url, CmonLog cmonLog, int debugLevel) {
		this.userName = userName;
		this.password = password;
		this.url = url;
		this.cmonLog = cmonLog;
		this.debugLevel = debugLevel;
		cmonLog.debugLog(className, "VMWareESXiPerformanceProvider", "", "",
				"Constructor Called with Parameters, userName :" + userName
						+ ", url :" + url
						+ ", debugLevel :" + debugLevel);
	}

	/**
	 * To connect to ESX server
	 * 
	 * @throws Exception
	 */
	public void connectToEsx() throws Exception {
		cmonLog.debugLog(className, "connectToEsx", "", "",
				"Method Started with Connection Parameters = userName : "
						+ userName + " ,url : "
						+ url);
		try {
			serviceInstance = new ServiceInstance(new URL(url), userName,
					password, true);
			perfMgr = serviceInstance.getPerformanceManager();
		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "connectToEsx", "", "",
					"Exception in connecting to server", e);
			throw e;
		}
	}

	/**
	 * To get List Of all The Hosts
	 * 
	 * @return ArrayList<ManagedEntity> Managed Entity
	 * @throws Exception
	 */
	public ArrayList<ManagedEntity> getHostManagedEntities() throws Exception {
		ArrayList<ManagedEntity> managedEntitiesList = new ArrayList<ManagedEntity>();
		try {
			cmonLog.debugLog(className, "getHostManagedEntities", "", "",
					"method started.");
			managedEntitiesList
					.addAll(Arrays.asList(new InventoryNavigator(serviceInstance
							.getRootFolder())
							.searchManagedEntities("HostSystem")));
		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "getHostManagedEntities", "", "",
					"unable to get Host System , Exception -", e);
			throw e;
		}
		return managedEntitiesList;

	}

	/**
	 * To get List Of all The Virtual Machines
	 * 
	 * @param vmNames
	 *            for getting particular Virtual machine name if it is ALL then
	 *            it will get all the Virtual Machines
	 * @return ArrayList of Managed Entity
	 * @throws Exception
	 */
	public ArrayList<ManagedEntity> getVMManagedEntities(String vmNames)
			throws Exception {
		ArrayList<ManagedEntity> managedEntity = new ArrayList<ManagedEntity>();
		ManagedEntity vmManagedEntity = null;
		try {
			if (debugLevel > 0)
				cmonLog.debugLog(className, "getVMManagedEntities", "", "",
						"method started with parameters VM :" + vmNames);
			if (vmNames.equalsIgnoreCase("all")) {
				managedEntity
						.addAll(Arrays.asList(new InventoryNavigator(
								serviceInstance.getRootFolder())
								.searchManagedEntities("VirtualMachine")));
			} else {
				managedEntity = new ArrayList<ManagedEntity>();
				for (String vmName : vmNames.split(",")) {
					vmManagedEntity = null;
					vmManagedEntity = new InventoryNavigator(
							serviceInstance.getRootFolder())
							.searchManagedEntity("VirtualMachine", vmName);
					if (vmManagedEntity != null) {
						if (debugLevel > 3)
							cmonLog.debugLog(className,
									"getVMManagedEntities", "", "",
									"Virtual Machine " + vmName + " exist.");
						managedEntity.add(vmManagedEntity);
					} else {
						cmonLog.errorLog(className, "getVMManagedEntities", "",
								"", "unable to get Virtual Machine-- " + vmName);
					}
				}
			}
		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "getVMManagedEntities", "", "",
					"unable to get Virtual Machine  ,Exception -", e);
			throw e;
		}
		return managedEntity;
	}

	/**
	 * @param vmName
	 * @return true if exist else false
	 * @throws Exception
	 */
	public boolean isVMAvailable(String vmName) throws Exception {
		if (debugLevel > 0)
			cmonLog.debugLog(className, "isVMAvailable", "", "",
					"method started.VM Name's :" + vmName);
		if (getVMManagedEntities(vmName).size() > 0)
			return true;
		else
			return false;
	}

	/**
	 * To Set Parameters for getting Stats from Server
	 * 
	 * @param entity
	 *            for which we need stats
	 * @param pemis
	 *            all counter metric we need
	 * @param numOfSample
	 *            no. of samples we need
	 * @param intervalId
	 * @return PerfQuerySpec containing all the required parameters
	 */
	public PerfQuerySpec createPerfQuerySpec(ManagedEntity entity,
			PerfMetricId[] pemis, int numOfSample, int intervalId) {
		if (debugLevel > 0)
			cmonLog.debugLog(className, "createPerfQuerySpec", "", "",
					"method called with parameters -- Managed Entity obj "
							+ entity + " ,perfmetricIds " + pemis
							+ " ,No. Of sample " + numOfSample + " ,Interval "
							+ intervalId);
		PerfQuerySpec qSpec = new PerfQuerySpec();
		qSpec.setEntity(entity.getMOR());
		qSpec.setMaxSample(new Integer(numOfSample));
		qSpec.setMetricId(pemis);
		qSpec.setFormat("normal");
		qSpec.setIntervalId(new Integer(intervalId));
		return qSpec;
	}

	/**
	 * To set the perfCounterNameMap which contains counter Name and its value
	 * 
	 * @param valuesMap
	 *            all the values which we got the Stats
	 * @param perfCounterInfo
	 *            all the counter name and counter id information
	 * @return perfCounterNameMap
	 */
	private HashMap<String, Double> setPerfNameValue(
			HashMap<Integer, Long> valuesMap,
			HashMap<Integer, PerfCounterInfo> perfCounterInfo) {
		HashMap<String, Double> perfCounterNameMap = new HashMap<String, Double>();
		if (debugLevel > 2)
			cmonLog.debugLog(className, "setPerfNameValue", "", "",
					"method started.");
		if (valuesMap != null && perfCounterInfo != null) {
			for (int counterId : perfCounterInfo.keySet()) {
				if (valuesMap.containsKey(counterId)) {
					if (debugLevel > 3)
						cmonLog.debugLog(className, "setPerfNameValue", "", "",
								"Counter Name is: "
										+ perfCounterInfo.get(counterId)
										+ " Counter Value is: "
										+ valuesMap.get(counterId));
					PerfCounterInfo perfCounter = perfCounterInfo
							.get(counterId);
					String counterName = perfCounter.getGroupInfo().getKey()
							+ "." + perfCounter.getNameInfo().getKey() + "."
							+ perfCounter.getRollupType();
					double value = valuesMap.get(counterId).longValue();
					if (("Percentage").equals(perfCounter.getUnitInfo()
							.getSummary()))
						value = value / 100;
					perfCounterNameMap.put(counterName, value);
				}
			}
			return perfCounterNameMap;
		} else {
			return perfCounterNameMap;
		}

	}

	/**
	 * To get All Host metrics as a Vector
	 * 
	 * @param interval
	 * @return vectorPerfDataMap containing all the counters and its value
	 *         per vector
	 * @throws Exception
	 */
	public HashMap<String, HashMap<String, Double>> getHostMetrics(int interval)
			throws Exception {
		if (debugLevel > 0)
			cmonLog.debugLog(className, "getHostMetrics", "", "",
					"Method Started with intervelId :" + interval);
		ArrayList<ManagedEntity> managedEntity = getHostManagedEntities();
		fetchCounterMetrics(managedEntity);
		return vectorPerfDataMap;
	}

	/**
	 * To get Vector for Virtual Machine Metrics
	 * 
	 * @param vmName
	 *            for getting particular virtual machine value or for all Virtual
	 *            machines(if label will be all)
	 * @param interval
	 * @return vectorPerfDataMap containing all the counters and its value
	 *         per vector
	 * @throws Exception
	 */
	public HashMap<String, HashMap<String, Double>> getVMMetrics(String vmName,
			int interval) throws Exception {
		if (debugLevel > 0)
			cmonLog.debugLog(className, "getVMMetrics", "", "",
					"Method Started with parameters : VMName:" + vmName
							+ ", intervalId:" + interval);
		ArrayList<ManagedEntity> managedEntity = getVMManagedEntities(vmName);
		fetchCounterMetrics(managedEntity);
		return vectorPerfDataMap;
	}

	/**
	 * To get counter ids using PerfMetricId
	 * 
	 * @param pemis
	 *            for getting all cunterid
	 * @return array of integer
	 * @throws Exception
	 */
	private int[] getCounterIds(PerfMetricId[] pemis) throws Exception {
		int[] counterId = null;
		if (debugLevel > 0)
			cmonLog.debugLog(className, "getCounterIds", "", "",
					"Method started with parameters pmis :" + pemis);
		try {
			counterId = new int[pemis.length];
			if (debugLevel > 0)
				cmonLog.debugLog(className, "getCounterIds", "", "",
						"Counter Id length are: " + counterId.length);
			for (int i = 0; i < counterId.length; i++) {
				counterId[i] = pemis[i].getCounterId();
			}

		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "getCounterIds", "", "",
					"Exception getting counter metrics: ", e);
			throw e;
		}
		return counterId;

	}

	/**
	 * To fetch all counter metrics
	 * 
	 * @param managedEntity
	 *            to get the value of.
	 * @throws Exception
	 */
	private void fetchCounterMetrics(ArrayList<ManagedEntity> managedEntity)
			throws Exception {
		try {
			if (debugLevel > 0)
				cmonLog.debugLog(className, "fetchCounterMetrics", "", "",
						"method started with parameters entities :"
								+ managedEntity);
			PerfQuerySpec qSpec = null;
			PerfEntityMetricBase[] perfValues = null;
			int[] counterId = null;
			String vecName = null;
			HashMap<Integer, PerfCounterInfo> counterInfo = null;
			HashMap<Integer, Long> values = null;
			Iterator<ManagedEntity> itr = managedEntity.iterator();
			vectorPerfDataMap = new HashMap<String, HashMap<String, Double>>();
			PerfCounterInfo[] counterInformation = null;
			PerfMetricId[] pemis = null;
			ManagedEntity tempManagedEntity;

			while (itr.hasNext()) {
				values = null;
				counterInfo = null;
				pemis = null;
				counterInformation = null;
				tempManagedEntity = itr.next();
				vecName = tempManagedEntity.getName();
				if (debugLevel > 2)
					cmonLog.debugLog(className, "fetchCounterMetrics", "", "",
							"Vector Name is going to set is: " + vecName);
				int refreshRate = perfMgr.queryPerfProviderSummary(
						tempManagedEntity).getRefreshRate();
				try {
					pemis = perfMgr.queryAvailablePerfMetric(tempManagedEntity,
							null, null, refreshRate);
					if (pemis == null) {
						cmonLog.debugLog(className, "fetchCounterMetrics", "",
								"", "May be " + vecName + " is down.");
						continue;
					} else {
						counterId = getCounterIds(pemis);
						counterInformation = perfMgr
								.queryPerfCounter(counterId);
						if (debugLevel > 2)
							cmonLog.debugLog(className, "fetchCounterMetrics",
									"", "",
									"Counter Info object created using counter Id");
						qSpec = createPerfQuerySpec(tempManagedEntity, pemis,
								1, refreshRate);
						if (debugLevel > 2)
							cmonLog.debugLog(
									className,
									"fetchCounterMetrics",
									"",
									"",
									"Perf query specification object created.as given PerfQuerySpec");

						perfValues = perfMgr
								.queryPerf(new PerfQuerySpec[] { qSpec });
						if (perfValues == null) {
							cmonLog.debugLog(className, "fetchCounterMetrics",
									"", "", "May be " + vecName
											+ " has gone down.");
							continue;
						} else {
							values = new HashMap<Integer, Long>();
							counterInfo = new HashMap<Integer, PerfCounterInfo>();
							if (!setPerfMetricsInMap(perfValues,
									counterInformation, values, counterInfo))
								cmonLog.errorLog(className,
										"fetchCounterMetrics", "", "",
										"Error in setting data in map");
						}
					}
				} catch (Exception e) {
					cmonLog.stackTraceLog(className, "fetchCounterMetrics", "",
							"", "Exception as: ", e);
					cmonLog.errorLog(className, "fetchCounterMetrics", "", "",
							"Exception is coming to getting stats of "
									+ vecName + " due to " + e.getMessage());
				}
				vectorPerfDataMap.put(vecName,
						setPerfNameValue(values, counterInfo));
			}

		} catch (Exception e) {
			cmonLog.errorLog(className, "fetchCounterMetrics", "", "",
					"Exception -" + e);
			throw e;
		}
	}

	/**
	 * To set the counter id, its value and its counter information in the maps
	 * 
	 * @param perfValues
	 *            all the values which we got the Stats
	 * @param counterInformation
	 *            all the counter name and counter id information
	 * @param values
	 *            map which contains counter id and its value
	 * @param counterInfo
	 *            map which contains counter id and its counter information
	 * @return true if done without error Else false
	 */
	private boolean setPerfMetricsInMap(PerfEntityMetricBase[] perfValues,
			PerfCounterInfo[] counterInformation,
			HashMap<Integer, Long> values,
			HashMap<Integer, PerfCounterInfo> counterInfo) {
		if (debugLevel > 0)
			cmonLog.debugLog(className, "setPerfMetricsInMap", "", "",
					"Method Started");
		PerfMetricIntSeries val = null;
		try {
			for (PerfCounterInfo pci : counterInformation) {
				counterInfo.put(pci.getKey(), pci);
			}
			for (int i = 0; i < perfValues.length; i++) {
				PerfEntityMetric perfMetric = (PerfEntityMetric) perfValues[i];
				PerfMetricSeries[] vals = perfMetric.getValue();
				if (debugLevel > 2)
					cmonLog.debugLog(className, "setPerfMetricsInMap", "", "",
							"Total Counter's Length is: " + vals.length);
				String counterName = null;
				for (int j = 0; j < vals.length; ++j) {
					PerfCounterInfo info = counterInfo.get(vals[j].getId()
							.getCounterId());
					counterName = info == null ? null : info.getGroupInfo()
							.getKey()
							+ "."
							+ info.getNameInfo().getKey()
							+ "." + info.getRollupType();
					if (debugLevel > 3)
						cmonLog.debugLog(className, "setPerfMetricsInMap", "",
								"", "Counter Name which are exist: "
										+ counterName);
					if (vals[j] instanceof PerfMetricIntSeries) {
						if (debugLevel > 3)
							cmonLog.debugLog(className, "setPerfMetricsInMap",
									"", "",
									"Perf Counter Matrics is a instance of PerfMetricIntSeries.");
						val = (PerfMetricIntSeries) vals[j];

						long[] longs = val.getValue();
						long current = 0;
						// Only the aggregate ("") or host-level instance is kept; the last sample wins
						if (val.getId().getInstance().equals("")
								|| val.getId().getInstance()
										.startsWith("host")) {
							for (int t = 0; t < longs.length; t++) {
								current = longs[t];
								if (debugLevel > 3)
									cmonLog.debugLog(className,
											"setPerfMetricsInMap", "", "",
											"Counter Values which are exist: "
													+ current);
							}
							values.put(vals[j].getId().getCounterId(), current);

						}
					}
				}
			}
		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "setPerfMetricsInMap", "", "",
					"Exception in setPerfMetricsInMap ", e);
			return false;
		}
		return true;
	}

	/**
	 * To close the connection to server
	 */
	public void closeConnection() {
		cmonLog.debugLog(className, "", "", "closeConnection", "Method started");
		try {
			if (serviceInstance != null) {
				if (serviceInstance.getServerConnection() != null)
					serviceInstance.getServerConnection().logout();
			}
		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "closeConnection", "", "",
					"Exception in closing connection", e);
		}

	}

}
