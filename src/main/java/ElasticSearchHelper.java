/*
 * Fetches node statistics over HTTP and copies them into an ElasticModel. sendRequestToServer
 * issues a request to the given URL and returns the body only on status 200, otherwise an empty
 * string; every failure is reported through cmonLog and a "Critical" ns_log_event instead of being
 * thrown. fetchStatsAndUpdateModel reads an already parsed JSONObject section by section, writes
 * each section that is present into the model and converts most byte counts to MB (two of them are
 * divided by 1024 instead). The two methods share no state, and this class does not itself turn
 * the response text into the JSONObject the second method reads.
 */
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.NoRouteToHostException;
import java.net.SocketException;
import java.net.URL;
import java.net.URLConnection;

import monitor.common.CmonLog;
import monitor.common.CmonUtils;

import org.json.simple.JSONObject;

/**
 * This class fetch elastic node stats. It get the values from the API and set in the elastic model
 */
public class ElasticSearchHelper {
	CmonLog cmonLog				= null;
	CmonUtils cmonUtils			= null;
	/**
	 * Bytes per megabyte; dividing a byte count by it gives MB, for example 5242880 bytes become
	 * 5.0.
	 */
	static double MB 			= 1048576.0;
	final static String className	= "ElasticSearchHelper";

	/** 
	 * Constuctor	
	 * @param cmonLog
	 * @param cmonUtils
	 */
	public ElasticSearchHelper(CmonLog cmonLog, CmonUtils cmonUtils) {
		this.cmonLog = cmonLog;
		this.cmonUtils = cmonUtils;				
	}
	
	/**
	 * This method send request to the URL
	 * @param url
	 * @param errorLogOutput
	 * @return
	 */
	public String sendRequestToServer(String url,DataOutputStream errorLogOutput){
		cmonLog.debugLog(className, "sendRequestToServer", "", "", "Method called for request = "+url);
		URLConnection con 	= null;
		int status			= 0;
		String location		= null;
		String cookie		= null;
		// Stays empty on every path except a 200 response, so callers get "" on any failure.
		String response		= "";
		try {			
			// A syntactically invalid URL throws MalformedURLException here, which is handled by
			// the first catch below.
			URL obj			= new URL(url);
			cmonLog.debugLog(className, "sendRequestToServer", "", "", "Making connection using URL = "+obj.toString());
			// openConnection only prepares the connection; the request is actually sent when the
			// first header or the response code is read below.
			con				= obj.openConnection();
			cmonLog.debugLog(className, "sendRequestToServer", "", "", "Successfully connected using URL = "+obj.toString());												
			con.setDoInput(true);
			con.setUseCaches(false);
			cmonLog.debugLog(className, "sendRequestToServer", "", "", "Request send to following URL = "+url);
			// URLs that do not open an HttpURLConnection skip this whole block and return ""
			// without any error event.
			if (con instanceof HttpURLConnection) {
				HttpURLConnection httpConn = (HttpURLConnection) con;
				(httpConn).setInstanceFollowRedirects(false);
				cmonLog.debugLog(className, "sendRequestToServer", "", "", "Follow redirection = "+HttpURLConnection.getFollowRedirects());
				// Reading a header makes the connection send the request implicitly, so network
				// failures surface at this point and fall into the catch blocks.
				cookie			= httpConn.getHeaderField("Set-Cookie");
				// the cookie value is a session credential, so only its presence is logged
				cmonLog.debugLog(className, "sendRequestToServer", "", "", "Cookie value in the response is (Set-Cookie header) = "+(cookie != null ? "<present>" : null));				
				// The Backend-Location header is read only so that it can be logged.
				location		= httpConn.getHeaderField("Backend-Location");
				cmonLog.debugLog(className, "sendRequestToServer", "", "", "Backend-Location value in the response (Backend-Location header) = "+location);
				// getResponseCode returns -1 when the reply is not valid HTTP, and that value
				// falls into the error branch.
				status			= httpConn.getResponseCode();				
				cmonLog.debugLog(className, "sendRequestToServer", "", "", "Response status code is = "+status);		
				// Only exactly 200 counts as success; other 2xx codes and redirects, which are not
				// followed on this connection, go to the error branch and leave the response
				// empty.
				if (status == 200) {
					cmonLog.debugLog(className, "sendRequestToServer", "", "", "Response status code is = "+status);		
					int count 					= 0;
					byte buf[] 					= new byte[1024];
					InputStream inStream 		= con.getInputStream();					
					// Reads in 1024-byte chunks and decodes the whole body once with the platform
					// default charset.
					ByteArrayOutputStream bytes = new ByteArrayOutputStream();
					try {
						// read returns -1 at end of stream, and only the first count bytes of buf
						// are copied, so leftovers from a longer earlier chunk never reach the
						// output.
						while ((count = inStream.read(buf)) != -1) {
							bytes.write(buf, 0, count);
						}
					} finally {
						// The stream is closed even when a read fails; that IOException still
						// propagates to the handler below.
						inStream.close();
					}
					response 					= new String(bytes.toByteArray());
				}else{
					cmonLog.errorLog(className, "sendRequestToServer", "", "", "bad response status code is = "+status);	
					// The bad status is reported both to the debug log and as a "Critical" event
					// on errorLogOutput.
					cmonUtils.ns_log_event(errorLogOutput, cmonLog, "Critical", "bad Response code :"+status+" from URL:"+url);
				}
			}
		}catch(MalformedURLException ex){
			cmonLog.stackTraceLog(className, "sendRequestToServer", "", "", "MalformedURLException - ", ex);
			cmonUtils.ns_log_event(errorLogOutput, cmonLog, "Critical", "Given URL is Malformed :"+url);
		}
		catch(NoRouteToHostException ex){
			// NoRouteToHostException extends SocketException, and both extend IOException, so
			// these handlers must stay ahead of the broader catches to get their specific
			// messages.
			cmonLog.stackTraceLog(className, "sendRequestToServer", "", "", "NoRouteToHostException - ", ex);
			cmonUtils.ns_log_event(errorLogOutput, cmonLog, "Critical", "Unable to connect to  :'"+ url+ "' please check whether Internet connection is availaible");
		}catch(SocketException ex){
			cmonLog.stackTraceLog(className, "sendRequestToServer", "", "", "ConnectException - ", ex);
			cmonUtils.ns_log_event(errorLogOutput, cmonLog, "Critical", "Connection timed out to URL :'"+ url+ "' please check whether given URL is reachable ");			
		}catch(IOException ex){
			cmonLog.stackTraceLog(className, "sendRequestToServer", "", "", "IOException - ", ex);
			cmonUtils.ns_log_event(errorLogOutput, cmonLog, "Critical", "Error Reading Data from URL,   :"+ url);
		}
		catch(Exception e){
			// Catches anything not matched above, including runtime exceptions, so the method
			// never throws and still returns the empty response.
			cmonLog.stackTraceLog(className, "sendRequestToServer", "", "", "Exception - ", e);
			cmonUtils.ns_log_event(errorLogOutput, cmonLog, "Critical", "Unable to establish connection to the url :"+ url);
		}
		cmonLog.debugLog(className, "sendRequestToServer", "", "", "Returning response:"+response);
		return response;
	}
	

	/** 
	 * This method fetch the value and update in the elastics model and return the result.
	 * @param server
	 * @param dataModel
	 * @param exceptionResult
	 * @return return true if stats collected successfully
	 */
	public boolean fetchStatsAndUpdateModel(String server, ElasticModel dataModel, JSONObject exceptionResult) {
		// server is used only to label the log messages.
		cmonLog.debugLog(className, "fetchStatsAndUpdateModel", "", "", "method called. Vector Name = "+server);
		
		// Any exception in a section stops processing and returns false, but the fields already
		// written for earlier sections stay in dataModel.
		try{		
			//Get the document stats 
			JSONObject docStats 		= (JSONObject)exceptionResult.get("docs");
			if(docStats != null){
				// json-simple parses whole numbers as Long, so these casts match integer fields; a
				// value parsed as a decimal would throw ClassCastException.
				dataModel.setTotalDocuments((Long) docStats.get("count"));
				dataModel.setDeleteDocuments((Long) docStats.get("deleted"));
			}	

			//Get the store stats 
			JSONObject storeStats 		= (JSONObject)exceptionResult.get("store");
			if(storeStats != null){			
				// The Long is unboxed and widened so that the division yields fractional MB, for
				// example 3145728 bytes become 3.0; a missing key unboxes null and throws
				// NullPointerException.
				double size 			= (Long) storeStats.get("size_in_bytes");
				size 					= size / MB;
				// The throttle time is kept in milliseconds and only converted to double.
				double throttleTime 	= (Long) storeStats.get("throttle_time_in_millis");		
				dataModel.setUsedMemory(size);
				dataModel.setThrottleTime(throttleTime);
			}

			//Get the indexing stats
			JSONObject indexingStats 	= (JSONObject)exceptionResult.get("indexing");
			if(indexingStats != null){
				dataModel.setTotalIndexOpr((Long) indexingStats.get("index_total"));
				dataModel.setTotalIndexTime((Long) indexingStats.get("index_time_in_millis"));
				dataModel.setTotalDeleteOpr((Long) indexingStats.get("delete_total"));
				dataModel.setTotalDeleteTime((Long) indexingStats.get("delete_time_in_millis"));
			}

			//Get the Get stats 
			JSONObject getStats 		= (JSONObject)exceptionResult.get("get");
			if(getStats != null){
				dataModel.setTotalGets((Long) getStats.get("total"));
				dataModel.setTotalGetsTime((Long) getStats.get("time_in_millis"));
				dataModel.setTotalSuccGets((Long) getStats.get("exists_total"));
				dataModel.setTotalSuccGetsTime((Long) getStats.get("exists_time_in_millis"));
				dataModel.setTotalGetMisses((Long) getStats.get("missing_total"));
				dataModel.setTotalGetMissesTime((Long) getStats.get("missing_time_in_millis"));
			}

			//Get Search stats	
			JSONObject searchStats 		= (JSONObject)exceptionResult.get("search");	
			if(searchStats != null){			
				dataModel.setActiveSearchCount((Long) searchStats.get("open_contexts"));
				dataModel.setTotalExecutedQuery((Long) searchStats.get("query_total"));
				dataModel.setTotalQueryTime((Long) searchStats.get("query_time_in_millis"));
				dataModel.setTotalFetchOpr((Long) searchStats.get("fetch_total"));
				dataModel.setTotalFetchOprTime((Long) searchStats.get("fetch_time_in_millis"));
			}

			//Get the total merges stats
			JSONObject mergeStats 		= (JSONObject)exceptionResult.get("merges");		
			if(mergeStats != null){
				dataModel.setTotalCompleteMerges((Long) mergeStats.get("total"));
				dataModel.setTotalMergesTime((Long) mergeStats.get("total_time_in_millis"));
				dataModel.setTotalMergeDocs((Long) mergeStats.get("total_docs"));
				double bytes 			= (Long) mergeStats.get("total_size_in_bytes");
				bytes 					= bytes / MB;
				dataModel.setTotalMergsDocsSize(bytes);

			}

			//Get the total refresh stats
			JSONObject refreshStats 	= (JSONObject)exceptionResult.get("refresh");		
			if(refreshStats != null){
				dataModel.setRefreshCount((Long) refreshStats.get("total"));
				dataModel.setTotalRefreshTime((Long) refreshStats.get("total_time_in_millis"));
			}

			//Get the total flush stats
			JSONObject flushStats 		= (JSONObject)exceptionResult.get("flush");		
			if(flushStats != null){
				dataModel.setFlushCount((Long) flushStats.get("total"));				
				dataModel.setTotalFlushTime((Long) flushStats.get("total_time_in_millis"));
			}

			//Get the total warmer stats
			JSONObject warmerStats 		= (JSONObject)exceptionResult.get("warmer");		
			if(warmerStats != null){
				dataModel.setWarmerCount((Long) warmerStats.get("total"));
				dataModel.setTotalWarmerTime((Long) warmerStats.get("total_time_in_millis"));
			}


			//Get the cache stats
			JSONObject cacheStats 		= (JSONObject)exceptionResult.get("filter_cache");		
			if(cacheStats != null){
				double filterCacheSize 	= (Long) cacheStats.get("memory_size_in_bytes");
				filterCacheSize 		= filterCacheSize / MB;		
				dataModel.setFilterCacheSize(filterCacheSize);
				dataModel.setEvictedFilters((Long) cacheStats.get("evictions"));
			}

			JSONObject idCache 			= (JSONObject)exceptionResult.get("id_cache");
			if(idCache != null){
				double idCacheSize		= (Long) idCache.get("memory_size_in_bytes"); 
				// Divided by 1024 rather than MB, so the stored value is in units of 1024 bytes;
				// for example 2048 bytes become 2.0.
				idCacheSize				= idCacheSize / 1024;			
				dataModel.setUsedIDCacheMemory(idCacheSize);
			}

			JSONObject fieldDataStats 	= (JSONObject)exceptionResult.get("fielddata");
			if(fieldDataStats != null){
				double fieldDataSize 	= (Long) fieldDataStats.get("memory_size_in_bytes");
				fieldDataSize 			= fieldDataSize / MB;	
				dataModel.setFieldDataSize(fieldDataSize);			
				dataModel.setEvictedFieldDataCount((Long) fieldDataStats.get("evictions"));			
			}

			JSONObject percolateStats 	= (JSONObject)exceptionResult.get("percolate");
			if(percolateStats != null){
				dataModel.setTotalPercolate((Long) percolateStats.get("total"));
				dataModel.setTotalPercolationTime((Long) percolateStats.get("time_in_millis"));
				double percolateMemory 	= (Long) percolateStats.get("memory_size_in_bytes");
				percolateMemory 		= percolateMemory / MB;
				// A negative byte count would give a negative size, so it is clamped to 0.0 before
				// being stored.
				if(percolateMemory < 0){
					percolateMemory = 0.0;
				}
				dataModel.setUsedMemPercolations(percolateMemory);			 
				dataModel.setPercolationQueryCount((Long) percolateStats.get("queries"));
			} 

			JSONObject segmentStats 	= (JSONObject)exceptionResult.get("segments");
			if(segmentStats != null){
				dataModel.setSegmentCount((Long) segmentStats.get("count"));				
				double segmentMemory 	= (Long) segmentStats.get("memory_in_bytes");					
				dataModel.setSegmentMemoryUsed(segmentMemory / MB);
				double indexWriterMemUsed = (Long) segmentStats.get("index_writer_memory_in_bytes");
				// Scaled by 1024 like the ID cache, whereas the segment memory above is scaled by
				// MB.
				indexWriterMemUsed 		= indexWriterMemUsed / 1024;
				dataModel.setIndexWriterMemoryUsed(indexWriterMemUsed);
			} 

			JSONObject transLogStats 	= (JSONObject)exceptionResult.get("translog");
			if(transLogStats != null){
				dataModel.setTransLogOprCount((Long) transLogStats.get("operations"));
				double transLogSize 	= (Long) transLogStats.get("size_in_bytes");
				transLogSize 			= transLogSize / MB;								
				dataModel.setTransLogSize(transLogSize);
			} 

			JSONObject queryCacheStats 	= (JSONObject)exceptionResult.get("query_cache");
			if(queryCacheStats != null){
				double queryCacheMemory = (Long) queryCacheStats.get("memory_size_in_bytes");
				queryCacheMemory 		= queryCacheMemory / MB;	
				dataModel.setUsedQueryCacheMemory(queryCacheMemory);
				dataModel.setEvictedQueryCache((Long) queryCacheStats.get("evictions"));
				dataModel.setQueryCacheHits((Long) queryCacheStats.get("hit_count"));
				dataModel.setQueryCacheMisses((Long) queryCacheStats.get("miss_count"));
			} 
			// dataModel.toString includes every metric collected in this pass.
			cmonLog.debugLog(className, "fetchStatsAndUpdateModel", "", "", "Vector("+server+"), metric values are = "+dataModel.toString());		
		}catch(Exception e){
			cmonLog.stackTraceLog(className, "fetchStatsAndUpdateModel", "", "", "Caught exception in capturing node stats for vector = "+server, e);			
			// Returns false without clearing the model, which still holds whatever sections were
			// written before the failure.
			return false;
		}		
		// Also reached when every section was absent and nothing was written.
		return true;
	}	

}
