/*
 * Runs the start screen where the user picks an AVR, a BDP or both, finds the devices on the
 * network and connects to them, or starts the demo mode. onCreate loads the saved mode and device
 * identities from the "CONNECTINFO" preferences and starts a search right away when the saved mode
 * is not demo. The AvrController singleton reports the search result through notifyUpdate. That
 * method counts the found devices, tries to connect through dealOneDevice and dealMultiDevice,
 * then falls back to a direct connect for manual IPs. It then moves on, opens the device selection
 * page, or shows the shared error dialog. pendingMode is shared across these steps: it starts as a
 * copy of connectMode and loses a bit as each kind connects.
 */
package jp.selvedex.avsoft.android.icontrolav2.start;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import jp.selvedex.avsoft.android.discovery.DeviceInfo;
import jp.selvedex.avsoft.android.icontrolav2.R;
import jp.selvedex.avsoft.android.icontrolav2.base.AppLog;
import jp.selvedex.avsoft.android.icontrolav2.base.BaseActivity;
import jp.selvedex.avsoft.android.icontrolav2.connection.AvrController;
import jp.selvedex.avsoft.android.icontrolav2.connection.UpdateListener;
import jp.selvedex.avsoft.android.icontrolav2.control.BdpPlayActivity;
import jp.selvedex.avsoft.android.icontrolav2.portal.PortalActivity;
import jp.selvedex.avsoft.android.icontrolav2.setting.DeviceSelectActivity;
import jp.selvedex.avsoft.android.icontrolav2.setting.SettingActivity;

/**
 * Three callbacks meet here: Handler.Callback receives the delayed demo message,
 * OnCheckedChangeListener receives the two check boxes, and UpdateListener receives search results
 * once onCreate registers this activity with AvrController.
 */
public class StartingActivity extends BaseActivity implements Handler.Callback,
		CompoundButton.OnCheckedChangeListener, UpdateListener {
	private ImageButton connectButton;
	private ImageButton demoButton;
	private Button cancelButton;
	private Button primaryButton;
	private Button retryButton;
	private CheckBox avrCheckBox;
	private CheckBox bdpCheckBox;
	private TextView titleText;
	private TextView mainMessage;
	private TextView subMessage;
	private TextView avrStatusText;
	private TextView bdpStatusText;
	private TextView errorCodeText;
	private LinearLayout searchLayout;
	private FrameLayout logoLayout;
	/**
	 * One Dialog serves all four dialog types; it is built lazily in onCreateDialog, so it and the
	 * dialog view fields above stay null until the first error is shown.
	 */
	private Dialog searchDialog;
	/**
	 * Holds one of the DIALOG_* ids, or 0 before any dialog; it picks the dialog text and what
	 * primaryButton does, and it is never reset after a search.
	 */
	private int dialogType;
	// Bit mask of CONNECT_AV and CONNECT_BDP chosen by the user
	private int connectMode;
	// Modes of connectMode that are not connected yet
	private int pendingMode;
	/**
	 * AVR count of the latest search, recounted in notifyUpdate; a count of exactly 1 lets an AVR
	 * with no saved identity connect on its own.
	 */
	private int avrCount;
	private int bdpCount;
	private Handler handler;
	private SharedPreferences preferences;
	/**
	 * Device connected in the latest search (or the unsupported AVR shown by the device-kind
	 * dialog); cleared at the start of each notifyUpdate.
	 */
	private DeviceInfo avrDevice;
	private DeviceInfo bdpDevice;
	/**
	 * Saved identity loaded in onCreate; applyTransition overwrites it from avrDevice before
	 * saving it back.
	 */
	private MyDeviceInfo avrInfo;
	private MyDeviceInfo bdpInfo;
	private DialogInterface.OnKeyListener backKeyListener;

	public StartingActivity() {
		super();
		avrDevice = null;
		bdpDevice = null;
		// Placeholder until onCreate reads "SelectMode" from the preferences.
		connectMode = StartingActivity.CONNECT_DEMO;
		pendingMode = StartingActivity.CONNECT_DEMO;
		avrCount = 0;
		bdpCount = 0;
		dialogType = 0;
		backKeyListener = new BackKeyListener(this);
	}

	/**
	 * Used both as showDialog ids and as dialogType values.
	 */
	private static final int DIALOG_WIFI_ERROR = 1;
	private static final int DIALOG_CHECK_DEVICE_KIND = 2;
	private static final int DIALOG_CONNECT_ERROR = 3;
	private static final int DIALOG_SELECT_ERROR = 4;
	/**
	 * CONNECT_AV and CONNECT_BDP are bits, so a mode of 3 means both kinds and 0 means demo.
	 */
	private static final int CONNECT_AV = 1;
	private static final int CONNECT_BDP = 2;
	private static final int CONNECT_DEMO = 0;
	/**
	 * The msg.what sent by the demo button and removed again in onDestroy.
	 */
	private static final int TIMER_MODE_DEMO = 0;

	/**
	 * Moves on to PortalActivity and closes this screen; used for every mode except BDP only.
	 */
	private void applyRecoveryPageState() {
		setTransitionType(3);
		navigateTo(PortalActivity.class);
		finish();
	}

	/**
	 * Cancels any open dialog, then navigates to PortalActivity, SettingActivity and
	 * DeviceSelectActivity in that order so the user can pick a device.
	 */
	private void applyCompatiblePageState() {
		if (searchDialog != null) {
			searchDialog.cancel();
		}
		setTransitionType(4);
		navigateTo(PortalActivity.class);
		navigateTo(SettingActivity.class);
		navigateTo(DeviceSelectActivity.class);
		finish();
	}

	/**
	 * Passes each non-null entry to dealOneDevice in list order; among several matching devices of
	 * one kind, the first that connects wins.
	 */
	private void dealMultiDevice(ArrayList devices) {
		if (devices != null) {
			for (int i = 0; i < devices.size(); ++i) {
				DeviceInfo device = (DeviceInfo) AvrController.getInstance().foundDevices.get(i);
				if (device != null) {
					AppLog.logInfo(
							"xyz StartingActivity dealMutiDevice "
									+ i
									+ " name:"
									+ device.friendlyName
									+ " getip:"
									+ device.host
									+ " getmac:"
									+ device.macAddress);
					dealOneDevice(device);
				}
			}
		}
	}

	/**
	 * For an AVR, the model must be supported and the AV bit still pending. A saved identity must
	 * then match. With no saved identity, it connects only when exactly one AVR was found. For
	 * example, with avrCount 2 and no saved AVR, nothing connects, the bit stays set and
	 * notifyUpdate sends the user to the selection page.
	 */
	private void dealOneDevice(DeviceInfo device) {
		if (device != null) {
			if (device.isAVR()) {
				if (AvrController.getInstance().isSupportedModel(device)
						&& (pendingMode & CONNECT_AV) != 0) {
					if (avrInfo.isConfigured()) {
						// Only the first matching device that passes connectDevice clears the bit;
						// later devices of the kind are not considered because the pending bit is
						// gone.
						if (avrInfo.matchesDevice(device) && AvrController.getInstance().connectDevice(device, 1)) {
							// Clearing the bit records success; avrDevice is kept for
							// applyTransition and the dialog status line.
							pendingMode &= ~CONNECT_AV;
							avrDevice = device;
						}
						
						AppLog.logInfo("xyz StartingActivity dealOneDevice isBeSetEver CONNECT_AV m_iNowTryMode:" + pendingMode);
					} else if (1 == avrCount) {
						if (AvrController.getInstance().connectDevice(device, 1)) {
							pendingMode &= ~CONNECT_AV;
							avrDevice = device;
						}
						
						AppLog.logInfo("xyz StartingActivity dealOneDevice not be set CONNECT_AV m_iNowTryMode:" + pendingMode);
					} else {
						AppLog.logInfo("xyz StartingActivity dealOneDevice not be set CONNECT_AV skip for multi");
					}
				}
			} else if ((pendingMode & CONNECT_BDP) != 0) {
				if (bdpInfo.isConfigured()) {
					if (bdpInfo.matchesDevice(device) && AvrController.getInstance().connectDevice(device, 0)) {
						pendingMode &= ~CONNECT_BDP;
						bdpDevice = device;
					}
					
					AppLog.logInfo("xyz StartingActivity dealOneDevice isBeSetEver CONNECT_BDP m_iNowTryMode:" + pendingMode);
				} else if (1 == bdpCount) {
					if (AvrController.getInstance().connectDevice(device, 0)) {
						pendingMode &= ~CONNECT_BDP;
						bdpDevice = device;
					}
					
					AppLog.logInfo("xyz StartingActivity dealOneDevice not be set CONNECT_BDP m_iNowTryMode:" + pendingMode);
				} else {
					AppLog.logInfo("xyz StartingActivity dealOneDevice not be set CONNECT_BDP skip for multi");
				}
			}
		}
	}

	/**
	 * Demo and real choices use separate keys: the retry button reads "SelectModeDemo", and
	 * onCreate reads "SelectMode".
	 */
	private void saveConnectMode(boolean demo) {
		AppLog.logInfo("xyz StartingActivity saveConnectMode m_iConnectMode:" + connectMode);
		if (demo) {
			preferences.edit().putInt("SelectModeDemo", connectMode).commit();
		} else {
			preferences.edit().putInt("SelectMode", connectMode).commit();
		}
	}

	/**
	 * Manual identities match on host IP and others on MAC alone, ignoring the name that
	 * matchesDevice also checks. Entries are cast and dereferenced with no null check, so the list
	 * must hold non-null DeviceInfo objects. A null list yields false.
	 */
	private static boolean matchesAny(MyDeviceInfo info, ArrayList devices) {
		if (devices != null) {
			for (int i = 0; i < devices.size(); ++i) {
				if (info.manual) {
					if (((DeviceInfo) devices.get(i)).host.equals(info.ip)) {
						return true;
					}
				} else if (((DeviceInfo) devices.get(i)).macAddress.equals(info.mac)) {
					return true;
				}
			}
			
			return false;
		} else {
			AppLog.logInfo("xyz StartingActivity OnSrchFinEvent null device");
			return false;
		}
	}

	/**
	 * Copies a device's identity into avrInfo or bdpInfo only when that kind was wanted and did
	 * connect, then writes name, IP and MAC for every wanted kind. The manual flag is not written;
	 * onCreate derives it again from the separate "AVRIPADDRESS" and "BDPIPADDRESS" keys.
	 */
	private void applyTransition() {
		if ((pendingMode & CONNECT_AV) == 0 && (connectMode & CONNECT_AV) != 0 && avrDevice != null) {
			avrInfo.saveFromDevice(avrDevice);
		}
		
		if ((pendingMode & CONNECT_BDP) == 0 && (connectMode & CONNECT_BDP) != 0 && bdpDevice != null) {
			bdpInfo.saveFromDevice(bdpDevice);
		}
		
		// A wanted kind that did not connect still writes back its unchanged saved values.
		if ((connectMode & CONNECT_AV) != 0) {
			preferences.edit().putString("AVRHOST", avrInfo.name).commit();
			preferences.edit().putString("AVRIP", avrInfo.ip).commit();
			preferences.edit().putString("AVRMAC", avrInfo.mac).commit();
			AppLog.logInfo("xyz StartingActivity save Avr.strName:" + avrInfo.name + " strIpAddress:" + avrInfo.ip + " strMac:" + avrInfo.mac);
		}
		
		if ((connectMode & CONNECT_BDP) != 0) {
			preferences.edit().putString("BDPHOST", bdpInfo.name).commit();
			preferences.edit().putString("BDPIP", bdpInfo.ip).commit();
			preferences.edit().putString("BDPMAC", bdpInfo.mac).commit();
			AppLog.logInfo("xyz StartingActivity save Bdp.strName:" + bdpInfo.name + " strIpAddress:" + bdpInfo.ip + " strMac:" + bdpInfo.mac);
		}
	}

	/**
	 * Leaves demo mode and drops any ready link on either slot before a fresh connect. Slot 0 is
	 * used for the BDP and slot 1 for the AVR, as in connectDevice below. The search result
	 * arrives later through notifyUpdate.
	 */
	private void updateProductStatusDialog() {
		AvrController.getInstance().setDemoMode(false);
		if (AvrController.getInstance().isReady(0)) {
			AvrController.getInstance().disconnect(0);
		}
		
		if (AvrController.getInstance().isReady(1)) {
			AvrController.getInstance().disconnect(1);
		}
		
		// AV only maps to 1, BDP only to 0, and any other mode, such as both, to 2.
		int mode1 = 0;
		if (connectMode == CONNECT_AV) {
			mode1 = 1;
		} else if (connectMode == CONNECT_BDP) {
			mode1 = 0;
		} else {
			mode1 = 2;
		}
		
		// "wifi" is the Context.WIFI_SERVICE name; a false result means no search is started, so
		// the Wi-Fi error dialog is shown instead.
		if (!AvrController.getInstance().connect(mode1, (WifiManager) getSystemService("wifi"))) {
			dialogType = DIALOG_WIFI_ERROR;
			showErrorDialog();
			AppLog.logInfo("xyz StartingActivity wifi error");
		} else {
			AvrController.getInstance().startDeviceSearch();
			// 0 is View.VISIBLE; notifyUpdate hides the searching text again with View.INVISIBLE.
			searchLayout.setVisibility(0);
			AppLog.logInfo("xyz StartingActivity SrchDev");
		}
	}

	private void playFadeOut() {
		Animation animation = AnimationUtils.loadAnimation(this, 2130968590);
		// setFillAfter keeps the faded end state instead of snapping back when the animation ends.
		animation.setFillAfter(true);
		logoLayout.setAnimation(animation);
		logoLayout.setVisibility(4);
	}

	/**
	 * dialogType must be set before this call. The first time, showDialog makes onCreateDialog
	 * build and fill the dialog; later calls reuse it and refresh the text before showing it.
	 */
	private void showErrorDialog() {
		if (searchDialog != null) {
			AppLog.logInfo("xyz StartingActivity OnSrchFinEvent reShow");
			updateDialogText();
			searchDialog.show();
		} else {
			AppLog.logInfo("xyz StartingActivity OnSrchFinEvent Show");
			showDialog(dialogType);
		}
	}

	/**
	 * Shared views are made visible again first because the device-kind case hides three of them
	 * with View.GONE; without this reset they would stay hidden in a later error dialog.
	 */
	private void updateDialogText() {
		if (searchDialog != null) {
			titleText.setText(2131230722);
			cancelButton.setText(2131230732);
			retryButton.setText(2131230731);
			bdpStatusText.setVisibility(0);
			errorCodeText.setVisibility(0);
			cancelButton.setVisibility(0);
			// The label matches the branch that onClick takes for primaryButton on the same
			// dialogType.
			if (dialogType == DIALOG_SELECT_ERROR) {
				primaryButton.setText(2131230730);
			} else {
				primaryButton.setText(2131230766);	
			}
			
			if (dialogType == DIALOG_CHECK_DEVICE_KIND) {
				mainMessage.setText(2131230787);
				subMessage.setText(2131230788);
				if (avrDevice != null) {
					avrStatusText.setText("AVR:" + avrDevice.friendlyName);
				}
				
				bdpStatusText.setVisibility(8);
				errorCodeText.setVisibility(8);
				cancelButton.setVisibility(8);
			} else {
				switch (dialogType) {
				case DIALOG_WIFI_ERROR:
					mainMessage.setText(2131230723);
					errorCodeText.setText("(Error Code:B17001)");
					break;
				case DIALOG_CONNECT_ERROR:
					mainMessage.setText(2131230724);
					// pendingMode still holds the kinds that failed: 3 when both failed,
					// CONNECT_AV when only the AVR failed, otherwise the BDP alone.
					if (3 == pendingMode) {
						errorCodeText.setText("(Error Code:B22202)");
					} else if (CONNECT_AV == pendingMode) {
						errorCodeText.setText("(Error Code:B27102)");
					} else {
						errorCodeText.setText("(Error Code:B72202)");
					}
					break;
				case DIALOG_SELECT_ERROR:
					mainMessage.setText(2131230724);
					errorCodeText.setText("(Error Code:B02203)");
					break;
				}
				
				subMessage.setText(2131230729);
				String noneAsigned = getBaseContext().getResources().getString(2131230737);
				String matchFound = getBaseContext().getResources().getString(2131230733);
				// A wanted kind shows matchFound when its device connected and has a non-empty
				// friendly name; a kind that was not chosen shows dashes.
				if ((connectMode & CONNECT_AV) != 0) {
					if (avrDevice != null && !avrDevice.friendlyName.equals("")) {
						avrStatusText.setText("AVR:" + matchFound);
					} else {
						avrStatusText.setText("AVR:" + noneAsigned);
					}
				} else {
					avrStatusText.setText("AVR:----");
				}
				
				if ((connectMode & CONNECT_BDP) != 0) {
					if (bdpDevice != null && !bdpDevice.friendlyName.equals("")) {
						bdpStatusText.setText("BDP:" + matchFound);
					} else {
						bdpStatusText.setText("BDP:" + noneAsigned);
					}
				} else {
					bdpStatusText.setText("BDP:----");
				}
			}
		}
	}

	/**
	 * Saves the identities through applyTransition first. BDP-only mode (2) opens BdpPlayActivity,
	 * and every other mode goes to the portal.
	 */
	private void connectAndStart() {
		if (searchDialog != null) {
			searchDialog.cancel();
		}
		
		applyTransition();
		if (2 == connectMode) {
			setTransitionType(3);
			navigateTo(BdpPlayActivity.class);
			finish();
		} else {
			applyRecoveryPageState();
		}
	}

	/**
	 * The listener is detached before release so no search callback reaches a finishing activity.
	 * The process then exits, and returning true marks the key as handled.
	 */
	@Override
	protected final boolean onBackKeyPressed() {
		AvrController.getInstance().setListener((UpdateListener) null);
		AvrController.getInstance().release();
		finish();
		
		try {
			// Also ends the process so that the appRunning guard in onCreate starts clean next
			// time; a SecurityException is ignored because finish() has already been called.
			System.exit(0x0);
		} catch (SecurityException ex) {
			
		}
		
		return true;
	}

	@Override
	protected final void onCommunicationError() {
		
	}

	/**
	 * Each search result resets pendingMode to the full connectMode, so a search started again
	 * from the cancel button retries every wanted kind. Counts drive the later rules: 0 devices
	 * does nothing here, 1 device is checked directly, and more go through dealMultiDevice.
	 */
	@Override
	public final void notifyUpdate() {
		searchLayout.setVisibility(4);
		if (AvrController.getInstance().foundDevices != null) {
			int iCount = AvrController.getInstance().foundDevices.size();
			pendingMode = connectMode;
			avrDevice = null;
			bdpDevice = null;
			avrCount = 0;
			bdpCount = 0;
			for (int i = 0; i < AvrController.getInstance().foundDevices.size(); ++i) {
				DeviceInfo device = (DeviceInfo) AvrController.getInstance().foundDevices.get(i);
				if (device != null) {
					if (device.isAVR()) {
						++avrCount;
					} else if (device.isBDP()) {
						++bdpCount;
					}
				}
			}
			
			if (iCount == 0) {
				AppLog.logInfo("xyz StartingActivity OnSrchFinEvent iCount 0");
			} else if (1 == iCount) {
				DeviceInfo device = (DeviceInfo) AvrController.getInstance().foundDevices.get(0);
				if (device != null) {
					AppLog.logInfo(
							"xyz StartingActivity dealSigleDevice name:"
									+ device.friendlyName
									+ " getip:"
									+ device.host
									+ " getmac:"
									+ device.macAddress);
					// A single unsupported AVR is not connected. In AVR-only mode with no saved
					// AVR, it is shown in the device-kind dialog instead.
					if (!device.isAVR() || AvrController.getInstance().isSupportedModel(device)) {
						dealOneDevice(device);
					} else {
						if (connectMode == 1) {
							if (!avrInfo.isConfigured()) {
								dialogType = DIALOG_CHECK_DEVICE_KIND;
								avrDevice = device;
								showErrorDialog();
								AppLog.logInfo("xyz StartingActivity dealOneDevice showDialog DIALOG_CHECK_DEVICE_KIND");
							}
						}
						
						AppLog.logInfo("xyz StartingActivity dealOneDevice checkDeviceIn end");
					}
				}
			} else {
				dealMultiDevice(AvrController.getInstance().foundDevices);
			}
			
			// Several unassigned devices of a wanted kind: let the user pick one
			if ((avrInfo.isConfigured() || (avrCount <= 1 || (connectMode & CONNECT_AV) == 0)) 
					&& (bdpInfo.isConfigured() || (bdpCount <= 1 || (connectMode & CONNECT_BDP) == 0))) {
				// Once the device-kind dialog has been chosen, dialogType keeps that value, so
				// this and later results make no connect attempt until another dialog type
				// replaces it.
				if (DIALOG_CHECK_DEVICE_KIND == dialogType) {
					AppLog.logInfo("xyz StartingActivity OnSrchFinEvent error dialog is showing");
				} else {
					// A saved manual AVR whose IP did not appear in the search is connected
					// directly at that IP with TCP port 8102.
					if ((pendingMode & CONNECT_AV) != 0 && avrInfo.manual
							&& !matchesAny(avrInfo, AvrController.getInstance().foundDevices)) {
						AppLog.logInfo("xyz StartingActivity OnSrchFinEvent manual avr connect");
						DeviceInfo device = new DeviceInfo();
						device.host = avrInfo.ip;
						device.tcpPort = 8102;
						if (AvrController.getInstance().connectDevice(device, 1)) {
							pendingMode &= ~CONNECT_AV;
							avrDevice = device;
							AppLog.logInfo("xyz StartingActivity OnSrchFinEvent manual avr connect success");
						}
					}
					
					if ((pendingMode & CONNECT_BDP) != 0 && bdpInfo.manual
							&& !matchesAny(bdpInfo, AvrController.getInstance().foundDevices)) {
						AppLog.logInfo("xyz StartingActivity OnSrchFinEvent manual bdp connect");
						DeviceInfo device = new DeviceInfo();
						device.host = bdpInfo.ip;
						device.tcpPort = 8102;
						if (AvrController.getInstance().connectDevice(device, 0)) {
							pendingMode &= ~CONNECT_BDP;
							bdpDevice = device;
							AppLog.logInfo("xyz StartingActivity OnSrchFinEvent manual bdp connect success");
						}
					}
					
					// Success means neither the AV nor the BDP bit is left pending.
					boolean connectOk = pendingMode == 0 || (pendingMode & (CONNECT_AV | CONNECT_BDP)) == 0;
					if (connectOk) {
						AppLog.logInfo("xyz StartingActivity OnSrchFinEvent onConnectOk");
						connectAndStart();
					} else if ((!((pendingMode & CONNECT_AV) == 0) && avrCount > 0
							&& !avrInfo.manual && !matchesAny(
							avrInfo,
							AvrController.getInstance().foundDevices))) {
						// A wanted discovered AVR is still pending while AVRs were found, but none
						// had the saved MAC, so the user is sent to pick one; the BDP branch below
						// works the same way.
						applyCompatiblePageState();
					} else if ((!((pendingMode & CONNECT_BDP) == 0) && bdpCount > 0
							&& !bdpInfo.manual && !matchesAny(
							bdpInfo,
							AvrController.getInstance().foundDevices))) {
						applyCompatiblePageState();
					} else {
						// Both kinds wanted with exactly one connected gives the select dialog,
						// which can go on with the connected kind alone; every other failure gives
						// the connect error.
						dialogType = DIALOG_CONNECT_ERROR;
						if (3 == connectMode
								&& ((pendingMode & CONNECT_BDP) == 0 || (pendingMode & CONNECT_AV) == 0)) {
							dialogType = DIALOG_SELECT_ERROR;
							AppLog.logInfo("xyz StartingActivity OnSrchFinEvent single select dialog");
						}
						
						showErrorDialog();
					}
				}
			} else {
				// Reached when several devices of a wanted kind exist with no saved identity;
				// whatever did connect is saved before the selection page opens.
				AppLog.logInfo("xyz StartingActivity OnSrchFinEvent onForwardSelect");
				applyTransition();
				applyCompatiblePageState();
			}
		} else {
			AppLog.logInfo("xyz StartingActivity OnSrchFinEvent null device");
		}
	}

	/**
	 * Runs 500 ms after the demo button; BDP-only mode opens BdpPlayActivity, and every other mode
	 * opens the portal.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case TIMER_MODE_DEMO:
			AppLog.logInfo("xyz StartingActivity handleMessage TIMER_MODE_DEMO");
			if (CONNECT_BDP == connectMode) {
				setTransitionType(3);
				navigateTo(BdpPlayActivity.class);
				finish();
			} else {
				applyRecoveryPageState();
			}
			break;
		default:
			break;
		}
		
		return true;
	}

	/**
	 * Keeps connectMode in step with the check boxes; connect stays enabled only while at least
	 * one box is checked.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (buttonView == avrCheckBox) {
			if (isChecked) {
				connectMode |= CONNECT_AV;
			} else {
				connectMode &= ~CONNECT_AV;
			}
		} else if (buttonView == bdpCheckBox) {
			if (isChecked) {
				connectMode |= CONNECT_BDP;
			} else {
				connectMode &= ~CONNECT_BDP;
			}
		}
		
		if (!avrCheckBox.isChecked() && !bdpCheckBox.isChecked()) {
			connectButton.setEnabled(false);
		} else {
			connectButton.setEnabled(true);
		}
		
		AppLog.logInfo("xyz StartingActivity onCheckedChanged m_iConnectMode:" + connectMode);
	}

	/**
	 * Demo and connect both make the two start buttons unclickable first, so a second tap cannot
	 * start a second flow.
	 */
	@Override
	public void onClick(View view) {
		if (view.equals(demoButton)) {
			demoButton.setClickable(false);
			connectButton.setClickable(false);
			playFadeOut();
			saveConnectMode(true);
			AvrController.getInstance().setDemoMode(true);
			handler.sendMessageDelayed(handler.obtainMessage(0), 500);
		} else if (view.equals(connectButton)) {
			demoButton.setClickable(false);
			connectButton.setClickable(false);
			playFadeOut();
			saveConnectMode(false);
			updateProductStatusDialog();
		} else if (view.equals(primaryButton)) {
			if (dialogType == DIALOG_SELECT_ERROR) {
				// Drops the kinds that failed from the mode. For example, connectMode 3 with
				// pendingMode 2 becomes 1, is saved, and the app goes on with the AVR only.
				connectMode &= ~pendingMode;
				saveConnectMode(false);
				connectAndStart();
			} else {
				applyCompatiblePageState();
			}
		} else if (view.equals(retryButton)) {
			searchDialog.cancel();
			AvrController.getInstance().setDemoMode(true);
			if (CONNECT_BDP == preferences.getInt("SelectModeDemo", CONNECT_DEMO)) {
				setTransitionType(3);
				navigateTo(BdpPlayActivity.class);
				finish();
			} else {
				applyRecoveryPageState();
			}
		} else if (view.equals(cancelButton)) {
			// Closing the dialog and searching again lets notifyUpdate retry with pendingMode
			// reset.
			searchDialog.cancel();
			updateProductStatusDialog();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppLog.logInfo("xyz StartingActivity onCreate");
		// The shared appRunning flag lets only the first instance set itself up; any later
		// instance finishes at once.
		if (appRunning) {
			AppLog.logWarn("xyz StartingActivity App is running");
			finish();
		} else {
			appRunning = true;
			setContentView(2130903077);
			// Display scale relative to a 320-pixel-wide display, for example 1.5 on a
			// 480-pixel screen.
			setDisplayScale(getWindowManager().getDefaultDisplay().getWidth() / 320.0F);
			handler = new Handler(this);
			connectButton = (ImageButton) findViewById(R.id.connect_button);
			demoButton = (ImageButton) findViewById(R.id.demo_button);
			connectButton.setOnClickListener(this);
			demoButton.setOnClickListener(this);
			connectButton.setEnabled(false);
			avrCheckBox = (CheckBox) findViewById(R.id.avr_checkbox);
			bdpCheckBox = (CheckBox) findViewById(R.id.bdp_checkbox);
			avrCheckBox.setOnCheckedChangeListener(this);
			bdpCheckBox.setOnCheckedChangeListener(this);
			searchLayout = (LinearLayout) findViewById(R.id.search_text);
			logoLayout = (FrameLayout) findViewById(R.id.logo);
			AvrController.getInstance().setListener(this);
			preferences = getSharedPreferences("CONNECTINFO", 0);
			connectMode = preferences.getInt("SelectMode", 0);
			
			AppLog.logInfo("xyz StartingActivity loadConnectMode m_iConnectMode:" + connectMode);
			avrInfo = new MyDeviceInfo();
			bdpInfo = new MyDeviceInfo();
			// Identities load only for kinds in the saved mode. A device counts as manual when its
			// stored manual IP is non-empty and equals its saved IP.
			if ((connectMode & CONNECT_AV) != 0) {
				avrInfo.name = preferences.getString("AVRHOST", "");
				avrInfo.ip = preferences.getString("AVRIP", "");
				avrInfo.mac = preferences.getString("AVRMAC", "");
				String loaded = preferences.getString("AVRIPADDRESS", "");
				if (!loaded.equals("") && avrInfo.ip.equals(loaded)) {
					avrInfo.manual = true;
					AppLog.logInfo("xyz StartingActivity load m_cDeviceAvr bManual true");
				} else {
					AppLog.logInfo("xyz StartingActivity load m_cDeviceAvr bManual false:\"" + loaded + "\"");
				}
				
				AppLog.logInfo("xyz StartingActivity load Avr.strName:" + avrInfo.name + " getip:" + avrInfo.ip + " strMac:" + avrInfo.mac);
			}
			
			if ((connectMode & CONNECT_BDP) != 0) {
				bdpInfo.name = preferences.getString("BDPHOST", "");
				bdpInfo.ip = preferences.getString("BDPIP", "");
				bdpInfo.mac = preferences.getString("BDPMAC", "");
				String loaded = preferences.getString("BDPIPADDRESS", "");
				if (!loaded.equals("") && bdpInfo.ip.equals(loaded)) {
					bdpInfo.manual = true;
					AppLog.logInfo("xyz StartingActivity load m_cDeviceBdp bManual true");
				} else {
					AppLog.logInfo("xyz StartingActivity load m_cDeviceBdp bManual false:\"" + loaded + "\"");
				}
				
				AppLog.logInfo("xyz StartingActivity load Bdp.strName:" + bdpInfo.name + " getip:" + bdpInfo.ip + " strMac:" + bdpInfo.mac);
			}
			
			// A stored mode of 4 is treated as demo.
			if (4 == connectMode) {
				connectMode = CONNECT_DEMO;
			}
			
			// A saved real mode hides the logo and searches at once; demo mode plays the logo
			// animation and waits for the buttons.
			if (connectMode != CONNECT_DEMO) {
				logoLayout.setVisibility(4);
				updateProductStatusDialog();
			} else {
				Animation animation = AnimationUtils.loadAnimation(this, 2130968589);
				logoLayout.setAnimation(animation);
			}
		}
	}

	/**
	 * The dialog is built once; any later id returns the same instance with fresh text.
	 * requestWindowFeature(1), Window.FEATURE_NO_TITLE, must come before setContentView.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		if (searchDialog == null) {
			searchDialog = new Dialog(this);
			searchDialog.requestWindowFeature(1);
			searchDialog.setContentView(2130903044);
			titleText = (TextView) searchDialog.findViewById(R.id.title_text4);
			mainMessage = (TextView) searchDialog.findViewById(R.id.msg_text7);
			subMessage = (TextView) searchDialog.findViewById(R.id.msg_text8);
			avrStatusText = (TextView) searchDialog.findViewById(R.id.AVR_status_text3);
			bdpStatusText = (TextView) searchDialog.findViewById(R.id.BDP_status_text3);
			errorCodeText = (TextView) searchDialog.findViewById(R.id.errorcode_text3);
			primaryButton = (Button) searchDialog.findViewById(R.id.select_button);
			retryButton = (Button) searchDialog.findViewById(R.id.retry_button);
			cancelButton = (Button) searchDialog.findViewById(R.id.cancel_button);
			if (retryButton != null) {
				retryButton.setOnClickListener(this);
			}
			
			if (cancelButton != null) {
				cancelButton.setOnClickListener(this);
			}
			
			if (primaryButton != null) {
				primaryButton.setOnClickListener(this);
			}
		}
		
		// BackKeyListener consumes the back and search keys, so the dialog closes only through its
		// buttons.
		searchDialog.setOnKeyListener(backKeyListener);
		switch (id) {
		case DIALOG_SELECT_ERROR:
		case DIALOG_CONNECT_ERROR:
		case DIALOG_CHECK_DEVICE_KIND:
		case DIALOG_WIFI_ERROR:
			updateDialogText();
			break;
		default:
			break;
		}
		
		return searchDialog;
	}

	/**
	 * Removing the pending demo message keeps handleMessage from navigating after this activity is
	 * destroyed.
	 */
	@Override
	protected void onDestroy() {
		AppLog.logInfo("xyz StartingActivity onDestroy");
		if (handler != null) {
			handler.removeMessages(0);
		}
		
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Text is refreshed only while the dialog is showing; otherwise showErrorDialog refreshes
		// it before the next show.
		if (searchDialog != null && searchDialog.isShowing()) {
			updateDialogText();
		}
		
		((TextView) findViewById(R.id.select_text)).setText(2131230725);
		((TextView) findViewById(R.id.demo_text)).setText(2131230733);
		((TextView) findViewById(R.id.connect_text)).setText(2131230731);
		avrCheckBox.setText(2131230727);
		bdpCheckBox.setText(2131230728);
		AppLog.logInfo("xyz StartingActivity onResume");
	}

}
