/*
 * Converts a JSON list of horizontal autoscaler entries under "items" into HPAutoScalarModel
 * objects keyed by each entry's metadata namespace, and fills the caller's map in place. Each
 * entry reads replica counts, CPU utilization and the last scale time from "status", and replica
 * bounds and the CPU target from "spec". A missing or unparsable field is logged and left at 0.
 * Entries whose desired replica count is 0 are skipped. When entries share a namespace, the merge
 * keeps one with non-zero current CPU over one with zero.
 */
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

import monitor.common.CmonLog;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class HPAutoScalarJsonParser
{

	private CmonLog cmonLog;
	/**
	 * Pattern given to SimpleDateFormat for reading lastScaleTime; it is used exactly as supplied.
	 */
	private String dateTimeFormat;
	/**
	 * Time zone ID for that formatter. TimeZone.getTimeZone falls back to GMT for an unknown ID.
	 */
	private String timeZone;
	private static String className = HPAutoScalarJsonParser.class.getSimpleName ();

	public HPAutoScalarJsonParser (CmonLog log, String dateTimeFormat, String timeZone)
	{
		cmonLog = log;
		this.dateTimeFormat = dateTimeFormat;
		this.timeZone = timeZone;
	}

	/* 
	 * { "items": [ { "status": { "currentCPUUtilizationPercentage": 0,
	 * "currentReplicas": 0, "desiredReplicas": 0, "lastScaleTime":
	 * "2019-05-29T12:20:06Z" }, "spec": { "maxReplicas": 16, "minReplicas": 0,
	 * "targetCPUUtilizationPercentage": 75 } } ] }
	 */
	public boolean parse (String response, HashMap <String, HPAutoScalarModel> models)
	{
		cmonLog.debugLog (className, "parse", "", "", "method callled, Model = " + models + ", JSON = " + response);
		try 
		{

			JSONParser jSONParser = new JSONParser ();
			HPAutoScalarModel model = null;
			long minReplicas = 0;
			long maxReplicas = 0;
			long currrentReplicasCount = 0;
			long desiredReplicas = 0;
			double lastScaleTime = 0;
			double currentCpuUtilization = 0;
			double targetCPUUtilization = 0;
			JSONObject jSONObject = (JSONObject) jSONParser.parse (response);
			JSONArray scalars = (JSONArray) jSONObject.get ("items");
			for (Object scalarObject: scalars)
			{
				// Reset for each entry, so a field missing from this entry reads 0 rather than
				// carrying over the previous entry's value.
				minReplicas = 0;
				maxReplicas = 0;
				currrentReplicasCount = 0;
				desiredReplicas = 0;
				lastScaleTime = 0;
				currentCpuUtilization = 0;
				targetCPUUtilization = 0;
				String name = "";
				JSONObject object = (JSONObject) scalarObject;

				// A missing status here, or a missing spec or metadata below, gives null and a
				// NullPointerException, which the outer catch turns into false for the whole
				// response.
				JSONObject statuObject = (JSONObject) object.get ("status");

				if (statuObject.containsKey ("desiredReplicas"))
				{
					try
					{
						// Reading through toString accepts a JSON number or a numeric string. If
						// conversion fails, desiredReplicas stays 0 and the entry is then skipped.
						desiredReplicas = Long.parseLong (statuObject.get ("desiredReplicas").toString ());
					} catch (Exception ex)
					{
						cmonLog.stackTraceLog (className, "parse", "", "", "caught exception in converting 'desiredReplicas' in long", ex);
					}
				} else
				{
					cmonLog.errorLog (className, "parse", "", "", "desiredReplicas is not found in  = " + statuObject);
				}
				/*
				 * If desiredReplicas is 0, then the our scalar map does not
				 * have any entry for corresponding workloads, we can ingnore
				 * those workloads as they can not contribute anything in
				 * schenario module of cloudmon.
				 */
				if (desiredReplicas == 0)
				{
					// we can iginore this workload
					cmonLog.debugLogAlways (className, "parse", "", "", "currrent desired replica is 0, so ingnoring... + " + object);
					continue;
				}

				if (statuObject.containsKey ("currentReplicas"))
				{
					try
					{
						// Same conversion, but a failure only leaves the count at 0 and the entry
						// is still kept.
						currrentReplicasCount = Long.parseLong (statuObject.get ("currentReplicas").toString ());
					} catch (Exception ex)
					{
						cmonLog.stackTraceLog (className, "parse", "", "", "caught exception in converting 'desiredReplicas' in long", ex);
					}
				} else
				{
					cmonLog.errorLog (className, "parse", "", "", "currentReplicas is not found in  = " + statuObject);
				}

				if (statuObject.containsKey ("lastScaleTime"))
				{
					try
					{
						/*
						 * 2019-06-21T14:56:27Z
						 */
						SimpleDateFormat formatter = new SimpleDateFormat (dateTimeFormat);
						// Without this zone the text would be read in the JVM default zone,
						// shifting the computed age by the zone offset.
						formatter.setTimeZone (TimeZone.getTimeZone (timeZone));
						Date date = formatter.parse (statuObject.get ("lastScaleTime").toString ());
						Calendar cal = Calendar.getInstance ();
						cal.setTime (date);
						// Age of the last scale in whole seconds. With now at 1,000,000 ms and a
						// parsed time of 880,500 ms, 119,500 / 1000.0 gives 119.5, which the int
						// cast truncates to 119.
						lastScaleTime = (int) ((System.currentTimeMillis () - cal.getTimeInMillis ()) / 1000D);
						
						// A scale time later than the local clock gives a negative age, which is
						// clamped to 0.
						if (lastScaleTime < 0)
						{
							lastScaleTime = 0;
						}
					} catch (Exception ex)
					{
						cmonLog.stackTraceLog (className, "parse", "", "", "caught exception in parsing date time = " + statuObject.get ("lastScaleTime").toString () + " with date format = " + dateTimeFormat, ex);
					}

				} else
				{
					cmonLog.debugLogAlways (className, "parse", "", "", "Last scale time is not discoverd in = " + object);
				}

				// get current CPU utilization
				if (statuObject.containsKey ("currentCPUUtilizationPercentage"))
				{
					try
					{
						// Parsed as a double, so 0 and 37.5 are both accepted. This value drives
						// the merge rules below.
						currentCpuUtilization = Double.parseDouble (statuObject.get ("currentCPUUtilizationPercentage").toString ());
					} catch (Exception ex)
					{
						cmonLog.stackTraceLog (className, "parse", "", "", "caught exception in converting cpu utilization in % = " + statuObject.get ("currentCPUUtilizationPercentage").toString (), ex);
					}
				} else
				{
					cmonLog.debugLogAlways (className, "parse", "", "", "Last currentCPUUtilizationPercentage is not discoverd in = " + object);
				}

				// Bounds and target from spec are converted the same way, and each defaults to 0
				// when absent or unparsable.
				JSONObject specObject = (JSONObject) object.get ("spec");

				if (specObject.containsKey ("minReplicas"))
				{
					try
					{
						minReplicas = Long.parseLong (specObject.get ("minReplicas").toString ());
					} catch (Exception ex)
					{
						cmonLog.stackTraceLog (className, "parse", "", "", "caught exception in minReplicas = " + specObject.get ("minReplicas").toString (), ex);
					}
				} else
				{
					cmonLog.debugLogAlways (className, "minReplicas", "", "", "minReplicas is not discoverd in = " + object);
				}
				if (specObject.containsKey ("maxReplicas"))
				{
					try
					{
						maxReplicas = Long.parseLong (specObject.get ("maxReplicas").toString ());
					} catch (Exception ex)
					{
						cmonLog.stackTraceLog (className, "parse", "", "", "caught exception in maxReplicas = " + specObject.get ("maxReplicas").toString (), ex);
					}
				} else
				{
					cmonLog.debugLogAlways (className, "parse", "", "", "maxReplicas is not discoverd in = " + object);
				}
				if (specObject.containsKey ("targetCPUUtilizationPercentage"))
				{
					try
					{
						targetCPUUtilization = Double.parseDouble (specObject.get ("targetCPUUtilizationPercentage").toString ());
					} catch (Exception ex)
					{
						cmonLog.stackTraceLog (className, "parse", "", "", "caught exception in targetCPUUtilizationPercentage = " + specObject.get ("targetCPUUtilizationPercentage").toString (), ex);
					}
				} else
				{
					cmonLog.debugLogAlways (className, "parse", "", "", "targetCPUUtilizationPercentage is not discoverd in = " + object);
				}

				JSONObject metaDataJSONObject = (JSONObject) object.get ("metadata");
				// The namespace, not an autoscaler name, is the map key, so several autoscalers in
				// one namespace compete for a single entry.
				name = (String) metaDataJSONObject.get ("namespace");
				model = new HPAutoScalarModel ();

				// vector carries the same namespace as the map key.
				model.vector = name;
				model.setCurrent_CPU (currentCpuUtilization);
				model.setCurrent_Replicas (currrentReplicasCount);
				model.setDesired_Replicas (desiredReplicas);
				model.setLScaleTime (lastScaleTime);
				model.setMaximum_Replicas (maxReplicas);
				model.setMinimum_Replicas (minReplicas);
				model.setTarget_CPU (targetCPUUtilization);

				/*
				 * If no entry in map then new entry should be created.
				 */
				if (!models.containsKey (name))
				{
					models.put (name, model);

				} else
				{
					/*
					 * If CPU utilization is 0 then scalar module does not make
					 * any change in number of replicas. So we should not
					 * consider this data point in timeseries analysis. If
					 * valid entry exists in the table then this should not be
					 * over-ridded but if entry is invalid then this should be
					 * overridden.
					 */
					if (models.get (name).getCurrent_CPU () == 0)
					{
						// Any new entry replaces a stored zero-CPU one, even when the new CPU is
						// also 0. For example, stored 0 then new 0 keeps the newer; stored 40 then
						// new 0 keeps 40; stored 40 then new 60 keeps 60.
						models.put (name, model);
					} else
					{
						/*
						 * If the new CPU utilization is non-zero then the
						 * existing entry should be overwritten.
						 */
						if (model.getCurrent_CPU () > 0)
						{
							/*
							 * Overwrite
							 */
							models.put (name, model);
						}
					}
				}
			}

			cmonLog.debugLog (className, "parse", "", "", "Model Map = " + models);
			// Also returned when every entry was skipped or "items" is empty.
			return true;
		} catch (Exception e)
		{
			// Entries stored before the failure stay in the caller's map.
			cmonLog.stackTraceLog (className, "parse", "", "", "caught exception in parsing output = " + response, e);
		}

		return false;
	}
}
