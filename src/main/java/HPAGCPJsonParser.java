/*
 * Turns a JSON listing of autoscalers, grouped by item under "items", into HPAGCPModel entries
 * keyed by autoscaler name, and adds them to the caller's map in place. Items without
 * "autoscalers" are skipped, as are autoscalers without a policy or a name. Replica bounds and the
 * CPU target are copied from the policy when present. Any parse or cast failure is logged and
 * reported as false, and entries added before it stay in the map.
 */
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import monitor.common.CmonLog;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class HPAGCPJsonParser
{
	private CmonLog cmonLog;
	private static String className = HPAGCPJsonParser.class.getSimpleName ();

	public HPAGCPJsonParser (CmonLog log)
	{
		cmonLog = log;
	}

	/* 
	 * { 
		 * "items": {
		 * "example-instance": {
		 * "autoscalers": [
		 * {
		 * 		"autoscalingPolicy": {
		 * 			"cpuUtilization": {
		 *               "utilizationTarget": 0.8
		 *             },
		 *             "maxNumReplicas": 3,
		 *             "minNumReplicas": 1
		 *             },
		 *             "name": "example-instance-policy"
		 *             }
		 *             ],
		 *             "name": "example-instance",
		 *             "region": "europe-west1"
		 *             }
		 *             }
		 }
	 */
	public boolean parse (String response, HashMap <String, HPAGCPModel> models)
	{
		cmonLog.debugLog (className, "parse", "", "", "method callled, JSON = " + response);
		try
		{
			JSONParser jSONParser = new JSONParser ();
			HPAGCPModel model = null;
			JSONObject jSONObject = (JSONObject) jSONParser.parse (response);

			JSONObject itemsObject = (JSONObject) jSONObject.get ("items");

			Set<String> list = itemsObject.keySet ();
			// Keys are copied into a list first, but each id is still looked up again in
			// itemsObject below.
			ArrayList <String> ids = new ArrayList <String> ();
			for (String str: list)
			{
				ids.add (str);
			}

			for (Object id : ids)
			{
				if (!((JSONObject) itemsObject.get (id)).containsKey ("autoscalers"))
				{
					continue;
				}
				JSONArray scalars = (JSONArray) ((JSONObject) itemsObject.get (id)).get ("autoscalers");

				for (Iterator iterator = scalars.iterator (); iterator.hasNext ();)
				{
					JSONObject object = (JSONObject) iterator.next ();

					if (!object.containsKey ("autoscalingPolicy"))
					{
						continue;
					}
					model = null;

					String name = null;
					// An autoscaler that has a policy but no name is dropped, because the name is
					// the map key.
					if (!object.containsKey ("name"))
					{
						continue;
					} else
					{
						name = (String) object.get ("name");
					}

					JSONObject autoscalingPolicy = (JSONObject) object.get ("autoscalingPolicy");
					model = new HPAGCPModel ();

					if (autoscalingPolicy.containsKey ("maxNumReplicas"))
					{
						// json-simple yields Long for integral numbers, so a value such as 2.5
						// fails this cast and the whole parse returns false.
						model.setMaximum_Replicas (((Long) autoscalingPolicy.get ("maxNumReplicas")).doubleValue ());
					}
					if (autoscalingPolicy.containsKey ("minNumReplicas"))
					{
						model.setMinimum_Replicas (((Long) autoscalingPolicy.get ("minNumReplicas")).doubleValue ());
					}
					if (autoscalingPolicy.containsKey ("cpuUtilization"))
					{
						JSONObject cpuUtilization = (JSONObject) autoscalingPolicy.get ("cpuUtilization");
						if (cpuUtilization.containsKey ("utilizationTarget"))
						{
							// The target must be a JSON decimal such as 0.8. A bare 1 arrives as
							// Long, fails this cast, and the method returns false.
							model.setTarget_CPU ((Double) cpuUtilization.get ("utilizationTarget"));
						}
					}

					cmonLog.debugLog (className, "parse", "", "", "Name = " + name + ", Model = " + model);
					// A later autoscaler with the same name replaces the earlier entry.
					models.put (name, model);
				}
			}

			cmonLog.debugLog (className, "parse", "", "", "Model Map = " + models);
			// Also returned when nothing was added, for example when "items" is an empty object.
			return true;
		} catch (Exception e)
		{
			cmonLog.stackTraceLog (className, "parse", "", "", "caught exception in parsing output = " + response, e);
		}

		return false;
	}
}
