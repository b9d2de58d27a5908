/*
 * Reads block I/O totals from two cgroup blkio throttle files in one directory and sums their Read
 * and Write rows into a single KubernetesHostBlockIOModel. parseData builds a fresh model and
 * passes it to setDataInModel, first with the byte-count file, then with the operation-count file.
 * setDataInModel adds each row's value to the matching model fields and stores the model in the
 * shared map under the key custom_monitor. A missing file is logged and skipped, and its fields
 * stay as the model was created. The same map instance comes back on each successful call, with
 * its custom_monitor entry replaced.
 */
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.HashMap;

import monitor.common.CmonLog;

public class KuberenetesHostBlockIODataReader {

	private String kubernetMetricDirPath;
	private CmonLog cmonLog;
	private final String className = "KuberenetesHostMemoryDataReader";
	/**
	 * Filled only by setDataInModel, always under the single key custom_monitor.
	 */
	private HashMap<String, KubernetesModel> modelDataMap;

	public KuberenetesHostBlockIODataReader(String kubernetMetricDirPath, CmonLog cmonLog) {
		modelDataMap = new HashMap<String, KubernetesModel>();
		this.kubernetMetricDirPath = kubernetMetricDirPath;
		this.cmonLog = cmonLog;
	}

	/**
	 * Only "getSize" (any case) selects the bytes file; every other argument selects the
	 * operation-count file.
	 */
	private String getFilePath(String methodName) {

		String filePath = "";
		if (methodName.equalsIgnoreCase("getSize")) {
			filePath = kubernetMetricDirPath + File.separator + "blkio.throttle.io_service_bytes";
		} else {
			filePath = kubernetMetricDirPath + File.separator + "blkio.throttle.io_serviced";
		}
		return filePath;
	}

	/**
	 * Each stream is closed if non-null; a failure on the first close skips the second and is only
	 * logged, never thrown.
	 */
	private void closeOpenStream(FileReader in, BufferedReader br) {
		cmonLog.debugLog(className, "closeOpenStream", "", "", "method called.");

		try {
			if (in != null) {
				in.close();

			}

			if (br != null) {
				br.close();

			}
		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "closeOpenStream", "", "", "Exception in closing stream  = ", e);
		}

	}

	public void setDataInModel(File f, KubernetesHostBlockIOModel model, String reportType) {
		cmonLog.debugLog(className, "setDataInModel", "", "", "method called.");

		FileReader in = null;
		BufferedReader br = null;
		try {

			in = new FileReader(f);
			br = new BufferedReader(in);

			String line = null;
			String[] dataRow = null;
			double value = 0;
			while ((line = br.readLine()) != null) {

				// Rows look like "8:0 Read 4096", that is device, operation, value, so index 1 is
				// the operation and index 2 the number; rows with fewer tokens, such as the
				// two-token Total line, are logged and skipped.
				dataRow = line.split(" ");
				if (dataRow.length < 3) {
					cmonLog.errorLog(className, "setDataInModel", "", "", "Line is not valid hence ignoring = " + line);
					continue;
				}

				if (dataRow[2] == null || dataRow[2].isEmpty()) {
					continue;
				}

				// For the byte file the value becomes MB, e.g. 5242880 bytes gives 5.0, while
				// operation counts are used as they are; a non-numeric value throws and ends
				// reading of this file through the catch below.
				if (reportType.equals(DISK_SPACE_CONSTANT)) {
					value = Double.parseDouble(dataRow[2]) / (1024 * 1024);
				} else {
					value = Double.parseDouble(dataRow[2]);
				}

				// Values add to what the model already holds, so rows for several devices sum,
				// e.g. Read 2 MB on one device and 3 MB on another give 5; operations other than
				// Read and Write, such as Sync or Async, are ignored.
				if (dataRow[1].equalsIgnoreCase("Read")) {

					// Byte rows add the same value to two fields; operation rows go into the
					// per-second field unchanged.
					if (reportType.equals(DISK_SPACE_CONSTANT)) {
						model.setDiskReadSizeInMB(model.getDiskReadSizeInMB() + value);
						model.setTotalDataReadFromDiskMB(model.getTotalDataReadFromDiskMB() + value);
					} else if (reportType.equals(DISK_OPS_CONSTANT)) {
						model.setDiskReadPerSec(model.getDiskReadPerSec() + value);

					}
					continue;
				}

				if (dataRow[1].equalsIgnoreCase("Write")) {

					if (reportType.equals(DISK_SPACE_CONSTANT)) {
						model.setDiskWriteSizeInMB(model.getDiskWriteSizeInMB() + value);
						model.setTotalDataWriteToDiskMB(model.getTotalDataWriteToDiskMB() + value);
					} else if (reportType.equals(DISK_OPS_CONSTANT)) {
						model.setDiskWritePerSec(model.getDiskWritePerSec() + value);

					}

				}

			}
			cmonLog.debugLog(className, "parseData", "", "", "model data = " + model.toString());
			// Stored only after the whole file is read, so a file that throws midway skips this
			// put.
			modelDataMap.put("custom_monitor", model);

		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "parseData", "", "", "Exception in reading file = ", e);
			closeOpenStream(in, br);
		} finally {
			closeOpenStream(in, br);
		}
	}

	/**
	 * Declared after their use, but instance field initializers run during construction, so the
	 * values are set before any method runs.
	 */
	private final String DISK_OPS_CONSTANT = "diskOps";
	private final String DISK_SPACE_CONSTANT = "diskSpace";

	public HashMap<String, KubernetesModel> parseData() {
		cmonLog.debugLog(className, "parseData", "", "", "method called. Base file path = " + kubernetMetricDirPath);
		try {

			String tempFilePath = "";
			String diskSpacePath = getFilePath("getSize");
			File diskSpaceFile = new File(diskSpacePath);
			String diskCountPath = getFilePath("");
			File underRequestFile = new File(diskCountPath);

			// One model is shared by both file reads, so size and count fields end up in the same
			// object.
			KubernetesHostBlockIOModel model = new KubernetesHostBlockIOModel();

			// reading data for disk spae
			if (diskSpaceFile.exists() && !(diskSpaceFile.isDirectory())) {

				cmonLog.debugLog(className, "parseData", "", "",
						"going to read file = " + diskSpaceFile.getAbsolutePath());

				setDataInModel(diskSpaceFile, model, DISK_SPACE_CONSTANT);

			} else {
				cmonLog.errorLog(className, "parseData", "", "",
						"File on path = " + diskSpaceFile.getAbsolutePath() + " does not exisist.");
			}

			// reading data for disk read/ write count

			if (underRequestFile.exists() && !(underRequestFile.isDirectory())) {

				cmonLog.debugLog(className, "parseData", "", "",
						"going to read file = " + underRequestFile.getAbsolutePath());

				setDataInModel(underRequestFile, model, DISK_OPS_CONSTANT);

			} else {
				cmonLog.errorLog(className, "parseData", "", "",
						"File on path = " + underRequestFile.getAbsolutePath() + " does not exisist.");
			}

		} catch (Exception ex) {
			cmonLog.stackTraceLog(className, "parseData", "", "", "Exception in parsing data = ", ex);
			// null comes back only for an exception that escapes here; exceptions inside
			// setDataInModel are caught there, and the map is still returned.
			return null;
		}
		return modelDataMap;
	}

}
