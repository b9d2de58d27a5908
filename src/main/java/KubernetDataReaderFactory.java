/*
 * Maps a stats type name ("cpu", "memory" or "blockio", matched ignoring case) to a new instance
 * of the matching data reader.
 */
import monitor.common.CmonLog;

public class KubernetDataReaderFactory
{
	protected CmonLog cmonLog;
		
	private static final String className = "KubernetDataReaderFactory";
	private KubernetesDataReader dataReader;
	
	//Data type constants
	private static final String CPU_STATS_TYPE = "cpu";
	private static final String MEM_STATS_TYPE = "memory";
	private static final String BLOCK_IO_STATS_TYPE = "blockio";
	
	public KubernetDataReaderFactory(CmonLog cmonLogger){
		this.cmonLog = cmonLogger;
	}
	
	/**
	 * An unmatched type leaves the field as it was, so the reader from the previous call is
	 * returned, or null on the first call; a null statsType throws a NullPointerException.
	 */
	public KubernetesDataReader getDataReader(String statsType){
		cmonLog.debugLog(className, "getDataReader", "", "", "Method called stats type = " + statsType);
		if(statsType.equalsIgnoreCase(CPU_STATS_TYPE)){
			dataReader = new KubernetesCPUDataReader();
		} else if(statsType.equalsIgnoreCase(MEM_STATS_TYPE)){
			dataReader = new KubernetesMemoryDataReader();
		} else if(statsType.equalsIgnoreCase(BLOCK_IO_STATS_TYPE)){
			dataReader = new KubernetesContainerBlockIoDataReader();
		}
		return dataReader;
	}
}
