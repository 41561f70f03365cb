/*
 * Runs the balance screen. It checks that the connected device is powered on, waits for the user
 * to press START, then feeds accelerometer readings into a BalanceView that three overlay layers
 * read when they redraw. Controller replies arrive in onMessage: the power reply enables the click
 * listeners and opens the START/CANCEL dialog. A status string of at least 16 characters gives the
 * two-character extra code that the hold button embeds in its command. ROLL and HOLD alternate
 * through toggleHold, which registers or unregisters the sensor and shows the overlay or fades it
 * out through the Handler. The static cursor position and restore flag outlive the instance, so a
 * new instance can return to the previous cursor and HOLD state.
 */
package jp.selvedex.avsoft.android.icontrolav2.balance;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import jp.selvedex.avsoft.android.icontrolav2.R;
import jp.selvedex.avsoft.android.icontrolav2.connection.AvrController;
import jp.selvedex.avsoft.android.icontrolav2.connection.Payload;
import jp.selvedex.avsoft.android.icontrolav2.connection.PowerInfo;
import jp.selvedex.avsoft.android.icontrolav2.base.BaseActivity;
import jp.selvedex.avsoft.android.icontrolav2.portal.PortalActivity;

/**
 * バランスGUI
 *
 */
public class BalanceActivity extends BaseActivity
implements DialogInterface.OnKeyListener, SensorEventListener, Handler.Callback {

    /** バランス表示 */
    private BalanceView balanceView = null;

    /** 描画レイヤー */
    private BitmapTrail trailLayer;

    /** HOLD状態か否か */
    private boolean held = false;

    /** ROLL/HOLD表示 */
    FrameLayout overlay;

    /** 表示アニメーション開始メッセージ */
    private int fadeMessageWhat = 0;

    /** 接続済か否か */
    private boolean connected = false;

    /** 保存したカーソル位置 */
    private static double savedX = 0;

    /** 保存したカーソル位置 */
    private static double savedY = 0;

    /** HOLD状態を復元するか否か */
    private static boolean restoreOnResume = false;

    /** 加速度センサー */
    private SensorManager sensorManager;
    private Sensor accelerometer;
    private float[] accelValues;

    /** サークル */
    private RelativeLayout rollPanel;

    /** バランス表示パネル */
    private RelativeLayout balancePanel;

    /** 「ROLL/HOLD」表示ボタン */
    private ImageButton holdButton;

    /** イラスト表示 */
    private ImageView indicatorImage;

    /** ROLL/HOLDアイコン */
    private ImageView toggleIcon;

    /** ROLL/HOLDテキスト */
    private TextView statusText;

    /** 描画レイヤー */
    private GlowIndicator leftOverlay;

    /** 描画レイヤー */
    private TiltIndicator rightOverlay;


    /** ハンドラ */
    private Handler handler;

    /** リスナー */
    private Animation.AnimationListener fadeListener = new FadeOutListener(this);

    /**
     * 受信メッセージ処理
     *
     */
    @Override
    public final void onMessage(final Message message) {
        // Code 0 carries a PowerInfo reply, 27 a Payload whose data becomes the view's pattern,
        // and 35 a status string.
        switch (message.what) {
        case 0:
            // onResume sets connected to false, so only the first enabled power reply after each
            // resume runs this block and later replies are ignored. When power is off, a power-on
            // request is sent and connected stays false, so the next power reply goes through the
            // same check.
            if (!connected) {
                PowerInfo power = (PowerInfo) message.obj;
                if (power.enabled) {
                    AvrController.getInstance().queryAst();
                    AvrController.getInstance().queryIlv();
                    // Clearing extraCode lets the next status message set it again.
                    balanceView.extraCode = null;
                    connected = true;
                    // onResume detached these listeners, so clicks on the overlay and the hold
                    // button do nothing until the device reports power on.
                    overlay.setOnClickListener(this);
                    holdButton.setOnClickListener(this);

                    rollPanel.setVisibility(View.INVISIBLE);
                    // Dialog 1 is built by onCreateDialog: START goes on to startBalance, and
                    // CANCEL finishes the activity.
                    showDialog(1);

                } else {
                    AvrController.getInstance().sendPower(true);
                }
            }
            break;

        case 27:
            String tempCode = ((Payload) message.obj).data;
            if (balanceView != null)
                balanceView.setPattern(tempCode);

            break;

        case 35:
            //画面遷移後のcursor位置の維持

            String commu_st_name = message.obj.toString();
            // Strings shorter than 16 characters are skipped because the extra code is read from
            // characters 14 and 15 below.
            if (commu_st_name == null || "".equals(commu_st_name) ||
                    commu_st_name.length() < 16) {
                break;
            }

            if (balanceView.extraCode == null) {
                if (balanceView.extraCode == null) {
                    // The hold button's command is a 14-character prefix, the 2-character extra
                    // code and an 18-character suffix, so a match means the device reports the
                    // command last sent. The saved cursor is then restored, but only when both
                    // saved coordinates are nonzero; a cursor with either coordinate at exactly 0
                    // is not restored. A mismatch clears restoreOnResume, so startBalance will not
                    // switch back into HOLD.
                    if (commu_st_name.equals(BalanceView.command)) {
                        if (savedX != 0 && savedY != 0) {

                            balanceView.cursorX = savedX;
                            balanceView.cursorY = savedY;

                        }
                    } else {

                        restoreOnResume = false;
                    }
                }
                if (commu_st_name.length() >= 16) {

                    // For a 34-character status such as the hold command, characters 14 and 15 are
                    // the extra code embedded there. Once extraCode is set, later status messages
                    // skip this block until a power reply or onResume clears it.
                    balanceView.extraCode = commu_st_name.substring(14, 16);
                }
            }
            break;

        default:
            break;
        }
    }

    /**
     * ダイアログ生成
     *
     * @param id ダイアログID
     * @return ダイアログ
     */
    @Override
    protected Dialog onCreateDialog(final int id) {
        Dialog dialog;
        // Only id 1 is built here; any other id goes to the base class.
        switch (id) {
        case 1:
            Resources resources = getResources();
            ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setTitle(null);
            progressDialog.setMessage(resources.getString(R.string.msg_operate_variable));
            // CANCEL goes to CancelClickListener and START to StartClickListener. The key listener
            // attached below keeps the keys it consumes from dismissing the dialog.
            progressDialog.setButton("CANCEL",
                    new CancelClickListener(this));
            progressDialog.setButton3("START",
                    new StartClickListener(this));
            progressDialog.setOnKeyListener(this);
            dialog = progressDialog;
            break;

        default:
            dialog = super.onCreateDialog(id);
            break;
        }
        return dialog;
    }

    /**
     * ダイアログ用キー操作無効化
     *
     * @param dialog ダイアログ
     * @param keyCode キーコード
     * @param event イベント
     */
    @Override
    public boolean onKey(final DialogInterface dialog,
            final int keyCode, final KeyEvent event) {
        boolean consume = false;
        // Returning true for SEARCH and BACK consumes them, so the dialog stays open until a
        // button is pressed; other keys get default handling.
        if (keyCode == KeyEvent.KEYCODE_SEARCH) {
            consume = true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            consume = true;
        }
        return consume;
    }


    /**
     * タッチ処理
     *
     * @param event イベント
     * @return 常にtrue
     */
    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        // Only ACTION_DOWN toggles ROLL/HOLD, so one touch toggles once; move and up events are
        // still consumed.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            toggleHold();
        }
        if (accelerometer != null) {
        }
        return true;
    }

    /**
     * 戻る操作時の処理
     *
     */
    @Override
    protected final boolean onBackClicked() {
        setTransitionType(-2);
        // Returns to the portal activity with the activities above it cleared, and returns true so
        // the back press is not handled further.
        navigateAndClearTop(PortalActivity.class);
        return true; // event consumed.
    }

    /**
     * アクティビティ生成時に呼ばれる
     *
     * @param savedInstanceState
     *            前回の処理時に保存した情報
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initLayout(R.layout.balance, "BALANCE");

        setLayoutMode(2);

        // The Handler is created on the thread running onCreate and passes the fade message to
        // handleMessage.
        handler = new Handler(this);
        overlay = (FrameLayout) findViewById(R.id.balance_fcd_selected);
        overlay.setVisibility(View.GONE);
        overlay.setOnClickListener(this);

        toggleIcon = (ImageView) findViewById(R.id.balance_icons);
        statusText = (TextView) findViewById(R.id.balance_textview);

        balancePanel = (RelativeLayout) findViewById(R.id.square1_root);

        TextView tx = (TextView) findViewById(R.id.balance_cursor);
        // BalanceView receives the cursor text view. The three layers below all hold this same
        // BalanceView and read its distance or angle when they draw.
        balanceView = new BalanceView(this, tx);
        balancePanel.addView(balanceView);

        FrameLayout lowerBitmaps = (FrameLayout) findViewById(R.id.lower_bitmaps);
        leftOverlay = new GlowIndicator(this, balanceView);
        lowerBitmaps.addView(leftOverlay);

        FrameLayout int654Layer = (FrameLayout) findViewById(R.id.int654_layer);
        rightOverlay = new TiltIndicator(this, balanceView);
        int654Layer.addView(rightOverlay);

        FrameLayout trailLayout = (FrameLayout) findViewById(R.id.trail_layout);
        trailLayer = new BitmapTrail(this, balanceView);
        trailLayout.addView(trailLayer);

        //ROLL/HOLDボタン
        holdButton = (ImageButton) findViewById(R.id.balance_fcd_button);
        holdButton.setOnClickListener(this);


        //サークル
        rollPanel = (RelativeLayout) findViewById(R.id.display_panel_root);
        indicatorImage = (ImageView) findViewById(R.id.balance_illust);

        //加速度センサー
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        List<Sensor> sensorList = sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER);

        // Without an accelerometer, sensor registration is skipped everywhere and the view is told
        // by setHasAccelerometer(false).
        if (sensorList.size() > 0) {
            accelerometer = sensorList.get(0);
            balanceView.setHasAccelerometer(true);
        } else {
            accelerometer = null;
            balanceView.setHasAccelerometer(false);
        }

        // One buffer is reused for the three axes of every sensor event.
        accelValues = new float[3];

        //画面の非表示
        rollPanel.setVisibility(View.INVISIBLE);
        indicatorImage.setVisibility(View.INVISIBLE);
        balancePanel.setVisibility(View.INVISIBLE);
    }

    /**
     * アクティビティ一時停止時
     *
     */
    @Override
    public void onPause() {

        // The cursor is kept in static fields so that a later instance can put it back when a
        // matching status message arrives.
        savedX = balanceView.cursorX;
        savedY = balanceView.cursorY;

        findViewById(R.id.balance_loading).setVisibility(View.INVISIBLE);

        ImageView imageView = (ImageView) findViewById(R.id.balance_illust);
        // Background resources and layer bitmaps are dropped here and decoded again in onResume,
        // so the images are held only while the screen is showing.
        imageView.setBackgroundResource(0);

        ImageView imageView2 = (ImageView) findViewById(R.id.balance_base);
        imageView2.setBackgroundResource(0);

        leftOverlay.setBitmap(null);
        rightOverlay.setBitmap(null);
        trailLayer.setBitmap(null);
        trailLayer.frames.clear();
        balanceView.release();

        // The sensor is unregistered here; it is registered again only from startBalance or the
        // switch back to ROLL.
        sensorManager.unregisterListener(this);

        super.onPause();
    }

    /**
     * アクティビティ再開時
     *
     */
    @Override
    public void onResume() {
        super.onResume();

        ImageView imageView = (ImageView) findViewById(R.id.balance_illust);
        imageView.setBackgroundResource(R.drawable.balance_loading);

        ImageView imageView2 = (ImageView) findViewById(R.id.balance_base);
        imageView2.setBackgroundResource(R.drawable.balance_gray);

        Resources resources = getResources();
        // The glow layer's scale is the loading image's width divided by the mozaic width; widths
        // of 300 and 150 give a scale of 2.0.
        Bitmap mozaic = BitmapFactory.decodeResource(resources, R.drawable.balance_mozaic);
        double loadingWidth = BitmapFactory.decodeResource(resources,
                R.drawable.balance_loading).getWidth();
        double mozaicWidth = mozaic.getWidth();
        leftOverlay.setBitmap(mozaic);
        leftOverlay.setScale(loadingWidth / mozaicWidth);
        rightOverlay.setBitmap(BitmapFactory.decodeResource(getResources(),
                R.drawable.balance_loading_int654_layer));
        // Exactly three frames are added, which is the count BitmapTrail needs before it draws
        // anything.
        trailLayer.frames.add(BitmapFactory.decodeResource(getResources(), R.drawable.balance_rgb1));
        trailLayer.frames.add(BitmapFactory.decodeResource(getResources(), R.drawable.balance_rgb2));
        trailLayer.frames.add(BitmapFactory.decodeResource(getResources(), R.drawable.balance_rgb3));
        balanceView.start(this);

        findViewById(R.id.balance_loading).setVisibility(View.VISIBLE);

        // Resetting the flag and querying power start the handshake again; the reply comes back as
        // message 0 in onMessage.
        connected = false;
        AvrController.getInstance().sendQueryPower();

        rollPanel.setVisibility(View.VISIBLE);
        indicatorImage.setVisibility(View.INVISIBLE);
        balancePanel.setVisibility(View.INVISIBLE);
        overlay.setVisibility(View.GONE);
        balanceView.extraCode = null;

        // The listeners stay detached until the power reply in onMessage attaches them.
        overlay.setOnClickListener(null);
        holdButton.setOnClickListener(null);
    }

    @Override
    public void onSensorChanged(SensorEvent event){


        //加速度センサ
        if (event.sensor == accelerometer) {
            // 小数点以下3桁に切り捨て
            for (int i = 0; i < 3; i++) {
                // Flooring truncates toward negative infinity: 9.80665 becomes 9.806, while
                // -0.0015 becomes -0.002.
                accelValues[i] = (float) (Math.floor(event.values[i] * 1000) / 1000.0);
            }

            // Only the x and y axes reach the view. The layers are then invalidated so that their
            // onDraw reads the new distance and angle.
            balanceView.setAcceleration(accelValues[0], accelValues[1]);
            leftOverlay.invalidate();
            rightOverlay.invalidate();
            trailLayer.invalidate();
        }
    }
    /**
     * ボタン押下処理
     *
     * @param view ボタンビュー
     */
    @Override
    public void onClick(final View view) {
        if (view == holdButton) {
            // held is forced to false after the reset, so toggleHold enters HOLD here whenever
            // connected is true.
            held = false;
            balanceView.reset();
            toggleHold();
            // The command is 34 characters: a 14-character prefix, then extraCode, then an
            // 18-character suffix. String concatenation turns a null extraCode into the text
            // "null". It is stored in command so that status message 35 can be compared against
            // it.
            balanceView.command = "50505050505050" + balanceView.extraCode + "505050505050505050";
            AvrController.getInstance().sendWithIlvSuffix(balanceView.command);
        } else if (view == overlay) {
            toggleHold();
        } else {
            super.onClick(view);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy){

    }

    public final void startBalance() {

        // The sensor is registered whether or not connected is set, and a toggle into HOLD
        // unregisters it again.
        if (accelerometer != null && sensorManager != null) {
            sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
        }

        // The panels appear only after the power reply has set connected.
        if (connected)
        {
            indicatorImage.setVisibility(View.VISIBLE);
            balancePanel.setVisibility(View.VISIBLE);
            balanceView.setHighlighted(held);
        }

        // The saved HOLD state is set to false before the toggle, so toggleHold switches to
        // HOLD again.
        if (restoreOnResume)
        {
            held = false;

            toggleHold();
        }

    }

    /**
     * ROLL/HOLD状態の切り替え
     */
    private void toggleHold() {
        // Does nothing until the power reply has set connected.
        if (connected)
        {
            if (held)
            {
                held = false;
                // Leaving HOLD clears the restore flag, so startBalance will not switch back to
                // HOLD.
                restoreOnResume = false;
                balanceView.setHighlighted(held);

                toggleIcon.setBackgroundResource(R.drawable.balance_fcd);
                statusText.setText("ROLL");

                if (accelerometer != null) {
                    sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
                }

                // One second later the fade message reaches handleMessage, which fades the overlay
                // out.
                handler.sendMessageDelayed(handler.obtainMessage(fadeMessageWhat), 1000);
            }
            else
            {
                held = true;
                // The cursor is saved at the moment HOLD begins, and the restore flag lets
                // startBalance return to HOLD in a later instance.
                savedX = balanceView.cursorX;
                savedY = balanceView.cursorY;
                restoreOnResume = true;
                balanceView.setHighlighted(held);

                // Removing any pending fade keeps the overlay from fading out while in HOLD.
                handler.removeMessages(fadeMessageWhat);

                sensorManager.unregisterListener(this);

                toggleIcon.setBackgroundResource(R.drawable.balance);
                statusText.setText("HOLD");

                overlay.setAnimation(null);
                overlay.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        boolean consumed = false;

        // The overlay fades from opaque to transparent over 300 ms, and FadeOutListener then sets
        // it to GONE. Any other message code returns false.
        if (msg.what == fadeMessageWhat) {

            AlphaAnimation aa = new AlphaAnimation(1.0f, 0.0f);

            aa.setDuration(300L);
            aa.setAnimationListener(fadeListener);
            overlay.setAnimation(aa);
            aa.start();


            consumed = true;
        }

        return consumed;
    }
}
