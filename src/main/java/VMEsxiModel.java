/*
 * Contract the readers share: load counter data first, then build the models.
 */
import java.util.HashMap;

public interface VMEsxiModel {
	public void getAndSetModelData() throws Exception;
	public void updatePerfDataMap(HashMap<String, HashMap<String, Double>> perfDataMap);
}
