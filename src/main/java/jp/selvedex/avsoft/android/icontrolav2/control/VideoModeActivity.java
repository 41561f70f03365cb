package jp.selvedex.avsoft.android.icontrolav2.control;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import jp.selvedex.avsoft.android.icontrolav2.R;
import jp.selvedex.avsoft.android.icontrolav2.base.AppLog;
import jp.selvedex.avsoft.android.icontrolav2.base.BaseActivity;
import jp.selvedex.avsoft.android.icontrolav2.common.ThemeColors;
import jp.selvedex.avsoft.android.icontrolav2.connection.AvrController;
import jp.selvedex.avsoft.android.icontrolav2.connection.CommandData;
import jp.selvedex.avsoft.android.icontrolav2.connection.Dimensions;
import jp.selvedex.avsoft.android.icontrolav2.connection.TextInfo;
import jp.selvedex.avsoft.android.icontrolav2.custom.CustomSeekBar;
import jp.selvedex.avsoft.android.icontrolav2.custom.SeekListener;

/**
 * EN:
 *     VIDEO MODE Activity. You can set up the following items: ADVANCED VIDEO
 *     ADJUST, VIDEO CONVERTER, CINEMA FILTER, SMOOTH VIDEO, SMOOTH MOTION,
 *     RESOLUTION
 * CN:
 *     VIDEO MODE 界面，主要完成高级视频参数的设置，主要有ADVANCED VIDEO ADJUST, 视频转换，电影模式滤波，流畅视频，流畅运动，分辨率
 */
public class VideoModeActivity extends BaseActivity {
	
    /** EN: AVR data operation interface 
     *  CN: AVR数据操作接口.
     */
	AvrController controller;
	
	// EN: seek bar and its value text view
	// CN: motion 拖动条与对应的数字提示
	private CustomSeekBar seekBar = null;
	TextView valueText = null;
	// EN: showing preset
	// CN: adjust 的预设提示文字
	private TextView presetText = null;

	RadioGroup converterGroup = null;
	RadioGroup cinemaGroup = null;
	RadioGroup smootherGroup = null;
	RadioGroup smootherExGroup = null;
	
	/**
	 * EN:
	 *     menu item containers
	 * CN:
	 *     菜单item容器
	 */
	private LinearLayout smootherLayout = null;
	private LinearLayout converterLayout = null;
	private LinearLayout cinemaLayout = null;
	private LinearLayout motionLayout = null;

	// EN: standard and smooth frames, only one of them is visible
	// CN: 标准视频与高级视频的框架，只显示其中一个
	private FrameLayout standardFrame = null;
	private FrameLayout smoothFrame = null;
	
	// EN: resolution item container
	// CN: 分辨率容器
	private RelativeLayout resolutionLayout = null;
	
	// EN: advanced video adjust item container
	// CN: 高级视频调整容器
	private RelativeLayout adjustLayout = null;
	
	// EN: resolution showing text
	// CN: 分辨率显示信息更新
	private TextView resolutionText = null;
	
    /** EN: listens to the navigation button clicks
     *  CN: 用于监听按钮点击事件
     */
	private View.OnClickListener buttonClickListener = new VideoModeNavClickListener(this);
	
    /** 
     * EN: used for seekBar listener
     * CN:  用于监听seekBar
     */
	private SeekListener seekListener = new VideoModeSeekListener(this);  
	   
    /**
     * EN:
     *     two buttons to navigate to ADVANCED VIDEO ADJUST and RESOLUTION
     * CN:
     *     两个导航按钮
     */
    Button primaryButton;
    Button secondaryButton;
	
	/**
	 * EN: 
	 *     group change listener 
	 * CN: 
	 *     组切换监听器
	 */
    RadioGroup.OnCheckedChangeListener groupCheckListener = new VideoModeRadioListener(this);
    
	/**
	 * EN:
	 *     handles seekBar changes and received motion values
	 * CN:
	 *     处理滚动条变化与接收到的motion值
	 * @param who 0 when the seek bar moved, otherwise a motion value was received
	 * @param parameter the seek bar value, or the received motion value
	 */
	void onSeekChanged(int who, int parameter) {
		// valueText is null when the layout has no motion text; then neither a move nor a report
		// has any effect.
		if (valueText != null) {
			// EN: seek bar moved: send the motion value
			// CN: 滚动条变化：发送motion值
			if (who == 0) {
				// Seek values -4..4 map to wire values 46..54, offset by 50; for example -2 sends
				// 48. Values outside that range send nothing.
				switch(parameter) {
				case -4:
					controller.sendTunerPreset(3, 46);
					break;
				case -3:
					controller.sendTunerPreset(3, 47);
					break;
				case -2:
					controller.sendTunerPreset(3, 48);
					break;
				case -1:
					controller.sendTunerPreset(3, 49);
					break;
				case 0:
					controller.sendTunerPreset(3, 50);
					break;
				case 1:
					controller.sendTunerPreset(3, 51);
					break;
				case 2:
					controller.sendTunerPreset(3, 52);
					break;
				case 3:
					controller.sendTunerPreset(3, 53);
					break;
				case 4:
					controller.sendTunerPreset(3, 54);
					break;
				}
				// EN: prevent listener recursion
				// CN: 防止监听器递归
				seekBar.setSeekBarListener(null);
			} else {
				// EN: may be during the init process
				// CN: 执行初始化操作
				if (null == seekBar) {
					return;
				}
				
				// EN: prevent listener recursion
				// CN: 防止监听器递归
				seekBar.setSeekBarListener(null);
				// The inverse mapping: a received 47 shows and stores -3. Other values leave the
				// stored motion value as it was.
				switch (parameter) {
				case 46:
					valueText.setText(String.valueOf(-4));
					ThemeColors.getInstance().setMotionValue(-4);
					break;
				case 47:
					valueText.setText(String.valueOf(-3));
					ThemeColors.getInstance().setMotionValue(-3);
					break;
				case 48:
					valueText.setText(String.valueOf(-2));
					ThemeColors.getInstance().setMotionValue(-2);
					break;
				case 49:
					valueText.setText(String.valueOf(-1));
					ThemeColors.getInstance().setMotionValue(-1);
					break;
				case 50:
					valueText.setText(String.valueOf(0));
					ThemeColors.getInstance().setMotionValue(0);
					break;
				case 51:
					valueText.setText(String.valueOf(1));
					ThemeColors.getInstance().setMotionValue(1);
					break;
				case 52:
					valueText.setText(String.valueOf(2));
					ThemeColors.getInstance().setMotionValue(2);
					break;
				case 53:
					valueText.setText(String.valueOf(3));
					ThemeColors.getInstance().setMotionValue(3);
					break;
				case 54:
					valueText.setText(String.valueOf(4));
					ThemeColors.getInstance().setMotionValue(4);
					break;
				}
			}

			// EN: update seekBar
			// CN: 更新滚动条
			seekBar.setProgress(ThemeColors.getInstance().getMotionValue());
			// The listener is put back only after setProgress, for the same reason it was removed.
			seekBar.setSeekBarListener(seekListener);
		}
	}

	/**
	 * Static so another page can set it before this one resumes; onResume then closes this page.
	 * Nothing here clears it.
	 */
	private static boolean resumeAdjust = false;
	
	public static void setResumeAdjust(boolean t)  {
		resumeAdjust = t;
	}
	
	/**
	 * EN:
	 *     message processing
	 * CN:
	 *     消息处理
	 */
	@Override
	public final void onMessage(Message message) {
		int id = message.what;
		
		if (message.what == 10) {
			Dimensions who = (Dimensions) message.obj;
			// Message 10 with a height of 2 closes this page. A null object is ignored.
			if (who != null && who.height == 2)
				onBackClicked();
		}
		
		// EN: command data received from the AVR
		// CN: 接收到AVR命令数据时进入消息处理
		if (8 == id) {
			// EN: get commandid
			// CN: 获取命令id
			CommandData data = (CommandData)message.obj;
			
			switch (data.commandId) {
			case 3:
				AppLog.logError("avdev Motion info received\n");
				onSeekChanged(1, data.parameter);
				break;
				
			case 1:
				AppLog.logError("avdev Resolution info received\n");
				// EN: used to show text
				// CN: 显示文字
				String tinfo = "";
				// EN: DRES
				// CN: 分辨率解析
				switch (data.parameter) {
				case 0:
					ThemeColors.getInstance().setResolution(R.id.resolutionAutoButton);
					tinfo = "Auto";
					break;
				case 1:
					ThemeColors.getInstance().setResolution(R.id.resolutionPureButton);
					tinfo = "Pure";
					break;
				case 2:
					// Value 2 is stored as the raw 2, not a button id, so no radio button matches
					// it and the text reads "reserved".
					ThemeColors.getInstance().setResolution(2);
					tinfo = "reserved";
					break;
				case 3:
					ThemeColors.getInstance().setResolution(R.id.resolution480pButton);
					tinfo = "480p/576p";
					break;
				case 4:
					ThemeColors.getInstance().setResolution(R.id.resolution720pButton);
					tinfo = "720p";
					break;
				case 5:
					ThemeColors.getInstance().setResolution(R.id.resolution1080iButton);
					tinfo = "1080i";
					break;
				case 6:
					ThemeColors.getInstance().setResolution(R.id.resolution1080pButton);
					tinfo = "1080p";
					break;
				case 7:
					ThemeColors.getInstance().setResolution(R.id.resolution1080pAButton);
					tinfo = "1080p/24p";
					break;
				}
				// An unknown value still clears the text, because tinfo starts empty.
				if (resolutionText != null) {
					resolutionText.setText(tinfo);
				}					
				break;
				
			case 0:
				AppLog.logError("avdev Converter info received\n");
				int cvt = data.parameter;
				if (converterGroup != null)	{
					converterGroup.setOnCheckedChangeListener(null);
					if (cvt == 0) {
						ThemeColors.getInstance().setConverter(R.id.videoConverterOffButton);
						converterGroup.check(R.id.videoConverterOffButton);
						// EN: hide the rest items
                        // CN: 关闭其他所有item
						resolutionLayout.setVisibility(View.GONE);
						cinemaLayout.setVisibility(View.GONE);
						smootherLayout.setVisibility(View.GONE);
						motionLayout.setVisibility(View.GONE);
						adjustLayout.setVisibility(View.GONE);
					}
					
					if (cvt == 1) {
						ThemeColors.getInstance().setConverter(R.id.videoConverterOnButton);
						converterGroup.check(R.id.videoConverterOnButton);
					}
					converterGroup.setOnCheckedChangeListener(groupCheckListener);
				}
				break;
				
			case 2:
				AppLog.logError("avdev Cinema info received\n");
				int cfm = data.parameter;
				if (cinemaGroup != null) {
					cinemaGroup.setOnCheckedChangeListener(null);
					if (cfm == 2) {
						ThemeColors.getInstance().setCinema(R.id.cinemaDcfilterButton);
						cinemaGroup.check(R.id.cinemaDcfilterButton);
					} else if (cfm == 1) {
						ThemeColors.getInstance().setCinema(R.id.cinemaOnButton);
						cinemaGroup.check(R.id.cinemaOnButton);
					} else if (cfm == 0) {
						ThemeColors.getInstance().setCinema(R.id.cinemaOffButton);
						cinemaGroup.check(R.id.cinemaOffButton);
					}
					cinemaGroup.setOnCheckedChangeListener(groupCheckListener);
				}
				break;
				
			case 4:
				AppLog.logError("avdev Smoother info received\n");
				int am = data.parameter;
				// smootherEnabled comes from the connect status (message 26) and picks which
				// smoother group the report updates. In the extended group 2 means slow, 0 fast,
				// and any other value normal.
				if (smootherEnabled) {
					if (smootherExGroup != null) {
						smootherExGroup.setOnCheckedChangeListener(null);
						if (am == 2) {
							ThemeColors.getInstance().setSmoother(R.id.videoSmootherSlowButton);
							smootherExGroup.check(R.id.videoSmootherSlowButton);
						} else if (am == 0) {
							ThemeColors.getInstance().setSmoother(R.id.videoSmootherFastButton);
							smootherExGroup.check(R.id.videoSmootherFastButton);
						} else {
							ThemeColors.getInstance().setSmoother(R.id.videoSmootherNormalButton);
							smootherExGroup.check(R.id.videoSmootherNormalButton);
						}
						smootherExGroup.setOnCheckedChangeListener(groupCheckListener);
					}
				} else {
					if (smootherGroup != null) {
						smootherGroup.setOnCheckedChangeListener(null);
						// In the plain group any value other than 0 or 1 leaves the selection
						// unchanged.
						if (am == 0) {
							ThemeColors.getInstance().setSmoother(R.id.videoSmootherOffButton);
							smootherGroup.check(R.id.videoSmootherOffButton);
						} else if (am == 1) {
							ThemeColors.getInstance().setSmoother(R.id.videoSmootherOnButton);
							smootherGroup.check(R.id.videoSmootherOnButton);
						}
						smootherGroup.setOnCheckedChangeListener(groupCheckListener);
					}
				}
				break;
				
			case 5:
				AppLog.logError("avdev Adjust info received\n");
				int pst = data.parameter;
				switch (pst) {
				case 0:
					// presetText is used without a null check, unlike the other views in this
					// method.
					presetText.setText("PDP");
					break;
				case 1:
					presetText.setText("LCD");
					break;
				case 2:
					presetText.setText("Front Projector");
					break;
				case 3:
					presetText.setText("Professional");
					break;
				case 4:
					presetText.setText("Memory");
					break;
				}
				break;
				
			case 18:
				AppLog.logError("avdev V_PARA info received\n");
				String visible = data.text;
				if (visible != null && !"".equals(visible)) {
					// EN: one flag per menu item: '1' hides it, '0' shows it
					// CN: 每个item一个标志：'1' 隐藏，'0' 显示
					if (visible.length() > 0) {
						if ('1' == visible.charAt(0)) {
							converterLayout.setVisibility(View.GONE);
						} else if ('0' == visible.charAt(0)) {
							converterLayout.setVisibility(View.VISIBLE);
						}
					}

					if (visible.length() >= 2) {
						if ('1' == visible.charAt(1)) {
							resolutionLayout.setVisibility(View.GONE);
						} else if ('0' == visible.charAt(1)) {
							resolutionLayout.setVisibility(View.VISIBLE);
						}
					}

					if (visible.length() >= 3) {
						if ('1' == visible.charAt(2)) {
							cinemaLayout.setVisibility(View.GONE);
						} else if ('0' == visible.charAt(2)) {
							cinemaLayout.setVisibility(View.VISIBLE);
						}
					}

					if (visible.length() >= 4) {
						if ('1' == visible.charAt(3)) {
							smootherLayout.setVisibility(View.GONE);
						} else if ('0' == visible.charAt(3)) {
							smootherLayout.setVisibility(View.VISIBLE);
						}
					}

					if (visible.length() >= 5) {
						if ('1' == visible.charAt(4)) {
							motionLayout.setVisibility(View.GONE);
						} else if ('0' == visible.charAt(4)) {
							motionLayout.setVisibility(View.VISIBLE);
						}
					}

					if (visible.length() >= 6) {
						if ('1' == visible.charAt(5)) {
							adjustLayout.setVisibility(View.GONE);
						} else if ('0' == visible.charAt(5)) {
							adjustLayout.setVisibility(View.VISIBLE);
						}
					}

					// EN: refresh menu item states
					// CN: 刷新item状态
					controller.queryTunerChannel(0);
					controller.queryTunerChannel(1);
					controller.queryTunerChannel(2);
					controller.queryTunerChannel(3);
					controller.queryTunerChannel(4);
					controller.queryTunerChannel(5);
				}

				break;
			}
		}
		if (26 == id) {
			String temp = ((TextInfo)(message.obj)).text;
			// EN: process connect status information for VideoMode
			if (temp != null && !"".equals(temp)) {
				// The character at index 14 picks the frame: '0' shows the standard frame, and any
				// other character shows the smooth frame. Status text of 14 characters or fewer
				// changes nothing.
				if (temp.length() > 14) {
					// EN: standard or smooth
					if ('0' == temp.charAt(14)) {
						smootherEnabled = false;
						standardFrame.setVisibility(View.VISIBLE);
						// INVISIBLE, not GONE, so the hidden frame keeps its space and the layout
						// does not shift when the mode changes.
						smoothFrame.setVisibility(View.INVISIBLE);
					} else {
						smootherEnabled = true;
						standardFrame.setVisibility(View.INVISIBLE);
						smoothFrame.setVisibility(View.VISIBLE);
					}
				}
			}
		}
	}
	
	/**
	 * Starts false, so smoother reports update the plain group until the first connect status
	 * message says otherwise.
	 */
	private boolean smootherEnabled = false;
	
    @Override
	protected final boolean onBackClicked() {
		setTransitionType(3);
		finishWithAnimation();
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
    	initLayout(R.layout.mode_video_view, "VIDEO MODE");
    	setLayoutMode(1);
    	
    	// EN: controller
    	// CN: controller
    	controller = AvrController.getInstance();
    	
    	// EN: element layout visible control
    	// CN: 获取可显示控制的视频参数
    	smootherLayout = (LinearLayout)findViewById(R.id.smootherLayout);
    	converterLayout = (LinearLayout)findViewById(R.id.converterLayout);
    	cinemaLayout = (LinearLayout)findViewById(R.id.cinemaLayout);
    	motionLayout = (LinearLayout)findViewById(R.id.motionLayout);
    	standardFrame = (FrameLayout)findViewById(R.id.videoStandardGroup);
    	smoothFrame = (FrameLayout)findViewById(R.id.videoSmoothFrame);
    	
    	resolutionLayout = (RelativeLayout)findViewById(R.id.modeResolutionGroup); 
    	adjustLayout = (RelativeLayout)findViewById(R.id.modeAdjustGroup); 
    	presetText = (TextView)findViewById(R.id.adjustPresetText);
    	
    	// EN: get 2 buttons and add listener
    	// CN: 获取按钮，设置监听
    	primaryButton = (Button)findViewById(R.id.modeAdjustButton);
    	secondaryButton = (Button)findViewById(R.id.modeResolutionButton);
    	if (primaryButton != null && secondaryButton != null) {
    		primaryButton.setOnClickListener(buttonClickListener);
    		secondaryButton.setOnClickListener(buttonClickListener);
    	} else {
    		AppLog.logError("uidev VideoModeActivity setBtn null ptr\n");
    	}
    
    	// EN: SeekBar and value text
    	// CN: SeekBar 和数值文字
    	seekBar = (CustomSeekBar)findViewById(R.id.moseSeekBar);
    	valueText = (TextView)findViewById(R.id.moseValueText);
    	if (seekBar != null && valueText != null) {
    		seekBar.setRange(4, -4);
    		seekBar.setSeekBarListener(seekListener);
    	} else {
    		AppLog.logError("uidev VideoModeActivity setSeekBar null ptr\n");
    	}
    	
       	// EN: RadioGroup
       	// CN: RadioGroup的组群
    	converterGroup = (RadioGroup)findViewById(R.id.converterGroup);
    	cinemaGroup = (RadioGroup)findViewById(R.id.cinemaGroup);
    	smootherGroup = (RadioGroup)findViewById(R.id.videoSmootherGroup);
    	smootherExGroup = (RadioGroup)findViewById(R.id.smootherGroup);
    	// EN: restore the saved selections
    	// CN: 恢复保存的选择
    	if (converterGroup != null && cinemaGroup != null && smootherGroup != null && smootherExGroup != null) {
    		// Restores the selections saved by earlier reply handlers, so the page shows the last
    		// known values before the AVR answers.
    		if (R.id.videoConverterOffButton == ThemeColors.getInstance().getConverter()) {
    			converterGroup.check(R.id.videoConverterOffButton);
				resolutionLayout.setVisibility(View.GONE);
				cinemaLayout.setVisibility(View.GONE);
				smootherLayout.setVisibility(View.GONE);
				motionLayout.setVisibility(View.GONE);
				adjustLayout.setVisibility(View.GONE);
    		} else {
    			converterGroup.check(R.id.videoConverterOnButton);
    		}
    		if (R.id.cinemaDcfilterButton == ThemeColors.getInstance().getCinema()) {
    			cinemaGroup.check(R.id.cinemaDcfilterButton);
    		} else if (R.id.cinemaOnButton == ThemeColors.getInstance().getCinema()) {
    			cinemaGroup.check(R.id.cinemaOnButton);
    		} else {
    			cinemaGroup.check(R.id.cinemaOffButton);
    		}
    		// One stored smoother value feeds both groups. A value not found in a group falls back
    		// to On in the plain group and to Slow in the extended group.
    		if (R.id.videoSmootherOffButton == ThemeColors.getInstance().getSmoother()) {
    			smootherGroup.check(R.id.videoSmootherOffButton);
    		} else {
    			smootherGroup.check(R.id.videoSmootherOnButton);
    		}
    		if (R.id.videoSmootherFastButton == ThemeColors.getInstance().getSmoother()) {
    			smootherExGroup.check(R.id.videoSmootherFastButton);
    		} else if (R.id.videoSmootherNormalButton == ThemeColors.getInstance().getSmoother()) {
    			smootherExGroup.check(R.id.videoSmootherNormalButton);
    		} else {
    			smootherExGroup.check(R.id.videoSmootherSlowButton);
    		}
    	} else {
    		AppLog.logError("uidev VideoModeActivity setRadio null ptr\n");
    	}
    	
    	// EN: resolution
    	// CN: 分辨率
    	resolutionText = (TextView)findViewById(R.id.modeResolutionText);
        
    	/* EN: 
    	 * hide all items until the visibility flags are received
    	 * CN:
    	 * 收到显示标志前隐藏所有item
    	 */
    	converterLayout.setVisibility(View.GONE);
    	resolutionLayout.setVisibility(View.GONE);
		cinemaLayout.setVisibility(View.GONE);
		smootherLayout.setVisibility(View.GONE);
		motionLayout.setVisibility(View.GONE);
		adjustLayout.setVisibility(View.GONE);
    }
    
    /**
     * EN:
     *     onPause
     * CN:
     *     生命周期onPause
     */
    @Override
    protected void onPause() {
    	super.onPause();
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

		// Closing the page still lets the queries below be sent.
		if (resumeAdjust) {
			onBackClicked();
		}
			
    	// EN: refresh the menu items and their visibility
    	// CN: 刷新item, 用于控制菜单item状态
    	controller.queryTunerChannel(0);
    	controller.queryTunerChannel(1);
		controller.queryTunerChannel(2);
		controller.queryTunerChannel(3);
		controller.queryTunerChannel(4);
		controller.queryTunerChannel(5);
    	// 18 asks for the visibility flags; the reply hides or shows the items and queries the
    	// states again.
    	controller.queryTunerChannel(18);
    	
    	// EN: get connect status information
    	// CN: 接收connect status information
    	controller.queryRgc();
    	
    	// EN: update resolution info
    	// CN: 更新分辨率
    	String tinfo = "";

    	// Only the text label is restored here. The reserved value 2 and any unknown value show
    	// empty text.
    	switch (ThemeColors.getInstance().getResolution()) {
		case R.id.resolutionAutoButton:
			tinfo = "Auto";
			break;
		case R.id.resolutionPureButton:
			tinfo = "Pure";
			break;
		case R.id.resolution480pButton:
			tinfo = "480p/576p";
			break;
		case R.id.resolution720pButton:
			tinfo = "720p";
			break;
		case R.id.resolution1080iButton:
			tinfo = "1080i";
			break;
		case R.id.resolution1080pButton:
			tinfo = "1080p";
			break;
		case R.id.resolution1080pAButton:
			tinfo = "1080p/24p";
			break;
    	}
    	if (resolutionText != null) {
			resolutionText.setText(tinfo);
		}
    }
}
