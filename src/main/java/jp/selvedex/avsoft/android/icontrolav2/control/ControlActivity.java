/*
 * Drives a multi-zone receiver control screen. onMessage dispatches incoming Message objects by
 * their what code, either into three ControlState objects (main, zone 2, zone 3) or into the local
 * zone power flags and zone radio groups. The states call back onStateChanged, which redraws the
 * power check, mute check, dial gauge, icons and buttons only for the zone held in the static zone
 * field. Dial rotations from the overlay become volume step commands for that zone. onResume reads
 * the controller mode, sends power queries and redraws from stored state; onReady then either
 * sends the initial volume and mute queries or shows an error dialog.
 */
package jp.selvedex.avsoft.android.icontrolav2.control;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import jp.selvedex.avsoft.android.icontrolav2.R;
import jp.selvedex.avsoft.android.icontrolav2.base.BaseActivity;
import jp.selvedex.avsoft.android.icontrolav2.connection.AvrController;
import jp.selvedex.avsoft.android.icontrolav2.connection.Dimensions;
import jp.selvedex.avsoft.android.icontrolav2.connection.PowerInfo;
import jp.selvedex.avsoft.android.icontrolav2.connection.TextInfo;
import jp.selvedex.avsoft.android.icontrolav2.connection.VolumeInfo;
import jp.selvedex.avsoft.android.icontrolav2.portal.PortalActivity;
import jp.selvedex.avsoft.android.icontrolav2.setting.SettingActivity;

public class ControlActivity extends BaseActivity
    implements OnStateChangedListener, ReadyListener, OnRotationListener {

    /** ゾーン選択. */
    static int zone = 1;

    /** ステータス(0 or 2). */
    private int status = 2;

    /** メインのパワー状態(true:ON false:RQS). */
    private boolean mainPowerOn = true;

    /** ゾーン2のパワー状態(true:ON false:RQS). */
    private boolean zone2PowerOn = false;

    /** ゾーン3のパワー状態(true:ON false:RQS). */
    private boolean zone3PowerOn = false;

    /** 状態管理(メインゾーン). */
    ControlState mainState;

    /** 状態管理(ゾーン2). */
    ControlState secondState;

    /** 状態管理(ゾーン3). */
    ControlState thirdState;

    /** 回し用ダイアルビュー. */
    private DialView gauge;

    /** タッチイベント処理用オーバーレイ. */
    private RotaryKnobTouchView overlay;

    /** パワーON/OFFチェックボックス. */
    CheckBox powerCheck;

    /** ミュートチェックボックス. */
    CheckBox muteCheck;

    /** 左のワンタッチアイコン. */
    private ImageView leftIcon;

    /** 右のワンタッチアイコン. */
    private ImageView rightIcon;

    /** ソース選択. */
    private Button inputButton;

    /** リスニングモード選択. */
    private Button listeningButton;

    /** ビデオモード選択. */
    private Button videoButton;

    /** ステータス選択. */
    private Button statusButton;

    /** BDP選択. */
    private Button bdpButton;

    /** 表示映像更新用. */
    private TickerView photoView;

    /** ゾーン選択ラジオグループ(メイン／ゾーン2／ゾーン3). */
    private RadioGroup threeZoneGroup;

    /** ゾーン選択ラジオグループ(メイン／ゾーン2). */
    private RadioGroup twoZoneGroup;

    /** プリファレンス. */
    private SharedPreferences prefs;

    /** コントローラモード(1のときBDPボタン非表示). */
    private int selectMode;

    /** {@inheritDoc} */
    @Override
    public final void onMessage(final Message message) {
        // Code 26 carries a TextInfo string read one character at a time, each parsed as an
        // integer: index 0 main power, 1 emuType, 2 btmType, 3 zone 2 power, 4 zone 3 power, where
        // 0 means off and any other digit on. For example "10111" gives main on, emuType 0,
        // btmType 1, zone 2 on and zone 3 on, so the three-zone group is shown and zone 3 is
        // marked active.
        if (message.what == 26) {
            /** ゾーンパワー変更通知【ゾーンパワーステータス問い合わせ】. */
            final String state = ((TextInfo) message.obj).text;

            // A null or empty text leaves every flag and both groups unchanged. Otherwise the
            // parsing below needs at least five digit characters.
            if (state != null && !state.isEmpty()) {
                final int emuType = Integer.parseInt(state.substring(1, 2));
                final int btmType = Integer.parseInt(state.substring(2, 3));

                // メイン
                if (Integer.parseInt(state.substring(0, 1)) == 0) {
                    mainPowerOn = false;
                } else {
                    mainPowerOn = true;
                }

                // ゾーン2
                if (Integer.parseInt(state.substring(3, 4)) == 0) {
                    zone2PowerOn = false;
                } else {
                    zone2PowerOn = true;
                }

                // ゾーン3
                if (Integer.parseInt(state.substring(4, 5)) == 0) {
                    zone3PowerOn = false;
                } else {
                    zone3PowerOn = true;
                }

                // btmType 0 selects the two-zone layout (main and zone 2); any other value selects
                // the three-zone layout.
                if (btmType == 0) {
                    // Listeners are detached while check() runs so that restoring the selection
                    // from zone does not fire zoneChangeListener and send a zone change back; they
                    // are reattached afterwards.
                    threeZoneGroup.setOnCheckedChangeListener(null);
                    twoZoneGroup.setOnCheckedChangeListener(null);
                    // メイン／ゾーン2のみ
                    switch (zone) {
                        case 2:
                            twoZoneGroup.check(R.id.ctr_btn_source_zone2);
                            break;
                        default:
                            twoZoneGroup.check(R.id.ctr_btn_source_main);
                            // Any zone other than 2, including a zone 3 selection left over from
                            // before, falls back to main because zone 3 has no button in this
                            // group.
                            zone = 1;
                            break;
                    }
                    twoZoneGroup.setOnCheckedChangeListener(zoneChangeListener);
                    threeZoneGroup.setOnCheckedChangeListener(zoneChangeListener);

                    // Zone 3 is marked inactive here, which onReady uses to stop treating a
                    // powered zone 3 as a reason to send the initial queries.
                    twoZoneGroup.setVisibility(View.VISIBLE);
                    threeZoneGroup.setVisibility(View.INVISIBLE);
                    thirdState.setActive(false);
                } else {
                    threeZoneGroup.setOnCheckedChangeListener(null);
                    twoZoneGroup.setOnCheckedChangeListener(null);
                    // すべてのゾーン(メイン／ゾーン2／ゾーン3)
                    switch (zone) {
                        case 2:
                            threeZoneGroup.check(R.id.ctr_btn_source_zone2);
                            break;
                        case 3:
                            threeZoneGroup.check(R.id.ctr_btn_source_zone3);
                            break;
                        // Unlike the two-zone branch, zone is not reset here, so a value outside 2
                        // and 3 checks main but keeps its own value.
                        default:
                            threeZoneGroup.check(R.id.ctr_btn_source_main);
                            break;
                    }
                    twoZoneGroup.setOnCheckedChangeListener(zoneChangeListener);
                    threeZoneGroup.setOnCheckedChangeListener(zoneChangeListener);

                    twoZoneGroup.setVisibility(View.INVISIBLE);
                    threeZoneGroup.setVisibility(View.VISIBLE);
                    // Zone 3 becomes active again whenever a later code 26 message reports a
                    // nonzero btmType.
                    thirdState.setActive(true);
                }

                // ゾーン選択なし
                if (emuType == 0 && btmType == 0) {
                    // When both emuType and btmType are 0, this overrides the visibility set just
                    // above: neither group is shown and the selection returns to main. For example
                    // "00000" first shows the two-zone group and then hides it here.
                    threeZoneGroup.setVisibility(View.INVISIBLE);
                    twoZoneGroup.setVisibility(View.INVISIBLE);
                    zone = 1;
                }
            }
        } else if (message.what == 0) {
            /** メイン用. */
            final Object obj = message.obj;
            // Codes 0, 4 and 2 (power, mute, volume) always go to the main state, with no zone
            // check on the payload.
            mainState.setPowerInfo(obj);
        } else if (message.what == 4) {
            /** メイン用. */
            final Object obj = message.obj;
            mainState.setMuteInfo(obj);
        } else if (message.what == 2) {
            /** メイン用. */
            final Object obj = message.obj;
            mainState.setVolumeInfo(obj);
        } else if (message.what == 1) {
            /** ゾーンパワー. */
            final Object obj = message.obj;
            // Code 1 is zone power: the PowerInfo's zone picks zone 2 or 3, and any other zone
            // value, including 1, is ignored.
            final PowerInfo info = (PowerInfo) obj;

            if (info != null) {
                switch (info.zone) {
                    case 2:
                        secondState.setPowerInfo(obj);
                        break;
                    case 3:
                        thirdState.setPowerInfo(obj);
                        break;
                    default:
                        break;
                }
            }
        } else if (message.what == 5) {
            /** ミュートゾーン. */
            final Object obj = message.obj;
            // Code 5 is zone mute, which arrives as a VolumeInfo and is routed by its zone field
            // in the same way as power.
            final VolumeInfo info = (VolumeInfo) obj;

            if (info != null) {
                switch (info.zone) {
                    case 2:
                        secondState.setMuteInfo(obj);
                        break;
                    case 3:
                        thirdState.setMuteInfo(obj);
                        break;
                    default:
                        break;
                }
            }
        } else if (message.what == 3) {
            /** ボリュームゾーン. */
            final Object obj = message.obj;
            // Code 3 is zone volume, routed to zone 2 or 3 by the VolumeInfo's zone; other zone
            // values are dropped.
            final VolumeInfo info = (VolumeInfo) obj;

            if (info != null) {
                switch (info.zone) {
                    case 2:
                        secondState.setVolumeInfo(obj);
                        break;
                    case 3:
                        thirdState.setVolumeInfo(obj);
                        break;
                    default:
                        break;
                }
            }
        } else if (message.what == 10) {
            // Code 10 carries a Dimensions whose height is stored as status. setButtonsEnabled
            // uses it to decide whether the video button can be enabled. The buttons are refreshed
            // at once only while main is selected.
            final Dimensions obj = (Dimensions) message.obj;
            if (obj != null) {
                status = obj.height;

                if (zone == 1) {
                    setButtonsEnabled(mainState.isPowerOn());
                }
            }
        }
    }

    /** 指定した状態を画面へ反映. */
    public final void onStateChanged(final ControlState state) {
        // Full redraw from one state. The radio listeners are detached first so that checking the
        // zone's radio button below does not call zoneChangeListener; they are reattached at the
        // end.
        threeZoneGroup.setOnCheckedChangeListener(null);
        twoZoneGroup.setOnCheckedChangeListener(null);

        // Power, mute and level are applied in that order from the given state, whatever zone it
        // belongs to; the caller picks the state that matches zone.
        updateFromState(state);
        updateCheck(state);
        updateLevel(state);

        switch (zone) {
            case 1:
                // メイン
                ((RadioButton) findViewById(R.id.ctr_btn_source_main)).setChecked(true);
                // These run after updateFromState, so on main the gauge is shown and touch enabled
                // whatever the power state.
                gauge.setVisible(true);
                overlay.setTouchEnabled(true);
                break;
            case 2:
                // ゾーン2
                ((RadioButton) findViewById(R.id.ctr_btn_source_zone2)).setChecked(true);
                break;
            case 3:
                // ゾーン3
                ((RadioButton) findViewById(R.id.ctr_btn_source_zone3)).setChecked(true);
                break;
            default:
                break;
        }

        threeZoneGroup.setOnCheckedChangeListener(zoneChangeListener);
        twoZoneGroup.setOnCheckedChangeListener(zoneChangeListener);
    }

    /**
     * 各種ゾーン、各種状態変化時のリスナ.
     *
     * @param state
     *        ステータス
     * @param source
     *        ゾーンの種類
     * @param type
     *        メッセージタイプ(0 ... 入力/電源, 1 ... MUTE, 2 ... ボリューム)
     */
    @Override
    public final void onStateChanged(final ControlState state, final int source, final int type) {
        // Partial updates are drawn only when the state's source matches the selected zone.
        // Changes to other zones stay in their ControlState until a full onStateChanged redraw
        // shows them.
        if (source == zone) {
            switch (type) {
                case 0:
                    updateFromState(state);
                    break;
                case 1:
                    updateCheck(state);
                    break;
                case 2:
                    updateLevel(state);
                    break;
                default:
                    break;
            }
        }
    }

    /** ラジオボタン処理用リスナ. */
    private RadioGroup.OnCheckedChangeListener zoneChangeListener = new ZoneRadioListener(this);

    /** {@inheritDoc} */
    @Override
    protected final boolean onBackClicked() {
        // Back returns to the portal with clearing navigation. It returns true so the event counts
        // as handled; onKeyDown uses this same path for the hardware back key.
        setTransitionType(3);
        navigateAndClearTop(PortalActivity.class);
        return true;
    }

    /** {@inheritDoc} */
    @Override
    protected final boolean onSettingClicked() {
        // Settings is opened with plain navigation, so this screen stays beneath it.
        setTransitionType(3);
        navigateTo(SettingActivity.class);
        return true;
    }

    /** コントローラ接続確立待ち時のリスナ. */
    @Override
    public final void onReady() {
        // Outside demo mode the initial queries are sent if main or zone 2 reports power on, or if
        // code 26 set mainPowerOn. Otherwise zone 3 must be both active and powered. For example,
        // everything off with btmType 0 leaves zone 3 inactive, and the error dialog is shown.
        // Demo mode always sends the queries.
        if (!AvrController.getInstance().isDemoMode()) {
            if (mainState.isPowerOn() || secondState.isPowerOn() || mainPowerOn) {
                sendInitCommands();
            } else {
                if (thirdState.isActive()) {
                    if (!thirdState.isPowerOn()) {
                        showErrorDialog();
                    } else {
                        sendInitCommands();
                    }
                } else {
                    showErrorDialog();
                }
            }
        } else {
            sendInitCommands();
        }
    }

    /** {@inheritDoc} */
    @Override
    public final void onRotate(final int steps) {
        // Each step sends one volume command for the selected zone: negative steps lower, positive
        // steps raise, and zero sends nothing. For steps = -3 the loop runs for i = 0, -1, -2, so
        // three down steps are sent.
        if (steps < 0) {
            for (int i = 0; i > steps; i--) {
                AvrController.getInstance().sendVolumeStep(false, zone);
            }
        } else if (steps > 0) {
            for (int i = 0; i < steps; i++) {
                AvrController.getInstance().sendVolumeStep(true, zone);
            }
        }
    }

    /** {@inheritDoc} */
    @Override
    public void onClick(final View v) {
        // The transition type is set before any branch, so it also applies to clicks passed on to
        // super.onClick.
        setTransitionType(3);
        if (v == inputButton) {
            navigateTo(InputSelActivity.class);
        } else if (v == listeningButton) {
            navigateTo(ListeningModeActivity.class);
        } else if (v == videoButton) {
            navigateTo(VideoModeActivity.class);
        } else if (v == statusButton) {
            navigateTo(StatusActivity.class);
        } else if (v == bdpButton) {
            // BDPモードをリセット
            BdpBackTarget.screen = 0;
            // A lastBdpScreen of exactly 1 opens the BDP menu; any other value, including 0,
            // opens the play screen.
            switch (lastBdpScreen) {
                case 1:
                    navigateTo(BdpMenuActivity.class);
                    break;
                default:
                    navigateTo(BdpPlayActivity.class);
                    break;
            }
        } else {
            super.onClick(v);
        }
    }

    /** {@inheritDoc} */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // The layout must be inflated before any findViewById below; every view field used by the
        // other methods is assigned here.
        super.onCreate(savedInstanceState);
        // レイアウトツリーを生成
        initLayout(R.layout.control, "CONTROL");
        setLayoutMode(2);

        // 各種ボタン／ビュー
        powerCheck = (CheckBox) findViewById(R.id.ctr_btn_power);
        muteCheck = (CheckBox) findViewById(R.id.ctr_btn1);

        final LinearLayout layout = (LinearLayout) findViewById(R.id.dial_layout1);
        // The dial and ticker views are created in code and added into placeholder layouts from
        // the XML.
        gauge = new DialView(this);
        layout.addView(gauge);

        // 表示映像
        final LinearLayout layout2 = (LinearLayout) findViewById(R.id.dial_layout2);
        photoView = new TickerView(this);
        layout2.addView(photoView);

        // オーバーレイ
        final FrameLayout layout3 = (FrameLayout) findViewById(R.id.dial_layout3);
        // The overlay receives the gauge, the ticker view and powerCheck, so all three must exist
        // before this line. It reports rotations to onRotate through setListener.
        overlay = new RotaryKnobTouchView(this, gauge, photoView, powerCheck);
        layout3.addView(overlay);
        overlay.setListener(this);

        // 入力／モード／ステータス／BDP ボタン
        inputButton = (Button) findViewById(R.id.ctr_btn_source);
        listeningButton = (Button) findViewById(R.id.ctr_btn_list);
        videoButton = (Button) findViewById(R.id.ctr_btn_video);
        statusButton = (Button) findViewById(R.id.ctr_btn_status);
        bdpButton = (Button) findViewById(R.id.ctr_btn_bdp);

        // 各ボタンにクリックリスナ設定
        inputButton.setOnClickListener(this);
        listeningButton.setOnClickListener(this);
        videoButton.setOnClickListener(this);
        statusButton.setOnClickListener(this);
        bdpButton.setOnClickListener(this);

        // Both zone groups share one listener instance. Code 26 and onStateChanged detach it while
        // they change the checked button.
        threeZoneGroup = (RadioGroup) findViewById(R.id.ctr_individual_group);
        twoZoneGroup = (RadioGroup) findViewById(R.id.ctr_main_group);

        leftIcon = (ImageView) findViewById(R.id.dial_ikkauchi_left);
        rightIcon = (ImageView) findViewById(R.id.dial_ikkauchi_right);

        // Each ControlState is tied to zone number 1, 2 or 3, matching the values that zone and
        // the listener callbacks compare against.
        mainState = new ControlState(1);
        secondState = new ControlState(2);
        thirdState = new ControlState(3);

        // All three zones start active; a code 26 message with btmType 0 later deactivates zone 3.
        mainState.setActive(true);
        secondState.setActive(true);
        thirdState.setActive(true);

        // State listeners route changes to the onStateChanged overloads, and ready listeners route
        // to onReady.
        mainState.setStateListener(this);
        secondState.setStateListener(this);
        thirdState.setStateListener(this);

        mainState.setReadyListener(this);
        secondState.setReadyListener(this);
        thirdState.setReadyListener(this);
    }

    /** {@inheritDoc}. ハードウェアキーの入力を取得 */
    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // The hardware back key takes the same path as the back button; all other keys go to the
        // base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return onBackClicked();
        }
        return super.onKeyDown(keyCode, event);
    }

    /** {@inheritDoc} */
    @Override
    public void onPause() {
        super.onPause();

        // Pausing hides the guard, clears the power and camera icon backgrounds and drops the
        // ticker bitmap; onResume restores each of these.
        final View guard = findViewById(R.id.ctr_guard);

        // ガード非表示
        guard.setVisibility(View.INVISIBLE);

        ((ImageView) findViewById(R.id.dial_power_icone)).setBackgroundResource(0);

        ((ImageView) findViewById(R.id.dial_video_picture)).setBackgroundResource(0);
        photoView.setBitmap((Bitmap) null);
    }

    /** {@inheritDoc} */
    @Override
    public void onResume() {
        super.onResume();

        // メインコントロール画面が選択されたら、Preferencesから取得したコントローラモード設定を反映させる
        prefs = getSharedPreferences("CONNECTINFO", MODE_PRIVATE);
        // Demo mode reads its controller mode from a separate preference key. A missing key gives
        // 0, which keeps the BDP button visible.
        if (!AvrController.getInstance().isDemoMode()) {
            selectMode = prefs.getInt("SelectMode", 0);
        } else {// デモモード
            selectMode = prefs.getInt("SelectModeDemo", 0);
        }

        // Mode 1 uses GONE rather than INVISIBLE, so the BDP button also gives up its layout
        // space. Any other value shows it.
        if (selectMode == 1) {
            // UCS
            bdpButton.setVisibility(View.GONE);
        } else {
            // NON UCS
            bdpButton.setVisibility(View.VISIBLE);
        }

        // Power queries go out for main, then zones 2 and 3, on every resume before the screen is
        // drawn from stored state.
        AvrController.getInstance().queryRgc();
        AvrController.getInstance().sendQueryPower();

        AvrController.getInstance().queryPowerState(2);
        AvrController.getInstance().queryPowerState(3);

        // The screen is redrawn from the stored state of the selected zone right away, before any
        // replies arrive; an unknown zone shows main.
        switch (zone) {
            case 2:
                onStateChanged(secondState);
                break;
            case 3:
                onStateChanged(thirdState);
                break;
            default:
                onStateChanged(mainState);
                break;
        }
        ((ImageView) findViewById(R.id.dial_power_icone))
            .setBackgroundResource(R.drawable.a01r_01a_32);

        // The camera icon is chosen from powerCheck alone, which onStateChanged has just set. On
        // zone 2 or 3 this replaces the choice updateFromState made using zone2PowerOn or
        // zone3PowerOn.
        final ImageView cameraIcon = (ImageView) findViewById(R.id.dial_video_picture);
        if (powerCheck.isChecked()) {
            cameraIcon.setBackgroundResource(R.drawable.zk_000_ico_camera_3_rev01);
        } else {
            cameraIcon.setBackgroundResource(R.drawable.zk_000_ico_camera_2_rev01);
        }

        // The ticker bitmap is decoded again on each resume because onPause set it to null.
        final View guard = findViewById(R.id.ctr_guard);
        photoView.setBitmap(BitmapFactory.decodeResource(getResources(),
            R.drawable.zk_000_ico_camera_1_rev01));

        // ガード表示
        guard.setVisibility(View.VISIBLE);
    }

    /**
     * ボタン状態更新.
     *
     * @param val
     *        有効にするか
     */
    private void setButtonsEnabled(final boolean val) {

        // On main, the listening and status buttons follow val, and video is enabled only when val
        // is true and status is 0. For example, val true with status 2 leaves video disabled. On
        // zones 2 and 3 all three are disabled regardless of val.
        switch (zone) {
            case 1:
                listeningButton.setEnabled(val);
                statusButton.setEnabled(val);

                if (val) {
                    if (this.status == 0) {
                        videoButton.setEnabled(true);
                    } else {
                        videoButton.setEnabled(false);
                    }
                } else {
                    videoButton.setEnabled(false);
                }

                break;
            case 2:
            case 3:
                listeningButton.setEnabled(false);
                videoButton.setEnabled(false);
                statusButton.setEnabled(false);
                break;
            default:
                break;
        }

        // The input button follows val in every zone. The resume-adjust flag depends only on
        // status, not on val: false for status 0, true otherwise.
        inputButton.setEnabled(val);
        if (this.status == 0) {
            VideoModeActivity.setResumeAdjust(false);
        } else {
            VideoModeActivity.setResumeAdjust(true);
        }
    }

    /**
     * 状態変化時に呼び出される処理.
     *
     * @param state
     *        状態変化元の状態を参照
     */
    private void updateFromState(final ControlState state) {
        // The power and mute touch listeners are attached on each redraw rather than once in
        // onCreate.
        powerCheck.setOnTouchListener(powerTouchListener);
        gauge.setActive(state.isPowerOn());
        powerCheck.setChecked(state.isPowerOn());

        final ImageView cameraIcon = (ImageView) findViewById(R.id.dial_video_picture);

        // On main the controls follow the state's power only. On zones 2 and 3 they need both the
        // zone flag from code 26 and the state's own power. For example, zone 2 with zone2PowerOn
        // false but the state on disables mute, hides the gauge and shows the second camera icon.
        if (zone == 1) {
            muteCheck.setEnabled(state.isPowerOn());
            gauge.setVisible(state.isPowerOn());
            overlay.setTouchEnabled(state.isPowerOn());
            if (state.isPowerOn()) {
                cameraIcon.setBackgroundResource(R.drawable.zk_000_ico_camera_3_rev01);
            } else {
                cameraIcon.setBackgroundResource(R.drawable.zk_000_ico_camera_2_rev01);
            }
        } else if (zone == 2) {
            muteCheck.setEnabled(zone2PowerOn && state.isPowerOn());
            gauge.setVisible(zone2PowerOn && state.isPowerOn());
            overlay.setTouchEnabled(zone2PowerOn && state.isPowerOn());
            if (zone2PowerOn) {
                if (state.isPowerOn()) {
                    cameraIcon.setBackgroundResource(R.drawable.zk_000_ico_camera_3_rev01);
                } else {
                    cameraIcon.setBackgroundResource(R.drawable.zk_000_ico_camera_2_rev01);
                }
            } else {
                cameraIcon.setBackgroundResource(R.drawable.zk_000_ico_camera_2_rev01);
            }
        } else if (zone == 3) {
            muteCheck.setEnabled(zone3PowerOn && state.isPowerOn());
            gauge.setVisible(zone3PowerOn && state.isPowerOn());
            overlay.setTouchEnabled(zone3PowerOn && state.isPowerOn());
            if (zone3PowerOn) {
                if (state.isPowerOn()) {
                    cameraIcon.setBackgroundResource(R.drawable.zk_000_ico_camera_3_rev01);
                } else {
                    cameraIcon.setBackgroundResource(R.drawable.zk_000_ico_camera_2_rev01);
                }
            } else {
                cameraIcon.setBackgroundResource(R.drawable.zk_000_ico_camera_2_rev01);
            }
        }

        // Buttons follow the state's power alone, not combined with the zone power flags used
        // above.
        setButtonsEnabled(state.isPowerOn());

        // The one-touch icons switch between their two drawables purely on the state's power.
        if (state.isPowerOn()) {
            leftIcon.setBackgroundResource(R.drawable.a01r_01a_20b);
            rightIcon.setBackgroundResource(R.drawable.a01r_01a_14b);
        } else {
            leftIcon.setBackgroundResource(R.drawable.a01r_01a_20a);
            rightIcon.setBackgroundResource(R.drawable.a01r_01a_14a);
        }
    }

    /**
     * ミュート状態変化時に呼び出される処理.
     *
     * @param state
     *        状態変化元の状態を参照
     */
    private void updateCheck(final ControlState state) {
        muteCheck.setOnTouchListener(muteTouchListener);

        // The gauge's alert look and the mute check both mirror the state's mute flag.
        gauge.setAlert(state.isMuted());

        muteCheck.setChecked(state.isMuted());
    }

    /**
     * 音量状態変化時に呼び出される処理.
     *
     * @param state
     *        状態変化元の状態を参照
     */
    private void updateLevel(final ControlState state) {
        // The level becomes a sweep fraction with a different full scale per zone: 185 on main, 81
        // on zones 2 and 3. For example, main level 185 gives 1.0, and zone 2 level 40 gives about
        // 0.49.
        if (zone != 1) {
            gauge.setSweepFraction(state.getLevel() / 81f);
        } else {
            gauge.setSweepFraction(state.getLevel() / 185f);
        }
    }

    /**
     * ゾーン状態を参照.
     *
     * @return 参照中のゾーン状態
     */
    public static int getZone() {
        // zone is static, so the selection outlives this activity instance and is shared with any
        // code that calls this getter.
        return zone;
    }

    /** 押下時のボタン処理用リスナ. */
    private View.OnTouchListener powerTouchListener = new PowerTouchListener(this);

    /** ミュート切替時のボタン処理用リスナ. */
    private View.OnTouchListener muteTouchListener = new MuteTouchListener(this);

    /** エラーダイアログ表示. */
    private void showErrorDialog() {
        // ダイアログを構築、表示する
        final AlertDialog.Builder b = new AlertDialog.Builder(this);
        // The dialog has an OK button and a key listener, each built around this activity.
        b.setMessage(R.string.appErrorCtlDetail);
        b.setPositiveButton("OK", new ExitDialogClickListener(this));
        b.setOnKeyListener(new BackKeyListener(this));
        b.show();
    }

    /** 初回問い合わせ. */
    private static void sendInitCommands() {
        // The initial queries cover stream, main volume and mute, then volume and mute for zones 2
        // and 3, whether or not those zones are active. The method is static because it only uses
        // the controller singleton.
        AvrController.getInstance().queryStreamSsa();
        AvrController.getInstance().queryVolume();
        AvrController.getInstance().queryMute();
        AvrController.getInstance().queryZoneVolume(2);
        AvrController.getInstance().queryMuteZone(2);
        AvrController.getInstance().queryZoneVolume(3);
        AvrController.getInstance().queryMuteZone(3);
    }
}
