/*
 * Samples per-process statistics inside Kubernetes pod containers through the Docker Unix socket
 * and streams them as numbered vectors. startMonitor or main first parses getopt-style options
 * with parseOption. Then either printVector sends one header line of vector IDs and names, or
 * runOnce loops: getAndSetData lists containers, keeps those whose pod name contains the -C
 * pattern, runs ps aux in each through the top endpoint and turns selected rows into ProcessModel
 * entries in processList, and printData sends one line per entry. seqnVectorMap is shared by both
 * output paths and gives each pod/container/PID name a stable ID, and vectors that disappear are
 * reported in a DELETE_VECTOR message.
 */
import gnu.getopt.Getopt;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class cm_container_ps_data_stats extends cm_http_monitor implements Monitor {

	/**
	 * Process command filters from -S, split on commas; it stays null when -S is absent, and then
	 * every process row of a matching container is reported.
	 */
	private ArrayList<String> prcsSearchPtrnList = null;
	/**
	 * Substring that a container's Kubernetes pod name must contain to be sampled; parseOption
	 * requires it.
	 */
	String podSearchPattern = null;
	private static final String TYPE_CONTAINER = "container";

	private static final String TYPE_PROCESS = "process";
	
	
	/**
	 * Rebuilt on each collection cycle: getAndSetData clears it and setData appends one model per
	 * accepted process row, then printData or printVector reads it.
	 */
	private ArrayList<ProcessModel> processList = new ArrayList<ProcessModel>();
	/**
	 * Maps a full vector name to its numeric ID across cycles, so the same pod/container/PID keeps
	 * the same ID in every data line until it disappears and is deleted.
	 */
	private ConcurrentHashMap<String, Integer> seqnVectorMap =  new ConcurrentHashMap<String, Integer>();
	/**
	 * Next ID to hand out; it only grows, so an ID freed by a DELETE_VECTOR message is never given
	 * to a new vector.
	 */
	private int vecSeqID = 0;
	
	/**
	 * Time zone ID from -z, used to read the current hour and minute when ps reports a start time
	 * as a clock time. TimeZone.getTimeZone falls back to GMT for an ID it does not recognise.
	 */
	String dateZone = null;
	/**
	 * Used when the monitor runs on a server connection; startMonitor later takes the command
	 * arguments and the output stream from this server.
	 */
	public cm_container_ps_data_stats(Server serverParam) {
		this.server = serverParam;
		debugLogfileName = "cm_container_ps_data_stats_debug";
		errorLogfileName = "cm_container_ps_data_stats_error";
		className = "cm_container_ps_data_stats";
		printLevel = "data";

		this.configureLogsAndParam(serverParam.monParameters);

	}

	/**
	 * Constructor when class is launched via monitor executor
	 * 
	 * @param monitorExecutor
	 */
	public cm_container_ps_data_stats(MonitorExecutor monitorExecutor) {
		this.executor = monitorExecutor;
		debugLogfileName = "cm_container_ps_data_stats_debug";
		errorLogfileName = "cm_container_ps_data_stats_error";
		className = "ccm_container_ps_data_stats";
		printLevel = "data";

		this.configureLogsAndParam(monitorExecutor.getMonParameters());
	}

	/**
	 * Used by main, which sets the output stream itself; no server or executor is attached, so
	 * configuration gets null parameters.
	 */
	public cm_container_ps_data_stats() {
		debugLogfileName = "cm_container_ps_data_stats_debug";
		errorLogfileName = "cm_container_ps_data_stats_error";
		className = "ccm_container_ps_data_stats";
		printLevel = "data";
		configureLogsAndParam(null);
	}

	@Override
	public void startMonitor() {
		try {
			cmonLog.debugLogAlways(this.className, "startMonitor", "", "",
					"Method called");
			this.isFromMain = false;
			String strCmdArgs = null;
			// A non-null server selects the connection path, and otherwise the executor must be
			// set, or the executor call below throws and is only logged.
			if (this.server != null) {

				cmonLog.debugLogAlways(className, "startMonitor", "", "",
						"Method called.Running on a separate Thread args = "
								+ server.monParameters.cmdArgs);
				this.outToClient = server.outTOClient;
				strCmdArgs = server.monParameters.cmdArgs;
			} else {
				cmonLog.debugLog(className, "startMonitor", "", "",
						"Method called from MonitorExecutor  ="
								+ executor.getMonParameters().cmdArgs);
				strCmdArgs = executor.getMonParameters().cmdArgs;
			}

			this.parseOption(cmonUtils
					.convertStringTOStringArray(strCmdArgs));
			// The header level prints the vector list once, while any other level accepted by
			// parseOption starts the sampling loop.
			if (this.printLevel.equalsIgnoreCase("header")) {
				printVector();
				// No need to call closeMonitor() here because the
				// above method calls it
			} else {
				runOnce();
			}

		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "startMonitor", "", "",
					"Caught exception in start monitor", e);
		}
	}

	@Override
	public boolean parseOption(String[] argv) {
		cmonLog.debugLogAlways(className, "parseOption", "", "",
				"method called with arguments =" + argv);
		boolean bRet = true;
		try {

			boolean cSet = false;
			boolean sSet = false;
			boolean XSet = false;
			boolean LSet = false;
			boolean iSet = false;
			boolean zSet = false;
			
			String searchPattern = null;
			// In the option string a letter followed by a colon takes an argument, so -C, -S, -X,
			// -L, -i and -z each need a value and -D is a plain flag.
			Getopt g = new Getopt(className, argv, "C:S:X:L:i:z:D");
			int c;
			String arg;
			while ((c = g.getopt()) != -1) {
				switch (c) {

				case 'C':
					podSearchPattern = getAndCheckOptArg(cSet, c, g);
					cmonLog.debugLogAlways(className, "parseOption", "", "",
							"Setting the Container Search Pattern  = "
									+ podSearchPattern);
					cSet = true;
					break;
				case 'S':
					searchPattern = getAndCheckOptArg(sSet, c, g);
					cmonLog.debugLogAlways(className, "parseOption", "", "",
							"Setting the processes Search Pattern  = "
									+ searchPattern);
					sSet = true;
					break;
				case 'X':
					vectorPrefix = getAndCheckOptArg(XSet, c, g);
					cmonLog.debugLog(className, "parseOption", "", "",
							"Setting the vectorPrefix = " + vectorPrefix);
					
					// NOPREFIX, in any letter case, becomes an empty prefix, which makes printData
					// and printVector build names without a prefix part.
					if (vectorPrefix.equalsIgnoreCase("NOPREFIX")) {
						vectorPrefix = "";
					}
					
					XSet = true;
					break;
				case 'L':
					printLevel = getAndCheckOptArg(LSet, c, g);
					cmonLog.debugLogAlways(className, "parseOption", "", "",
							"Setting print level = " + printLevel);
					LSet = true;
					break;

				case 'i':
					arg = getAndCheckOptArg(iSet, c, g);
					iSet = true;
					// Stored as milliseconds according to the log line, and runOnce passes it
					// straight to Thread.sleep between cycles.
					interval = cmonUtils.ValidateInterval(arg);
					cmonLog.debugLogAlways(className, "parseOption", "", "",
							"Setting the interval(ms) = " + interval);
					break;
				case 'z':
					dateZone = getAndCheckOptArg(zSet, c, g);
					cmonLog.debugLogAlways(className, "parseOption", "", "",
							"Setting date zone = " + dateZone);
					zSet = true;
					break;
			
				case 'D':
					cmonConfig.addConfigParam("debugFlag", "on");
					cmonLog.debugLogAlways(className, "parseOption", "", "",
							"Setting the debug on");
					break;
				case '?':
					cmonLog.debugLog(className, "parseOption", "", "",
							"Invalid option");
					usage("Invalid option -" + (char) g.getOptopt());
					break;
				default:
					break;
				}
			}
			
			// Validation runs only after every option is read, so a missing -z or -C is reported
			// through usage even when the other options are valid.
			if (!zSet) {
				usage("Time Zone (-z) is mandatory option.");

			}

			if (podSearchPattern == null) {
				usage("Pod search pattern is mandatory option <-C [podSearchPattern]>");
			}

			if (!printLevel.equalsIgnoreCase("header")
					&& !printLevel.equalsIgnoreCase("data")) {
				usage("PrintLevel is : " + printLevel
						+ " not valid, printLevel should be either header or data.");
			}

			// "java,nginx" gives two patterns. String.split drops trailing empty tokens, so
			// "java," gives one, but a leading comma adds an empty pattern that every command
			// contains.
			if (searchPattern != null) {
				String[] strArray = searchPattern.split(",");
				this.prcsSearchPtrnList = new ArrayList<String>();
				for (String str : strArray) {
					this.prcsSearchPtrnList.add(str);
				}
			}

		} catch (Exception e) {
			bRet = false;
			cmonLog.stackTraceLog(className, "parseOption", "", "",
					"Exception", e);
		}
		return bRet;
	}

	@Override
	public void runOnce() {

		cmonLog.debugLog(className, "runOnce", "", "", "Method called.");
		try {
			// Each cycle checks whether the test run is over, collects and sends data, checks the
			// heartbeat or executor state, and then sleeps for the interval; the loop ends only
			// through a break or an exception.
			while (true) {

				if (cmonUtils.isTestOver(strTestRun, partitionID) == 1) {
					cmonLog.debugLog(className, "runOnce", "", "",
							"Test is over = " + strTestRun);
					closeMonitor();

				}

				// A false result means the container list could not be read or parsed at all,
				// which is treated as critical; a failure in a single container does not make it
				// false.
				boolean result = getAndSetData();
				if (result) {
					result = this.printData();
					if (result == false) {
						cmonLog.debugLog(className, "runOnce", "", "",
								"caught error in print metrics, so closing monitor");
						this.closeMonitor();
						break;
					}
				} else {
					cmonLog.debugLog(className, "runOnce", "", "",
							"caught error in getting node metrics from heaster url, so closing monitor");
					this.logEvent(
							"Critical",
							"Error in getting node metrics from heaster url, so closing monitor");
					this.closeMonitor();
				}

				// On the server path a closed heartbeat connection ends the loop; on the executor
				// path the executor's own over flag does.
				if (this.server != null) {
					int result1 = this.server.readHearBeatMessageFromNS();
					if (result1 == Server.CONNECTION_CLOSED) {
						cmonLog.debugLog(className, "runOnce", "", "",
								"unable to read heartbeat from ns, so closing monitor");
						this.closeMonitor();
						break;
					}
				} else if (this.executor != null
						&& executor.isMonitorOver() == true) {
					cmonLog.debugLog(className, "runOnce", "", "",
							"unable to read heartbeat from ns, so closing monitor");
					this.closeMonitor();
					break;

				}
				cmonLog.debugLog(className, "runOnce", "", "",
						"Thread sleeping for = " + interval);

				Thread.sleep(this.interval);

			}

		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "runOnce", "", "", "Exception - ",
					e);
			this.logEvent("Critical",
					"Not able to get data, please check the given url.");
			this.closeMonitor();

		}

	}

	

	/**
	 * Runs the command without a shell: Runtime.exec(String) splits it on whitespace, so quotes
	 * and pipes are not interpreted. Output lines are joined with no separator, which is harmless
	 * for single-document JSON; the method returns null on failure and an empty string when the
	 * command prints nothing.
	 */
	public String runVectorCommand(String cmdStr) {
		cmonLog.debugLog(className, "runVectorCommand", "", "",
				"method called  to run command =." + cmdStr);
		Process cmdP = null;
		BufferedReader cmdBRdr = null;
		String str = "";
		StringBuffer outputStr = new StringBuffer();
		try {
			long start = System.currentTimeMillis();

			cmdP = Runtime.getRuntime().exec(cmdStr);

			cmdBRdr = new BufferedReader(
					new InputStreamReader(cmdP.getInputStream()));

			while ((str = cmdBRdr.readLine()) != null) {
				outputStr.append(str);
			}
			long timeTaken = System.currentTimeMillis() - start;

			cmonLog.debugLog(className, "runVectorCommand", "", "",
					"Time taken in executing command is = " + timeTaken
							+ " ms. and command oucome is = "
							+ outputStr.toString());

		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "runVectorCommand", "", "",
					"Exception in running command = " + cmdStr + " = ", e);
			return null;
		} finally {
			// Runs on success and on failure, so the child process and its three streams are
			// released either way.
			stopCmd(cmdP);

		}
		return outputStr.toString();
	}
	
	/**
	 * Closes all three streams before destroy so that no pipe stays open, then waitFor blocks
	 * until the child has actually ended; the exit code only changes the log message.
	 */
	public void stopCmd(Process p) {

		if (p != null) {
			cmonLog.debugLog(this.className, "stopCmd", "", "",
					"Method called.");
			try {
				System.getProperty("os.name").trim().toLowerCase();
				
				p.getErrorStream().close();
				p.getOutputStream().close();
				p.getInputStream().close();
				p.destroy();
				int result = p.waitFor();
				if (result != 0) {
					cmonLog.debugLog(this.className, "stopCmd", "", "",
							"Process not successfully terminated.");

				} else {
					cmonLog.debugLog(
							this.className,
							"stopCmd",
							"",
							"",
							"Process successfully terminated. Socket = ");

				}
			} catch (Exception ie) {
				cmonLog.stackTraceLog(this.className, "stopCmd", "", "",
						"Exception in destroy/waitfor Unix process.", ie);
				cmonLog.debugLog(this.className, "stopCmd", "", "",
						"Exception in destroy/waitfor method");
			}
			p = null;
		} else {
			cmonLog.debugLog(this.className, "stopCmd", "", "",
					"Process is already null");
		}
	}
	
	private boolean getAndSetData() {

		cmonLog.debugLogAlways(className, "getAndSetData", "", "",
				"Method called.");
		
		try {
			// The container command ignores its parameter; only the process command needs a
			// container ID.
			String containerCmd = getCommandName(TYPE_CONTAINER, "");

			
			String containeResponse = runVectorCommand(containerCmd);

			cmonLog.debugLog(className, "getAndSetData", "", "",
					"Response captured for Command =" + containerCmd
							+ " = [ " + containeResponse + " ]");

			if (containeResponse == null || containeResponse.equals("")) {
				cmonLog.errorLog(className, "getAndSetData", "", "",
						"Response = " + containeResponse
								+ " for command =" + containerCmd
								+ " hence ");
				return false;
			} else {
				JSONArray conObj = getJSONArray(containeResponse);
				if (conObj == null) {
					cmonLog.errorLog(
							className,
							"getAndSetData",
							"",
							"",
							"Response Object is not in json format = "
									+ conObj + " for command = [ "
									+ containerCmd + " ]");
					return false;
				} else {
					// The list is null if any container entry could not be parsed, and the
					// for-each below then throws inside this try, so the method returns false.
					ArrayList<ContainerDataOBJ> conDAOList = getConatinerDAOList(conObj);
					// Cleared only after the container list parsed, so a cycle that fails early
					// leaves the previous cycle's models in place.
					processList.clear();
					for (ContainerDataOBJ obj : conDAOList) {
						if (obj.getPodName() != null
								&& obj.getPodName().indexOf(this.podSearchPattern) != -1) {
							String processCmd = getCommandName(TYPE_PROCESS,
									obj.getContaineID());
							
							String processResponse = runVectorCommand(processCmd);
							if (processResponse == null
									|| processResponse.equals("")) {
								cmonLog.errorLog(
										className,
										"printVector",
										"",
										"",
										"Command out put is = "
												+ processResponse
												+ " hence ignoring the container command  response = "
												+ processCmd
												+ ", where container name = "
												+ obj.getContainerName()
												+ " , container id = "
												+ obj.getContaineID()
												+ ", and container pod name ="
												+ obj.getPodName());
							} else {
								// A container whose top output is empty or not JSON is logged and
								// skipped, and the remaining containers are still processed.
								JSONObject jSONObject = getJSONObject(processResponse);
								if (jSONObject == null) {
									cmonLog.errorLog(
											className,
											"getAndSetData",
											"",
											"",
											"Response Object is not in json format = "
													+ processResponse
													+ " for command = [ "
													+ processCmd + " ]");
								} else {
									// The column map is rebuilt for each container from that
									// response's Titles, so a different ps column order in each
									// container is still read correctly.
									HashMap<String, Integer> keyArray = generateKey(jSONObject);
									cmonLog.debugLog(className,
											"getAndSetData", "", "",
											"Generated Key Map = " + keyArray);
									boolean result = generateProcessData(
											keyArray, obj, jSONObject);
									if (!result) {
										cmonLog.errorLog(className,
												"getAndSetData", "", "",
												"Error in setting data for response Process = " + jSONObject);
									}
								}
							}
						}
					}
					return true;
				}
			}
		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "getAndSetData", "", "",
					"Exception in setting data =", e);
			return false;
		}
	}

	
	/**
	 * Reads one ps row by column index and appends a model to processList only when a PID is
	 * present and every parse succeeds. A non-numeric %CPU, for example, throws, is logged, and
	 * drops the whole row. Columns that are absent stay at the model's defaults.
	 */
	private boolean setData(ProcessModel model, HashMap<String, Integer> keyArray, JSONArray processObj, ContainerDataOBJ obj) {
		cmonLog.debugLog(className, "setData", "", "",
				"Method called.");
		try {

			// The cast assumes the top endpoint returns every cell as a JSON string; a number
			// there would throw and reject the row.
			String strProcessId = (String) processObj.get(keyArray.get("PID"));
			if (strProcessId == null) {
				cmonLog.errorLog(className, "setData", "", "",
						"Method called. Process id not found in json object hence ignoring = "
								+ processObj);
				return false;
			}
			model.setProcessId(strProcessId);
			
			String strCPUPercentage = (String) processObj.get(keyArray
					.get("%CPU"));

			if (strCPUPercentage != null) {
				model.setCpuPCT(Double.parseDouble(strCPUPercentage));
			}

			String strMemoryPercentage = (String) processObj.get(keyArray
					.get("%MEM"));
			if (strMemoryPercentage != null) {
				model.setMemoryPCT(Double.parseDouble(strMemoryPercentage));
			}

			String strVirtalSize = (String) processObj
					.get(keyArray.get("VSZ"));
			if (strVirtalSize != null) {
				model.setVirtualMemSize(Double.parseDouble(strVirtalSize));
			}

			String strRssSize = (String) processObj.get(keyArray.get("RSS"));
			if (strRssSize != null) {
				model.setRssMemory(Double.parseDouble(strRssSize));
			}

			String startTime = (String) processObj.get(keyArray.get("START"));
			cmonLog.debugLogAlways(
					className, "setData", "", "", "ElapsedTime process = "
							+ startTime);
			if (startTime != null) {
				double timeInMm = 0.0;
				// ps prints START as HH:MM for processes started today and as a date or year
				// otherwise, so the colon picks the branch.
				if (startTime.indexOf(":") > -1) {
					Calendar cal = Calendar.getInstance();
					cmonLog.debugLog(className, "setData", "", "",
							"Current Time=" + cal.getTime());

					Date currentTimes = new Date();
					
					DateFormat dateFormat = new SimpleDateFormat("HH:mm");

					TimeZone timeZone = TimeZone
							.getTimeZone(this.dateZone);
					dateFormat.setTimeZone(timeZone);
					
					// The current time is formatted in the -z zone so it can be compared with the
					// container's clock. Current 14:10 and start 13:40 give 850 minus 820, which
					// is 30 minutes.
					String strCurrentHourMinuted = dateFormat.format(currentTimes);
					cmonLog.debugLog(className, "setData", "", "",
							"Current Hour Minute =" + strCurrentHourMinuted
									+ " And process time =" + startTime);
					
					double elapsedTimeForProcess = getMinuteFromTime(strCurrentHourMinuted,
							"process")
							- getMinuteFromTime(startTime, "process");
					cmonLog.debugLog(className, "setData", "", "",
							"Elapsed Time =" + elapsedTimeForProcess);
					timeInMm = elapsedTimeForProcess;
				} else {
					double elapselDay = getMinuteFromDate(startTime);
					timeInMm = elapselDay;
				}
				model.setElapsedTime(timeInMm);
				
			}

			String cpuTimeInfo = (String) processObj.get(keyArray.get("TIME"));
			cmonLog.debugLogAlways(className, "setData", "", "",
					"CPU Time cpuTimeInfo = " + cpuTimeInfo);
			if (cpuTimeInfo != null) {
				double processTime = 0;
				// Colon forms such as 05:07 go to getMinuteFromTime as minutes and seconds, so
				// 5*60+7 = 307 seconds, about 5.12 minutes; other forms go through the date
				// parser.
				if (cpuTimeInfo.indexOf(":") > -1) {
					processTime = getMinuteFromTime(cpuTimeInfo, "cpu");
				} else {
					processTime = getMinuteFromDate(cpuTimeInfo);
				}
				model.setCpuTime(processTime);
				
			}
			// Pod and container names are taken from the container entry, not from the ps row, so
			// printData can build the pod/container/PID vector name.
			model.setContainerName(obj.getContainerName());
			model.setPodName(obj.getPodName());
			
			cmonLog.debugLog(className, "setData", "", "", "Generated process model object =" + model.toString());
			this.processList.add(model);

		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "setData", "", "",
					"Exception in setting data = ", e);
			return false;
		}
		return true;
	}
	
	/**
	 * Walks every row of the Processes array and hands each accepted row to setData. Any
	 * exception, for example a row without a COMMAND cell while -S is set, stops the rest of this
	 * container and returns false, but models already added stay in processList.
	 */
	private boolean generateProcessData( HashMap<String, Integer> keyArray, ContainerDataOBJ obj, JSONObject jSONObject) {
		cmonLog.debugLog(className, "generateProcessData", "", "",
				"Method called.");
		try {

			JSONArray processArry = (JSONArray) jSONObject.get("Processes");
			Iterator<JSONArray> itr = processArry.iterator();
			while (itr.hasNext()) {
				JSONArray processObj = itr.next();
				// A new model for each row, so one row's values never leak into the next.
				ProcessModel model = new ProcessModel();

				if (this.prcsSearchPtrnList != null
						&& this.prcsSearchPtrnList.size() > 0) {
					String commandName = (String) processObj.get(keyArray
							.get("COMMAND"));
					boolean dataSet = false;
					// Stop at the first matching pattern whose data could be set
					for (int i = 0; i < this.prcsSearchPtrnList.size(); i++) {
						
						// A row whose command contains none of the patterns is skipped without a
						// log line.
						if (commandName.indexOf(this.prcsSearchPtrnList.get(i)) != -1) {
							dataSet = setData(model, keyArray, processObj, obj);
							if (dataSet) {
								break;
							}
						}
					}

				} else {
					
					String commandName = (String) processObj.get(keyArray
							.get("COMMAND"));

					boolean result = setData(model, keyArray, processObj, obj);
					if (result) {
						cmonLog.debugLog(
								this.className,
								"generateProcessData",
								"",
								"",
								"Successfully set data for process object ="
										+ processObj);
					} else {
						cmonLog.errorLog(
								this.className,
								"generateProcessData",
								"",
								"",
								"Error in setting data into model for object = "
										+ processObj);
					}

				}

			}

		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "generateProcessData", "", "",
					"Exception in generating process data = ", e);
			return false;
		}
		return true;

	}

	/**
	 * Converts a ps start value that is not a clock time into minutes elapsed until now. "Mon DD"
	 * with a space, and "MonDD" where the day is the last two characters, are both read as
	 * midnight of that day in the current year, or the year before when that date is still ahead,
	 * using the JVM default time zone. A value of
	 * four characters or fewer is taken as a year and counted in 365-day years, so a difference of
	 * 2 gives 1,051,200 minutes. Any parse failure, including an unknown month name, is logged and
	 * returns 0.
	 */
	private double getMinuteFromDate(String createdTime) {
		cmonLog.debugLog(className, "getMinuteFromDate", "", "",
				"Method called to converting date =" + createdTime
						+ " into minute.");
		double elapsedDayInSeconds = 0;
		double elapsedDayInMinute = 0.0;
		try {
			String[] strArr = createdTime.split(" ");
			if (strArr.length == 2) {
				
				String strMonth = getMonth(strArr[0]);
				String strDate = strArr[1];
				
				// The year is read in the JVM default zone, while the day is parsed at midnight.
				// In March, "Dec 30" first gives 30 December of this year, which is still ahead,
				// so it is parsed again with the previous year.
				String yearName = String.valueOf(Calendar.getInstance()
						.get(Calendar.YEAR));
				createdTime = yearName + "-" + strMonth + "-" + strDate
						+ " 00:00:00";
				
				SimpleDateFormat sdf = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				long startTime = sdf.parse(createdTime).getTime();
				long currentTime = System.currentTimeMillis();
				if (startTime > currentTime) {
					// The substring after the year digits keeps "-month-day 00:00:00", so only the
					// year part changes.
					startTime = sdf.parse((Integer.parseInt(yearName) - 1)
							+ createdTime.substring(yearName.length())).getTime();
				}
				elapsedDayInSeconds = (currentTime - startTime) / 1000d;
				
				elapsedDayInMinute = elapsedDayInSeconds / 60d;
			} else {
				// A lone year such as 2022 in 2024 gives 2 * 365 * 24 * 60 minutes, with no
				// allowance for leap days or the part of the year that has passed.
				if (createdTime.length() <= 4) {
					String yearName = String.valueOf(Calendar.getInstance()
							.get(Calendar.YEAR));
					long elapsedYear = Long.parseLong(yearName)
							- Long.parseLong(createdTime);
					elapsedDayInMinute = elapsedYear * 365 * 24 * 60;
					
				} else {
					// Splits a compact value such as "Mar05" into the last two characters as the
					// day and the rest as the month name.
					String strDate = createdTime.substring(
							createdTime.length() - 2, createdTime.length());
					
					String strMonth = createdTime.substring(0,
							(createdTime.length() - 2));
					strMonth = getMonth(strMonth);
					String yearName = String.valueOf(Calendar.getInstance()
							.get(Calendar.YEAR));
					createdTime = yearName + "-" + strMonth + "-" + strDate
							+ " 00:00:00";
					
					SimpleDateFormat sdf = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm:ss");
					long startTime = sdf.parse(createdTime).getTime();
					long currentTime = System.currentTimeMillis();
					if (startTime > currentTime) {
						startTime = sdf.parse((Integer.parseInt(yearName) - 1)
								+ createdTime.substring(yearName.length())).getTime();
					}
					elapsedDayInSeconds = (currentTime - startTime) / 1000d;
					
					elapsedDayInMinute = elapsedDayInSeconds / 60d;
				}

			}
		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "getMinuteFromDate", "", "",
					"Exception in parsing date = ", e);
		}
		return elapsedDayInMinute;
	}

	/**
	 * Matches three-letter English month abbreviations in any letter case and returns the month
	 * number without padding, which the yyyy-MM-dd parse still accepts because the fields are
	 * separated by dashes. Any other text returns null.
	 */
	private String getMonth(String month) {

		cmonLog.debugLog(className, "getMonth", "", "",
				"Method called. Month passed as a parameters =" + month);

		if (month.equalsIgnoreCase("Jan")) {
			return "1";

		} else if (month.equalsIgnoreCase("Feb")) {
			return "2";

		} else if (month.equalsIgnoreCase("Mar")) {
			return "3";

		} else if (month.equalsIgnoreCase("Apr")) {
			return "4";

		} else if (month.equalsIgnoreCase("May")) {
			return "5";

		} else if (month.equalsIgnoreCase("Jun")) {
			return "6";

		} else if (month.equalsIgnoreCase("Jul")) {
			return "7";
		} else if (month.equalsIgnoreCase("Aug")) {
			return "8";
		} else if (month.equalsIgnoreCase("Sep")) {
			return "9";
		} else if (month.equalsIgnoreCase("Oct")) {
			return "10";
		} else if (month.equalsIgnoreCase("Nov")) {
			return "11";
		} else if (month.equalsIgnoreCase("Dec")) {
			return "12";
		}

		return null;

	}

	/**
	 * Converts a colon time into minutes. Three parts are hours, minutes and seconds: 01:02:03 is
	 * 3723 seconds, about 62.05 minutes. Two parts are hours and minutes for "process", so 12:30
	 * is 750 minutes, and minutes and seconds for "cpu". A single value is seconds. A failed parse
	 * or an unmatched shape returns 0.
	 */
	private double getMinuteFromTime(String time, String type) {
		cmonLog.debugLog(className, "getMinuteFromTime", "", "",
				"Method called. Time passed as a parameteres =" + time);

		double timeInSeconds = 0;
		try {

			String[] strArr = time.split(":");
			if (strArr.length == 3) {

				timeInSeconds = (Integer.parseInt(strArr[0]) * 60 * 60d)
						+ (Integer.parseInt(strArr[1]) * 60)
						+ (Integer.parseInt(strArr[2]));
			} else if (strArr.length == 2 && type.equals("process")) {

				timeInSeconds = (Integer.parseInt(strArr[0]) * 60 * 60d)
						+ (Integer.parseInt(strArr[1]) * 60d);
			} else if (strArr.length == 2 && type.equals("cpu")) {

				timeInSeconds = (Integer.parseInt(strArr[0]) * 60d)
						+ (Integer.parseInt(strArr[1]));
			} else if (strArr.length == 1) {
				// time for cpu
				timeInSeconds = Double.parseDouble(strArr[0]);
			}

		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "getMinuteFromTime", "", "",
					"Exception in converting time = " + time
							+ " in seconds = ", e);
		}
		return timeInSeconds / 60d;
	}

	/**
	 * Starts from the standard ps aux column order and then lets the Titles array override it by
	 * position. Titles of USER and PID set those names to 0 and 1, while names missing from Titles
	 * keep their default index. A missing Titles array is logged and the defaults are used.
	 */
	private HashMap<String, Integer> generateKey(JSONObject jSONObject) {
		cmonLog.debugLog(className, "generateKey", "", "",
				"Method called.");
		HashMap<String, Integer> keyArray = new HashMap<String, Integer>();
		keyArray.put("USER", 0);
		keyArray.put("PID", 1);
		keyArray.put("%CPU", 2);
		keyArray.put("%MEM", 3);
		keyArray.put("VSZ", 4);
		keyArray.put("RSS", 5);
		keyArray.put("TTY", 6);
		keyArray.put("STAT", 7);
		keyArray.put("START", 8);
		keyArray.put("TIME", 9);
		keyArray.put("COMMAND", 10);
		try {
			JSONArray ja = (JSONArray) jSONObject.get("Titles");
			Iterator<String> itr = ja.iterator();
			int count = 0;
			while (itr.hasNext()) {
				String key = itr.next();
				keyArray.put(key, count);
				count++;
			}
			cmonLog.debugLog(
					this.className,
					"generateKey",
					"",
					"",
					"Generated Key Arry ="
							+ keyArray);
		} catch (Exception e) {
			cmonLog.stackTraceLog(this.className, "generateKey", "", "",
					"Exception in generating key Array =", e);
		}
		return keyArray;

	}

	/**
	 * Builds one ContainerDataOBJ per container entry from its Id and its Kubernetes name, pod
	 * name and pod UID labels. Each element is turned back into text and parsed again as an
	 * object, and an entry without a Labels object throws, which makes the whole result null.
	 */
	private ArrayList<ContainerDataOBJ> getConatinerDAOList(JSONArray ja) {

		cmonLog.debugLog(this.className, "getConatinerDAOList", "", "",
				"Method called.");
		ArrayList<ContainerDataOBJ> conDOAList = null;
		try {
			conDOAList = new ArrayList<ContainerDataOBJ>();

			Iterator<Object> itr = ja.iterator();

			while (itr.hasNext()) {
				Object obj = itr.next();
				JSONObject jsonObj = getJSONObject(obj.toString());
				ContainerDataOBJ conDAO = new ContainerDataOBJ();
				JSONObject containerObj = jsonObj;
				JSONObject labelObj = null;
				labelObj = (JSONObject) containerObj.get("Labels");
				String containerId = (String) containerObj.get("Id");

				String containerName = (String) labelObj
						.get("io.kubernetes.container.name");
				String podName = (String) labelObj.get("io.kubernetes.pod.name");
				String podId = (String) labelObj.get("io.kubernetes.pod.uid");

				conDAO.setContaineID(containerId);
				conDAO.setContainerName(containerName);
				conDAO.setPodName(podName);
				conDAO.setPodID(podId);
				conDOAList.add(conDAO);
			}
			cmonLog.debugLog(className, "getConatinerDAOList", "", "",
					"Generated container data object list = " + conDOAList);
		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "getConatinerDAOList", "", "",
					"Exception in parsing Container response = ", e);
			return null;
		}

		return conDOAList;
	}
	
	private boolean printData() {
		cmonLog.debugLog(className, "printData", "", "", "method called.");
		try {
			ArrayList<String> sentKeys = new ArrayList<String>();
			// For each model, sends the line "ID:name|values", for example
			// "0:pod<sep>ctr<sep>1234|" followed by printResult, giving a name that is new in this
			// cycle the next free ID.
			for (ProcessModel model : processList) {
				String fullVectorName = model.getPodName() + strVectorSeparator
						+ model.getContainerName() + strVectorSeparator
						+ model.getProcessId();

				// Same prefix rule as printVector; both must stay the same, or header names and
				// data names would differ.
				if (vectorPrefix != null && !vectorPrefix.equals("")
						&& !vectorPrefix.equalsIgnoreCase("NOPREFIX")) {
					fullVectorName = vectorPrefix + strVectorSeparator
							+ model.getPodName() + strVectorSeparator
							+ model.getContainerName() + strVectorSeparator
							+ model.getProcessId();
				}

				if (fullVectorName != null) {
					if (seqnVectorMap.get(fullVectorName) == null) {
						seqnVectorMap.put(fullVectorName, vecSeqID++);
					}
					sentKeys.add(fullVectorName);
					String str = seqnVectorMap.get(fullVectorName) + ":"
							+ fullVectorName + "|" + model.printResult();

					cmonLog.debugLog(className, "printData", "", "",
							"Sending sample data to NS/NDE = " + str);
					sendData(str);
				}

			}

			// Removing entries while iterating is allowed here because ConcurrentHashMap key-set
			// iterators are weakly consistent and do not throw ConcurrentModificationException.
			Set<String> keys = seqnVectorMap.keySet();
			StringBuffer deleteBf = new StringBuffer();
			for (String str : keys) {

				// Any name not sent in this cycle, such as a process that exited, is deleted in
				// one space-separated message, for example "DELETE_VECTOR|3:name ".
				if (!sentKeys.contains(str)) {
					deleteBf.append(seqnVectorMap.get(str)).append(":")
							.append(str).append(" ");
					seqnVectorMap.remove(str);
				}
			}

			if (!deleteBf.toString().equals("")) {
				String deleteStr = "DELETE_VECTOR|" + deleteBf.toString();
				cmonLog.debugLogAlways(className, "printData", "", "",
						"Sending Delete Vector Message to NS/NDE = "
								+ deleteStr);
				sendData(deleteStr + "\n");

			}

		} catch (Exception e) {

			cmonLog.stackTraceLog(className, "printData", "", "",
					"Exception in print result = ", e);
			
				this.logEvent("Critical",
						"command not executed successfully hence closing connection with monitor");
				closeMonitor();
			

		}
		// Returns true even after an exception, which instead logs a critical event and closes the
		// monitor.
		return true;
	}

	/**
	 * Returns the Docker Engine API request for the type: the container list, or top with
	 * ps_args=aux for one container ID. An unknown type or an empty ID gives null.
	 */
	private String getCommandName(String type, String param) {
		
		cmonLog.debugLog(this.className, "getCommandName", "", "",
				"Method called. Requested command for type =" + type
						+ " and param =" + param);
		if (type.equals(TYPE_CONTAINER)) {
			return "curl --unix-socket curl --unix-socket /var/run/docker.sock http://localhost/containers/json";
		} else if (type.equals(TYPE_PROCESS) && param != null && !param.equals("")) {
			return "curl --unix-socket /var/run/docker.sock http://localhost/containers/" + param + "/top?ps_args=aux";
		}
		return null;
	}

	@Override
	public void usage(String message) {
		cmonLog.errorLog(className, "usage", "", "", message);

		this.logEvent(
				"Critical",
				"Error: Usage - "
						+ className
						+ " [-C PodSearch Pattern] [-S <Process Search Pattern>] [ -L header/data]  [ -i Interval in seconds] [-d - to enable debug log] [-X -prefix]");
		this.logEvent("Critical", "Error:" + message);
		this.closeMonitor();
	}
	
	

	/**
	 * Command-line entry point that writes to standard output; header mode closes the monitor
	 * again after printVector.
	 */
	public static void main(String argv[]) {
		cm_container_ps_data_stats audio = new cm_container_ps_data_stats();
		audio.isFromMain = true;
		audio.outToClient = new DataOutputStream(System.out);
		audio.parseOption(argv);
		if (audio.printLevel.equalsIgnoreCase("header")) {
			audio.printVector();
			audio.closeMonitor();
		} else {
			audio.runOnce();
		}
	}
	
	

	/**
	 * Runs one collection, sends all current vectors as a single line of "ID:name " entries, and
	 * always closes the monitor afterwards. IDs are assigned from the same map and counter as
	 * printData, so data lines sent later in this instance reuse them. A failed or empty
	 * collection sends a warning line instead.
	 */
	private void printVector() {
		cmonLog.debugLog(className, "printVector", "", "", "method called.");
		try {

			boolean result = this.getAndSetData();
			if(result && this.processList.size() > 0){
				StringBuffer vectorBuffer = new StringBuffer();
				for (ProcessModel model : processList) {
					String fullVectorName = model.getPodName() + strVectorSeparator
							+ model.getContainerName() + strVectorSeparator
							+ model.getProcessId();

					if (vectorPrefix != null && !vectorPrefix.equals("")
							&& !vectorPrefix.equalsIgnoreCase("NOPREFIX")) {
						fullVectorName = vectorPrefix + strVectorSeparator
								+ model.getPodName() + strVectorSeparator
								+ model.getContainerName() + strVectorSeparator
								+ model.getProcessId();
					}

					if (seqnVectorMap.get(fullVectorName) == null) {
						seqnVectorMap.put(fullVectorName, vecSeqID++);
					}

					vectorBuffer.append(seqnVectorMap.get(fullVectorName)).append(":").append(fullVectorName).append(" ");

				}

				sendData(vectorBuffer.toString() + "\n");
			}else{
				sendData("Warning: No vectors.\n");

				cmonLog.debugLogAlways(className, "printVector", "", "",
						"Sending warning as no  vectors");
				this.logEvent("Critical",
						"Metrics are not found for any container process, Sending warning as no  vectors.");
			}
		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "printVector", "", "",
					"Exception in print vector = ", e);
		}

		this.closeMonitor();

	}
	
	/**
	 * Holds the container ID and the Kubernetes labels read from one container list entry, so that
	 * the ps rows can be tied to their pod and container names.
	 */
	class ContainerDataOBJ {

		String containerName;
		String containeID;
		String podID;
		String podName;

		/**
		 * @return the containerName
		 */
		public String getContainerName() {
			return containerName;
		}

		/**
		 * @param containerName
		 *            the containerName to set
		 */
		public void setContainerName(String containerName) {
			this.containerName = containerName;
		}

		/**
		 * @return the containeID
		 */
		public String getContaineID() {
			return containeID;
		}

		/**
		 * @param containeID
		 *            the containeID to set
		 */
		public void setContaineID(String containeID) {
			this.containeID = containeID;
		}

		/**
		 * @return the podID
		 */
		public String getPodID() {
			return podID;
		}

		/**
		 * @param podID
		 *            the podID to set
		 */
		public void setPodID(String podID) {
			this.podID = podID;
		}

		/**
		 * @return the podName
		 */
		public String getPodName() {
			return podName;
		}

		/**
		 * @param podName
		 *            the podName to set
		 */
		public void setPodName(String podName) {
			this.podName = podName;
		}

		@Override
		public String toString() {
			return "ContainerDataOBJ [containerName=" + containerName
					+ ", containeID=" + containeID + ", podID=" + podID
					+ ", podName=" + podName + "]";
		}

	}

}
