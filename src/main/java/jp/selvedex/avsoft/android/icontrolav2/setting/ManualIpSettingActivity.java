/*
 * Lets the user type an IPv4 address into four octet fields and check whether a device of the type
 * chosen by the "TYPE" intent extra answers there. onEnterDown validates the octets, sets busy,
 * shows the progress layout and posts connectCheckTask on the activity's handler.
 * connectToEnteredAddress matches the joined address against AvrController's discovered devices
 * and hands the result to connectDevice. connectDevice connects, queries and verifies the device,
 * shows its details and records it through saveConnectionInfo. An active record finishes the
 * activity. Failures reuse one lazily built error dialog, and the busy flag blocks a second check
 * and the back key until the first one ends.
 */
package jp.selvedex.avsoft.android.icontrolav2.setting;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import jp.selvedex.avsoft.android.discovery.DeviceInfo;
import jp.selvedex.avsoft.android.icontrolav2.R;
import jp.selvedex.avsoft.android.icontrolav2.base.AppLog;
import jp.selvedex.avsoft.android.icontrolav2.base.BaseActivity;
import jp.selvedex.avsoft.android.icontrolav2.connection.AvrController;

public class ManualIpSettingActivity extends BaseActivity implements DialogInterface.OnKeyListener, TextWatcher {
	/**
	 * Shown by onEnterDown and hidden on each return path of connectDevice, including success.
	 */
	RelativeLayout progressLayout;
	String ipAddress;
	/**
	 * Raw list read from AvrController.foundDevices; each element is cast to DeviceInfo when read.
	 */
	ArrayList deviceList;
	/**
	 * 0 selects the AVR target and 1 the BDP target. AvrController calls use the opposite channel
	 * number: the AVR screen passes 1 to connect, connectDevice, isReady and disconnect, and the
	 * BDP screen passes 0.
	 */
	int deviceType = 0;
	/**
	 * These three codes feed showErrorDialog, whose switch matches the literals 1, 2 and 3.
	 */
	private int errorUnavailable = 1;
	private int errorUnsupported = 2;
	private int errorCannotConnect = 3;
	/**
	 * Placeholder shown and stored whenever a model name or MAC address is unknown or does not
	 * apply.
	 */
	private final String UNKNOWN_VALUE = "????";

	private InputMethodManager inputMethodManager;
	private TextView deviceNameView;
	private TextView messageView = null;
	private TextView modelNameView;
	private TextView macView;
	private TextView portView;
	private TextView titleView = null;
	private Button okButton = null;
	private TextView bdpStatusView = null;
	private TextView avrStatusView = null;
	private Button hiddenButtonOne = null;
	private Button hiddenButtonTwo = null;
	private TextView errorCodeView = null;
	private SharedPreferences prefs;
	Dialog errorDialog = null;
	/**
	 * Index 0 holds the first octet. The array is nulled in onDestroy.
	 */
	EditText[] ipFields = null;
	Handler handler;
	/**
	 * Set by onEnterDown when a check starts. Cleared by connectToEnteredAddress or by the error
	 * dialog's OK button, and consulted by the back handling.
	 */
	boolean busy = false;
	
	Toast toast = null;

	View.OnKeyListener ipKeyListener = new IpEnterKeyListener(this);
	Runnable connectCheckTask = new ManualIpRunnable(this);
	
	/**
	 * The two filters are swapped by setFocusedOctet so that programmatic text bypasses the digit
	 * filter.
	 */
	InputFilter passAllFilter 
	= new NoOpInputFilter(this);
	
	InputFilter digitOnlyFilter 
	= new IpDigitFilter(this);

	public void afterTextChanged(Editable s) {
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	protected final boolean onBackKeyPressed() {
		// A pending check cannot be left with back. An open error dialog consumes back and closes
		// only itself.
		if(busy){
			return true;
		} else if(errorDialog != null && errorDialog.isShowing()){
			errorDialog.cancel();
			return true;
		} else {
			return onBackClicked();
		}
	}

	@Override
	protected final void onCommunicationError() {
	}
	
	public void onClick(View v) {
		super.onClick(v);

		// okButton exists only after showErrorDialog has built the dialog, so only that dialog's
		// OK clears busy and re-enables navigation.
		if (errorDialog != null && v == okButton) {
			busy = false;
			setNavigationEnabled(true);
			errorDialog.cancel();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The delayed task queued by onEnterDown is removed before the handler reference is
		// dropped, so it cannot fire after the activity is gone.
		handler.removeCallbacks(connectCheckTask);
		ipFields = null;
		handler = null;
	}


	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		initLayout(R.layout.manual_main,getResources().getString(R.string.manual_setting));
		
		setLayoutMode(0);
		progressLayout = (RelativeLayout) findViewById(R.id.progess_layout);
		progressLayout.setVisibility(View.INVISIBLE);
		deviceNameView = (TextView) findViewById(R.id.device_name);
		modelNameView = (TextView) findViewById(R.id.model_name);
		macView = (TextView) findViewById(R.id.mac_address);
		portView = (TextView) findViewById(R.id.port_number);
		ipFields = new EditText[4];
		ipFields[0] = (EditText) findViewById(R.id.ip_one);
		ipFields[1] = (EditText) findViewById(R.id.ip_two);
		ipFields[2] = (EditText) findViewById(R.id.ip_three);
		ipFields[3] = (EditText) findViewById(R.id.ip_four);
		handler = new Handler();
		// Each octet gets white text, touch focus, the shared enter-key listener, and this
		// activity as its TextWatcher.
		for (int index = 0; index <= 3; index++) {
			ipFields[index].setTextColor(Color.WHITE);
			ipFields[index].setFocusable(true);
			ipFields[index].setFocusableInTouchMode(true);
			ipFields[index].setOnKeyListener(ipKeyListener);
			ipFields[index].addTextChangedListener(this);
		}
		Intent intent = getIntent();
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Any TYPE value other than exactly "AVR", including a missing extra, selects the BDP
		// target.
		if ("AVR".equals(intent.getStringExtra("TYPE"))) {
			deviceType = 0;
		} else {
			deviceType = 1;
		}
		toast = Toast.makeText(this, R.string.invaild_ipaddr,
				Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		if (intent.getStringExtra("ip") == null || "".equals(intent.getStringExtra("ip"))) {
			for (int index = 0; index < 4; index++) {
				ipFields[index].setText("0");
			}
			toggleKeyboard(true);
		} else {
			fillFromIntent();
			toggleKeyboard(false);
		}

		// The digit filter is installed after the initial text is set, so the text written above
		// is not passed through it.
		for (int index = 0; index < 4; index++) {		
			ipFields[index].setFilters(new InputFilter[] { digitOnlyFilter });
		}
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// Search is always consumed. Back goes to onBackKeyPressed unless the error dialog is
		// showing. In that case the dialog is cancelled, flag stays false, and the event still
		// reaches super.onKeyDown.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if(errorDialog != null){
				if(errorDialog.isShowing()){
					errorDialog.cancel();
				} else {
					flag = onBackKeyPressed();
				}
			} else {
				flag = onBackKeyPressed();
			}
			break;
		case KeyEvent.KEYCODE_SEARCH:
			flag = true;
			break;
		}

		if (flag) {
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	/**
	 * The dialog and its views are built once and reused. onPause sets errorDialog to null, so the
	 * next call rebuilds them. Case 2 reads deviceInfo.modelName, so deviceInfo must be non-null for
	 * that code.
	 */
	private void showErrorDialog(int errorCode,DeviceInfo deviceInfo) {
		if(errorDialog == null){
			errorDialog = new Dialog(this);
			errorDialog.requestWindowFeature(
					Window.FEATURE_NO_TITLE);
			errorDialog.setContentView(R.layout.error_dialog);

			titleView = (TextView) errorDialog.findViewById(R.id.text_popup_two);
			messageView = (TextView) errorDialog.findViewById(R.id.dialog_messagetxt1);
			avrStatusView = (TextView) errorDialog.findViewById(R.id.avr_status);
			bdpStatusView = (TextView) errorDialog.findViewById(R.id.bdp_status);
			hiddenButtonOne = (Button) errorDialog.findViewById(R.id.hiddenbutton1);
			hiddenButtonTwo = (Button) errorDialog.findViewById(R.id.hiddenbutton2);
			okButton = (Button) errorDialog.findViewById(R.id.popup_buttonOK);
			errorCodeView= (TextView) errorDialog.findViewById(R.id.errorcodetxt);
			hiddenButtonOne.setVisibility(View.GONE);
			hiddenButtonTwo.setVisibility(View.GONE);
			okButton.setOnClickListener(this);
			errorDialog.setOnKeyListener(this);

		}
		// updateStatusText fills both status lines first. Case 2 then overwrites the line for the
		// screen's type with the model text before "/", for example "M1/X" becomes "AVR:M1". Case
		// 3 is the one onEnterDown reaches with a null deviceInfo.
		switch (errorCode) {
		case 1:
			titleView.setText(R.string.isc_unavailable_product);
			messageView.setText(R.string.confirm_product_on);
			updateStatusText();
			errorCodeView.setText("(Error Code:B27102)");
			errorCodeView.setVisibility(View.VISIBLE);
			okButton.setText(R.string.ok);
			break;
		case 2:
			titleView.setText(R.string.isc_unsupported1);
			messageView.setText(R.string.isc_unavailable_version);
			updateStatusText();
			if (deviceType == 0) {
				if ("".equals(deviceInfo.modelName)) {
					avrStatusView.setText("AVR:" + UNKNOWN_VALUE);
				} else {
					avrStatusView.setText("AVR:" + stripModelSuffix(deviceInfo.modelName));
				}
			} else {
				if ("".equals(deviceInfo.modelName)) {
					bdpStatusView.setText("BDP:" + UNKNOWN_VALUE);
				} else {
					bdpStatusView.setText("BDP:" + stripModelSuffix(deviceInfo.modelName));
				}
			}
			errorCodeView.setText("(Error Code:B27102)");
			okButton.setText(R.string.ok);
			break;
		case 3:
			titleView.setText(R.string.can_not_connect);
			messageView.setText(R.string.confirm_product_on);
			updateStatusText();
			errorCodeView.setText("(Error Code:B11100)");
			okButton.setText(R.string.ok);
			break;
		}
	}
	/**
	 * Probes one host and records the outcome. isHasFlg true means mDeviceInfo came from the
	 * discovered list and its fields are reused; false means only the host is known, so port 8102
	 * is assumed and the model and MAC are queried after a successful check. Returns true only
	 * when connectDevice succeeded and no error path returned early.
	 */
	private boolean connectDevice(DeviceInfo mDeviceInfo, boolean isHasFlg) {
		AppLog.logInfo(" connect( device , isHasFlg ) called\n");
		String macAddr;
		DeviceInfo deviceInfo = new DeviceInfo();
		boolean returnFlg = false;

		// Any ready connection on this screen's channel is dropped before a new connection is
		// opened.
		stopSelectedZone();
		
		// A discovered entry supplies every field. A bare host gets only the port and this
		// screen's type, and its model and MAC stay unset until the success branch queries them.
		if(isHasFlg) {
			deviceInfo.modelName = mDeviceInfo.modelName;
			deviceInfo.host = mDeviceInfo.host;
			deviceInfo.tcpPort = mDeviceInfo.tcpPort;
			deviceInfo.macAddress = mDeviceInfo.macAddress;
			deviceInfo.deviceType = mDeviceInfo.deviceType;
		} else {
			deviceInfo.tcpPort = 8102;
			deviceInfo.host = mDeviceInfo.host;
			if (deviceType == 0){
				deviceInfo.deviceType = "AVR";
			} else {
				deviceInfo.deviceType = "BDP";
			}
		}

		if(deviceType == 0){
			AvrController.getInstance().connect(1,(WifiManager) getSystemService(Context.WIFI_SERVICE));
		}else{
			AvrController.getInstance().connect(0,(WifiManager) getSystemService(Context.WIFI_SERVICE));
		}


		// An interim record is saved as inactive before connectDevice, so the stored info reflects
		// this host even when the check later fails.
		if (deviceInfo.modelName != null && !("".equals(deviceInfo.modelName))) {
			DeviceInfo dInfo = new DeviceInfo();
			dInfo.host= deviceInfo.host;
			dInfo.modelName= deviceInfo.modelName;
			dInfo.tcpPort= deviceInfo.tcpPort;
			dInfo.macAddress = deviceInfo.macAddress;
			showDeviceInfo(dInfo);
			saveConnectionInfo(dInfo.host, dInfo.modelName, dInfo.macAddress,false);
		} else {
			deviceInfo.modelName = UNKNOWN_VALUE;
			showDeviceInfo(deviceInfo);
			saveConnectionInfo(deviceInfo.host, deviceInfo.modelName, deviceInfo.macAddress,false);
		}

		if(deviceType == 0){
			returnFlg = AvrController.getInstance().connectDevice(deviceInfo, 1);
		}else{
			returnFlg = AvrController.getInstance().connectDevice(deviceInfo, 0);
		}

		// On success, a bare host still needs its model and MAC looked up, and an AVR also needs
		// its support checked, before the type check shared with discovered entries.
		if (returnFlg){
			if (!isHasFlg){
				if(deviceType == 0){
					deviceInfo.modelName = AvrController.getInstance().queryModelName(deviceInfo.host, 1);
					macAddr = AvrController.getInstance().lookupMacAddress(
							deviceInfo.host);
				}else{
					deviceInfo.modelName = AvrController.getInstance().queryModelName(deviceInfo.host, 0);
					macAddr = AvrController.getInstance().lookupMacAddress(
							deviceInfo.host);
				}
				AppLog.logInfo("jdoe get mac called mac:"+macAddr+"modelname:"+deviceInfo.modelName);
				// A missing model or MAC counts as unavailable: the channel is dropped, an
				// inactive placeholder is stored and the dialog is shown.
				if (deviceInfo.modelName == null || "".equals(deviceInfo.modelName) || macAddr == null || "".equals(macAddr)) {
					deviceInfo.modelName = UNKNOWN_VALUE;
					showDeviceInfo(deviceInfo);
					saveConnectionInfo(deviceInfo.host, UNKNOWN_VALUE, deviceInfo.macAddress,false);
					stopSelectedZone();
					showErrorDialog(errorUnavailable,deviceInfo);
					progressLayout.setVisibility(View.INVISIBLE);
					errorDialog.show();
					return false;
				}
				// MAC addresses are kept in upper case, for example "ab:cd" becomes "AB:CD".
				deviceInfo.macAddress = macAddr.toUpperCase();
				if(deviceType == 0){
					if (!AvrController.getInstance().isSupportedModel(deviceInfo)) {
						stopSelectedZone();
						showDeviceInfo(deviceInfo);
						saveConnectionInfo(deviceInfo.host, UNKNOWN_VALUE, deviceInfo.macAddress,false);
						showErrorDialog(errorUnsupported,deviceInfo);
						progressLayout.setVisibility(View.INVISIBLE);
						errorDialog.show();
						return false;
					}
				}
				if (deviceType == 0){
					if (AvrController.getInstance().getStatus(1) != null){
						deviceInfo.deviceType = "AVR";
					}
				}else{
					if (AvrController.getInstance().getStatus(0) != null){
						deviceInfo.deviceType = "BDP";
					}
				}
			}
			// An AVR screen accepts only an AVR-typed record whose model passes isSupportedModel.
			// The active save that follows finishes the activity.
			if (deviceType == 0){
				if ("AVR".compareToIgnoreCase(deviceInfo.deviceType) != 0) {
					stopSelectedZone();
					deviceInfo.modelName = UNKNOWN_VALUE;
					showDeviceInfo(deviceInfo);
					saveConnectionInfo(deviceInfo.host, UNKNOWN_VALUE, deviceInfo.macAddress,false);
					showErrorDialog(errorUnavailable,deviceInfo);
					progressLayout.setVisibility(View.INVISIBLE);
					errorDialog.show();
					return false;
				}else{
					if (AvrController.getInstance().isSupportedModel(deviceInfo)) {
						showDeviceInfo(deviceInfo);
						AvrController.getInstance().setListener(connectionListener);
						saveConnectionInfo(deviceInfo.host, deviceInfo.modelName, deviceInfo.macAddress,true);
					} else {
						stopSelectedZone();
						showDeviceInfo(deviceInfo);
						saveConnectionInfo(deviceInfo.host, UNKNOWN_VALUE, deviceInfo.macAddress,false);
						showErrorDialog(errorUnsupported,deviceInfo);
						progressLayout.setVisibility(View.INVISIBLE);
						errorDialog.show();
						return false;
					}
				}
			} else {
				// A non-BDP record on the BDP screen is stored active with placeholder fields and
				// no error dialog, which also finishes the activity.
				if ("BDP".compareToIgnoreCase(deviceInfo.deviceType) != 0) {
					DeviceInfo deviceInfosub = new DeviceInfo();
					deviceInfosub.host = deviceInfo.host;
					deviceInfosub.modelName = UNKNOWN_VALUE;
					deviceInfosub.tcpPort = deviceInfo.tcpPort;
					saveConnectionInfo(deviceInfosub.host, UNKNOWN_VALUE, deviceInfosub.macAddress,true);
					showDeviceInfo(deviceInfosub);
				} else {
					if(deviceInfo.modelName == null || "".equals(deviceInfo.modelName)){
						deviceInfo.modelName = UNKNOWN_VALUE;
					}
					showDeviceInfo(deviceInfo);
					AvrController.getInstance().setListener(connectionListener);
					saveConnectionInfo(deviceInfo.host, deviceInfo.modelName, deviceInfo.macAddress,true);
				}
			}
		} else {
			// On failure, the known model and MAC are kept only for a discovered entry whose type
			// matches this screen. Any other case stores placeholders and shows the unavailable
			// dialog.
			DeviceInfo Info = new DeviceInfo();
			Info.host = deviceInfo.host;
			if ((deviceType == 0) && isHasFlg){
				if("AVR".compareToIgnoreCase(deviceInfo.deviceType) == 0){
					Info.modelName = deviceInfo.modelName;
					Info.macAddress = deviceInfo.macAddress;
				}else{
					Info.modelName = UNKNOWN_VALUE;
					Info.macAddress = UNKNOWN_VALUE;
				}
			}else if(isHasFlg){
				if("BDP".compareToIgnoreCase(deviceInfo.deviceType) == 0){
					Info.modelName = deviceInfo.modelName;
					Info.macAddress = deviceInfo.macAddress;
				}else{
					Info.modelName = UNKNOWN_VALUE;
					Info.macAddress = UNKNOWN_VALUE;
				}
			}else{
				Info.modelName = UNKNOWN_VALUE;
				Info.macAddress = UNKNOWN_VALUE;
			}

			Info.tcpPort = deviceInfo.tcpPort;
			saveConnectionInfo(Info.host, Info.modelName, Info.macAddress,false);
			showDeviceInfo(Info);
			progressLayout.setVisibility(View.INVISIBLE);
			showErrorDialog(errorUnavailable,deviceInfo);
			errorDialog.show();
		}

		// This also hides the progress layout on the success paths, which have no earlier hide.
		progressLayout.setVisibility(View.INVISIBLE);
		return returnFlg;
	}

	/**
	 * Replaces the text of the focused octet by clearing it and appending text. Afterwards the
	 * digit filter and the enter-key listener are restored, so later typing is filtered again.
	 */
	void setFocusedOctet(String text) {
		for (int index = 0; index < 4; index++) {
			if (ipFields[index].isFocused()) {
				// Swap the filter and key listener while the text is replaced programmatically
				ipFields[index].setFilters(new InputFilter[] { passAllFilter });
				ipFields[index].setOnKeyListener(null);
				ipFields[index].setText("");
				ipFields[index].append(text);
				ipFields[index].setFilters(new InputFilter[] { digitOnlyFilter });
				ipFields[index].setOnKeyListener(ipKeyListener);
			}
		}
	}

	/**
	 * Returns true when the input is rejected or the no-Wi-Fi dialog is shown. Returns false while
	 * a check is already busy, after demo mode stores its sample device, and after the check has
	 * been queued.
	 */
	boolean onEnterDown() {
		AppLog.logInfo("onEnterDown called\n");
		if (!AvrController.getInstance().isDemoMode()) {
			// Without Wi-Fi, both channels are dropped if ready and the cannot-connect dialog
			// opens with no device info.
			if (!AvrController.getInstance().isWifiAvailable((WifiManager) getSystemService(Context.WIFI_SERVICE))) {
				if (AvrController.getInstance().isReady(1)) {
					AvrController.getInstance().disconnect(1);
				}
				if (AvrController.getInstance().isReady(0)) {
					AvrController.getInstance().disconnect(0);
				}
				showErrorDialog(errorCannotConnect, null);
				errorDialog.show();
				return true;
			}
		}
		// An empty octet makes Enter a silent no-op.
		for (int index = 0; index < 4; index++) {
			String part = ipFields[index].getText().toString();
			if (part == null || "".equals(part)) {
				return true;
			}
		}
		if ("0".equals(ipFields[0].getText().toString()) && "0".equals(ipFields[1].getText().toString())
				&& "0".equals(ipFields[2].getText().toString())
				&& "0".equals(ipFields[3].getText().toString())) {
			return true;
		}
		// A second Enter during a pending check neither restarts the check nor changes the UI.
		if (busy) {
			return false;
		}
		if (progressLayout != null) {
			progressLayout.setVisibility(View.VISIBLE);
		}
		setNavigationEnabled(false);
		busy = true;
		ipAddress = ipFields[0].getText().toString() + "."
				+ ipFields[1].getText().toString() + "."
				+ ipFields[2].getText().toString() + "."
				+ ipFields[3].getText().toString();
		if (AvrController.getInstance().isDemoMode()) {
			// Use a fixed sample device instead of checking the address
			DeviceInfo sampleInfo = new DeviceInfo();
			sampleInfo.host = ipAddress;
			if (deviceType == 0) {
				sampleInfo.macAddress = "00:00:00:00:00:03";
				sampleInfo.deviceType = "AVR";
				sampleInfo.modelName = "VSX-XXXXX/VUSNX";
			} else {
				sampleInfo.deviceType = "BDP";
				sampleInfo.macAddress = "00:00:00:00:01:02";
				sampleInfo.modelName = "BDP-XXXXX/VUSNX";
			}
			sampleInfo.tcpPort = 8102;
			showDeviceInfo(sampleInfo);
			saveConnectionInfo(sampleInfo.host, sampleInfo.modelName, sampleInfo.macAddress, true);
			return false;
		}
		// The check itself runs one second later through connectCheckTask on this activity's
		// handler, not inside the key event.
		handler.postDelayed(connectCheckTask, 1000L);
		return false;
	}

	void connectToEnteredAddress() {
		deviceList = AvrController.getInstance().foundDevices;
		boolean found = false;
		for (int index = 0; deviceList != null && index < deviceList.size(); index++) {
			if (((DeviceInfo) deviceList.get(index)).host.equals(ipAddress)) {
				connectDevice((DeviceInfo) deviceList.get(index), true);
				found = true;
				break;
			}
		}
		if (!found) {
			DeviceInfo deviceInfo = new DeviceInfo();
			deviceInfo.host = ipAddress;
			connectDevice(deviceInfo, false);
		}
		// Busy is cleared and navigation re-enabled whatever connectDevice returned, even while
		// its error dialog is still showing.
		setNavigationEnabled(true);
		busy = false;
	}

	/**
	 * Focus wraps from the fourth octet to the first, since (3 + 1) % 4 is 0. With no octet
	 * focused, nothing happens.
	 */
	void moveNext() {
		for (int index = 0; index < 4; index++) {
			if (ipFields[index].isFocused()) {
				ipFields[(index + 1) % 4].requestFocus();
				break;
			}
		}
	}

	/**
	 * A null or empty name is stored as UNKNOWN_VALUE. Normal mode writes the address, name and
	 * MAC under two keys each for the current type. Demo mode writes a demo address, a demo name
	 * and the selection value 2. Each put is committed on its own. When isActive is true the
	 * activity finishes after the write, so an active save ends this screen.
	 */
	final void saveConnectionInfo(String ipAddress, String mPlayerName, String macAddress, boolean isActive) {
		prefs = getSharedPreferences("CONNECTINFO", MODE_PRIVATE);
		String playerName=null;
		if(!("".equals(mPlayerName)) && mPlayerName != null) playerName=mPlayerName;
		else playerName=UNKNOWN_VALUE;
		if(prefs!=null){
			if (!AvrController.getInstance().isDemoMode()) {
				if(deviceType==0){
					prefs.edit().putString("AVRIPADDRESS",  ipAddress).commit();
					prefs.edit().putString("AVRSETHOSTNAME",  playerName).commit();
					prefs.edit().putString("AVRHOST",  playerName).commit();
					prefs.edit().putString("AVRSETMAC", macAddress).commit();

					prefs.edit().putString("AVRIP",  ipAddress).commit();
					prefs.edit().putString("AVRMAC", macAddress).commit();
				}else{
					prefs.edit().putString("BDPIPADDRESS",  ipAddress).commit();
					prefs.edit().putString("BDPHOST",  playerName).commit();
					prefs.edit().putString("BDPSETHOSTNAME",  playerName).commit();
					prefs.edit().putString("BDPSETMAC", macAddress).commit();
					prefs.edit().putString("BDPIP",  ipAddress).commit();
					prefs.edit().putString("BDPMAC", macAddress).commit();
				}
			}
			else
			{
				if(deviceType==0){
					prefs.edit().putString("AVRDEMOIP",  ipAddress).commit();
					prefs.edit().putString("AVRHOSTDEMO",  playerName).commit();
					prefs.edit().putInt("AVRDEMOSEL",  2).commit();
				}else{
					prefs.edit().putString("BDPDEMOIP",  ipAddress).commit();
					prefs.edit().putString("BDPHOSTDEMO",  playerName).commit();
					prefs.edit().putInt("BDPDEMOSEL",  2).commit();
				}
			}
		}
		if(isActive)finish();
	}

	private void showDeviceInfo(DeviceInfo deviceInfo) {
		String deviceName;
		if(deviceType == 0){
			deviceName = getResources().getString(R.string.avrcp_device_name);
			// A record typed for the other kind of device shows placeholders in all three fields,
			// as does a model whose text before "/" is UNKNOWN_VALUE.
			if("BDP".compareToIgnoreCase(deviceInfo.deviceType) == 0){
				deviceName = UNKNOWN_VALUE;
			}
		}else{
			deviceName = getResources().getString(R.string.bdp_device_name);
			if("AVR".compareToIgnoreCase(deviceInfo.deviceType) == 0){
				deviceName = UNKNOWN_VALUE;
			}
		}
		if (deviceName.equals(UNKNOWN_VALUE)||(UNKNOWN_VALUE.equals(stripModelSuffix(deviceInfo.modelName)))) {
			macView.setText(UNKNOWN_VALUE);
			modelNameView.setText(UNKNOWN_VALUE);
			deviceName = UNKNOWN_VALUE;
		} else {
			String model = deviceInfo.modelName;
			modelNameView.setText(stripModelSuffix(model));
			macView.setText(deviceInfo.macAddress);
		}

		deviceNameView.setText(deviceName);
		// The port view keeps its previous text when tcpPort is null.
		if (deviceInfo.tcpPort != null) {
			portView.setText(deviceInfo.tcpPort.toString());
		}
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	/**
	 * Only this screen's channel is dropped, and only if it is ready; the other channel stays
	 * connected.
	 */
	private void stopSelectedZone() {
		if(deviceType == 0){
			if (AvrController.getInstance().isReady(1)){
				AvrController.getInstance().disconnect(1);
			}
		}else{
			if (AvrController.getInstance().isReady(0)){
				AvrController.getInstance().disconnect(0);
			}
		}
	}

	/**
	 * The mode comes from "SelectMode", or "SelectModeDemo" in demo mode, defaulting to 0. Modes 0
	 * and 3 report both channels, 1 reports only AVR, 2 reports only BDP, and any other value
	 * shows "----" on both lines.
	 */
	private void updateStatusText() {
		SharedPreferences prefs = getSharedPreferences(
					"CONNECTINFO", MODE_PRIVATE);

		int status = 0;
		if(prefs != null){
			if(!AvrController.getInstance().isDemoMode()){
				status = prefs.getInt("SelectMode", 0);
			}else{
				status = prefs.getInt("SelectModeDemo", 0);
			}
		}

		if(status == 0 ){
			if (AvrController.getInstance().isReady(1)){
				avrStatusView.setText("AVR:" + "OK");
			} else {
				avrStatusView.setText("AVR:" + "ERROR");
			}

			if (AvrController.getInstance().isReady(0)){
				bdpStatusView.setText("BDP:" + "OK");
			} else {
				bdpStatusView.setText("BDP:" + "ERROR");
			}
		}else if(status == 1 ){
			if (AvrController.getInstance().isReady(1)){
				avrStatusView.setText("AVR:" + "OK");
			} else {
				avrStatusView.setText("AVR:" + "ERROR");
			}
			bdpStatusView.setText("BDP:" + "----");
		}else if(status == 2 ){

			if (AvrController.getInstance().isReady(0)){
				bdpStatusView.setText("BDP:" + "OK");
			} else {
				bdpStatusView.setText("BDP:" + "ERROR");
			}
			avrStatusView.setText("AVR:" + "----");
		}else if(status == 3 ){
			if (AvrController.getInstance().isReady(1)){
				avrStatusView.setText("AVR:" + "OK");
			} else {
				avrStatusView.setText("AVR:" + "ERROR");
			}

			if (AvrController.getInstance().isReady(0)){
				bdpStatusView.setText("BDP:" + "OK");
			} else {
				bdpStatusView.setText("BDP:" + "ERROR");
			}
		}else {
			avrStatusView.setText("AVR:" + "----");
			bdpStatusView.setText("BDP:" + "----");
		}
	}

	/**
	 * The error dialog consumes only the search key; back still reaches the dialog's own handling.
	 */
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		return (keyCode == KeyEvent.KEYCODE_SEARCH);
	}

	/**
	 * Returns the text before the first "/": "M1/X" gives "M1", "M1" stays "M1", and "/X" gives
	 * "". Null and empty both give "".
	 */
	private static String stripModelSuffix(String model) {
		if (model == null || "".equals(model)) {
			return "";
		}
		return model.split("/")[0];
	}

	/**
	 * A model extra equal to UNKNOWN_VALUE or empty replaces the device, model and MAC views with
	 * placeholders. The port extra must be present because toString is called on it. The ip extra
	 * is split on dots, one part per octet field, so it must have at most four parts; fields
	 * without a part stay empty.
	 */
	private void fillFromIntent() {

		Intent intent = getIntent();
		deviceNameView.setText(intent.getStringExtra("device"));
		modelNameView.setText(intent.getStringExtra("model"));
		if(!UNKNOWN_VALUE.equals(intent.getStringExtra("model"))&&!"".equals(intent.getStringExtra("model"))){
			macView.setText(intent.getStringExtra("mac"));
		}else{
			macView.setText(UNKNOWN_VALUE);
			deviceNameView.setText(UNKNOWN_VALUE);
			modelNameView.setText(UNKNOWN_VALUE);
		}
		portView.setText(intent.getSerializableExtra("port").toString());
		String[] SubIpStrings = intent.getStringExtra("ip").split("\\.");
		for (int index = 0; index < SubIpStrings.length; index++){
			ipFields[index].setText(SubIpStrings[index]);
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
		// The error dialog is dropped here, and the toast and soft keyboard are dismissed, the
		// keyboard through the first octet's window token.
		if (errorDialog != null) {
			errorDialog.cancel();
			errorDialog = null;
		}
		if(toast != null){
			toast.cancel();
		}
		if(inputMethodManager != null) {
			inputMethodManager.hideSoftInputFromWindow(ipFields[0].getWindowToken(), 0);
		}
	}

	/**
	 * true forces the soft keyboard open through toggleSoftInput; false hides it through the first
	 * octet's window token.
	 */
	private void toggleKeyboard(boolean on) {
		if(on){
			inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
		}else{
			inputMethodManager.hideSoftInputFromWindow(ipFields[0].getWindowToken(), 0);
		}
	}
}
