/*
 * Settings screen. It reads the stored select mode and the controller's device readiness to decide
 * whether navigation and back work, whether the AVR and BD panels show, and where back leads. The
 * aspect radio group sends its choice through AspectCheckListener and is re-checked from incoming
 * messages. The demo check box switches demo mode, drops connections and found devices, and opens
 * device selection. The clear dialog deletes input files and calls clearStaleConnectInfo.
 * updateModeState runs on each resume and after a demo switch, so mode, deviceEnabled and bdpMode
 * are current when back is pressed.
 */
package jp.selvedex.avsoft.android.icontrolav2.setting;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import jp.selvedex.avsoft.android.icontrolav2.R;
import jp.selvedex.avsoft.android.icontrolav2.base.BaseActivity;
import jp.selvedex.avsoft.android.icontrolav2.connection.AvrController;
import jp.selvedex.avsoft.android.icontrolav2.connection.Dimensions;
import jp.selvedex.avsoft.android.icontrolav2.control.BdpMenuActivity;
import jp.selvedex.avsoft.android.icontrolav2.control.BdpPlayActivity;
import jp.selvedex.avsoft.android.icontrolav2.portal.PortalActivity;

/**
 * Activity for "Setting".
 */
@SuppressWarnings("hiding")
public class SettingActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    /* -------------------------------------------------- */
    /*  Field
     */

    /** True, go to the portal on the next back press. */
    private static boolean portalPending = false;

    /** check box for demo mode. */
    private CheckBox demoCheckBox;

    /** view id. */
    private ImageButton deviceButton;

    /** view id. */
    private ImageButton versionButton;

    /** view id. */
    private ImageButton inputButton;

    /** view id. */
    private ImageButton clearButton;

    /** avr panel. */
    private RelativeLayout avrPanel;

    /** bdp panel. */
    private RelativeLayout bdpPanel;

    /** True, device connected; False, device disconnected. */
    private boolean deviceEnabled = true;

    /** True, avr panel visible; False, invisible. */
    private boolean panelsVisible = true;

    /** start mode. */
    private final int startMode = 0;

    /** Select mode. */
    private int mode;

    /** True, bd player mode; False, other mode. */
    private boolean bdpMode = false;

    /** Preferences. */
    private SharedPreferences modePrefs;

    /** Preferences. */
    private SharedPreferences connectPrefs;

    /** avr ip address. */
    private String avrIpAddress;

    /** bdp ip address. */
    private String bdpIpAddress;

    /** avr host name. */
    private String avrHostName = null;

    /** bdp host name. */
    private String bdpHostName = null;

    /** mode group. */
    private RadioGroup modeGroup;

    /** Listener of radio check. */
    private RadioGroup.OnCheckedChangeListener modeListener = new AspectCheckListener(this);

    /** Makes the next back press go to the portal. */
    public static void requestPortalOnBack() {
        // Static so the request outlasts this instance; onBackClicked consumes it only in mode 1.
        portalPending = true;
    }

    /**
     * Reads the select mode and updates the navigation and panel state.
     */
    private void updateModeState() {

        // The same "CONNECTINFO" file holds both the select mode and the connection info read by
        // clearStaleConnectInfo.
        modePrefs = getSharedPreferences("CONNECTINFO", MODE_PRIVATE);

        // Not in demo mode
        if (!AvrController.getInstance().isDemoMode()) {
            // The demo and non-demo modes are kept under separate keys; if no key is stored, the mode
            // falls back to startMode (0).
            mode = modePrefs.getInt("SelectMode", startMode);
        } else { // In demo mode
            mode = modePrefs.getInt("SelectModeDemo",
                    startMode);
        }

        // Device 1 is the one whose status host is compared with the stored AVR address in
        // clearStaleConnectInfo. Device 0 is compared with the BDP address.
        if (!AvrController.getInstance().isDemoMode()) {
            // Not in demo mode
            switch (mode) {

            // Mode 1 needs device 1 ready; otherwise navigation is disabled and the panels hidden.
            case 1:

                if (AvrController.getInstance().isReady(1)) {
                    deviceEnabled = true;
                    panelsVisible = true;
                } else {
                    deviceEnabled = false;
                    panelsVisible = false;
                }

                bdpMode = false;

                break;

            // Mode 2 sets bdpMode, so back returns to a BD screen. The panels stay hidden, and
            // only device 0 has to be ready.
            case 2:

                if (AvrController.getInstance().isReady(0)) {
                    deviceEnabled = true;
                    panelsVisible = false;
                } else {
                    deviceEnabled = false;
                    panelsVisible = false;
                }

                bdpMode = true;

                break;

            // Mode 3 needs both devices for navigation. With only device 1 ready, the panels still
            // show but navigation and back stay disabled.
            case 3:

                if (AvrController.getInstance().isReady(1)) {

                    if (AvrController.getInstance().isReady(0)) {
                        deviceEnabled = true;
                        panelsVisible = true;
                    } else {
                        deviceEnabled = false;
                        panelsVisible = true;
                    }

                } else {
                    deviceEnabled = false;
                    panelsVisible = false;
                }

                bdpMode = false;

                break;

            // Mode 0, the start mode, and any unknown value disable everything.
            default:
                // START MODE
                deviceEnabled = false;
                panelsVisible = false;
                bdpMode = false;

                break;
            }
        } else { // In demo mode

            // In demo mode no device has to be ready: modes 0, 1 and 3 all enable navigation with
            // the panels shown.
            switch (mode) {

            case 0:
            case 1:
            case 3:
                deviceEnabled = true;
                panelsVisible = true;
                bdpMode = false;
                break;

            case 2:
                deviceEnabled = true;
                panelsVisible = false;
                bdpMode = true;
                break;

            default:
                // START MODE
                deviceEnabled = false;
                panelsVisible = false;
                bdpMode = false;
                break;
            }
        }

        // Button visibility
        setNavigationEnabled(deviceEnabled);

        // The two panels always share one visibility. The stream setting is queried only when they
        // are shown.
        if (!panelsVisible) {
            avrPanel.setVisibility(View.GONE);
            bdpPanel.setVisibility(View.GONE);
        } else {
            avrPanel.setVisibility(View.VISIBLE);
            bdpPanel.setVisibility(View.VISIBLE);
            AvrController.getInstance().queryStreamSsa();
        }
    }

    /**
     * Clears the stored AVR connection info.
     */
    private void clearAvrPrefs() {
        // connectPrefs is assigned only in clearStaleConnectInfo, so this must run after that call
        // has loaded it. Each key is written and committed on its own.
        connectPrefs.edit()
            .putString("AVRIPADDRESS", "").commit();
        connectPrefs.edit()
            .putString("AVRSETHOSTNAME", "").commit();
        connectPrefs.edit()
            .putString("AVRSETMAC", "").commit();
    }

    /**
     * Clears the stored BDP connection info.
     */
    private void clearBdpPrefs() {
        // Same order rule as clearAvrPrefs.
        connectPrefs.edit()
            .putString("BDPIPADDRESS", "").commit();
        connectPrefs.edit()
            .putString("BDPSETHOSTNAME", "").commit();
        connectPrefs.edit()
            .putString("BDPSETMAC", "").commit();
    }

    /* -------------------------------------------------- */
    /*  Method
     */

    /** {@inheritDoc} */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initLayout(R.layout.activity_setting, "SETTING");
        setLayoutMode(0);

        this.getTitleView().setText(R.string.title_settings_on);

        demoCheckBox = (CheckBox) findViewById(R.id.setting_activity_check_demo_mode);
        deviceButton = (ImageButton) findViewById(R.id.setting_activity_btn_activated_device);
        versionButton = (ImageButton) findViewById(R.id.setting_activity_btn_version_info);
        inputButton = (ImageButton) findViewById(R.id.setting_activity_btn_input);
        clearButton = (ImageButton) findViewById(R.id.setting_activity_btn_clear_registered_data);
        avrPanel = (RelativeLayout) findViewById(R.id.setting_activity_background_avr);
        bdpPanel = (RelativeLayout) findViewById(R.id.setting_activity_background_bluray);

        // The four buttons report to this activity's onClick, which passes any other view on to
        // BaseActivity.
        deviceButton.setOnClickListener(this);
        versionButton.setOnClickListener(this);
        inputButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);

        modeGroup = (RadioGroup) findViewById(R.id.setting_activity_radio_group_mode);
        modeGroup.setOnCheckedChangeListener(modeListener);

    }

    /** {@inheritDoc} */
    @Override
    public void onResume() {
        super.onResume();

        // Refreshed on every resume, so the state matches the stored mode and readiness at the
        // time of return.
        updateModeState();

        boolean checked = AvrController.getInstance().isDemoMode();

        // Detached while the box is set to the current demo state, so syncing does not run
        // onCheckedChanged, which would disconnect devices and open device selection.
        demoCheckBox.setOnCheckedChangeListener(null);
        demoCheckBox.setChecked(checked);
        demoCheckBox.setOnCheckedChangeListener(this);
    }

    /** {@inheritDoc} */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return onBackClicked();
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /** {@inheritDoc} */
    @Override
    protected final boolean onBackClicked() {

        // With navigation disabled, back is consumed and the screen stays.
        if (!deviceEnabled) {
            return true;
        }

        if (bdpMode) {

            setTransitionType(3);

            // lastBdpScreen comes from BaseActivity; values other than 0 or 1 consume back
            // without navigating.
            switch (lastBdpScreen) {
            case 0:
                navigateAndClearTop(BdpPlayActivity.class);
                break;

            case 1:
                navigateAndClearTop(BdpMenuActivity.class);
                break;

            default:
                break;
            }

        } else {
            setTransitionType(3);

            // Example: in mode 1 after requestPortalOnBack, back goes to the portal once and
            // clears the flag. The next back in mode 1 just finishes this screen.
            switch (mode) {
            case 1:

                if (portalPending) {
                    portalPending = false;
                    navigateAndClearTop(PortalActivity.class);
                } else {
                    finishWithAnimation();
                }

                break;

            default:
                finishWithAnimation();
                break;
            }
        }

        return true;
    }

    /** {@inheritDoc} */
    @Override
    protected final void onCommunicationError() {
    }

    /** {@inheritDoc} */
    @Override
    public final void onMessage(Message msg) {
        // Message 10 carries a Dimensions whose height uses the values AspectCheckListener sends.
        // 0 checks original, 2 checks full, and anything else leaves the buttons unchanged.
        switch (msg.what) {

        case 10:

            RadioButton radioButton = null;

            switch (((Dimensions) msg.obj).height) {

            case 0:

                radioButton = (RadioButton) this.findViewById(R.id.setting_activity_radio_original);

                break;

            case 2:

                radioButton = (RadioButton) this.findViewById(R.id.setting_activity_radio_full);

                break;

            default:
                return;
            }

            // Detached while checking, so the sync does not send the value back to the controller.
            modeGroup.setOnCheckedChangeListener(null);
            radioButton.setChecked(true);
            modeGroup.setOnCheckedChangeListener(modeListener);
            break;

        default:
            break;

        }
    }

    /**
     * Clears stored device connection info that no longer matches the current devices.
     */
    public final void clearStaleConnectInfo() {
        // Also loads connectPrefs, which clearAvrPrefs and clearBdpPrefs depend on.
        connectPrefs = getSharedPreferences(
                "CONNECTINFO", MODE_PRIVATE);

        // Not in demo mode
        if (!AvrController.getInstance().isDemoMode()) {
            // Addresses come from the live keys or the demo keys depending on the mode; a missing
            // key reads as empty.
            avrIpAddress = connectPrefs.getString(
                "AVRIPADDRESS", "");
            bdpIpAddress = connectPrefs.getString(
                "BDPIPADDRESS", "");
        } else {
            avrIpAddress = connectPrefs.getString(
                "AVRDEMOIP", "");
            bdpIpAddress = connectPrefs.getString(
                "BDPDEMOIP", "");
        }

        // Not in demo mode
        if (!AvrController.getInstance().isDemoMode()) {

            // A device that is not ready gets a null host, which below clears its stored info.
            if (AvrController.getInstance().isReady(1)) {
                avrHostName = AvrController.getInstance().getStatus(1).host;
            } else {
                avrHostName = null;
            }

            if (AvrController.getInstance().isReady(0)) {
                bdpHostName = AvrController.getInstance().getStatus(0).host;
            } else {
                bdpHostName = null;
            }

        }

        // Not in demo mode
        if (!AvrController.getInstance().isDemoMode()) {

            if (avrHostName != null && !avrHostName.equals("")) {
                // The first character of the host is dropped before comparing with the stored
                // address. An empty or null host, or any mismatch, clears all three stored keys
                // for that device.
                String tmp = avrHostName.substring(1);

                if (!tmp.equals(avrIpAddress)) {
                    clearAvrPrefs();
                }

            } else {
                clearAvrPrefs();
            }

            // Same rule for the BDP side.
            if (bdpHostName != null && !bdpHostName.equals("")) {
                String tmp = bdpHostName.substring(1);

                if (!tmp.equals(bdpIpAddress)) {
                    clearBdpPrefs();
                }

            } else {
                clearBdpPrefs();
            }

        } else {
            // In demo mode, a device's demo address and host are cleared only when the first
            // character of its device select demo state is "0".
            if (DeviceSelectActivity.avrDemoState.substring(0, 1).equals("0")) {
                connectPrefs.edit()
                    .putString("AVRDEMOIP", "").commit();
                connectPrefs.edit()
                    .putString("AVRHOSTDEMO", "").commit();
            }
            if (DeviceSelectActivity.bdpDemoState.substring(0, 1).equals("0")) {
                connectPrefs.edit()
                    .putString("BDPDEMOIP", "").commit();
                connectPrefs.edit()
                    .putString("BDPHOSTDEMO", "").commit();
            }
        }

    }

    /** {@inheritDoc} */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        if (buttonView == demoCheckBox) {
            if (isChecked) {
                // Turning demo on first disconnects whichever devices are ready; turning it off
                // disconnects nothing.
                if (AvrController.getInstance().isReady(1)) {
                    AvrController.getInstance().disconnect(1);
                }
                if (AvrController.getInstance().isReady(0)) {
                    AvrController.getInstance().disconnect(0);
                }
            }

            // Found devices are cleared in both directions, so the list found in the old mode is
            // not kept.
            if (AvrController.getInstance().foundDevices != null
                    && AvrController.getInstance().foundDevices.size() > 0) {
                AvrController.getInstance().foundDevices.clear();
            }
            AvrController.getInstance().setDemoMode(isChecked);
            navigateTo(DeviceSelectActivity.class);
            // Run after the switch so the select mode key for the new mode is read.
            updateModeState();
        }
    }

    /** {@inheritDoc} */
    @Override
    public void onClick(View v) {
        if (v == deviceButton) {
            navigateTo(DeviceSelectActivity.class);
        } else if (v == versionButton) {
            navigateTo(VersionInfoActivity.class);
        } else if (v == inputButton) {
            navigateTo(InputEditActivity.class);
        } else if (v == clearButton) {

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(R.string.message_activity_setting_clear);

            // OK is wired to the negative button and No to the positive one; only OK runs the
            // clear.
            DialogInterface.OnClickListener btnmessageOk = new ClearInputListener(this);
            builder.setNegativeButton(R.string.btn_ok_cancel_ok,
                btnmessageOk);

            final DialogInterface.OnClickListener btnmessageNo = new DismissDialogListener(this);
            builder.setPositiveButton(R.string.btn_no_cancel,
                btnmessageNo);

            builder.show();

        } else {
            // Other views go to BaseActivity's click handling.
            super.onClick(v);
        }
    }

}
