/*
 * Manages one remote link to an AV device and routes traffic both ways. init builds the
 * ConnectionState, creating the ProtocolClient only when Wi-Fi is on and registering this object
 * with both status registries; connectDevice then opens the link to the device's host and TCP
 * port. send drops filtered commands and queues the rest on the ControlThread in demo mode.
 * Otherwise it writes them directly and reconnects through retrySend on failure. Incoming status
 * text and response events go to the current Dispatcher, whose listener forwardMessage sets.
 */
package jp.selvedex.avsoft.android.icontrolav2.connection;

import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Message;
import android.util.Log;
import jp.selvedex.avsoft.android.net.ConnectionListener;
import jp.selvedex.avsoft.android.net.ProtocolClient;
import jp.selvedex.avsoft.android.net.StatusBroadcaster;
import jp.selvedex.avsoft.android.net.StatusEvent;
import jp.selvedex.avsoft.android.net.StatusListener;
import jp.selvedex.avsoft.android.net.StatusNotifier;
import jp.selvedex.avsoft.android.discovery.DeviceInfo;

public final class ConnectionManager implements ConnectionListener, StatusListener, ResponseListener {
	
	/**
	 * Null until init runs; every network path checks it and posts a connect error or returns
	 * false while it is missing.
	 */
	public ConnectionState state = null;
	private boolean	connected = false;

	private ControlThread commandThread = null;
	/**
	 * Default dispatcher; init swaps it for a SimpleDispatcher whenever sysID is not 1.
	 */
	private Dispatcher responseHandler = new ResponseParser();

	private DeviceInfo device = null;
	private Message msg = null;

	/**
	 * 连接设备
	 * @param selectedDevice 设备
	 * @return 是否连接成功
	 */
	public final boolean connectDevice(DeviceInfo selectedDevice) {
		
		boolean retValue = false;
		device = selectedDevice;

		if(state != null && state.remoteConnection != null) {
			// Returns false when init has not run or Wi-Fi was off during init, since
			// remoteConnection is then null.
			retValue = state.remoteConnection.connect(device.host, device.tcpPort);
		}

		return retValue;
	}

	/**
	 * 发送数据
	 * @param op 需要发的数据
	 */
	public final void send(String op) {
		// Commands are dropped while refreshing, while sending is blocked, when empty, or when equal to
		// "wrong" in any case.
		if (op.length() > 0) {
			if (!AvrController.getInstance().refreshing) {
				if (!AvrController.getInstance().sendBlocked) {
					if (!op.equalsIgnoreCase("wrong")) {
						// In demo mode, commands go through the simulator
						// thread's queue; otherwise they are sent on the caller's thread.
						if (AvrController.getInstance().isDemoMode()) {
							// In demo mode a command is silently dropped until startCommandThread
							// has created the thread and its handler exists.
							if(commandThread != null) {
								if(commandThread.handler != null) {
									// what is 0 and obj carries the raw command string for the
									// control thread.
									msg = commandThread.handler.obtainMessage(0, op);
									commandThread.handler.sendMessage(msg);
								}
							}
						} else {
							// Send directly while the controller is not connected
							if (state != null) {
								if (state.remoteConnection != null) {
									// Link status is checked before every send; a dropped link
									// goes straight to retrySend instead of writing.
									this.connected = state.remoteConnection.isConnected();
									if (!this.connected) {
										retrySend(op);
									} else {
										// With Wi-Fi off the command is neither sent nor retried;
										// only a connect error is posted.
										if (state.wifiManager.isWifiEnabled()) {
											connected = state.remoteConnection.sendCommand(op);
											if (!connected) {
												retrySend(op);							
											}
										} else {
											this.notifyConnectError();
										}
									}
								} else {
									this.notifyConnectError();
								}
							} else {
								this.notifyConnectError();
							}
							Log.d("Pio:Send", op);
						}
					}
				}
			}
		}
	}

	/**
	 *  回调监听
	 *  处理连接回调
	 */
	@Override
	public final void onStatusChanged(StatusEvent e) {
		
		if(AvrController.getInstance().isDemoMode() == false) {
			// Demo mode ignores all incoming text, and only protocol version 0 events are parsed.
			if(e.info.protocolVersion == 0){
				String msg = e.info.text;
				int ns = msg.indexOf("\r\n");
				// Keeps text up to the first CRLF, so "ABC\r\nDEF" becomes "ABC"; a CRLF at index
				// 0 leaves the text whole.
				if(ns > 0) msg = msg.substring(0, ns);

				Log.d("Pio:Receive", msg);
				if(this.responseHandler != null) {
					this.responseHandler.handleResponse(msg); // 转发数据
				}
			}
		}		
	}

	/**
	 * 处理回调数据
	 * @param content  需要处理的数据
	 */
	@Override
	public final void onResponse(int responseType, Object content) {
		
		if(responseHandler != null) {
			responseHandler.postMessage(responseType, content);
		}
	}

	/**
	 * 设置state
	 * @param mode 需要设置的mode
	 */
	public final void setMode(int mode) {
		
		// Needs a running command thread; before startCommandThread the mode is ignored. Modes 2
		// and 1 load their own mask and layout tables, any other value loads the default set, and
		// only mode 2 changes payloadLength.
		if (commandThread != null && commandThread.state != null) {
			commandThread.state.unusedCounter = mode;
			
			if(commandThread.state.unusedCounter == 2) {
				commandThread.state.capabilityMask = "110110011110010";
				commandThread.state.payloadLength = 152;
				commandThread.state.displayLayouts[0] = "01001200001000120210000001100000010000000000000000";
				commandThread.state.displayLayouts[1] = "01001200001000120000000000000000010000000000000000";
				commandThread.state.displayLayouts[2] = "01001200001000020200000000100000010000000000000000";
				commandThread.state.presetCodes[0] = "000010011100000000000000000000";
			}
			else if(commandThread.state.unusedCounter == 1) {
				commandThread.state.displayLayouts[0] = "01001200001000020211110001100000010000000000000000";
				commandThread.state.displayLayouts[1] = "01001200001000020200000000100000010000000000000000";
				commandThread.state.displayLayouts[2] = "01001200001000020000000000000000010000000000000000";
				commandThread.state.capabilityMask = "111111111111110";
				commandThread.state.presetCodes[0] = "000000000001000000000000000000";
			}
			else {
				commandThread.state.capabilityMask = "111111111111111";
				commandThread.state.displayLayouts[0] = "11001200001010020211110001100000010000000000000000";
				commandThread.state.displayLayouts[1] = "01001200001000020200000000100000010000000000000000";
				commandThread.state.displayLayouts[2] = "01001200001000020200000000100000010000000000000000";
				commandThread.state.presetCodes[0] = "000000000001000000000000000000";
			}
		}
	}

	/**
	 * init connectionState
	 * @param sysID 系统标识
	 * @param mWifiManager wifi
	 * @return
	 */
	public final boolean init(int sysID, WifiManager mWifiManager) {
		
		boolean ret = false;
		
		this.state = new ConnectionState();
		
		this.state.wifiManager = mWifiManager;
		this.state.listenerRegistry = new StatusNotifier();
    	this.state.receiverRegistry = new StatusBroadcaster();
    	
    	// With Wi-Fi off this returns false and leaves remoteConnection null, so later connects
    	// fail and sends post connect errors.
    	if (this.state.wifiManager.isWifiEnabled()) {
    		ret = true;
    		// Get connection parameters
    		WifiInfo wifiInfo = this.state.wifiManager.getConnectionInfo();
    		// The client is created with the Wi-Fi MAC address and a fixed client name.
    		this.state.remoteConnection = new ProtocolClient(this.state.listenerRegistry, this.state.receiverRegistry, wifiInfo.getMacAddress(), "AndroidClient");

    		// Replace the default responseHandler unless sysID is 1
    		if(1 != sysID) {
    			this.responseHandler = new SimpleDispatcher();
    		}
    		
			// Registering with both registries lets their callbacks reach this object.
			this.state.listenerRegistry.setListener(this);
			this.state.receiverRegistry.addListener(this);
    	} 
    	return ret;
	}
	
	/**
	 * 断开设备 移除命令队列
	 */
	public final void disconnect() {
		
		if(commandThread != null) {
			// The reference is dropped after shutdown, so startCommandThread makes a new one.
			commandThread.shutdown();
			commandThread.quit();
			commandThread = null;
		}

		if(this.state != null) {
			if(this.state.remoteConnection != null) {
				// Only an open link is closed; the state and client are kept, so connectDevice can
				// reuse them.
				if(this.state.remoteConnection.isConnected() == true) {
					this.state.remoteConnection.disconnect();
				}				
			}
		}
	}

	/**
	 * 设置消息监听
	 * @param listener
	 */
	public final void forwardMessage(MessageListener listener) {
		
		if (this.responseHandler != null) {
			// The listener goes to the current dispatcher, so set it after init; one set earlier
			// stays on the replaced default when sysID is not 1.
			this.responseHandler.setListener(listener);
		}
	}

	/**
	 * 激活命令线程
	 */
	public final void startCommandThread() {
		
		if (this.commandThread == null){ 
			// Command thread processes all outgoing commands to the device.
			commandThread = new ControlThread("cmd_thread");
			this.commandThread.start();
			this.commandThread.sink = this;	
		}
	}
	
	/**
	 * 通知connect error
	 */
	public final void notifyConnectError() {
		if(this.responseHandler != null) {
			// Type 36 is the code every connection failure in this class posts.
			responseHandler.postMessage(36, "connect error");
		}
	}

	/**
	 * Drops any open link and tries to connect up to five times; if none succeeds, the controller
	 * blocks later sends until that is cleared.
	 */
	private void retrySend(String op) {
		// This local flag tracks reconnection only; the field is updated just by the final send.
		boolean connected = false;
		if (state == null || state.remoteConnection == null) {
			notifyConnectError();
		} else {
			if (state.remoteConnection.isConnected()) {
				state.remoteConnection.disconnect();
			}
			// reconnect
			if (device != null && state != null && state.remoteConnection != null) {
                // Attempts stop at the first success; e.g. failures on tries one and two and
                // success on the third break the loop at i=2.
                for (int i=0; i<5; i++) {
                    connected = state.remoteConnection.connect(device.host, device.tcpPort);
                    if (connected == true) {
                            break;
                     } 
                }
            }
			if (!connected) {
			     AvrController.getInstance().setSendBlocked(true);
			     notifyConnectError();
			} else {
			    // A reconnected link gets exactly one send attempt; its failure posts an error but
			    // does not set the send block.
			    this.connected = state.remoteConnection.sendCommand(op);
			     if (!this.connected) {
			           notifyConnectError();
			     }
			}
		}	
	}
}
