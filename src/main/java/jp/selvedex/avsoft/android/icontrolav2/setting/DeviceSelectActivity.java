/*
 * Lets the user find, pick and connect an AVR or a BDP on the local network through the
 * AvrController singleton, where slot 1 serves the AVR and slot 0 the BDP. A search started from
 * onCreate, the mode toggle or the search button ends in notifyUpdate. notifyUpdate rebuilds the
 * row maps through buildDeviceList, may auto-connect according to searchTrigger, and redraws
 * through refreshDeviceList. The static helpers connectSelectedDevice, openDeviceDetail and
 * openManualIpSetting act on a list position, and connectToDevice connects, checks the model and
 * saves the chosen host to the CONNECTINFO preferences. searchDepth counts pending waits: while it
 * is positive the controls are locked, back is consumed and the detail screens stay closed. Demo
 * mode replaces discovery with the fixed rows built by addDemoDevices.
 */
package jp.selvedex.avsoft.android.icontrolav2.setting;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.selvedex.avsoft.android.net.ConnectionInfo;
import jp.selvedex.avsoft.android.discovery.DeviceInfo;
import jp.selvedex.avsoft.android.icontrolav2.R;
import jp.selvedex.avsoft.android.icontrolav2.base.AppLog;
import jp.selvedex.avsoft.android.icontrolav2.base.BaseActivity;
import jp.selvedex.avsoft.android.icontrolav2.connection.AvrController;
import jp.selvedex.avsoft.android.icontrolav2.connection.TextInfo;
import jp.selvedex.avsoft.android.icontrolav2.connection.UpdateListener;

/**
 * deviceType picks which type is listed and connected (0 AVR, 1 BDP). connectMode records which
 * types are enabled: 1 AVR only, 2 BDP only, 3 both, 4 neither. Both live on this instance and are
 * read by many methods, so a helper that acts on a given type sets deviceType for the call and
 * restores it afterwards, as the auto-connect helpers do.
 */
public class DeviceSelectActivity extends BaseActivity implements DialogInterface.OnClickListener, DialogInterface.OnKeyListener, CompoundButton.OnCheckedChangeListener, UpdateListener {
    /**
     * AVR demo selection state: "0", or "1" followed by the demo manual IP when the demo manual
     * row at position 2 is the selected one. It is static, so it outlives this activity.
     * addDemoDevices, connectSelectedDevice and the mode toggle rewrite it.
     */
    public static String avrDemoState = "0";

    /**
     * BDP counterpart of avrDemoState, with the same "0" or "1"+IP form.
     */
    public static String bdpDemoState = "0";
    
    /**
     * Values of connectMode. Both-mode is 3, the sum of the two single modes, so onCheckedChanged
     * can add or subtract 1 for the AVR and 2 for the BDP to switch one type on or off.
     */
    private int modeAvrOnly = 1;
    private int modeBdpOnly = 2;
    private int modeBoth = 3;

	/**
	 * Shown while a connection is being made. Every use checks it for null first.
	 */
	ImageView connectingImage;
	/**
	 * Placeholder shown for a model name that could not be read. The same value stored as the
	 * manual MAC tells buildDeviceList to match the manual row by IP alone.
	 */
	private final String unknownValue = "????";

	/**
	 * List position of the demo row marked checked. connectSelectedDevice compares it with
	 * selectedPosition to decide whether a demo tap starts a wait.
	 */
	int checkedPosition = 0;

    private Handler uiHandler = null;
    /**
     * Row maps from buildDeviceList, indexed by list position. Keys include model, mac, ip,
     * ipAddress, port, checked ("1"/"0"), pioproduc, deviceIndex (an index into foundDevices, or
     * -1) and forwardto ("Detail" or "Manual").
     */
    List<Map<String, Object>> listData;
    CheckBox modeToggle;
    private RadioGroup modeRadioGroup;
    private RadioButton avrRadioButton;
    private RadioButton bdpRadioButton;
    private Button searchButton;
    TextView statusText;
    TextView titleText;
    TextView manualHintText;
    RelativeLayout searchPanel;
    FrameLayout progressPanel;
    RelativeLayout loadingPanel;
    private ListView deviceListView;

    SharedPreferences connectPrefs;
    private SharedPreferences modePrefs;

    /**
     * Last connected host and MAC per type, saved by connectToDevice under AVRIP/AVRMAC and
     * BDPIP/BDPMAC. loadConnectInfo reloads them, with empty strings when a key is absent.
     */
    private String avrMac = null;
    private String bdpMac = null;
    private String avrIp = null;
    private String bdpIp = null;
    /**
     * Manual setting per type: MAC, address and host name from the ...SETMAC, ...IPADDRESS and
     * ...SETHOSTNAME keys. An empty address means no manual setting exists.
     */
    private String avrSetMac = "";
    private String bdpSetMac = "";
    /**
     * Demo-mode manual IP per type. In addDemoDevices, a non-empty value turns the trailing row
     * into a selectable device at position 2.
     */
    String avrDemoIp = null;
    String bdpDemoIp = null;
    private String avrIpAddress = "";
    private String bdpIpAddress = "";
    private String avrSetHostName = "";
    private String bdpSetHostName = "";
    /**
     * Index of the chosen demo row per type, loaded from AVRDEMOSEL/BDPDEMOSEL. The value 2 means
     * the demo manual row.
     */
    int avrDemoSelection;
    int bdpDemoSelection;
	/** cur connect mode */
	int connectMode = 0;
    /**
     * Saved mode read by loadSelectMode. It is 0 when nothing has been saved, otherwise the 1..4
     * written by saveSelectMode.
     */
    private int selectMode;
	int selectedPosition = 0;
	int deviceType = 0;
	/**
	 * Alias of AvrController.foundDevices. It is reassigned from the controller before each walk,
	 * so it refers to the shared list itself and changes through it reach the controller.
	 */
	private ArrayList deviceInfoList;

	/**
	 * Count of pending waits. startSearch and beginSearchWait add one, and resetSearchUi sets it
	 * back to zero. While it is positive, back is consumed, the detail and manual screens do not
	 * open, and showSearchIdle and showConnectErrorDialog act.
	 */
	int searchDepth = 0;
	/**
	 * Set by resetSearchUi. onPause removes a queued retryRunnable only while this flag is true,
	 * then clears it.
	 */
	private boolean searchPending = false;
	String avrLabel = "";
	String bdpLabel = "";
	/**
	 * Records what started the current discovery, so notifyUpdate can choose an auto-connect rule:
	 * 1 launch, 2 mode toggle switched on, 3 search button.
	 */
	private int searchTrigger = 0;
	/**
	 * True in non-demo mode when onCreate finds no discovered devices. onCreate then starts a
	 * search instead of auto-connecting.
	 */
	private boolean firstLaunch = false;
    
	/** 搜索是否正在进行的跟踪标记 */
	private boolean searchRunning = false;
	
	/**
	 * Posted to uiHandler with delays between 10 and 1500 ms by the wait, connect and error paths.
	 */
	private Runnable retryRunnable = new DeviceSelectRefresher(this);
	
	/** 设备列表项被点选时的监听器 */
	private AdapterView.OnItemClickListener itemClickListener = new SelectDeviceListener(this);

	/** 模式切换（AVR/BDP 单选组）时的监听器 */
	private RadioGroup.OnCheckedChangeListener modeChangeListener = new DeviceTypeCheckListener(this);

    /**
     * Persists connectMode as 1..4, with any other value folded into 4. The demo flag decides the
     * key: "SelectMode" when isDemoMode() is false, "SelectModeDemo" when it is true.
     * loadSelectMode reads back the same pair under the same rule.
     */
    private void saveSelectMode() {
        // Each branch writes one key and commit()s it synchronously, so a later loadSelectMode
        // sees the value at once.
        modePrefs = getSharedPreferences("CONNECTINFO", MODE_PRIVATE);
        if (modePrefs != null) {
            if (true != AvrController.getInstance().isDemoMode()) {
                if (connectMode == modeAvrOnly)
                    modePrefs.edit().putInt("SelectMode", 1).commit();
                else if (connectMode == modeBdpOnly)
                    modePrefs.edit().putInt("SelectMode", 2).commit();
                else if (connectMode == modeBoth)
                    modePrefs.edit().putInt("SelectMode", 3).commit();
                else
                    modePrefs.edit().putInt("SelectMode", 4).commit();
            } else {
                if (connectMode == modeAvrOnly)
                    modePrefs.edit().putInt("SelectModeDemo", 1).commit();
                else if (connectMode == modeBdpOnly)
                    modePrefs.edit().putInt("SelectModeDemo", 2).commit();
                else if (connectMode == modeBoth)
                    modePrefs.edit().putInt("SelectModeDemo", 3).commit();
                else
                    modePrefs.edit().putInt("SelectModeDemo", 4).commit();
            }
        }
    }
    
    /**
     * Views inside deviceDialog, looked up once when showErrorDialog first builds it. They are
     * reused until onPause drops the dialog and the next showErrorDialog builds a new one.
     */
    private TextView dialogTitleText = null;
    private TextView dialogMessageText = null;
    private TextView avrStatusText = null;
    private TextView bdpStatusText = null;
    private TextView errorCodeText = null;
    private Button dialogHiddenButtonA = null;
    private Button dialogHiddenButtonB = null;
    private Button dialogCloseButton = null;
    private ProgressDialog progressDialog = null;
    private Dialog deviceDialog = null;
    private AlertDialog.Builder dialogBuilder = null;

    /**
     * Runs only when no last AVR IP is stored or it differs from the manual address. The first
     * found AVR whose MAC equals the last connected MAC is connected at once. Failing that, if
     * exactly one AVR was found and no last IP is stored, that one is connected. Example: found
     * [AVR a, BDP b] with an empty avrIp connects index 0, while [AVR a, AVR c] connects nothing.
     */
    private void autoConnectAvr() {    	
        deviceInfoList = AvrController.getInstance().foundDevices;
        if (null == avrIp || "".equals(avrIp) || !avrIp.equals(avrIpAddress)) {
            int onlyAvrIndex = -1;
            boolean onlyCurrentAvr = false;
            for (int i = 0; null != deviceInfoList && i < deviceInfoList.size(); i++) {
                if ((((DeviceInfo) deviceInfoList.get(i)).macAddress).equals(avrMac) && true == ((DeviceInfo) deviceInfoList.get(i)).isAVR()) {
                	AppLog.logInfo("trace onSearchFinishConnect AVR devsinfo.(" + i + "IP:" + ((DeviceInfo) deviceInfoList.get(i)).host + "MAC"
                            + ((DeviceInfo) deviceInfoList.get(i)).macAddress);
                	// connectToDevice reads deviceType to choose the AVR path, so deviceType is
                	// forced to 0 for the call and restored afterwards; the list type on screen
                	// stays as it was.
                	int savedType = deviceType;
                    deviceType = 0;
                    connectToDevice(i, true);
                    deviceType = savedType;
                    return;
                }
                // Counts AVRs. The first one sets onlyCurrentAvr and records its index, and any
                // later one clears the flag, so it ends true only when exactly one AVR was found.
                if (((DeviceInfo) deviceInfoList.get(i)).isAVR()) {
                    if (onlyAvrIndex < 0) {
                        onlyCurrentAvr = true;
                        onlyAvrIndex = i;
                    } else {
                        onlyCurrentAvr = false;
                    }
                }
            }
            if (onlyCurrentAvr) {
            	// 只找到一台AVR且没有记录的IP时，自动连接该AVR
            	if ((null == avrIp || "".equals(avrIp))) {
                    int savedType = deviceType;
                    AppLog.logInfo("trace only one AVR devsinfo.(" + onlyAvrIndex + "IP:" + ((DeviceInfo) deviceInfoList.get(onlyAvrIndex)).host + "MAC"
                            + ((DeviceInfo) deviceInfoList.get(onlyAvrIndex)).macAddress);
                    deviceType = 0;
                    connectToDevice(onlyAvrIndex, true);
                    deviceType = savedType;
            	}
            }
        }
    }
    
    /**
     * Same rules as autoConnectAvr, applied to BDPs with bdpIp, bdpMac and bdpIpAddress, and with
     * deviceType forced to 1 for the connect.
     */
    private void autoConnectBdp() {     	
        deviceInfoList = AvrController.getInstance().foundDevices;
        if (null == bdpIp || "".equals(bdpIp) || !bdpIp.equals(bdpIpAddress)) {
            int bdpIndex = -1;
            boolean currentBdp = false;
            for (int i = 0; null != deviceInfoList && i < deviceInfoList.size(); i++) {
                if ((((DeviceInfo) deviceInfoList.get(i)).macAddress).equals(bdpMac) && true == ((DeviceInfo) deviceInfoList.get(i)).isBDP()) {
                	AppLog.logInfo("trace onSearchFinishConnect BDP devsinfo.(" + i + "IP:" + ((DeviceInfo) deviceInfoList.get(i)).host + "MAC"
                            + ((DeviceInfo) deviceInfoList.get(i)).macAddress);
                	int savedType = deviceType;
                    deviceType = 1;
                    connectToDevice(i, true);
                    deviceType = savedType;
                    return;
                }
                if (((DeviceInfo) deviceInfoList.get(i)).isBDP()) {
                    if (bdpIndex < 0) {
                        currentBdp = true;
                        bdpIndex = i;
                    } else {
                        currentBdp = false;
                    }
                }
            }
            if (currentBdp) {
            	// 只找到一台BDP且没有记录的IP时，自动连接该BDP
            	if ((null == bdpIp || "".equals(bdpIp))) {
                    int savedType = deviceType;
                    AppLog.logInfo("trace only one BDP devsinfo.(" + bdpIndex + "IP:" + ((DeviceInfo) deviceInfoList.get(bdpIndex)).host + "MAC"
                            + ((DeviceInfo) deviceInfoList.get(bdpIndex)).macAddress);
                    deviceType = 1;
                    connectToDevice(bdpIndex, true);
                    deviceType = savedType;
            	}
            }
        }
    }
    

    /**
     * Tries each type the mode enables whose slot is not ready, AVR first. In both-mode the BDP
     * attempt is skipped while deviceDialog is showing, so it never starts while an error dialog
     * from the AVR attempt is on screen.
     */
    private void autoConnectDevices() {
    	if ((connectMode == modeAvrOnly || connectMode == modeBoth) && false == AvrController.getInstance().isReady(1)) {
    		autoConnectAvr();
    	}

    	if ((connectMode == modeBdpOnly || (connectMode == modeBoth && (deviceDialog == null || (deviceDialog != null && false == deviceDialog.isShowing())))) && false == AvrController.getInstance().isReady(0)) {
    		autoConnectBdp();
    	}
    }

    /**
     * Update search/connect progress UI.
     */
    final void resetSearchUi() {

		// Does nothing while a non-demo search is running; notifyUpdate clears searchRunning
		// before it gets here. Otherwise it cancels the progress dialog, unlocks the controls,
		// ends all waits and rebuilds the list.
		if (AvrController.getInstance().isDemoMode() || !this.searchRunning) {
			if (progressDialog != null) {
				progressDialog.cancel();
				progressDialog = null;
			}

    		// The search panels reappear only when the mode toggle is on. With the toggle off they
    		// stay hidden, as onCheckedChanged left them.
    		if (modeToggle.isChecked()) {
				searchPanel.setVisibility(View.VISIBLE);
				progressPanel.setVisibility(View.VISIBLE);
				statusText.setVisibility(View.VISIBLE);
			}

			loadingPanel.setVisibility(View.INVISIBLE);
            avrRadioButton.setClickable(true);
            bdpRadioButton.setClickable(true);

			searchButton.setClickable(true);
			modeToggle.setClickable(true);
			this.setNavigationEnabled(true);

			// Zeroed rather than decremented, so any number of stacked waits ends here.
			// searchPending lets onPause cancel a retryRunnable that is still queued.
			searchDepth = 0;
        	searchPending = true;

        	refreshDeviceList();
        }
    }

    /**
     * Idle path of notifyUpdate, taken when the search left device rows or a manual row tied to a
     * found device. It acts only while a wait is pending: it posts retryRunnable after 10 ms and
     * sets the status text for demo or real mode.
     */
    private void showSearchIdle() {

		if (progressDialog != null) {
			progressDialog.cancel();
			progressDialog = null;
		}

        if (searchDepth > 0) {
            uiHandler.postDelayed(retryRunnable, 10);

            if (!AvrController.getInstance().isDemoMode()) {
            	statusText.setText(R.string.act_dev_select_status_disconnect);
            } else {
            	statusText.setText(R.string.status_connected);
            }
    		if (null == deviceDialog || false == deviceDialog.isShowing()) {
    			AvrController.getInstance().isReady(1);
        		AvrController.getInstance().isReady(0);
            }
            manualHintText.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Failure path of notifyUpdate, taken when only the trailing manual row remains and it has no
     * manual address or no found device behind it. Outside demo mode it shows error dialog 1, and
     * in demo mode it only sets the status text.
     */
    private void showConnectErrorDialog() {
		if (progressDialog != null) {
			progressDialog.cancel();
			progressDialog = null;
		}
		
        if (searchDepth > 0) {
        	uiHandler.postDelayed(retryRunnable, 10);
			if (AvrController.getInstance().isDemoMode()) {
				statusText.setText(R.string.status_connected);
			} else {
				showErrorDialog(1, null);
	    	    deviceDialog.show();
			}
        }
    }

	/**
     * 收集ARP表中的设备
     */
    private void collectArpDevices() {
    	// A connected slot whose host is not yet in foundDevices is added as a device, so a device
    	// reached without discovery still gets a row. Any "/" is stripped from the host, and the
    	// MAC from lookupMacAddress is upper-cased like the MACs connectToDevice saves.
    	if (AvrController.getInstance().isReady(1)) {
    		ConnectionInfo connectInfo = AvrController.getInstance().getStatus(1);
    		if (connectInfo != null) {
    			String ip = connectInfo.host.replace("/", "");
    			String mac = AvrController.lookupMacAddress(ip);
    			if (mac != null && !"".equals(mac)) {
    				mac = mac.toUpperCase();
    			}
    			if (!isInDeviceList(ip)) {
    				DeviceInfo device = new DeviceInfo();
    				device.host = ip;
    				// With no MAC found the field keeps the DeviceInfo default, and
    				// isDeviceInfoComplete may then keep the device out of the list.
    				if (mac != null && !"".equals(mac)) {
    					device.macAddress = mac;
    				}
    				AppLog.logInfo("trace  avr getMacFromArpCache mac:" + mac);
    				device.tcpPort = connectInfo.port;
    				device.deviceType = "AVR";
    				device.modelName = AvrController.getInstance().queryModelName(ip, 1);
    				// An empty model reply from the AVR slot records the device as a BDP with the
    				// placeholder model. The BDP branch below makes the mirror swap.
    				if ("".equals(device.modelName)) {
    					device.modelName = unknownValue;
    					device.deviceType = "BDP";
    				}
    				AppLog.logInfo("trace avr DeviceInfo added ip:" + device.host + "mac:" + device.macAddress);
    				// foundDevices can be null before any search, so the list is created on first
    				// add.
    				if (AvrController.getInstance().foundDevices != null) {
    					AvrController.getInstance().foundDevices.add(device);
    				} else {
    					AvrController.getInstance().foundDevices = new ArrayList<>();
    					AvrController.getInstance().foundDevices.add(device);
    				}
    			}
    		}
    	}
    	if (AvrController.getInstance().isReady(0)) {
    		ConnectionInfo connectInfo = AvrController.getInstance().getStatus(0);
    		if (connectInfo != null) {
    			String ip = connectInfo.host.replace("/", "");
    			String mac = AvrController.lookupMacAddress(ip);
    			if (mac != null && !"".equals(mac)) {
    				mac = mac.toUpperCase();
    			}
    			if (!isInDeviceList(ip)) {
    				DeviceInfo device = new DeviceInfo();
    				device.host = ip;
    				device.tcpPort = connectInfo.port;
    				device.deviceType = "BDP";
    				device.modelName = AvrController.getInstance().queryModelName(ip, 0);
    				if (mac != null && !"".equals(mac)) {
    					device.macAddress = mac;
    				}
    				AppLog.logInfo("trace  bdp getMacFromArpCache mac:" + mac);
    				if ("".equals(device.modelName)) {
    					device.modelName = unknownValue;
    					device.deviceType = "AVR";
    				}
    				AppLog.logInfo("trace bdp DeviceInfo added ip:" + device.host + "mac:" + device.macAddress);
    				if (AvrController.getInstance().foundDevices != null) {
    					AvrController.getInstance().foundDevices.add(device);
    				} else {
    					AvrController.getInstance().foundDevices = new ArrayList<>();
    					AvrController.getInstance().foundDevices.add(device);
    				}
    			}
    		}
    	}
    }
    
    /**
     * Removes later entries that repeat an earlier entry's MAC and host, keeping the first.
     * remove(j--) steps j back so the element that slides into slot j is also compared. Example:
     * [A, A, A] removes index 1, re-tests the new index 1 (the third A), removes it too, and
     * leaves [A].
     */
    private void removeDuplicateDevices() {
    	deviceInfoList = AvrController.getInstance().foundDevices;
	 	   for (int i = 0; null != deviceInfoList && i < deviceInfoList.size(); i++) {
	 		deviceInfoList = AvrController.getInstance().foundDevices;
	            for (int j = i + 1; null != deviceInfoList && j < deviceInfoList.size(); j++) {
	                if (((DeviceInfo) deviceInfoList.get(i)).macAddress.equals(((DeviceInfo) deviceInfoList.get(j)).macAddress)
	                        && ((DeviceInfo) deviceInfoList.get(i)).host.equals(((DeviceInfo) deviceInfoList.get(j)).host)) {
	                    AppLog.logInfo("trace DeviceInfo isSame ip: \"" + ((DeviceInfo) deviceInfoList.get(j)).host
	                            + "DeviceInfo isSame mac:" + ((DeviceInfo) deviceInfoList.get(j)).macAddress);
	                    AvrController.getInstance().foundDevices.remove(j--);
	                }
	            }
	        }
    }

	/** 构建设备列表 */
	private List buildDeviceList() {
        // Reloads the stored settings first, so matching uses the latest saved values. Non-demo
        // rows come from foundDevices after de-duplication and ARP additions, filtered to complete
        // entries of the shown type. A found device matching the manual setting is held back and
        // returned as the last row, and every other match becomes a Detail row. The list always
        // ends with exactly one Manual row: the matched device, a row built from the manual
        // settings, or a blank placeholder.
        AppLog.logInfo("trace getListData called ");
		List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
		loadConnectInfo();
	    DeviceInfo device = null; // 列表的当前项
	    String currentManual = getResources().getString(R.string.current_product);
		
        boolean searchRowChecked = false;
        int curDeviceIndex = 0;
		
		if (AvrController.getInstance().isDemoMode()) {
			addDemoDevices(data);
		} else {
        	removeDuplicateDevices();
        	collectArpDevices();
            deviceInfoList = AvrController.getInstance().foundDevices;
    	    if (deviceType == 0 && null != deviceInfoList) {
		    	  for (int i = 0; i < deviceInfoList.size(); i++) {
		    		  DeviceInfo item = (DeviceInfo) deviceInfoList.get(i);
		    		    if (isDeviceInfoComplete(item)) {
		    		    	item.deviceType = (item.deviceType).toUpperCase();
		                    if ((item.deviceType).compareToIgnoreCase("AVR") == 0) {
		    		    		// When the manual MAC is the placeholder, only the IP must match;
		    		    		// otherwise both IP and MAC must match. A match skips the normal
		    		    		// row through continue, and if several devices match, the last one
		    		    		// wins.
		    		    		if (unknownValue.equals(avrSetMac)) {
		    		    			if (item.host.equals(avrIpAddress)) {
			    		    			AppLog.logInfo("trace getListData AvrIpAddress: " + avrIpAddress + "mac:" + avrSetMac);
			    		    			curDeviceIndex = i;
			    		    			device = item;
			    		    			continue;		    		    				
		    		    			}
		    		    		} else {
		    		    			if (item.host.equals(avrIpAddress) && item.macAddress.equals(avrSetMac)) {
				    		    			AppLog.logInfo("trace getListData AvrIpAddress: " + avrIpAddress + "mac:" + avrSetMac);
				    		    			curDeviceIndex = i;
				    		    			device = item;
				    		    			continue;
		    		        		}
		    		    		}

		                    		Map<String, Object> temp = new HashMap<String, Object>();

		                    		temp.put("button", R.drawable.icon_next_01);

		                    		temp.put("pioproduc", item.deviceType);
		    		    			
		                    		temp.put("model", item.modelName);
		                    		temp.put("friendlyname", item.udn);

		                    		temp.put("mac", item.macAddress);

		                    		temp.put("port", item.tcpPort);
		                    		temp.put("ip", item.host);
		                    		temp.put("deviceIndex", i);

		                            // Checked when the AVR slot is ready and this device's host
		                            // and MAC equal the last connected pair. searchRowChecked
		                            // keeps the trailing row from being checked as well.
		                            if (isDeviceChecked(item)) {
					    		    	searchRowChecked = true;
		                            	temp.put("checked", "1");
		                            } else {
		                            	temp.put("checked", "0");
		                            }
		                            temp.put("forwardto", "Detail");
		        		    		data.add(temp);
		                    	}
		    		    }
		    	    }
    		} else if (null != deviceInfoList) {
    			for (int i = 0; i < deviceInfoList.size(); i++) {
    				DeviceInfo item = (DeviceInfo) deviceInfoList.get(i);
    				if (isDeviceInfoComplete(item)) {
    					item.deviceType = (item.deviceType).toUpperCase();
                  		if ((item.deviceType).compareToIgnoreCase("BDP") == 0) {
      		    		// Same matching as the AVR branch, here against bdpSetMac and
      		    		// bdpIpAddress.
      		    		if (unknownValue.equals(bdpSetMac)) {
    		    			if (item.host.equals(bdpIpAddress)) {
    		    				AppLog.logInfo("trace getListData AvrIpAddress: " + avrIpAddress + "mac:" + avrSetMac);
		    		    			curDeviceIndex = i;
		    		    			device = item;
		    		    			continue;		    		    				
    		    			}
    		    		} else {
    		    			if (item.host.equals(bdpIpAddress) && item.macAddress.equals(bdpSetMac)) {
    		    				AppLog.logInfo("trace getListData BdpIpAddress: " + bdpIpAddress + "mac:" + bdpSetMac);
			    		    			curDeviceIndex = i;
			    		    			device = item;
			    		    			continue;		    		    				
    		        		}
    		    		} 

          			Map<String, Object> temp = new HashMap<String, Object>();

          			temp.put("button", R.drawable.icon_next_01);
                            temp.put("model", item.modelName);
          			temp.put("friendlyname", item.udn);


          			temp.put("mac", item.macAddress);
          			temp.put("port", item.tcpPort);
          			temp.put("ip", item.host);
          			temp.put("deviceIndex", i);

                          temp.put("pioproduc", item.deviceType);
                          if (isDeviceChecked(item)) {
		    		    	searchRowChecked = true;
                            temp.put("checked", "1");
                          } else {
                            temp.put("checked", "0");
                          }
                          temp.put("forwardto", "Detail");
          			data.add(temp);
                      		}
    				    }

    		    }
    		}

            // The matched device's row carries the localized current-product label under "ip" and
            // the real host under "ipAddress". connectSelectedDevice and openManualIpSetting read
            // "ipAddress".
            if (null != device) {
			Map<String, Object> tempCurrentProduct = new HashMap<String, Object>();
            tempCurrentProduct.put("deviceIndex", curDeviceIndex);

			tempCurrentProduct.put("button", R.drawable.icon_next_01);
			if (deviceType == 0) {
				// The model falls back to the placeholder when the device reported none or the
				// saved host name is the placeholder.
				if (!"".equals(device.modelName) && !unknownValue.equals(avrSetHostName)) {
					tempCurrentProduct.put("model", device.modelName);
				} else {
					tempCurrentProduct.put("model", unknownValue);
				}
			} else if (!"".equals(device.modelName) && !unknownValue.equals(bdpSetHostName)) {
				tempCurrentProduct.put("model", device.modelName);
			} else {
				tempCurrentProduct.put("model", unknownValue);
			}
			tempCurrentProduct.put("friendlyname", device.udn);
            tempCurrentProduct.put("pioproduc", device.deviceType);

			tempCurrentProduct.put("mac", device.macAddress);
			tempCurrentProduct.put("port", device.tcpPort);
			tempCurrentProduct.put("ip", currentManual);
			tempCurrentProduct.put("ipAddress", device.host);

			if (isDeviceChecked(device)) {
				tempCurrentProduct.put("checked", "1");
			} else {
				tempCurrentProduct.put("checked", "0");
			}
			tempCurrentProduct.put("forwardto", "Manual");

			data.add(tempCurrentProduct);
			} else {
				Map<String, Object> tempCurrentProduct = new HashMap<String, Object>();
	            // deviceIndex -1 makes connectSelectedDevice connect from the saved manual
	            // settings through connectToDevice(-1, false).
	            tempCurrentProduct.put("deviceIndex", -1);

				if (deviceType == 0 && !"".equals(avrIpAddress)) {
					tempCurrentProduct.put("ip", currentManual);
					tempCurrentProduct.put("ipAddress", avrIpAddress);

	                if (true == AvrController.getInstance().isReady(1)) {
	                	// This row is checked only when no search row was already checked
	                	// (searchRowChecked). That keeps at most one checked row in the list.
	                	if (!"".equals(avrIp) && avrIp.equals(avrIpAddress) && !searchRowChecked) {
			            	tempCurrentProduct.put("checked", "1");
			            } else
			            	tempCurrentProduct.put("checked", "0");
	                } else {
	                	tempCurrentProduct.put("checked", "0");
	                }

	                if ("".equals(avrSetHostName)) {
	                	tempCurrentProduct.put("model", unknownValue);
	                } else {
	                	tempCurrentProduct.put("model", avrSetHostName);
	                }
                    tempCurrentProduct.put("mac", avrSetMac);
                    tempCurrentProduct.put("button", R.drawable.icon_next_01);
                    tempCurrentProduct.put("pioproduc", "AVR");
	            } else if (deviceType == 1 && !"".equals(bdpIpAddress)) {
					tempCurrentProduct.put("ip", currentManual);
					tempCurrentProduct.put("ipAddress", bdpIpAddress);

	                if (true == AvrController.getInstance().isReady(0)) {
	                	if (!"".equals(bdpIp) && bdpIp.equals(bdpIpAddress) && !searchRowChecked)
			            	tempCurrentProduct.put("checked", "1");
			            else
			            	tempCurrentProduct.put("checked", "0");
	                } else {
	                	tempCurrentProduct.put("checked", "0");
	                }

	                tempCurrentProduct.put("pioproduc", "BDP");
                    tempCurrentProduct.put("mac", bdpSetMac);

	                if ("".equals(bdpSetHostName))
	                	tempCurrentProduct.put("model", unknownValue);
	                else
	                	tempCurrentProduct.put("model", bdpSetHostName);
                    tempCurrentProduct.put("button", R.drawable.icon_next_01);
	            } else {
                    // No manual address exists, so this is a blank row. Its empty ipAddress makes
                    // a tap open the manual IP screen, and it uses the icon_next drawable where
                    // other rows use icon_next_01.
                    tempCurrentProduct.put("ipAddress", "");
                    tempCurrentProduct.put("ip", "");
                    tempCurrentProduct.put("model", currentManual);
                    tempCurrentProduct.put("button", R.drawable.icon_next);
                    if (deviceType == 1) {
                    	tempCurrentProduct.put("pioproduc", "BDP");
                    } else {
                    	tempCurrentProduct.put("pioproduc", "AVR");
                    }
	            }
            	tempCurrentProduct.put("forwardto", "Manual");
                data.add(tempCurrentProduct);				
			}
        }
        
        return data;
	}

	/**
     * 进行显示对话框的处理
     * 
     * @param errorCode 显示的错误种类代码
     * @param checkedDevice 对象设备
     */
    private void showErrorDialog(int errorCode, DeviceInfo checkedDevice) {
    	// Builds the dialog on first use and afterwards only refills its texts. Codes: 1 general
    	// connection error; 2 unsupported model, which needs checkedDevice and shows its trimmed
    	// model for the shown type; 3 Wi-Fi off. Any other code changes nothing. Callers call
    	// show() themselves.
    	if (null == deviceDialog) {
    	    deviceDialog = new Dialog(this);
    	    deviceDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    	    deviceDialog.setContentView(R.layout.dialog_connect);
    	    dialogTitleText = (TextView) deviceDialog.findViewById(R.id.error_dialog_title_id);
    	    dialogMessageText = (TextView) deviceDialog.findViewById(R.id.error_dialog_message_id);
    	    avrStatusText = (TextView) deviceDialog.findViewById(R.id.error_dialog_avr_status_id);
    	    bdpStatusText = (TextView) deviceDialog.findViewById(R.id.error_dialog_bdp_status_id);
    	    dialogHiddenButtonA = (Button) deviceDialog.findViewById(R.id.error_dialog_hidden_button_a_id);
    	    dialogHiddenButtonB = (Button) deviceDialog.findViewById(R.id.error_dialog_hidden_button_b_id);
    	    dialogCloseButton = (Button) deviceDialog.findViewById(R.id.error_dialog_close_button_id);
    	    errorCodeText = (TextView) deviceDialog.findViewById(R.id.error_dialog_error_code_id);

    	    // 隐藏不使用的按钮
    	    dialogHiddenButtonA.setVisibility(View.GONE);
    	    dialogHiddenButtonB.setVisibility(View.GONE);

    	    // 为按钮设置一个倾听器
    	    dialogCloseButton.setOnClickListener(this);
    	    deviceDialog.setOnKeyListener(this);
    	}
        switch (errorCode) {
            case 1:
            	dialogTitleText.setText(R.string.cmn_dialog_title_error);
            	dialogMessageText.setText(R.string.act_wizard_cmn_msg_some_error);
            	updateStatusText();
            	errorCodeText.setText("(Error Code:B27102)");
				// Only code 1 makes the error code line visible. Codes 2 and 3 only set its text,
				// so its visibility is whatever the layout or an earlier code-1 call left.
				errorCodeText.setVisibility(View.VISIBLE);
            	dialogCloseButton.setText(R.string.cmn_text_close);
            	break;
            case 2:
            	dialogTitleText.setText(R.string.errorcode_B30300_dlg_title);
            	dialogMessageText.setText(R.string.errorcode_B30300_dlg_msg);
            	updateStatusText();
            	if (deviceType == 0) {
            		if ("".equals(checkedDevice.modelName))
            			avrStatusText.setText("AVR" + ":" + unknownValue);
            		else
            			avrStatusText.setText("AVR" + ":" + trimModelName(checkedDevice.modelName));
            	} else {
            		if ("".equals(checkedDevice.modelName))
            			bdpStatusText.setText("BDP" + ":" + unknownValue);
            		else
            			bdpStatusText.setText("BDP" + ":" + trimModelName(checkedDevice.modelName));
            	}
            	errorCodeText.setText("(Error Code:B27102)");
            	dialogCloseButton.setText(R.string.cmn_text_close);
            	break;
            case 3:
            	dialogTitleText.setText(R.string.cmn_dialog_title_pls_open_wifi);
            	dialogMessageText.setText(R.string.act_wizard_cmn_msg_some_error);
            	updateStatusText();
            	errorCodeText.setText("(Error Code:B11100)");
            	dialogCloseButton.setText(R.string.cmn_text_close);
            	break;
            default:
            	break;
        }
    }
    
    /**
     * Connects the shown type. With isChecked true it uses the device at deviceIndex in
     * foundDevices; with false it builds one from the saved manual address, host name and MAC on
     * port 8102. The Wi-Fi check may return first through resetSearchUi. After beginSearchWait
     * every path posts retryRunnable, and only the success path saves the connection and select
     * mode.
     */
    private void connectToDevice(int deviceIndex, boolean isChecked) {
        AppLog.logInfo("trace connectToDevice called .started connecting... ");
		// Row taps are disabled while the connection attempt runs. refreshDeviceList and
		// notifyUpdate reattach the listener.
		this.deviceListView.setOnItemClickListener(null);

        DeviceInfo currentDevice = null;

		if (!AvrController.getInstance().isDemoMode()) {
			// Wi-Fi off: the code shows error 3, closes both slots and restores the idle UI before
			// any wait has been started.
			if (!AvrController.isWifiEnabled((WifiManager) getSystemService(Context.WIFI_SERVICE))) {
                showErrorDialog(3, null);
                deviceDialog.show();
				if (true == AvrController.getInstance().isReady(1)) {
					AvrController.getInstance().disconnect(1);    	    		
				}
				if (true == AvrController.getInstance().isReady(0)) {
					AvrController.getInstance().disconnect(0);    	    		
				}
				AppLog.logInfo("trace device checkWIFIOn is false");
				resetSearchUi();
				return;
			}
		}
		beginSearchWait();

	    if (isChecked) {
        	deviceInfoList = AvrController.getInstance().foundDevices;
        	// The index comes from a list built earlier. If foundDevices has shrunk since then,
        	// nothing is connected and only the retry is posted.
        	if (null == deviceInfoList || deviceInfoList.size() <= deviceIndex) {
                // 选中的设备信息为空时
                uiHandler.postDelayed(retryRunnable, 100);
                return;
            }
        	currentDevice = (DeviceInfo)deviceInfoList.get(deviceIndex);
	    } else {
	      	currentDevice = new DeviceInfo();
    		currentDevice.tcpPort = 8102;

	    	if (deviceType == 0) {
	    		currentDevice.host = avrIpAddress;
	    		currentDevice.modelName = avrSetHostName;
	    		currentDevice.macAddress = avrSetMac;
	    	} else {
	    		currentDevice.host = bdpIpAddress;
	    		currentDevice.modelName = bdpSetHostName;
	    		currentDevice.macAddress = bdpSetMac;
	    	}
	    }

		// isAlreadyConnected also closes the slot when it holds some other device, so the connect
		// below starts from a closed slot.
		if (isAlreadyConnected(currentDevice)) {
			if (connectingImage != null) {
				connectingImage.setVisibility(View.VISIBLE);
			}
            uiHandler.postDelayed(retryRunnable, 100);
			return;
		}

		// Slot 1 is opened for the AVR and slot 0 for the BDP.
		if (deviceType == 0) {
			AvrController.getInstance().connect(1, (WifiManager) getSystemService(Context.WIFI_SERVICE));
        } else {
			AvrController.getInstance().connect(0, (WifiManager) getSystemService(Context.WIFI_SERVICE));
        }

	    if (isChecked) {
	    	AppLog.logInfo("trace connectDevice current modelname" + currentDevice.modelName);
	    	// 机种确认
	    	boolean checkResult = true;
	    	// An AVR list row is checked with isSupportedModel before connectDevice. If it fails,
	    	// the slot is closed, error 2 is shown and retryRunnable is posted after 300 ms.
	    	if (this.deviceType == 0) {
	    		if (!AvrController.getInstance().isSupportedModel(currentDevice)) {
	    		      checkResult = false;
                      if (deviceType == 0 && true == AvrController.getInstance().isReady(1)) {
  				        AvrController.getInstance().disconnect(1);    	    		
	    		      }
                      showErrorDialog(2, currentDevice);
                      deviceDialog.show();
	    		}
	    	} else {
                // A BDP list row gets no model check; a ready BDP slot is disconnected before
                // connectDevice runs.
                if (true == AvrController.getInstance().isReady(0)) {
					AvrController.getInstance().disconnect(0);    	    		
                }
            }
	    	if (checkResult == false) {
	            uiHandler.postDelayed(retryRunnable, 300);
	            return;
            }
      }

      boolean isAvrSuccess = true;
      if (deviceType == 0 ) {
      	isAvrSuccess = AvrController.getInstance().connectDevice(currentDevice, 1);
      } else {
        	isAvrSuccess = AvrController.getInstance().connectDevice(currentDevice, 0);
	      }
      if (isAvrSuccess == false) {
          if (connectingImage != null) {
        	  connectingImage.setVisibility(View.INVISIBLE);
          }
          showErrorDialog(1, currentDevice);
          uiHandler.postDelayed(retryRunnable, 100);
	    	    deviceDialog.show();                            
       } else {
    	   	// Manual connects learn the model and MAC only at this point, from the live slot and
    	   	// the ARP cache. An empty model sets both model and MAC to the placeholder, and for an
    	   	// AVR that counts as failure: the slot is closed and error 1 is shown.
    	   	if (!isChecked) {
    	   		// AVR/BDP 判断
    	   		String mac;
    	   		if (deviceType == 0) {
    	   			currentDevice.modelName = AvrController.getInstance().queryModelName(currentDevice.host, 1);
                    mac = AvrController.lookupMacAddress(currentDevice.host);
                } else {
	    	   			currentDevice.modelName = AvrController.getInstance().queryModelName(currentDevice.host, 0);
                    mac = AvrController.lookupMacAddress(currentDevice.host);
                }
                AppLog.logInfo("trace get mac called " + "mac:" + mac + "modelname:" + currentDevice.modelName);
                if (null != mac && !"".equals(mac)) {
                	currentDevice.macAddress = mac.toUpperCase();
                }
 
                if (null == currentDevice.modelName || "".equals(currentDevice.modelName)) {
                   currentDevice.modelName = unknownValue;
                   currentDevice.macAddress = unknownValue; 
                }
    	   		if (deviceType == 0) {
    	   			if (unknownValue.equals(currentDevice.modelName)) {
    	       		    if (true == AvrController.getInstance().isReady(1)) {
    	 				    AvrController.getInstance().disconnect(1);    	    		
    	            	}
    					showErrorDialog(1, currentDevice);
    					uiHandler.postDelayed(retryRunnable, 100);
    					deviceDialog.show();                            
    					return;
    	    	   	} else {
    	    	   		if (!AvrController.getInstance().isSupportedModel(currentDevice)) {
    	                    if (deviceType == 0 && true == AvrController.getInstance().isReady(1)) {
    						     AvrController.getInstance().disconnect(1);    	    		
    	                    }
                            showErrorDialog(2, currentDevice);
                            uiHandler.postDelayed(retryRunnable, 100);
                            deviceDialog.show();                            
                            return;
    	    	   		}
    	    	   	}
    	   		}

    	    	   	// The stored type follows whether the slot has a status and gave a model.
    	    	   	// Otherwise the device is recorded as the other type, the same swap
    	    	   	// collectArpDevices makes.
    	    	   	if (deviceType == 0) {
    	    	   		if (AvrController.getInstance().getStatus(1) == null || unknownValue.equals(currentDevice.modelName)) {
    	    	   			currentDevice.deviceType = "BDP";
    	    	   		} else {
    	    	   			currentDevice.deviceType = "AVR";
    	    	   		}
    	    	   	} else {
        	    	   	if (AvrController.getInstance().getStatus(0) == null || unknownValue.equals(currentDevice.modelName)) {
        	    	   		currentDevice.deviceType = "AVR";
        	    	   	} else {
        	    	   		currentDevice.deviceType = "BDP";
        	    	   	}
    	    	   	}
    	   	}
            // Success: retryRunnable runs after 1500 ms. The host, IP and MAC are saved as the
            // last connected pair, which isDeviceChecked and the auto-connect helpers compare
            // against. The select mode is saved too.
            uiHandler.postDelayed(retryRunnable, 1500);
    	    AvrController.getInstance().setListener(connectionListener);

    	    String connectDevice = currentDevice.modelName;
    	    String connectIp = currentDevice.host;
    	    String connectMac = currentDevice.macAddress;
    	    AppLog.logInfo("trace saveConnectHost called ! device name :" + connectDevice + "Ip:" + connectIp + "mac:" + connectMac);
            if (deviceType == 0) {
                if (connectPrefs != null) {
                	connectPrefs.edit().putString("AVRHOST", connectDevice).commit();
                    connectPrefs.edit().putString("AVRIP", connectIp).commit();
           	        connectPrefs.edit().putString("AVRMAC", connectMac).commit();
                }
            	// Only the AVR path calls onAvrHostSaved.
            	AvrController.getInstance().onAvrHostSaved();
            } else {
                if (connectPrefs != null) {
    		        connectPrefs.edit().putString("BDPHOST", connectDevice).commit();
            	    connectPrefs.edit().putString("BDPIP", connectIp).commit();
            	    connectPrefs.edit().putString("BDPMAC", connectMac).commit();
                }
            }
            
            saveSelectMode();

            manualHintText.setVisibility(View.INVISIBLE);
    	       	
        }
    }
    
	/**
	 * Fills the list with fixed demo rows while isDemoMode() is true: three AVR rows (two when a
	 * demo manual IP exists), or two BDP rows, plus a trailing "current product" row. It updates
	 * checkedPosition and the static demo state strings, and sends an indexed command chosen from
	 * avrDemoSelection.
	 */
	private void addDemoDevices(List data) {
        String currentManual = getResources().getString(R.string.current_product);

		String currentModel = "BDP-XXXXX/CVD";
		if (this.deviceType == 0) {
			// With a demo manual IP the third fixed row is dropped, so the manual row takes
			// position 2 and matches avrDemoSelection 2. Example: with a demo IP the rows are 0, 1
			// and the manual row at 2; without one they are 0, 1, 2 and a blank row at 3.
			int demoDeviceNum = 3;
			// 手动设定过IP地址
			if (null != avrDemoIp && !"".equals(avrDemoIp)) {
				demoDeviceNum = 2;
			}
			for (int i = 0; i < demoDeviceNum; i++) {
				Map<String, Object> temp = new HashMap<String, Object>();

				temp.put("button", R.drawable.icon_next_01);
				if (i == 0) {
					temp.put("friendlyname", "SC-XXXXX" + i);
					currentModel = "SC-XXXXX/CVD";
					currentModel += i;
					temp.put("model", currentModel);
				} else {
					temp.put("friendlyname", "VSX-XXXXX" + i);
					currentModel = "VSX-XXXXX/CVD";
					currentModel += i;
					temp.put("model", currentModel);
				}

				temp.put("mac", "00:00:00:00:00:0" + (i + 1));
				temp.put("port", 8102);
				temp.put("ip", "255.255.255." + (i + 1));
				temp.put("deviceIndex", i);

				// The row at avrDemoSelection is checked and its position recorded in
				// checkedPosition.
				if (i == avrDemoSelection) {
					checkedPosition = i;
					temp.put("checked", "1");
				} else {
					temp.put("checked", "0");
				}
				temp.put("forwardto", "Detail");
				temp.put("pioproduc", "AVR");

				data.add(temp);
			}
		} else {
			// Two fixed BDP rows. The later put of "pioproduc" replaces the first, so each row
			// ends up with "BDP".
			for (int i = 0; i < 2; i++) {
				Map<String, Object> temp = new HashMap<String, Object>();

				temp.put("button", R.drawable.icon_next_01);
				temp.put("pioproduc", "AVR" + i);
				currentModel = "BDP-XXXXX/CVD";
				currentModel += i;

				temp.put("friendlyname", currentModel);
				temp.put("model", currentModel);

				temp.put("mac", "00:00:00:00:01:0" + (i + 1));
				temp.put("port", 8102);
				temp.put("ip", "255.255.254." + (i + 1));
				temp.put("deviceIndex", i);

				if (i == bdpDemoSelection) {
					checkedPosition = i;
					temp.put("checked", "1");
				} else {
					temp.put("checked", "0");
				}
				temp.put("pioproduc", "BDP");

				temp.put("forwardto", "Detail");

				data.add(temp);
			}
		}
		// Both states are reset here and become "1"+IP only when position 2, the manual row, is
		// the selected one.
		avrDemoState = "0";
		bdpDemoState = "0";

        Map<String, Object> tempCurrentProduct = new HashMap<String, Object>();
		if (deviceType == 0) {
            if (null == avrDemoIp || "".equals(avrDemoIp)) {
                tempCurrentProduct.put("ipAddress", "");
                tempCurrentProduct.put("ip", "");
                tempCurrentProduct.put("model", currentManual);
                tempCurrentProduct.put("button", R.drawable.icon_next);
        		tempCurrentProduct.put("forwardto", "Manual");
                tempCurrentProduct.put("deviceIndex", -1);
                tempCurrentProduct.put("mac", "");
            } else {
				tempCurrentProduct.put("ipAddress", avrDemoIp);

				currentModel = "VSX-XXXXX/VUSNX";
                tempCurrentProduct.put("model", currentModel);
                tempCurrentProduct.put("ip", currentManual);
                tempCurrentProduct.put("button", R.drawable.icon_next_01);
                tempCurrentProduct.put("forwardto", "Manual");
                tempCurrentProduct.put("pioproduc", "AVR");
                tempCurrentProduct.put("mac", "00:00:00:00:00:03");
                tempCurrentProduct.put("port", 8102);
                tempCurrentProduct.put("deviceIndex", -1);
                if (2 == avrDemoSelection) {
					checkedPosition = 2;
                	tempCurrentProduct.put("checked", "1");
                	avrDemoState = "1";
                	avrDemoState += avrDemoIp;
                } else {
                	tempCurrentProduct.put("checked", "0");
                }
            }

			tempCurrentProduct.put("pioproduc", "AVR");
		} else {
            if (null == bdpDemoIp || "".equals(bdpDemoIp)) {
                tempCurrentProduct.put("ipAddress", "");
                tempCurrentProduct.put("ip", "");
                tempCurrentProduct.put("model", currentManual);
        		tempCurrentProduct.put("forwardto", "Manual");
                tempCurrentProduct.put("button", R.drawable.icon_next);
                tempCurrentProduct.put("deviceIndex", -1);
                tempCurrentProduct.put("mac", "");
            } else {
                tempCurrentProduct.put("ipAddress", bdpDemoIp);

				currentModel = "BDP-XXXXX/VUSNX";

				tempCurrentProduct.put("model", currentModel);
                tempCurrentProduct.put("ip", currentManual);
                tempCurrentProduct.put("button", R.drawable.icon_next_01);
                tempCurrentProduct.put("forwardto", "Manual");
                tempCurrentProduct.put("pioproduc", "BDP");
                tempCurrentProduct.put("mac", "00:00:00:00:01:02");
                tempCurrentProduct.put("port", 8102);
                tempCurrentProduct.put("deviceIndex", -1);

                if (2 == bdpDemoSelection) {
					checkedPosition = 2;
                	tempCurrentProduct.put("checked", "1");
					bdpDemoState = "1";
					bdpDemoState += bdpDemoIp;
                } else {
                	tempCurrentProduct.put("checked", "0");
                }
            }  

			tempCurrentProduct.put("pioproduc", "BDP");
		}
		
		// These checks run whatever deviceType is, so the state of the type not shown is refreshed
		// too.
		if (2 == bdpDemoSelection) {
			bdpDemoState = "1";
			bdpDemoState += bdpDemoIp;
		}
		if (2 == avrDemoSelection && null != avrDemoIp && !"".equals(avrDemoIp)) {
			avrDemoState = "1";
			avrDemoState += avrDemoIp;
		}
		
		// avrDemoSelection values 0, 1 and 2 pass straight to setDemoModel; any other value falls
		// back to 0.
		if (avrDemoSelection == 0) {
                    AvrController.getInstance().setDemoModel(0);

		} else if (avrDemoSelection == 1) {
                    AvrController.getInstance().setDemoModel(1);

		} else if (avrDemoSelection == 2) {
			AvrController.getInstance().setDemoModel(2);

		} else {
			AvrController.getInstance().setDemoModel(0);

		}
		data.add(tempCurrentProduct);
	}
	
    /**
     * Starts a wait (searchDepth plus one, controls locked) and then discovery; hideSearchPanel
     * only sets the search panel's visibility. Outside demo mode it first closes the shown type's
     * slot, and with Wi-Fi off it shows error 3 and calls resetSearchUi instead of searching.
     */
    private void startSearch(boolean hideSearchPanel) {
        AppLog.logInfo("trace searchDev called ");

        if (hideSearchPanel) {
            searchPanel.setVisibility(View.INVISIBLE);
        } else {
            searchPanel.setVisibility(View.VISIBLE);
        }

		progressPanel.setVisibility(View.INVISIBLE);
		statusText.setVisibility(View.INVISIBLE);

        loadingPanel.setVisibility(View.VISIBLE);

		searchDepth++;
	    manualHintText.setVisibility(View.INVISIBLE);
        setNavigationEnabled(false);

        avrRadioButton.setClickable(false);
        bdpRadioButton.setClickable(false);
        modeToggle.setClickable(false);
        searchButton.setClickable(false);

        if (false == AvrController.getInstance().isDemoMode()) {
    	    AppLog.logInfo("trace disconnect all connect ");
    	   	if (deviceType == 0) {
    	   		if (true == AvrController.getInstance().isReady(1)) {
    	   			AvrController.getInstance().disconnect(1);
    	   		}
    	   	} else {
	    	    if (true == AvrController.getInstance().isReady(0)) {
	    	    	AvrController.getInstance().disconnect(0);
	    	    }
    	   	}
			boolean checkResult = true;
			AppLog.logInfo("trace checkWIFIOn called ");

			if (!AvrController.isWifiEnabled((WifiManager) getSystemService(Context.WIFI_SERVICE))) {
                showErrorDialog(3, null);
                deviceDialog.show();
                checkResult = false;
			}
			if (checkResult == false) {
				AppLog.logInfo("trace device checkWIFIOn is false");
				resetSearchUi();
				return;
			}    	   
    	} 
        
        // Demo mode runs no discovery and only posts retryRunnable after 1500 ms. In real mode
        // searchRunning stays true until notifyUpdate clears it, and resetSearchUi waits for that.
        if (true == AvrController.getInstance().isDemoMode()) {
        	statusText.setVisibility(View.VISIBLE);
        	uiHandler.postDelayed(retryRunnable, 1500);
        }
    	if (true != AvrController.getInstance().isDemoMode()) {
            AppLog.logInfo("trace device SrchDev is called");
            AvrController.getInstance().startDeviceSearch();
            this.searchRunning = true;
    	}
    }

	/**
	 * Returns true only when the zone for the current deviceType is ready and its live host, with
	 * any "/" stripped, and the stored MAC both match connectDevice. In every other ready case it
	 * stops that zone before returning false. Passing null therefore stops the ready zone
	 * unconditionally, which is how the mode toggle tears down a connection.
	 */
	private boolean isAlreadyConnected(DeviceInfo connectDevice) {
        String connectIp = "";
        String connectMac = "";
		AppLog.logInfo("trace disConectDev called");
		if (null != connectDevice) {
	        connectIp = connectDevice.host;
	        connectMac = connectDevice.macAddress;
	        AppLog.logInfo("input connect ip:" + connectIp + "connectMac:" + connectMac);
		}
        if (deviceType == 0) {
		    if (true == AvrController.getInstance().isReady(1)) {
		    	ConnectionInfo connectInfo = AvrController.getInstance().getStatus(1);
		        if (connectInfo != null && null != connectIp && !"".equals(connectIp)) {
		        	String currentHost = "";
		            currentHost = connectInfo.host;
					currentHost = currentHost.replace("/", "");
		        	if (connectIp.equals(currentHost) && connectMac.equals(avrMac)) {
		            	AppLog.logInfo("trace disConectDev current avr connecteded ip:" + currentHost + "connecteded mac:" + avrMac);
						return true;
		        	}
		        }
				AvrController.getInstance().disconnect(1); 
		    }
	    } else {
		    if (true == AvrController.getInstance().isReady(0)) {
		    	ConnectionInfo connectInfo = AvrController.getInstance().getStatus(0);
		        if (connectInfo != null && null != connectIp && !"".equals(connectIp)) {
		        	String currentHost = "";
		            currentHost = connectInfo.host;
					currentHost = currentHost.replace("/", "");
		        	if (connectIp.equals(currentHost) && connectMac.equals(bdpMac)) {
		            	AppLog.logInfo("trace disConectDev current bdp connecteded ip:" + currentHost + "connectMac:" + bdpMac);
						return true;
		        	}
		        }
				AvrController.getInstance().disconnect(0);    	    		
		    }
        }
		return false;
	}
	
    /**
     * Returns the text before the first "/", or "" for null or empty input. Example:
     * "VSX-XXXXX/CVD1" gives "VSX-XXXXX", and a name without "/" comes back whole.
     */
    static String trimModelName(String model) {
        String modelName = "";

        if (null == model || "".equals(model)) {
            return modelName;
        }

        String[] temp = model.split("/");
        modelName = temp[0];

        return modelName;
    }

    /**
     * True only while the shown type's slot is ready and the last connected IP and MAC are
     * non-empty and equal this device's host and MAC. It sets each row's "checked" flag.
     */
    private boolean isDeviceChecked(DeviceInfo currentDevice) {
		AppLog.logInfo("trace isDeviceChecked input ip:" + currentDevice.host + "mac:" + currentDevice.macAddress + "called ");
		if (deviceType == 0) {
		    if (true == AvrController.getInstance().isReady(1)) {
		    	if (!"".equals(avrIp) && avrIp.equals(currentDevice.host) && !"".equals(avrMac) && avrMac.equals(currentDevice.macAddress)) {
		        	AppLog.logInfo("trace avr connected ip:" + avrIp + "mac:" + avrMac);
		    	return true;
		    	}
		    }
        } else {
	     	if (true == AvrController.getInstance().isReady(0)) {
	     		if (!"".equals(bdpIp) && bdpIp.equals(currentDevice.host) && !"".equals(bdpMac) && bdpMac.equals(currentDevice.macAddress)) {
	            	AppLog.logInfo("trace bdp connected ip:" + bdpIp + "mac:" + bdpMac);
 		        	return true;    		        	
	     		}
	     	}
        }
		return false;
	}

	/**
	 * 打开手动IP设定画面
	 */
	static void openManualIpSetting(DeviceSelectActivity activity, int position) {
		// Ignored while a wait is pending. A row tied to a found device passes that device's
		// label, trimmed model, MAC, host and port. The blank row passes only TYPE, and a manual
		// row with no found device passes its saved values with port 8102.
		if (activity.searchDepth <= 0) {
			String deviceLabel;
			String productType;
			if (activity.deviceType == 0) {
				deviceLabel = activity.avrLabel;
				productType = "AVR";
			} else {
				deviceLabel = activity.bdpLabel;
				productType = "BDP";
			}
			Map item = activity.listData.get(position);
			// deviceIndex is checked against the current foundDevices size, because the list may
			// predate the last search.
			int index = Integer.valueOf(activity.listData.get(position).get("deviceIndex").toString());
			if (index >= 0 && AvrController.getInstance().foundDevices != null
					&& AvrController.getInstance().foundDevices.size() > index) {
				setTransitionType(4);
				DeviceInfo device = (DeviceInfo) AvrController.getInstance().foundDevices.get(index);
				activity.startActivityWithExtras(ManualIpSettingActivity.class,
						new String[]{"device", "model", "mac", "ip", "port", "TYPE"},
						new String[]{deviceLabel, trimModelName(device.modelName), device.macAddress, device.host,
								device.tcpPort.toString(), productType});
			} else {
				setTransitionType(4);
				if ("".equals(item.get("ipAddress"))) {
					activity.startActivityWithExtras(ManualIpSettingActivity.class, new String[]{"TYPE"}, new String[]{productType});
				} else {
					activity.startActivityWithExtras(ManualIpSettingActivity.class,
							new String[]{"device", "model", "mac", "ip", "port", "TYPE"},
							new String[]{deviceLabel, trimModelName(item.get("model").toString()), item.get("mac").toString(),
									item.get("ipAddress").toString(), "8102", productType});
				}
			}
		}
	}
	
	/**
	 * 查找指定的某个IP是否在设备查找列表中
	 */
	private boolean isInDeviceList(String ip) {
        // Linear scan of foundDevices by exact host string. It returns false when the list is null
        // or empty.
        AppLog.logInfo("trace isInDeviceList input ip:" + ip + "called " );
    	deviceInfoList = AvrController.getInstance().foundDevices;
	    for (int i = 0; null != deviceInfoList && i < deviceInfoList.size(); i++) {
		    	if (((DeviceInfo)deviceInfoList.get(i)).host.equals(ip)) {
		    		return true;
	        	}
	        }
	 	return false;
	}
	
    /**
     * Requires type, host, MAC and model to be non-empty and the port to be non-null.
     * buildDeviceList drops any device that fails, so a device with no known MAC never gets a
     * search row.
     */
    private static boolean isDeviceInfoComplete(DeviceInfo deviceInfo) {
    	if (null == deviceInfo) {
    		return false;
    	} else {
    		 if ((null == deviceInfo.deviceType) || "".equals(deviceInfo.deviceType)
    				 || (null == deviceInfo.host) || "".equals(deviceInfo.host)
    				 || (null == deviceInfo.macAddress) || "".equals(deviceInfo.macAddress)
    				 || (null == deviceInfo.tcpPort) 
    				 || (null == deviceInfo.modelName) || "".equals(deviceInfo.modelName)
    				 ) {
    	            AppLog.logInfo("trace device info is null");
    			return false;
    		}
    	}
        AppLog.logInfo("trace device info is not null");
		return true;
    }

	/**
	 * 打开设备详细画面
	 */
	static void openDeviceDetail(DeviceSelectActivity activity, int position) {
		// Ignored while a wait is pending. The label follows the row's "pioproduc" value: BDP when
		// it equals "BDP" ignoring case, else AVR. The row's "ip" is passed, which for the matched
		// manual row holds the current-product label.
		if (activity.searchDepth <= 0) {
			Map item = activity.listData.get(position);
			String mac = item.get("mac").toString();
			String[] keys = {"device", "model", "mac", "ip", "port"};
			String[] values = {"BDP".compareToIgnoreCase(item.get("pioproduc").toString()) == 0 ? activity.bdpLabel : activity.avrLabel,
					trimModelName((String) item.get("model")), mac, (String) item.get("ip"), item.get("port").toString()};
			setTransitionType(4);
			activity.startActivityWithExtras(DeviceDetailActivity.class, keys, values);
		}
	}

	/**
	 * Apply select-mode listeners.
	 */
	final void attachListeners() {
        // The radio group goes to modeChangeListener, while the mode toggle and search button are
        // handled by this activity's onCheckedChanged and onClick.
        this.modeRadioGroup.setOnCheckedChangeListener(this.modeChangeListener);
    	modeToggle.setOnCheckedChangeListener(this);
        this.searchButton.setOnClickListener(this);
    }

	/**
	 * 连接选中的设备，或打开手动IP设定画面
	 */
	static void connectSelectedDevice(DeviceSelectActivity activity) {
		// Reloads settings, then sets the static demo state for the shown type: "1"+demo IP when
		// position 2 is selected (the AVR also needs a non-empty demo IP), else "0".
		// selectedPosition must be a valid index into listData.
		activity.loadConnectInfo();
		String productType;
		if (activity.deviceType == 0) {
			productType = "AVR";
			if (2 == activity.avrDemoSelection && activity.avrDemoIp != null && !"".equals(activity.avrDemoIp)) {
				avrDemoState = "1" + activity.avrDemoIp;
			} else {
				avrDemoState = "0";
			}
		} else {
			productType = "BDP";
			if (2 == activity.bdpDemoSelection) {
				bdpDemoState = "1" + activity.bdpDemoIp;
			} else {
				bdpDemoState = "0";
			}
		}
		String[] keys = {"TYPE"};
		String[] values = {productType};
		Map item = activity.listData.get(activity.selectedPosition);
		// Demo: the blank row opens the manual IP screen. Any other row starts a wait only when it
		// differs from the checked row, and it then becomes the checked row.
		if (AvrController.getInstance().isDemoMode()) {
			if ("".equals(item.get("ipAddress"))) {
				setTransitionType(4);
				activity.startActivityWithExtras(ManualIpSettingActivity.class, keys, values);
			} else {
				if (activity.selectedPosition != activity.checkedPosition) {
					activity.beginSearchWait();
					activity.checkedPosition = activity.selectedPosition;
				}
				if (activity.connectingImage != null) {
					activity.connectingImage.setVisibility(View.VISIBLE);
				}
			}
		} else {
			// Non-demo routing: a Manual row without an address opens the manual IP screen, and a
			// Manual row with deviceIndex -1 connects from the saved settings. Every other row,
			// including a manual row matched to a found device, connects to foundDevices at
			// deviceIndex.
			String forwardTo = (String) activity.listData.get(activity.selectedPosition).get("forwardto");
			int index = Integer.valueOf(activity.listData.get(activity.selectedPosition).get("deviceIndex").toString());
			if ("Manual".equals(forwardTo)) {
				setTransitionType(4);
				if ("".equals(item.get("ipAddress"))) {
					activity.startActivityWithExtras(ManualIpSettingActivity.class, keys, values);
					return;
				}
				if (index < 0) {
					activity.connectToDevice(-1, false);
					return;
				}
			}
			activity.connectToDevice(index, true);
		}
	}
	
	/**
	 * Refresh the device list
	 */
	final void refreshDeviceList() {

        // Rebuilds listData, installs a new adapter and reattaches the row listener that
        // connectToDevice removes. It then settles the manual hint and the status text.
        AppLog.logInfo("trace ViewChange called ");

		listData = buildDeviceList();

		DeviceListAdapter adapter = new DeviceListAdapter(this, this);
		deviceListView.setAdapter(adapter);
		deviceListView.setOnItemClickListener(itemClickListener);
        
		// The hint can show only when the list holds just the trailing manual row and the mode is
		// on. The checks below hide it whenever a manual address is stored, a wait is pending or
		// the slot is ready, so it stays visible only when no manual address exists.
		if (listData.size() == 1 && true == modeToggle.isChecked()) {
			int curDeviceIndex = 0;
			if (listData.get(0).containsKey("deviceIndex")) {
				curDeviceIndex = Integer.parseInt(listData.get(0).get("deviceIndex").toString());
			}
			if (deviceType == 0) {
				if ("".equals(avrIpAddress) || curDeviceIndex < 0) {
					manualHintText.setVisibility(View.VISIBLE);
				} else {
					manualHintText.setVisibility(View.INVISIBLE);
				}
			} else {
				if ("".equals(bdpIpAddress) || curDeviceIndex < 0) {
					manualHintText.setVisibility(View.VISIBLE);
				} else {
					manualHintText.setVisibility(View.INVISIBLE);
				}
			}
		} else {
	    	manualHintText.setVisibility(View.INVISIBLE);
		}
		if (deviceType == 0) {
	    	if (!"".equals(avrIpAddress)) {
	    		manualHintText.setVisibility(View.INVISIBLE);
	    	}
		} else {
	    	if (!"".equals(bdpIpAddress)) {
	    		manualHintText.setVisibility(View.INVISIBLE);
	    	}
		}

		if (searchDepth > 0) {
	    	manualHintText.setVisibility(View.INVISIBLE);
		}
		
		if (true == AvrController.getInstance().isDemoMode()) {
			statusText.setVisibility(View.VISIBLE);
		} else {
			if (true == AvrController.getInstance().isReady(1) && deviceType == 0) {
				statusText.setVisibility(View.INVISIBLE);
				manualHintText.setVisibility(View.INVISIBLE);
			}
			if (true == AvrController.getInstance().isReady(0) && deviceType == 1) {
				statusText.setVisibility(View.INVISIBLE);
				manualHintText.setVisibility(View.INVISIBLE);
			}
		}
    }

	/**
	 * 禁用交互，进入等待状态
	 */
	final void beginSearchWait() {
		// Same lock as startSearch without starting discovery, and in demo mode it posts
		// retryRunnable after 300 ms. resetSearchUi undoes it.
		this.loadingPanel.setVisibility(View.VISIBLE);
        searchDepth++;
        setNavigationEnabled(false);
        avrRadioButton.setClickable(false);
        bdpRadioButton.setClickable(false);
        modeToggle.setClickable(false);
        searchButton.setClickable(false);

		if (AvrController.getInstance().isDemoMode()) {
			uiHandler.postDelayed(retryRunnable, 300);
		}
	}
    
	/**
	 * Fills the dialog status lines from the saved select mode, not from connectMode. Enabled
	 * types show OK or ERROR by slot readiness and disabled ones show "----". Mode 0 (nothing
	 * saved) shows both like mode 3, and any other value shows both as "----". It writes dialog
	 * views, and only showErrorDialog calls it.
	 */
	private void updateStatusText() {
		loadSelectMode();

		if (selectMode == 0) {
			if (true == AvrController.getInstance().isReady(1))
				avrStatusText.setText("AVR" + ":OK");
			else
				avrStatusText.setText("AVR" + ":ERROR");

			if (true == AvrController.getInstance().isReady(0))
				bdpStatusText.setText("BDP" + ":OK");
			else
				bdpStatusText.setText("BDP" + ":ERROR");
		} else if (selectMode == 1) {
			if (true == AvrController.getInstance().isReady(1))
				avrStatusText.setText("AVR" + ":OK");
			else
				avrStatusText.setText("AVR" + ":ERROR");
        	bdpStatusText.setText("BDP" + ":----");
		} else if (selectMode == 2) {
			if (true == AvrController.getInstance().isReady(0))
				bdpStatusText.setText("BDP" + ":OK");
			else
				bdpStatusText.setText("BDP" + ":ERROR");
        	avrStatusText.setText("AVR" + ":----");
		} else if (selectMode == 3) {
			if (true == AvrController.getInstance().isReady(1))
				avrStatusText.setText("AVR" + ":OK");
			else
				avrStatusText.setText("AVR" + ":ERROR");

			if (true == AvrController.getInstance().isReady(0))
				bdpStatusText.setText("BDP" + ":OK");
			else
				bdpStatusText.setText("BDP" + ":ERROR");
		} else {
        	avrStatusText.setText("AVR" + ":----");
        	bdpStatusText.setText("BDP" + ":----");
		}
	}

    /**
     * Refreshes every stored connection field from CONNECTINFO; missing keys give "" or 0.
     * buildDeviceList and connectSelectedDevice call it first, so they work on the latest saved
     * values.
     */
    final void loadConnectInfo() {
        AppLog.logInfo("trace loadConnectInfo called ");
        connectPrefs = getSharedPreferences("CONNECTINFO", MODE_PRIVATE);
        if (connectPrefs != null) {
            avrIp = connectPrefs.getString("AVRIP", "");
            bdpIp = connectPrefs.getString("BDPIP", "");

            avrMac = connectPrefs.getString("AVRMAC", "");
            bdpMac = connectPrefs.getString("BDPMAC", "");
            avrSetMac = connectPrefs.getString("AVRSETMAC", "");
            bdpSetMac = connectPrefs.getString("BDPSETMAC", "");

            avrIpAddress = connectPrefs.getString("AVRIPADDRESS", "");
            bdpIpAddress = connectPrefs.getString("BDPIPADDRESS", "");

            avrSetHostName = connectPrefs.getString("AVRSETHOSTNAME", "");
            bdpSetHostName = connectPrefs.getString("BDPSETHOSTNAME", "");

            avrDemoIp = connectPrefs.getString("AVRDEMOIP", "");
            bdpDemoIp = connectPrefs.getString("BDPDEMOIP", "");
            avrDemoSelection = connectPrefs.getInt("AVRDEMOSEL", 0);
            bdpDemoSelection = connectPrefs.getInt("BDPDEMOSEL", 0);
        }
    }

    /**
     * Reads the key that saveSelectMode writes for the current demo flag, and gives 0 when it is
     * absent.
     */
    private void loadSelectMode() {
        modePrefs = getSharedPreferences("CONNECTINFO", MODE_PRIVATE);
        if (modePrefs != null) {
			if (true != AvrController.getInstance().isDemoMode()) {
					selectMode = modePrefs.getInt("SelectMode", 0);
			} else {
				selectMode = modePrefs.getInt("SelectModeDemo", 0);
       	}
        }
    }

	/* ---------------------------------------------------------- *
	 * 	 Message Listener												  *
	 * ---------------------------------------------------------- */
	@Override
	public final void onMessage(Message msg) {

		// Only message 26 is handled: its TextInfo text is kept in lastStatus. All other messages
		// are ignored.
		if (msg.what == 26) {
			lastStatus = ((TextInfo)msg.obj).text;
		}

	}

	/**
	 * Back is consumed while any wait is pending.
	 */
	@Override
	protected final boolean onBackKeyPressed() {
		return (searchDepth > 0) ? true : false;
	}

    /**
     * UpdateListener callback. It clears searchRunning so resetSearchUi can act and rebuilds the
     * list. Outside demo mode it then runs the auto-connect rule for searchTrigger. Last it takes
     * the failure or idle path and redraws.
     */
    @Override
    public final void notifyUpdate() {
    	if (true != AvrController.getInstance().isDemoMode() && this.searchRunning) {
    		this.searchRunning = false;
    	}
        listData = buildDeviceList();
        
        DeviceListAdapter adapter = new DeviceListAdapter(this, this);
        deviceListView.setAdapter(adapter);
        deviceListView.setOnItemClickListener(itemClickListener);
        
       	if (false == AvrController.getInstance().isDemoMode()) {
       		// Trigger 1 (launch) tries every enabled type, 2 (toggle on) only the shown type, and
       		// 3 (search button) only reconnects the last connected device of the shown type.
       		if (searchTrigger == 1) {
       			autoConnectDevices();
       		} else if (searchTrigger == 3) {
                deviceInfoList = AvrController.getInstance().foundDevices;
                if (null != deviceInfoList) {
                	if (deviceType == 0) {
	                    for (int i = 0; i < deviceInfoList.size(); i++) {
	                        if ((((DeviceInfo) deviceInfoList.get(i)).macAddress).equals(avrMac) && true == ((DeviceInfo) deviceInfoList.get(i)).isAVR()) {
	                        	AppLog.logInfo("trace onUpdateSearchFinishConnect AVR devsinfo.(" + i + "IP:" + ((DeviceInfo) deviceInfoList.get(i)).host + "MAC"
	                                    + ((DeviceInfo) deviceInfoList.get(i)).macAddress);
	                        	// If the last connected device sits at the manual address, the
	                        	// loop ends without connecting it.
	                        	if (((DeviceInfo) deviceInfoList.get(i)).host.equals(avrIpAddress)) {
                    		        AppLog.logInfo("trace onUpdateSearchFinishConnect AVR devsinfo.(" + i + "IP:" + ((DeviceInfo) deviceInfoList.get(i)).host + "Set Ip:" + avrIpAddress);
                    		        	break;
	                        	}
	                            connectToDevice(i, true);
	                            break;
	                        }
	                    }            	                		
                	} else if (deviceType == 1) {
	                    for (int i = 0; i < deviceInfoList.size(); i++) {
	                        if ((((DeviceInfo) deviceInfoList.get(i)).macAddress).equals(bdpMac) && true == ((DeviceInfo) deviceInfoList.get(i)).isBDP()) {
	                        	AppLog.logInfo("trace onUpdateSearchFinishConnect BDP devsinfo.(" + i + "IP:" + ((DeviceInfo) deviceInfoList.get(i)).host + "MAC"
	                                    + ((DeviceInfo) deviceInfoList.get(i)).macAddress);
	                        	if (((DeviceInfo) deviceInfoList.get(i)).host.equals(bdpIpAddress)) {
               		        AppLog.logInfo("trace onUpdateSearchFinishConnect BDP devsinfo.(" + i + "IP:" + ((DeviceInfo) deviceInfoList.get(i)).host + "Set Ip:" + bdpIpAddress);
               		        	break;
	                        	}
	                            connectToDevice(i, true);
	                            break;
	                        }
	                    }            	                		               		
                	}
                }
        	} else if (searchTrigger == 2) {
        		if (deviceType == 0) {
        			autoConnectAvr();
        		} else if (deviceType == 1) {
        			autoConnectBdp();
        		}       			
       		}
        }
        
        // A single row means only the trailing manual row exists. With no manual address or no
        // found device behind it, the search is treated as failed.
        if ((null != listData && listData.size() == 1)) {
            int curDeviceIndex = 0;
            if (listData.get(0).containsKey("deviceIndex")) {
            	curDeviceIndex = Integer.parseInt(listData.get(0).get("deviceIndex").toString());
            }
        	if (deviceType == 0) {
            	if ("".equals(avrIpAddress) || curDeviceIndex < 0) {
            		showConnectErrorDialog();    
            	} else {
            		showSearchIdle();
            	}
        	} else {
            	if ("".equals(bdpIpAddress) || curDeviceIndex < 0) {
            		showConnectErrorDialog();    
            	} else {
            		showSearchIdle();
            	}
        	}
        } else {
    		showSearchIdle();
        }
        
   	  	// Redrawn again after the idle or failure step, so row flags and the hint reflect any
   	  	// connection started above.
   	  	refreshDeviceList();
    }

	/* ---------------------------------------------------------- *
	 * 	 ChangeListener													  *
	 * ---------------------------------------------------------- */

@Override
public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    // Switching the mode on adds the shown type to connectMode (AVR 1, BDP 2), and switching it
    // off subtracts it. Example: BDP only (2) plus AVR on gives 3, and from 4 (none) AVR on gives
    // 1. AVR only (1) switched off gives 0, which saveSelectMode stores as 4.
    if (buttonView == modeToggle) {        

    	if (isChecked) {
    		if (deviceType == 0) {
    			if (connectMode == 4) {
        			connectMode = 1;
    			} else {
        			connectMode = connectMode + 1;
    			}
    		} else {
    			if (connectMode == 4) {
        			connectMode = 2;
    			} else {
        			connectMode = connectMode + 2;
    			}
    		}

    		saveSelectMode();
        	statusText.setVisibility(View.VISIBLE);
        	// Marks this as a toggle search, so notifyUpdate auto-connects only the shown type.
        	searchTrigger = 2;
            startSearch(true);
        } else {
    		if (deviceType == 0) {	        
    			connectMode = connectMode - 1;
    			avrDemoState = "0";
    		} else {	        
    			connectMode = connectMode - 2;
    			bdpDemoState = "0";
    		}

    		saveSelectMode();
            
    		statusText.setVisibility(View.INVISIBLE);
    		searchPanel.setVisibility(View.INVISIBLE);
    		progressPanel.setVisibility(View.INVISIBLE);
    		loadingPanel.setVisibility(View.INVISIBLE);
    		manualHintText.setVisibility(View.INVISIBLE);
    		
    		// In demo mode the demo selection for the shown type returns to its first row.
    		if (true == AvrController.getInstance().isDemoMode()) {
    		    connectPrefs = getSharedPreferences("CONNECTINFO", MODE_PRIVATE);
    		    if (connectPrefs != null) {
    		    	if (deviceType == 0)
    		    		connectPrefs.edit().putInt("AVRDEMOSEL", 0).commit();
    		    	else
    		    		connectPrefs.edit().putInt("BDPDEMOSEL", 0).commit();
    		    }	    			
    			statusText.setVisibility(View.VISIBLE);
    		}
    		// Called with null, isAlreadyConnected closes the shown type's slot if it is ready.
    		isAlreadyConnected(null);
    	}
    }
}

/* ---------------------------------------------------------- *
 * 	 OnClickListener												  *
 * ---------------------------------------------------------- */

    @Override
    public void onClick(View v) {

    	// Once deviceDialog exists, clicks other than the search and close buttons stop here and
    	// do not reach super.onClick until onPause drops the dialog.
    	if (v == searchButton ) {
    		searchTrigger = 3;
    		this.startSearch(true);
    	} else if (null != deviceDialog) {
    		if (v == dialogCloseButton) {
        		deviceDialog.cancel();    			
    		}
    	} else {
    		super.onClick(v);
    	}
    }
    

/**
 * Does nothing; the error dialog's close button goes through onClick(View) instead.
 */
@Override
public void onClick(DialogInterface dialog, int which) {
}

/* ---------------------------------------------------------- *
 * 	 OnCreate													  *
 * ---------------------------------------------------------- */
@Override
public void onCreate(Bundle savedInstanceState) {

	// Views are found before loadSelectMode and attachListeners. The toggle listener is removed
	// while the saved mode is applied so setChecked does not run onCheckedChanged, then put back.
	// The controller listener is registered afterwards, and the product labels used by the detail
	// screens are loaded last.
	super.onCreate(savedInstanceState);
	initLayout(R.layout.act_dev_select, this.getResources().getString(R.string.connection_title));

	setLayoutMode(0);

    // Titles of 18 or more characters are drawn at text size 16.
    if (this.getTitleView().getText().toString().length() >= 18) {
    	this.getTitleView().setTextSize(16);
    }

    if (!AvrController.getInstance().isDemoMode()) {
        if (null == AvrController.getInstance().foundDevices || AvrController.getInstance().foundDevices.size() == 0) {
    	    firstLaunch = true;
        } else {
    	    firstLaunch = false;
        }
    }    
	uiHandler = new Handler();
	
	// A launch search auto-connects every enabled type.
	searchTrigger = 1;

	searchButton = (Button)findViewById(R.id.searchButton);
	modeToggle = (CheckBox)findViewById(R.id.dev_select_chk);
    statusText = (TextView) findViewById(R.id.status_text);

    titleText = (TextView) findViewById(R.id.text_title);
    
    manualHintText = (TextView) findViewById(R.id.manual_hint);
    searchPanel = (RelativeLayout) findViewById(R.id.searchPanel);
    progressPanel = (FrameLayout) findViewById(R.id.progress);
    loadingPanel = (RelativeLayout) findViewById(R.id.loadingPanel);
    
    modeRadioGroup = (RadioGroup) findViewById(R.id.mode_select);
    avrRadioButton = (RadioButton) findViewById(R.id.avrModeSelect);
    bdpRadioButton = (RadioButton) findViewById(R.id.bdpModeSelect);

    this.deviceListView = (ListView) this.findViewById(R.id.deviceList);

    searchPanel.setVisibility(View.INVISIBLE);
    progressPanel.setVisibility(View.INVISIBLE);
    loadingPanel.setVisibility(View.VISIBLE);
    manualHintText.setVisibility(View.INVISIBLE);
    
    loadSelectMode();
    attachListeners();
    modeToggle.setOnCheckedChangeListener(null);
    // Saved mode to UI: 0 (nothing saved) and 3 mean both, 1 AVR only, 2 BDP only, and any other
    // value leaves the toggle off with mode 4. In both-mode the BDP tab opens when only the AVR
    // slot is ready.
    if (selectMode == 0){
    	connectMode = modeBoth;
		if (deviceType == 0){
			modeToggle.setChecked(true);
			modeRadioGroup.check(R.id.avrModeSelect);    	
		} else	{
			modeToggle.setChecked(true);
			modeRadioGroup.check(R.id.bdpModeSelect);    	
		}
	} else if (selectMode == 1) {
    	connectMode = modeAvrOnly;
		modeToggle.setChecked(true);
		modeRadioGroup.check(R.id.avrModeSelect);    	
	} else if (selectMode == 2) {
    	connectMode = modeBdpOnly;
		modeToggle.setChecked(true);
		modeRadioGroup.check(R.id.bdpModeSelect);    	
	} else if (selectMode == 3) {
    	connectMode = modeBoth;
		if (true == AvrController.getInstance().isReady(1) && !AvrController.getInstance().isReady(0)) {
			modeToggle.setChecked(true);
			modeRadioGroup.check(R.id.bdpModeSelect);    		
		} else {
			modeToggle.setChecked(true);
			modeRadioGroup.check(R.id.avrModeSelect);      		
		}
	} else {
		modeToggle.setChecked(false);
	    connectMode = 4;
		modeToggle.setOnCheckedChangeListener(this);
    	modeRadioGroup.check(R.id.avrModeSelect);    	
	}
    modeToggle.setOnCheckedChangeListener(this);

    // With the mode on outside demo mode, an empty result list starts a search, but only if an
    // enabled slot is not ready. Otherwise it auto-connects from the existing results when Wi-Fi
    // is on.
    if (!modeToggle.isChecked()) {
		resetSearchUi();
		statusText.setVisibility(View.INVISIBLE);
	} else {	    
		if (!AvrController.getInstance().isDemoMode()) {
			statusText.setText(R.string.act_dev_select_status_disconnect);
			// 没有已发现的设备时,开始搜索
			if (firstLaunch) {
		        if (connectMode == modeBoth) {
		        	if ((!AvrController.getInstance().isReady(1)) || (!AvrController.getInstance().isReady(0)))
		     		    this.startSearch(false);	        		
		         } else if (connectMode == modeAvrOnly) {
		     	    if (!AvrController.getInstance().isReady(1))
			     	    this.startSearch(false);	        		
		         } else if (connectMode == modeBdpOnly) {
		     	    if (!AvrController.getInstance().isReady(0))
			     	    this.startSearch(false);
		         }        		
			} else { 
				loadConnectInfo();
				if (AvrController.isWifiEnabled((WifiManager) getSystemService(Context.WIFI_SERVICE))) {
					autoConnectDevices();
				}
				resetSearchUi();
			}
         } else {
	     	 statusText.setText(R.string.status_connected);
		     resetSearchUi();
	    }    
	}

    // Registers this activity as the controller's UpdateListener, which delivers notifyUpdate.
    AvrController.getInstance().setListener(this);
    
    avrLabel = getResources().getString(R.string.product_name_avr);
    bdpLabel = getResources().getString(R.string.product_name_bdp);
}

@Override
protected void onDestroy() {
    super.onDestroy();

    // onPause runs before this and cancels retryRunnable when searchPending is set.
    this.uiHandler = null;
}

@Override
public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
	// Swallows the search key while the error dialog has focus; other keys go on as usual.
	if(keyCode == KeyEvent.KEYCODE_SEARCH) {
		return true;
	}
    return false;
}

@Override
public boolean onKeyDown(int keyCode, KeyEvent event) {

    boolean consumed = false;

    switch (keyCode) {
            case KeyEvent.KEYCODE_SEARCH:
            	consumed = true;
                break;

            // Back with the dialog showing cancels it but leaves consumed false, so
            // super.onKeyDown still receives the event. Otherwise onBackKeyPressed decides.
            case KeyEvent.KEYCODE_BACK:
                if (null != deviceDialog) {
                	if (true == deviceDialog.isShowing()) {
                        deviceDialog.cancel();
                	} else {
                		consumed = onBackKeyPressed();
                	}
                } else {
                	consumed = onBackKeyPressed();
                }
            	break;

            default:
                break;
    }

    return consumed ? consumed : super.onKeyDown(keyCode, event);
}


@Override
public void onPause() {
	super.onPause();

	// Dialogs are cancelled and deviceDialog is nulled, so the next showErrorDialog builds it and
	// its views again.
	if (null != progressDialog) {
		progressDialog.cancel();
		progressDialog = null;
	}
	if (null != dialogBuilder) {
    	dialogBuilder = null;
	}

	if (null != deviceDialog) {
		deviceDialog.cancel();
		deviceDialog = null;
	}
    
    // retryRunnable is removed only when resetSearchUi has set searchPending.
    if (this.searchPending) {
    	uiHandler.removeCallbacks(retryRunnable);
    	this.searchPending = false;
    }
}

@Override
protected void onResume() {
	super.onResume();

    // With Wi-Fi off, each resume closes both slots and shows error 3. The list is redrawn either
    // way.
    if (!AvrController.getInstance().isDemoMode()) {
    	if (!AvrController.isWifiEnabled((WifiManager) getSystemService(Context.WIFI_SERVICE))) {
		    if (true == AvrController.getInstance().isReady(1)) {
		    	AvrController.getInstance().disconnect(1);    	    		
		    }
		    if (true == AvrController.getInstance().isReady(0)) {
		    	AvrController.getInstance().disconnect(0);    	    		
		    }
            showErrorDialog(3, null);
            deviceDialog.show();
    	} 
    }

	refreshDeviceList();
}

}
