package jp.selvedex.avsoft.android.icontrolav2.control;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import jp.selvedex.avsoft.android.icontrolav2.R;
import jp.selvedex.avsoft.android.icontrolav2.base.AppLog;
import jp.selvedex.avsoft.android.icontrolav2.base.BaseActivity;
import jp.selvedex.avsoft.android.icontrolav2.common.ThemeColors;
import jp.selvedex.avsoft.android.icontrolav2.connection.AvrController;
import jp.selvedex.avsoft.android.icontrolav2.connection.CommandData;
import jp.selvedex.avsoft.android.icontrolav2.connection.TextInfo;
import jp.selvedex.avsoft.android.icontrolav2.setting.SettingActivity;

/**
 * EN:
 *     RESOLUTION Activity. you can set up the following item: AUTO, PURE, 480p,
 *     720p, 1080i, 1080p, 1080p/24p
 * CN:
 *     RESOLUTION 页面，用于决定分辨率，设置项目有 AUTO, PURE, 480p,
 *     720p, 1080i, 1080p, 1080p/24p
 */
public class VideoResolutionActivity extends BaseActivity {
    /** EN: AVR data operation interface 
     *  CN: AVR数据操作接口.
     */
    AvrController controller;
    
    /** EN: AUTO, PURE, 480p, 720p, 1080i, 1080p, 1080p/24p Different video outputs 
     *  CN: AUTO, PURE, 480p, 720p, 1080i, 1080p, 1080p/24p 不同视频输出
     */
    RadioGroup resolutionGroup;
    /** 1080p/24p item container */
    private LinearLayout optionLayout;
    /** Horizontal separation line */
    private View optionFrame;
    /** 1080p/24p item */
    private RadioButton option24pButton;
    
    /**  EN: used for group changing listener
     *   CN: 用于组切换的监听器
     */
    RadioGroup.OnCheckedChangeListener checkListener = new ResolutionCheckListener(this);
    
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
		int id = message.what;
		if (8 == id) {
			CommandData data = (CommandData)message.obj;
			switch (data.commandId) {
			case 1:
				int resolution = data.parameter;
				// Detached so check() does not send the received resolution back to the AVR as a
				// user choice.
				resolutionGroup.setOnCheckedChangeListener(null);
				
				// EN: DRES
		        // CN: 分辨率解析
				switch (resolution) {
				case 0:
					ThemeColors.getInstance().setResolution(R.id.resolutionAutoButton);
					break;
				case 1:
					ThemeColors.getInstance().setResolution(R.id.resolutionPureButton);
					break;
				case 2:
					ThemeColors.getInstance().setResolution(2);
					break;
				case 3:
					ThemeColors.getInstance().setResolution(R.id.resolution480pButton);
					break;
				case 4:
					ThemeColors.getInstance().setResolution(R.id.resolution720pButton);
					break;
				case 5:
					ThemeColors.getInstance().setResolution(R.id.resolution1080iButton);
					break;
				case 6:
					ThemeColors.getInstance().setResolution(R.id.resolution1080pButton);
					break;
				case 7:
					ThemeColors.getInstance().setResolution(R.id.resolution1080pAButton);
					break;
				}
				// The stored value is checked even when the report was unknown, so the group goes
				// back to the last known resolution. For value 2 the raw 2 matches no button in
				// this group.
				resolutionGroup.check(ThemeColors.getInstance().getResolution());
				resolutionGroup.setOnCheckedChangeListener(checkListener);
				break;
				
			case 18:
				AppLog.logError("avdev V_PARA info received\n");
				String visible = data.text;
				if (visible != null && !"".equals(visible)) {
					if (visible.length() >= 2) {
						// Index 1 is the resolution flag, the same position VideoModeActivity uses
						// for this item; '1' sends the user back to VIDEO MODE.
						if ('1' == visible.charAt(1)) {
							setTransitionType(5);
							navigateAndClearTop(VideoModeActivity.class);
						}
					}
					controller.queryTunerChannel(1);
				}
				break;
			}
    	} else if (26 == message.what) {
    		// EN: connect status information: the character at index 11 shows or
    		//     hides the 1080p/24p item
    		String temp = ((TextInfo)(message.obj)).text;
    		if (temp != null && !"".equals(temp)) {
	    		// The length test needs more than 12 characters, although only index 11 is read.
	    		// At index 11, '0' hides the 1080p/24p row with its divider, and any other
	    		// character shows it.
	    		if (temp.length() > 12) {
	    			if ('0' == temp.charAt(11)) {
	    			    option24pButton.setVisibility(View.GONE);
	    			    optionFrame.setVisibility(View.GONE);
	    			    optionLayout.setVisibility(View.GONE);
	    			} else {
	    				option24pButton.setVisibility(View.VISIBLE);
	    				optionFrame.setVisibility(View.VISIBLE);
	    				optionLayout.setVisibility(View.VISIBLE);
	    			}
	    		}
    		}
    	}
	}

    
    @Override
	protected final boolean onSettingClicked() {
		setTransitionType(3);
		// Settings opens over VIDEO MODE, so leaving settings returns there, not to this page.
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
    	initLayout(R.layout.mode_resolution_view, "RESOLUTION");
    	setLayoutMode(1);
    	
    	// EN: controller
    	// CN: controller
    	controller = AvrController.getInstance();
    	
    	resolutionGroup = (RadioGroup)findViewById(R.id.resolutionGroup);	
    	// Shows the cached value at once; the query in onResume brings the AVR's current value.
    	resolutionGroup.check(ThemeColors.getInstance().getResolution());
    	
    	option24pButton = (RadioButton)findViewById(R.id.resolution1080pAButton);
    	optionFrame = (View)findViewById(R.id.resolution24pDivision);
    	optionLayout = (LinearLayout)findViewById(R.id.resolution24pLayout);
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
    	
    	// EN: query the resolution
    	// CN: 查询分辨率
    	controller.queryTunerChannel(1);
    	
    	// EN: get connect status information
    	// CN: 接收connect status information 
		controller.queryRgc();
    }
}
