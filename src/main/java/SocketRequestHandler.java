/*
 * Checks whether servers accept TCP connections and how long connecting takes, using one
 * background thread with a non-blocking selector. Other threads call add with a ServerHealthModel.
 * An immediate connect is finished at once; otherwise the model is queued in pending and the
 * selector is woken. The run loop waits in select, completes ready connections in
 * processSelectedKeys, closes every channel when clearAllChannel was requested, registers queued
 * models in processPendingTargets and exits after shutdown. Results are written back onto each
 * model as connectStart, connectFinish, isConnected and failure.
 */
import java.io.IOException;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.Iterator;
import java.util.LinkedList;

import monitor.common.CmonLog;
import monitor.common.CmonUtils;

public class SocketRequestHandler extends Thread {
		 
		Selector sel;
		private CmonUtils cmonUtils;
		private CmonLog cmonLog = null;
		private String className = "SocketRequestHandler";
		/**
		 * Both flags are written by caller threads and read by the selector thread, so they are
		 * volatile. Each setter also wakes the selector so the flag is seen without waiting for a
		 * connection event.
		 */
		volatile boolean shutdown = false;
		volatile boolean isClearAllChannel = false;
		 
		/**
		 * Models waiting for registration; access is guarded by the list's own monitor because add
		 * and the selector thread use it concurrently.
		 */
		LinkedList<ServerHealthModel> pending = new LinkedList<ServerHealthModel>();
		 
		public SocketRequestHandler(CmonLog cmonLog,CmonUtils cmonUtils) throws IOException {
			this.cmonLog = cmonLog;
			this.cmonUtils = cmonUtils;
			sel = Selector.open();
			cmonLog.debugLogAlways(className,"Constructor","","","Socket Connector has been initialized");
			this.setName("SocketRequestHandler");
		}
	 
	/*Calculate and update  ServerHealthModel data */	
		void add(ServerHealthModel model) {
			cmonLog.debugLog(className,"add","","","method called");
			SocketChannel sc = null;
			try {
				sc = SocketChannel.open();
				sc.configureBlocking(false);
				// A non-blocking connect returns true only if the connection completed at once.
				// Otherwise it stays in progress and the selector thread finishes it.
				boolean connected = sc.connect(model.address);
				model.channel = sc;
				model.connectStart = System.currentTimeMillis();
				
				if (connected) {
					// Setting finish equal to start records a connect time of 0 ms for an
					// immediate connection.
					model.connectFinish = model.connectStart;
					sc.close();
					model.isConnected = true;
					cmonLog.debugLog(className,"add","","","Server("+model.address+" is connected in "+(model.connectStart-model.connectFinish)+" ms.");
				}
				else {
					// The model is only queued here, not registered, because registering while the
					// selector thread is blocked in select would block this caller. The wakeup
					// makes select return so run registers it.
					synchronized (pending) {
						cmonLog.debugLog(className,"add","","","Server("+model.address+" adding into pending list.");
						pending.add(model);
					}
					sel.wakeup();
				}
			} catch (IOException ie) {
				if (sc != null) {
					try {
						sc.close();
					} catch (IOException ignore) { 
						/* Ignore */
					}
				}
				// On failure the channel is closed and the exception is kept on the model for
				// callers to inspect.
				model.failure = ie;
				model.isConnected = false;
				cmonLog.debugLogStackTrace(className,"add","","","Server("+model.address+" )is not connected for to exception ",ie);
			}
		}
		
	/*Process ServerHealthModel data*/	
		void processPendingTargets() throws IOException {
			synchronized (pending) {
				while (pending.size() > 0) {
					ServerHealthModel model = pending.removeFirst();
					try {
						// Registered for OP_CONNECT with the model attached, so
						// processSelectedKeys can recover the model from the key.
						model.channel.register(sel, SelectionKey.OP_CONNECT, model);
					} catch (IOException ie) {
						model.channel.close();
						model.failure = ie;
						model.isConnected = false;
						cmonLog.debugLogStackTrace(className,"processSelectedKeys","","","Server("+model.address+" )is not connected for to exception ",ie);
					}
				}
			}
		}
	
		void processSelectedKeys() throws IOException {
			cmonLog.debugLog(className,"processSelectedKeys","","","method called");
			for (Iterator<SelectionKey> i = sel.selectedKeys().iterator(); i.hasNext();) {
				SelectionKey sk = i.next();
				cmonLog.debugLog(className,"processSelectedKeys","","","Selection Key = "+sk.toString());
				// The key must be removed from the selected set by hand; otherwise the next select
				// would return it again.
				i.remove();
				ServerHealthModel model = (ServerHealthModel) sk.attachment();
				SocketChannel sc = (SocketChannel) sk.channel();
				try {
					// finishConnect returns false while the connection is still pending, which
					// leaves the key registered for a later round. On true the key is cancelled,
					// and the connect time is connectFinish minus connectStart.
					if (sc.finishConnect()) {
						sk.cancel();
						model.connectFinish = System.currentTimeMillis();
						sc.close();
						model.isConnected = true;
						cmonLog.debugLog(className,"processSelectedKeys","","","Server("+model.address+" is connected in "+(model.connectFinish-model.connectStart)+" ms");
					}
				} catch (IOException ie) {
					// Closing the channel also cancels its key, so a failed target is not selected
					// again.
					sc.close();
					model.failure = ie;
					model.isConnected = false;
					cmonLog.debugLogStackTrace(className,"processSelectedKeys","","","Server("+model.address+" )is not connected for to exception ",ie);
				}
			}
		}
		
		public void clearAllChannel() {
			cmonLog.debugLog(className,"clearAllChannel","","","method called");
			isClearAllChannel = true;
			sel.wakeup();
		}
		
		public void shutdown() {
			cmonLog.debugLog(className,"shutdown","","","method called");
			shutdown = true;
			sel.wakeup();
		}
		
		public void run() {
			try {
				while (true) {
					cmonLog.debugLog(className,"run","","","waiting for channel from selector...");
					// select returns 0 after a wakeup, so the loop falls through to the flag and
					// pending checks below.
					if (sel.select() > 0){
						processSelectedKeys();
					}
					
					cmonLog.debugLog(className,"run","","","Available selected keys size = "+sel.selectedKeys().size());
					// Every registered channel is cancelled and closed. Their models get no finish
					// time, and isConnected changes only if close itself throws.
					if(isClearAllChannel) {
						isClearAllChannel = false;
						for (Iterator<SelectionKey> i = sel.keys().iterator(); i.hasNext();) {
							SelectionKey sk = i.next();
							cmonLog.debugLog(className,"processSelectedKeys","","","Selection Key = "+sk.toString());
							sk.cancel();
							ServerHealthModel model = (ServerHealthModel) sk.attachment();
							SocketChannel sc = (SocketChannel) sk.channel();
							try {
								sc.close();
							} catch (Exception e) {
								model.failure = e;
								model.isConnected = false;
								cmonLog.debugLogStackTrace(className,"processSelectedKeys","","","Caught exception in closing server("+model.address+" )",e);
							}
						}
					}
					
					// Pending targets are registered after keys are processed and before shutdown
					// is checked. Targets queued before a shutdown request are therefore still
					// registered, then closed by the cleanup below.
					processPendingTargets();
					if (shutdown) {
						break;
					}
				}
				// Cleanup closes every channel still registered and then the selector. An
				// IOException anywhere in the loop skips this cleanup, is only logged and ends the
				// thread.
				for (SelectionKey sk : sel.keys()) {
					try {
						sk.channel().close();
					} catch (IOException ignore) {
						/* Ignore */
					}
				}
				sel.close();
			} catch (IOException ie) {
				cmonLog.stackTraceLog(className,"run","","","Caught exception in channel selector, closing current thread",ie);
			}
		}
}
