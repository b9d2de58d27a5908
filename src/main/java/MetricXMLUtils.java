/*
 * Turns XML text with one tag per line into metric objects by matching line prefixes instead of
 * using an XML parser. getXMLDataToList looks only at the first line to choose a format. A
 * metric-items root gives a flat list of MetricItem, a metric-datas root gives a list holding one
 * list of MetricData, and any other root gives an empty list. Both parsers walk the remaining
 * lines, trimming each; if any line throws, they log the error and return null.
 */
import java.util.ArrayList;

import monitor.common.CmonLog;

/**
 * This class breaksXML into values that we need.
 * Content type in XML can be a metric-item or we can have metric-data 
 * Depending on the case we split the xml into the above classes and return
 * those as list
 */
public class MetricXMLUtils {
  /**
   * Set only by the one-argument constructor; the parsing methods log through it.
   */
  CmonLog cmonLog;
  private String className ="MetricXMLUtils";
  public MetricXMLUtils(){
     
  }
  
  public MetricXMLUtils(CmonLog cmon){
      this.cmonLog=cmon;
  }
    /**
     * 
     * @param xmlString
     * @return ArrayList<ArrayList> list of metric-items or metric-data  
     */
	public ArrayList getXMLDataToList(String xmlString,String URL){
	    cmonLog.debugLog(className, "getXMLDataToNodeDataObject", "", "", "Method Called.");

	    ArrayList metricItems = new ArrayList();
	    // Each element must begin its own line, since the parsers only test the start and end of
	    // each trimmed line.
	    String [] arrStr = xmlString.split("\n");
	    if(arrStr[0].trim().equalsIgnoreCase("<metric-items><metric-item>") || arrStr[0].trim().equalsIgnoreCase("<metric-items>") ){
	        return getMetricItemList(arrStr, URL);
	    }
	    else if(arrStr[0].trim().equalsIgnoreCase("<metric-datas><metric-data>") || arrStr[0].trim().startsWith("<metric-datas>")){
	        return getMetricDataList(arrStr);
	    }
	    return metricItems;
	}
	
	/**
	 * 
	 * @param arrStr, split array of xml string
	 * @param URL - PoduceURL,
	 * @return List<metricItem> list of metric items from XMl
	 */
	private ArrayList getMetricItemList(String[] arrStr, String URL){
        ArrayList metricItems = new ArrayList();
        // Created before the loop because a root line of "<metric-items><metric-item>" opens the
        // first item on line zero, which the loop skips; that item's fields then land on this
        // object.
        MetricItem metricItem = new MetricItem();
        metricItem.setURL(URL);
	    try{
		    cmonLog.debugLog(className, "getMetricItemList", "", "",  "Method Called.");

	        // Index 0 is the root line the caller has already matched.
	        for(int i=1; i < arrStr.length;i++){
				String str = arrStr[i].trim();
				if(str.startsWith("<metric-item>")){
				    metricItem = new MetricItem();
				    metricItem.setURL(URL);
				}
				if(str.startsWith("<type>")){
				    metricItem.setType(getTagValue("type",str));
				}
				// A name may span lines: "<name>Foo" sets "Foo", and a later "Bar</name>" appends
				// a newline and "Bar", giving "Foo\nBar". A name wholly on one line is cut out by
				// getTagValue.
				if(str.startsWith("<name>") || str.endsWith("</name>") ){
				    if( str.startsWith("<name>") && str.endsWith("</name>") ){
				        metricItem.setName(getTagValue("name",str ));
					}
					else{
					     if( str.startsWith("<name>") ){
						     int x=1;
						     metricItem.setName((str.substring(str.indexOf("<name>")+("<name>").length(),str.length())).trim());
						 }
						 else if(str.endsWith("</name>")){
						     int z=0;
						     String temp = metricItem.getName();
						     metricItem.setName(temp +"\n"+ str.substring(0,str.indexOf("</name>")));
						 }
					}
				}
				// Items are collected only at their closing tag, so an item without one is never
				// added.
				if(str.startsWith("</metric-item>")){
					 metricItems.add(metricItem);
				}
	        }
	   }
       catch(Exception e){
		    cmonLog.debugLog(className, "getMetricItemList", "", "",  "Exception in parsing XML file." );
		    cmonLog.stackTraceLog(className, "getMetricItemList", "", "",  "Exception in parsing XML file." , e );
		    return null;
	   }
	    return metricItems;
	
	}
	
	/**
	 * 
	 * @param arrStr, split array of xml string
	 * @return List<metricData> list of metric data from XMl
	 */
	private ArrayList getMetricDataList(String[] arrStr){
	    
        try{
		    cmonLog.debugLog(className, "getMetricDataList", "", "",  "Method Called." );

		    ArrayList metricDataList = new ArrayList();
		    ArrayList metricDataListofList = new ArrayList();
		    MetricData metricData = new MetricData();
		    MetricValue metricValue = new MetricValue();
		    
		    // Input that is only the root line yields one MetricData holding one default
		    // MetricValue, wrapped in the outer list.
		    if(arrStr.length == 1){
		         metricData.initializeList();
		         metricData.getMetricValuesList().add(metricValue);
		         metricDataList.add(metricData);
			     metricDataListofList.add(metricDataList);
		    }
		    
		    for(int i=1; i < arrStr.length;i++){
	            String str = arrStr[i].trim();
        	  
        	    if(str.startsWith("<metric-data>")){
        		    metricData = new MetricData();
        	    }
        	    if(str.startsWith("<metricPath>")){
        	        metricData.setMetricPath(getTagValue("metricPath",str));
        	    }
        	    if(str.startsWith("<frequency>")){
        	        metricData.setFrequency(getTagValue("frequency",str));
        	    }
                // An empty metricValues element ends parsing at once and returns this MetricData
                // with the current MetricValue, ignoring any later lines.
                if(str.startsWith("<metricValues/>")){
                     metricData.initializeList();
        	         metricData.getMetricValuesList().add(metricValue);
        	         metricDataList.add(metricData);
			         metricDataListofList.add(metricDataList);
			         return metricDataListofList;
        	    }
        	    if(str.startsWith("<metricValues>")){
        		    metricData.initializeList();
        	    }
        	    if(str.startsWith("<metric-value>")){
            		metricValue = new MetricValue();
            	}
            	if(str.startsWith("<startTimeInMillis>")){
            	    // A malformed start time is only printed, and this line sets nothing. A
            	    // malformed value, min, max or current raises NumberFormatException instead,
            	    // which the outer catch turns into a null result.
            	    try{
            	        metricValue.setStartTimeInMillis(Long.parseLong(getTagValue("startTimeInMillis",str)));
            	    }
            	    catch(NumberFormatException e){
            	        e.printStackTrace();
            	    }
            	}
            	if(str.startsWith("<value>")){
            	   
            	        metricValue.setValue( Double.parseDouble(getTagValue("value",str) ) );
            	  
				}
				if(str.startsWith("<min>")){
					 metricValue.setMin( Double.parseDouble(getTagValue("min",str) ) );

    			}
				if(str.startsWith("<max>")){
				    
				    metricValue.setMax( Double.parseDouble(getTagValue("max",str) ) );
             		
				}
				if(str.startsWith("<current>")){

					 metricValue.setCurrent( Double.parseDouble(getTagValue("current",str) ) );
					
				}
				// Each value is attached when its closing tag is seen; the MetricData itself is
				// attached at the closing metricValues tag.
				if(str.startsWith("</metric-value>")){
					metricData.getMetricValuesList().add(metricValue);
				}
				if(str.startsWith("</metricValues>")){
				    metricDataList.add(metricData);
				}
				if(str.startsWith("</metric-data>")){
				}
				// The inner list joins the result only at the closing root tag, so text without
				// that tag yields an empty outer list.
				if(str.startsWith("</metric-datas>")){
				    metricDataListofList.add(metricDataList);
				}
		    
	       }
	       return metricDataListofList;
	    }
        catch(Exception e){
		    cmonLog.debugLog(className, "getMetricDataList", "", "",  "Exception in parsing XML file." );
		    cmonLog.stackTraceLog(className, "getMetricDataList", "", "",  "Exception in parsing XML file." , e );
		    return null;
	    }   
	}
	
	/**
	 * Returns tag value
	 * @param tagName
	 * @param str
	 * @return
	 */
	private String getTagValue(String tagName, String str){
	    // Assumes the line is exactly an opening tag, the text and a closing tag. For
	    // "<type>folder</type>" with tagName "type" (length 4), the substring runs from 6 to 19 -
	    // 7 = 12, giving "folder"; extra text or attributes shift the cut.
	    return str.substring(tagName.length()+2,str.length()-(tagName.length() + 3));
	}
	
	
	/**
	 * getTagValue does not log, so it runs here without a CmonLog.
	 */
	public static void main(String []args){
	    MetricXMLUtils obj = new MetricXMLUtils();
	    System.out.println(obj.getTagValue("type", "<type>folder</type>"));
	   
	}
}
