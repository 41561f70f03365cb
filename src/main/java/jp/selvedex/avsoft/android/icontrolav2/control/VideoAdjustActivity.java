package jp.selvedex.avsoft.android.icontrolav2.control;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioGroup;

import jp.selvedex.avsoft.android.icontrolav2.R;
import jp.selvedex.avsoft.android.icontrolav2.base.AppLog;
import jp.selvedex.avsoft.android.icontrolav2.base.BaseActivity;
import jp.selvedex.avsoft.android.icontrolav2.common.ThemeColors;
import jp.selvedex.avsoft.android.icontrolav2.connection.AvrController;
import jp.selvedex.avsoft.android.icontrolav2.connection.CommandData;
import jp.selvedex.avsoft.android.icontrolav2.setting.SettingActivity;

/**
 * EN:
 *     ADVANCED VIDEO ADJUST Activity. Switches between the presets PDP, LCD,
 *     front projector, professional and memory
 * CN:
 *     ADVANCED VIDEO ADJUST 页面，完成PDP，LCD，前投影，专业与记忆预设的切换功能
 */
public class VideoAdjustActivity extends BaseActivity {
    /** EN: AVR data operation interface 
     *  CN: AVR数据操作接口
     */
    AvrController controller;
    /** EN: PDP, LCD, front projector, professional and memory presets 
     *  CN: PDP，LCD，前投影，专业与记忆预设
     */
    RadioGroup presetGroup;
    
    /** EN: Confirm Button 
     *  CN: 确认按键
     */
    ImageButton confirmButton;
    /**
     * EN:
     *     whether to open the memory page once the memory preset is reported
     * CN:
     *     标识收到记忆预设后是否需要进入MEMORY页面
     */
    boolean memoryPending = false;

    /**  EN: used for group changing listener
     *   CN: 用于组切换的监听器
     */
    RadioGroup.OnCheckedChangeListener checkListener = new VideoAdjustRadioListener(this);
    
    /** EN: confirm button listener 
     *  CN: 确认按键的监听器
     */
    private View.OnClickListener clickListener6 = new VideoAdjustClickListener(this);

    /**
     * EN:
     *     sends the preset of the checked button, then shows the saved preset again
     *     until the AVR reports the new one
     * CN:
     *     发送选中按钮对应的预设，并在AVR回复前恢复已保存的选择
     */
    static void onPresetChecked(VideoAdjustActivity activity, int checkedId) {
        // The first argument 5 is the same command id that onMessage handles as the preset reply,
        // and the second is the preset index 0 to 4 in the same order.
        switch (checkedId) {
        case R.id.presetPdpButton:
            activity.controller.sendTunerPreset(5, 0);
            break;
        case R.id.presetLcdButton:
            activity.controller.sendTunerPreset(5, 1);
            break;
        case R.id.presetFprojectButton:
            activity.controller.sendTunerPreset(5, 2);
            break;
        case R.id.presetProButton:
            activity.controller.sendTunerPreset(5, 3);
            break;
        case R.id.presetMemoryButton:
            activity.controller.sendTunerPreset(5, 4);
            break;
        default:
            break;
        }
        // Detaching the listener first keeps check() from firing onPresetChecked again and sending
        // a second preset command.
        activity.presetGroup.setOnCheckedChangeListener(null);
        // The group falls back to the last preset the AVR confirmed, so a tap that the AVR rejects
        // leaves the right button checked; the reply to command 5 moves it.
        activity.presetGroup.check(ThemeColors.getInstance().getAdjustPreset());
        activity.presetGroup.setOnCheckedChangeListener(activity.checkListener);
    }
	
    /**
     * EN:
     *     message processing
     * CN:
     *     消息处理
     */
    @Override
	public final void onMessage(Message message) {
    	// EN: command data received from the AVR
    	// CN: 接收到AVR命令数据时进入消息处理
		if (8 == message.what) {
			CommandData data = (CommandData)message.obj;
			switch (data.commandId) {
			case 5:
			    // EN: preset
			    // CN: 预设
				int preset = data.parameter;
				// Checking buttons below must not reach checkListener, or every report from the
				// AVR would be sent back to it as a new preset.
				presetGroup.setOnCheckedChangeListener(null);
				switch (preset) {
				case 0:       // pdp
		   		    presetGroup.check(R.id.presetPdpButton);
		   		    ThemeColors.getInstance().setAdjustPreset(R.id.presetPdpButton);
					break;
				case 1:       // lcd
				    presetGroup.check(R.id.presetLcdButton);
				    ThemeColors.getInstance().setAdjustPreset(R.id.presetLcdButton);
			    	break;
				case 2:       // fpro
				    presetGroup.check(R.id.presetFprojectButton);
				    ThemeColors.getInstance().setAdjustPreset(R.id.presetFprojectButton);
					break;
				case 3:       // pro
				    presetGroup.check(R.id.presetProButton);
				    ThemeColors.getInstance().setAdjustPreset(R.id.presetProButton);
					break;
				case 4:       // memo
				    presetGroup.check(R.id.presetMemoryButton);
				    ThemeColors.getInstance().setAdjustPreset(R.id.presetMemoryButton);
				    // The memory page opens only after the AVR reports preset 4 while
				    // memoryPending is set, so it is not shown before the switch takes effect; the
				    // flag is cleared first so a repeated report opens it once.
				    if (memoryPending) {
				    	memoryPending = false;
						setTransitionType(4);
				    	navigateTo(VideoAdjMemoryActivity.class);
					}
					break;
				}
				presetGroup.setOnCheckedChangeListener(checkListener);
				break;
			case 18:
				AppLog.logError("avdev V_PARA info received\n");
				String visible = data.text;
				if (visible != null && !"".equals(visible)) {
					// EN: adjust item hidden: return to VIDEO MODE
				    // CN: adjust item 被隐藏时返回 VIDEO MODE
					if (visible.length() >= 6 && '1' == visible.charAt(5)) {
						setTransitionType(5);
						navigateAndClearTop(VideoModeActivity.class);
					}
					// The preset is queried again after every non-empty V_PARA report, even when
					// the page is leaving.
					controller.queryTunerChannel(5);
				}
				break;
			default:
				break;
			}
		}
	}
	
    @Override
	protected final boolean onSettingClicked() {
		setTransitionType(3);
		// VIDEO MODE is brought to the top first so the settings page opens over it; leaving
		// settings then returns to VIDEO MODE, not this page.
		navigateAndClearTop(VideoModeActivity.class);
		navigateTo(SettingActivity.class);
		return true;
	}
	
    @Override
    protected final boolean onBackKeyPressed() {
    	return onBackClicked();
    }
    
    /**
     * EN:
     *     onCreate
     * CN:
     *     生命周期onCreate
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	
    	// EN: set title
    	// CN: 设置标题
    	initLayout(R.layout.mode_video_adjust_view, "ADVANCED VIDEO ADJUST");
    	setLayoutMode(1);
    	getTitleView().setTextSize(15);
	
    	// EN: controller
    	// CN: controller
    	controller = AvrController.getInstance();
    
		// EN: confirm button
    	// CN: 获取确认按键， 设置监听
    	confirmButton = (ImageButton)findViewById(R.id.adjustButton);
    	confirmButton.setOnClickListener(clickListener6);
    	
    	presetGroup = (RadioGroup)findViewById(R.id.adjustGroup);	
    }
    
    /**
     * EN:
     *     onResume
     * CN:
     *     生命周期onResume
     */
    @Override
    protected void onResume() {
    	super.onResume();
	
    	// EN: reset state and query the preset
    	// CN: 重置状态并查询预设
    	memoryPending = false;
    	controller.queryTunerChannel(5);
    }
}
