/*
 * Shows ten level bars for video adjust memory settings and keeps them in step with the controller
 * reached through AvrController. Moving a bar sends a preset code for that row's channel, then
 * snaps the bar back to its label. After startup, a label changes only when onMessage passes the
 * controller's reply for that channel to the matching set...Level method, which decodes it while
 * the bar's listener is detached. onResume asks for the row-visibility flags and for every channel
 * value; the flag reply hides or shows rows and queries again. A separate status text picks one of
 * two ranges for the fifth bar, and the static memoryState keeps that choice for the next
 * instance.
 */
package jp.selvedex.avsoft.android.icontrolav2.control;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import jp.selvedex.avsoft.android.icontrolav2.R;
import jp.selvedex.avsoft.android.icontrolav2.base.AppLog;
import jp.selvedex.avsoft.android.icontrolav2.base.BaseActivity;
import jp.selvedex.avsoft.android.icontrolav2.connection.AvrController;
import jp.selvedex.avsoft.android.icontrolav2.connection.CommandData;
import jp.selvedex.avsoft.android.icontrolav2.connection.TextInfo;
import jp.selvedex.avsoft.android.icontrolav2.custom.CustomSeekBar;
import jp.selvedex.avsoft.android.icontrolav2.custom.SeekListener;
import jp.selvedex.avsoft.android.icontrolav2.setting.SettingActivity;

/**
 * Activity for video adjust memory.
 */
public class VideoAdjMemoryActivity extends BaseActivity {

	/**
	 * The ten bars stay null until onCreate finds them. They are package-private so the static
	 * onSeekBarChanged can compare a reporting bar against each field by identity.
	 */
	CustomSeekBar firstLevelBar = null;
	CustomSeekBar thirdLevelBar = null;
	CustomSeekBar secondLevelBar = null;
	CustomSeekBar fourthLevelBar = null;
	CustomSeekBar fifthLevelBar = null;
	CustomSeekBar seventhLevelBar = null;
	CustomSeekBar sixthLevelBar = null;
	CustomSeekBar eighthLevelBar = null;
	CustomSeekBar ninthLevelBar = null;
	CustomSeekBar tenthLevelBar = null;

	/** label view id for each SeekBar id */
	Map seekBarLabelIds;

	/**
	 * The shared controller instance. It is used both to send presets and to query values, and its
	 * replies come back through onMessage.
	 */
	private AvrController avController;

	/**
	 * Rows one to ten. The flag string handled in onMessage hides or shows them, together with the
	 * divider of the same number.
	 */
	private LinearLayout firstRow = null;
	private LinearLayout secondRow = null;
	private LinearLayout thirdRow = null;
	private LinearLayout fourthRow = null;
	private LinearLayout fifthRow = null;
	private LinearLayout seventhRow = null;
	private LinearLayout eighthRow = null;
	private LinearLayout ninthRow = null;
	private LinearLayout tenthRow = null;
	private LinearLayout sixthRow = null;
	
	/**
	 * Dividers paired with the rows of the same number; each is always hidden or shown together
	 * with its row.
	 */
	private View firstDivider = null;
	private View secondDivider = null;
	private View thirdDivider = null;
	private View fourthDivider = null;
	private View fifthDivider = null;
	private View seventhDivider = null;
	private View eighthDivider = null;
	private View ninthDivider = null;
	private View tenthDivider = null;
	private View sixthDivider = null;
	
	/**
	 * Labels showing the last value confirmed by the controller. In local mode the set...Level
	 * methods read a label back to reset its bar, so each label must hold an integer string.
	 */
	private TextView firstValueText;
	private TextView secondValueText;
	private TextView fourthValueText;
	private TextView thirdValueText;
	private TextView seventhValueText;
	private TextView eighthValueText;
	private TextView ninthValueText;
	private TextView tenthValueText;
	private TextView fifthValueText;
	private TextView sixthValueText;
	
	/**
	 * Static, so it outlives this activity. setSeekBarValue reads it in onCreate before
	 * applyFifthBarRange runs, so the fifth bar first takes the range left by the previous instance.
	 */
	private static int memoryState = 0;

	/**
	 * The listener of CustomSeekBar.
	 */
	private SeekListener seekBarListener  = new VideoAdjMemorySeekListener(this);

	/**
	 * Builds the screen in a fixed order: rows, dividers and bars are looked up, then the
	 * bar-to-label map is filled, then each bar gets its range, value and listener, then the label
	 * fields are cached, and finally the fifth bar's range is taken from the last status. The
	 * order matters because setSeekBarValue skips any bar when the map is still null.
	 */
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initLayout(R.layout.video_adj_memory, "MEMORY");
		setLayoutMode(1);

		// Every send and query on this screen goes through this one instance.
		avController = AvrController.getInstance();

		firstRow = (LinearLayout) findViewById(R.id.relative_row_1);
		thirdRow = (LinearLayout) findViewById(R.id.relative_row_3);
		secondRow = (LinearLayout) findViewById(R.id.relative_row_2);
		fourthRow = (LinearLayout) findViewById(R.id.relative_row_4);
		fifthRow = (LinearLayout) findViewById(R.id.relative_row_5);
		seventhRow = (LinearLayout) findViewById(R.id.relative_row_7);
		eighthRow = (LinearLayout) findViewById(R.id.relative_row_8);
		ninthRow = (LinearLayout) findViewById(R.id.relative_row_9);
		tenthRow = (LinearLayout) findViewById(R.id.relative_row_10);
		sixthRow = (LinearLayout) findViewById(R.id.relative_row_6);

		firstDivider = findViewById(R.id.view_divider_1);
		thirdDivider = findViewById(R.id.view_divider_3);
		secondDivider = findViewById(R.id.view_divider_2);
		fourthDivider = findViewById(R.id.view_divider_4);
		fifthDivider = findViewById(R.id.view_divider_5);
		seventhDivider = findViewById(R.id.view_divider_7);
		eighthDivider = findViewById(R.id.view_divider_8);
		ninthDivider = findViewById(R.id.view_divider_9);
		tenthDivider = findViewById(R.id.view_divider_10);
		sixthDivider = findViewById(R.id.view_divider_6);
		
		
		// A missing bar id leaves its field null, and the null guards in the set...Level methods
		// then apply to that bar.
		firstLevelBar = (CustomSeekBar) findViewById(R.id.seekbar1);
		thirdLevelBar = (CustomSeekBar) findViewById(R.id.seekbar3);
		secondLevelBar = (CustomSeekBar) findViewById(R.id.seekbar2);
		fourthLevelBar = (CustomSeekBar) findViewById(R.id.seekbar4);
		fifthLevelBar = (CustomSeekBar) findViewById(R.id.seekbar5);
		seventhLevelBar = (CustomSeekBar) findViewById(R.id.seekbar7);
		eighthLevelBar = (CustomSeekBar) findViewById(R.id.seekbar8);
		ninthLevelBar = (CustomSeekBar) findViewById(R.id.seekbar9);
		tenthLevelBar = (CustomSeekBar) findViewById(R.id.seekbar10);
		sixthLevelBar = (CustomSeekBar) findViewById(R.id.seekbar6);
		
		
		// The raw Map type makes get return Object, so setSeekBarValue casts the label id back to
		// Integer. Every bar id passed to setSeekBarValue needs an entry here.
		seekBarLabelIds = new HashMap<Integer, Integer>();
		seekBarLabelIds.put(R.id.seekbar1, R.id.text1);
		seekBarLabelIds.put(R.id.seekbar2, R.id.text2);
		seekBarLabelIds.put(R.id.seekbar3, R.id.text3);
		seekBarLabelIds.put(R.id.seekbar4, R.id.text4);
		seekBarLabelIds.put(R.id.seekbar5, R.id.text5);
		seekBarLabelIds.put(R.id.seekbar7, R.id.text7);
		seekBarLabelIds.put(R.id.seekbar8, R.id.text8);
		seekBarLabelIds.put(R.id.seekbar9, R.id.text9);
		seekBarLabelIds.put(R.id.seekbar10, R.id.text10);
		seekBarLabelIds.put(R.id.seekbar6, R.id.text6);

		// Sets SeekBar value.
		setSeekBarValue(R.id.seekbar1, Integer.valueOf(0));//SeekBar1
		// Bars one to four and six get the range 0 to 8. These starting values stay in place only
		// until the controller replies to the queries sent from onResume.
		setSeekBarValue(R.id.seekbar2, Integer.valueOf(1));//SeekBar2
		setSeekBarValue(R.id.seekbar3, Integer.valueOf(2));//SeekBar3
		setSeekBarValue(R.id.seekbar4, Integer.valueOf(3));//SeekBar4
		// The fifth bar's range at this point comes from memoryState, which may still hold the
		// value left by an earlier instance of this activity.
		setSeekBarValue(R.id.seekbar5, Integer.valueOf(0));//SeekBar5
		setSeekBarValue(R.id.seekbar7, Integer.valueOf(0));//SeekBar7
		// Bars seven to ten use the range -6 to 6, so the negative starting values are inside it.
		setSeekBarValue(R.id.seekbar8, Integer.valueOf(-1));//SeekBar8
		setSeekBarValue(R.id.seekbar9, Integer.valueOf(-2));//SeekBar9
		setSeekBarValue(R.id.seekbar10, Integer.valueOf(-3));//SeekBar10
		setSeekBarValue(R.id.seekbar6, Integer.valueOf(0));//SeekBar6
		
		// The label fields are looked up after setSeekBarValue has written the starting numbers.
		// setSeekBarValue finds labels on its own through the map, so it does not depend on these
		// fields.
		firstValueText = (TextView) findViewById(R.id.text1);
		secondValueText = (TextView) findViewById(R.id.text2);
		fourthValueText = (TextView) findViewById(R.id.text4);
		thirdValueText = (TextView) findViewById(R.id.text3);
		seventhValueText = (TextView) findViewById(R.id.text7);
		eighthValueText = (TextView) findViewById(R.id.text8);
		ninthValueText = (TextView) findViewById(R.id.text9);
		tenthValueText = (TextView) findViewById(R.id.text10);
		fifthValueText = (TextView) findViewById(R.id.text5);
		sixthValueText = (TextView) findViewById(R.id.text6);
		
		
		// Runs last, so a valid status already in lastStatus overrides the range that memoryState
		// gave the fifth bar above.
		applyFifthBarRange();

	}

	/**
	 * Routes a value change of a seek bar to the level setter of its row.
	 */
	static void onSeekBarChanged(final VideoAdjMemoryActivity activity, final CustomSeekBar bar, final int level) {
		// Calls the matching setter in local mode (first argument 0), which sends the new level to
		// the controller. A bar that matches none of the fields is ignored.
		if (bar == activity.firstLevelBar) {
			activity.setFirstLevel(0, level);
		} else if (bar == activity.thirdLevelBar) {
			activity.setThirdLevel(0, level);
		} else if (bar == activity.secondLevelBar) {
			activity.setSecondLevel(0, level);
		} else if (bar == activity.fourthLevelBar) {
			activity.setFourthLevel(0, level);
		} else if (bar == activity.fifthLevelBar) {
			activity.setFifthLevel(0, level);
		} else if (bar == activity.seventhLevelBar) {
			activity.setSeventhLevel(0, level);
		} else if (bar == activity.eighthLevelBar) {
			activity.setEighthLevel(0, level);
		} else if (bar == activity.ninthLevelBar) {
			activity.setNinthLevel(0, level);
		} else if (bar == activity.tenthLevelBar) {
			activity.setTenthLevel(0, level);
		} else if (bar == activity.sixthLevelBar) {
			activity.setSixthLevel(0, level);
		}
	}

	/**
	 * Handle message from avController
	 * @param message Message
	 */
	@Override
	public final void onMessage(final Message message) {
		CommandData command;
		// Only two kinds of message are handled. With what 8 the object is a CommandData; with
		// what 26 it is a TextInfo. Any other kind is ignored.
		switch (message.what) {
		case 8:
			command = (CommandData) message.obj;
			switch (command.commandId) {
			// Command 5 is also queried from the flag branch below. A reply with parameter 4 keeps
			// this screen open; any other parameter leaves it.
			case 5:
				switch (command.parameter) {
				case 4:
					break;

				default:
					// back
					setTransitionType(5);
					// Clears back to VideoModeActivity, using transition type 5.
					navigateAndClearTop(VideoModeActivity.class);
					break;
				}
				
				break;
			// Commands 6 to 15 are controller replies, passed in remote mode (first argument 1).
			// The channel-to-row order is not plain: 6 to 10 go to rows one to five, 11 goes to
			// row six, and 12 to 15 go to rows seven to ten.
			case 6:
				setFirstLevel(1, command.parameter);
				break;
			case 7:
				setSecondLevel(1, command.parameter);
				break;
			case 8:
				setThirdLevel(1, command.parameter);
				break;
			case 9:
				setFourthLevel(1, command.parameter);
				break;
			case 10:
				setFifthLevel(1, command.parameter);
				break;
			// Channel 11 belongs to the sixth row, even though the queries send it after channel
			// 14 or 15.
			case 11:
				setSixthLevel(1, command.parameter);
				break;
			case 12:
				setSeventhLevel(1, command.parameter);
				break;
			case 13:
				setEighthLevel(1, command.parameter);
				break;
			case 14:
				setNinthLevel(1, command.parameter);
				break;
			case 15:
				setTenthLevel(1, command.parameter);
				break;

			
			// Command 18 carries a flag string. Index 5 can leave the screen, and indexes 6 to 15
			// control the visibility of rows one to ten in order.
			case 18:
				AppLog.logInfo("alice V_PARA info received\n");
				final String arr = command.text;
				// A null or empty string ends handling here, so no follow-up queries are sent.
				if (arr == null || "".equals(arr)) {
					break;
				}
				// The length check keeps charAt from throwing on short strings. If index 5 is '1',
				// the screen navigates away, but the rest of this branch still runs.
				if (arr.length() >= 6) {
					if ('1' == arr.charAt(5)) {
						setTransitionType(5);
						navigateAndClearTop(VideoModeActivity.class);
					}
				}
				
				// each flag hides ('1') or shows ('0') one row
				if(arr.length()>=7){
					// Index 6 drives the first row. A character other than '1' or '0' leaves the
					// row as it was, and a string of length 6 or less leaves every row unchanged.
					if ('1' == arr.charAt(6)) {
						firstRow.setVisibility(View.GONE);
						firstDivider.setVisibility(View.GONE);
					} else if ('0' == arr.charAt(6)) {
						firstRow.setVisibility(View.VISIBLE);
						firstDivider.setVisibility(View.VISIBLE);
					}
				}
				
				// Index 7 drives the second row, guarded the same way.
				if(arr.length()>=8){
					if ('1' == arr.charAt(7)) {
						secondRow.setVisibility(View.GONE);
						secondDivider.setVisibility(View.GONE);
					} else if ('0' == arr.charAt(7)) {
						secondRow.setVisibility(View.VISIBLE);
						secondDivider.setVisibility(View.VISIBLE);
					}
				}
				
				if(arr.length()>=9){
					if ('1' == arr.charAt(8)) {
						thirdRow.setVisibility(View.GONE);
						thirdDivider.setVisibility(View.GONE);
					} else if ('0' == arr.charAt(8)) {
						thirdRow.setVisibility(View.VISIBLE);
						thirdDivider.setVisibility(View.VISIBLE);
					}
				}
				
				if(arr.length()>=10){
					if ('1' == arr.charAt(9)) {
						fourthRow.setVisibility(View.GONE);
						fourthDivider.setVisibility(View.GONE);
					} else if ('0' == arr.charAt(9)) {
						fourthRow.setVisibility(View.VISIBLE);
						fourthDivider.setVisibility(View.VISIBLE);
					}
				}
				
				if(arr.length()>=11){
					if ('1' == arr.charAt(10)) {
						fifthRow.setVisibility(View.GONE);
						fifthDivider.setVisibility(View.GONE);
					} else if ('0' == arr.charAt(10)) {
						fifthRow.setVisibility(View.VISIBLE);
						fifthDivider.setVisibility(View.VISIBLE);
					}
				}
				
				// Index 11 drives the sixth row. This index is separate from index 11 of
				// lastStatus, which applyFifthBarRange reads.
				if(arr.length()>=12){
					if ('1' == arr.charAt(11)) {
						sixthRow.setVisibility(View.GONE);
						sixthDivider.setVisibility(View.GONE);
					} else if ('0' == arr.charAt(11)) {
						sixthRow.setVisibility(View.VISIBLE);
						sixthDivider.setVisibility(View.VISIBLE);
					}
				}
				
				
				// Index 12 drives the seventh row.
				if(arr.length()>=13){
					if ('1' == arr.charAt(12)) {
						seventhRow.setVisibility(View.GONE);
						seventhDivider.setVisibility(View.GONE);
					} else if ('0' == arr.charAt(12)) {
						seventhRow.setVisibility(View.VISIBLE);
						seventhDivider.setVisibility(View.VISIBLE);
					}
				}
				
				if(arr.length()>=14){
					if ('1' == arr.charAt(13)) {
						eighthRow.setVisibility(View.GONE);
						eighthDivider.setVisibility(View.GONE);
					} else if ('0' == arr.charAt(13)) {
						eighthRow.setVisibility(View.VISIBLE);
						eighthDivider.setVisibility(View.VISIBLE);
					}
				}
				
				if(arr.length()>=15){
					if ('1' == arr.charAt(14)) {
						ninthRow.setVisibility(View.GONE);
						ninthDivider.setVisibility(View.GONE);
					} else if ('0' == arr.charAt(14)) {
						ninthRow.setVisibility(View.VISIBLE);
						ninthDivider.setVisibility(View.VISIBLE);
					}
				}
				
				// Index 15 is the last flag read, so characters beyond it have no effect. For
				// example, a string of length 10 sets rows one to four and leaves rows five to ten
				// untouched.
				if(arr.length()>=16){
					if ('1' == arr.charAt(15)) {
						tenthRow.setVisibility(View.GONE);
						tenthDivider.setVisibility(View.GONE);
					} else if ('0' == arr.charAt(15)) {
						tenthRow.setVisibility(View.VISIBLE);
						tenthDivider.setVisibility(View.VISIBLE);
					}
				}
				
				// After visibility is set, each row's channel is queried again so the shown bars
				// get fresh values. Channel 5 is queried last; its reply goes to the command 5
				// branch above, which leaves the screen unless the parameter is 4.
				avController.queryTunerChannel(6);
				avController.queryTunerChannel(7);
				avController.queryTunerChannel(8);
				avController.queryTunerChannel(9);
				avController.queryTunerChannel(10);
				avController.queryTunerChannel(12);
				avController.queryTunerChannel(13);
				avController.queryTunerChannel(14);
				avController.queryTunerChannel(15);
				avController.queryTunerChannel(11);
				avController.queryTunerChannel(5);
				
				
				break;
		
			default:
				break;
			}// end switch
			break;
		case 26:
			final TextInfo textInfo = (TextInfo) message.obj;		
			// Stores the status text where applyFifthBarRange reads it. The fifth bar's range is
			// then applied right away, without waiting for a new activity.
			lastStatus = textInfo.text;
			applyFifthBarRange();
			break;

		default:
			break;
		}
	}
	
	
	

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * jp.selvedex.avsoft.android.icontrolav2.base.BaseActivity#onSettingClicked
	 * ()
	 */
	@Override
	protected final boolean onSettingClicked() {
		// transition to setting screen
		setTransitionType(3);
		// Clears back to VideoModeActivity before opening SettingActivity on top of it, with
		// transition type 3.
		navigateAndClearTop(VideoModeActivity.class);
		navigateTo(SettingActivity.class);
		return true;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * jp.selvedex.avsoft.android.icontrolav2.base.BaseActivity#onBackKeyPressed
	 * ()
	 */
	@Override
	protected final boolean onBackKeyPressed() {
		// The hardware back key takes the same path as the on-screen back action.
		return onBackClicked();
	}

	/**
	 * Runs on every return to the screen, so values changed elsewhere are fetched again.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		// The flag query comes first. Its reply sets row visibility and sends a second round of
		// channel queries.
		avController.queryTunerChannel(18);

		avController.queryRgc();
		
		// All ten row channels are queried here, with channel 11 after channel 14. Unlike the flag
		// branch, channel 5 is not queried here.
		avController.queryTunerChannel(6);
		avController.queryTunerChannel(7);
		avController.queryTunerChannel(8);
		avController.queryTunerChannel(9);
		avController.queryTunerChannel(10);
		avController.queryTunerChannel(12);
		avController.queryTunerChannel(13);
		avController.queryTunerChannel(14);
		avController.queryTunerChannel(11);
		avController.queryTunerChannel(15);
	}

	/**
	 * Sets SeekBar value.
	 * 
	 * @param rId
	 *            resource id of SeekBar
	 * @param value
	 *            value of SeekBar
	 */
	private void setSeekBarValue(final Integer rId, final Integer value) {
		// Sets up one bar: it gets a range chosen by resource id, a starting progress, the label
		// text and the shared listener. If either the bar or the map is null, nothing is changed
		// and a log line is written.
		final TextView seekBarLabel;
		final CustomSeekBar seekBar = (CustomSeekBar) findViewById(rId);

		if (null != seekBar && null != seekBarLabelIds) {
			
			// The ranges are set before setProgress so the starting value lands inside them. An id
			// not listed here keeps whatever range the bar already had.
			switch (rId) {
			case R.id.seekbar1:
			case R.id.seekbar2:
			case R.id.seekbar3:
			case R.id.seekbar4:
			case R.id.seekbar6:
				seekBar.setRange(8, 0);
				break;
			case R.id.seekbar5:
				// memoryState 0 gives the fifth bar -4 to 4. Any other value gives 0 to 8, the
				// same as bars one to four and six.
				if(memoryState == 0) {
					seekBar.setRange(4, -4);
				} else {
					seekBar.setRange(8, 0);
				}
				break;
			case R.id.seekbar7:
			case R.id.seekbar8:
			case R.id.seekbar9:
			case R.id.seekbar10:
				// Bars seven to ten share -6 to 6, matching the 13 codes their setters handle.
				seekBar.setRange(6, -6);
				break;
			default:
				break;
			}
			
			
			// set progress
			seekBar.setProgress(value.intValue());

			// set label
			seekBarLabel = (TextView) findViewById((Integer) seekBarLabelIds
					.get(rId));
			if (null != seekBarLabel) {
				// The label starts with the same number as the bar, which the local-mode reset
				// later reads back.
				seekBarLabel.setText(Integer.toString(value.intValue()));
			}

			// set listener
			seekBar.setSeekBarListener(seekBarListener);
		} else {
			// Reached when a bar is missing from the layout, or when the map has not been created
			// yet.
			AppLog.logInfo("bob VideoAdjMemoryActivity setSeekComponet null ptr\n");
		}

	}

	/**
	 * Has two modes. With localControl 0, value is a bar position from 0 to 8: it is sent to
	 * channel 6 as the code 0x32 plus the value, and then the bar is reset to its label. With any
	 * other localControl, value is a code from the controller: it is decoded back to 0..8 and
	 * written to both the label and the bar.
	 */
	final void setFirstLevel(final int localControl, final int value) {
		if(localControl == 0) {
			// For example, position 3 sends 0x35, and position 8 sends 0x3a. A value outside 0 to
			// 8 sends nothing, but the reset below still runs.
			switch(value) {
			case 0:
				// Channel 6 is the same number onMessage uses as the command id for this row's
				// reply.
				avController.sendTunerPreset(6, 0x32);
				break;
			case 1:
				avController.sendTunerPreset(6, 0x33);
				break;
			case 2:
				avController.sendTunerPreset(6, 0x34);
				break;
			case 3:
				avController.sendTunerPreset(6, 0x35);
				break;
			case 4:
				avController.sendTunerPreset(6, 0x36);
				break;
			case 5:
				avController.sendTunerPreset(6, 0x37);
				break;
			case 6:
				avController.sendTunerPreset(6, 0x38);
				break;
				
			case 7:
				avController.sendTunerPreset(6, 0x39);
				break;
			case 8:
				avController.sendTunerPreset(6, 0x3a);
				break;
			default:
				break;
			}
			
			// reset the bar to the displayed value
			String sLabel = firstValueText.getText().toString();
			// An empty label or a missing bar returns early, and the listener is left as it was.
			// The label always holds an integer string here because only Integer.toString writes
			// it.
			if(sLabel != null && !"".equals(sLabel) && firstLevelBar != null) {
				// The listener is detached so this programmatic move is not reported to
				// seekBarListener and sent again.
				firstLevelBar.setSeekBarListener(null);
				firstLevelBar.setProgress(Integer.valueOf(sLabel).intValue());
			}
			else {
				return ;
			}
			
			
		} else {
			// A missing bar stops here, before the label or the listener is touched.
			if(firstLevelBar == null) {
				return ;
			}
			firstLevelBar.setSeekBarListener(null);
			// value received from the controller
			switch(value) {
			// Decodes by subtracting 0x32; for example, 0x34 gives 2. A code outside 0x32 to 0x3a
			// changes neither the label nor the bar, but the listener is still reattached.
			case 0x32:
				firstValueText.setText(Integer.toString(0));
				firstLevelBar.setProgress(0);
				break;
			case 0x33:
				firstValueText.setText(Integer.toString(1));
				firstLevelBar.setProgress(1);
				break;
			case 0x34:
				firstValueText.setText(Integer.toString(2));
				firstLevelBar.setProgress(2);
				break;
			case 0x35:
				firstValueText.setText(Integer.toString(3));
				firstLevelBar.setProgress(3);
				break;
			case 0x36:
				firstValueText.setText(Integer.toString(4));
				firstLevelBar.setProgress(4);
				break;
			case 0x37:
				firstValueText.setText(Integer.toString(5));
				firstLevelBar.setProgress(5);
				break;
			case 0x38:
				firstValueText.setText(Integer.toString(6));
				firstLevelBar.setProgress(6);
				break;
				
			case 0x39:
				firstValueText.setText(Integer.toString(7));
				firstLevelBar.setProgress(7);
				break;
			case 0x3a:
				firstValueText.setText(Integer.toString(8));
				firstLevelBar.setProgress(8);
				break;
			default:
				break;					
			}
		}
		// Both modes reach this point; in local mode, only when the label was non-empty and the
		// bar existed.
		firstLevelBar.setSeekBarListener(seekBarListener);
	}
	
	/**
	 * Works like setFirstLevel, but for the second row on channel 7, with positions 0 to 8.
	 */
	final void setSecondLevel(final int localControl, final int value) {
		if(localControl == 0) {
			switch(value) {
			case 0:
				avController.sendTunerPreset(7, 0x32);
				break;
			case 1:
				avController.sendTunerPreset(7, 0x33);
				break;
			case 2:
				avController.sendTunerPreset(7, 0x34);
				break;
			case 3:
				avController.sendTunerPreset(7, 0x35);
				break;
			case 4:
				avController.sendTunerPreset(7, 0x36);
				break;
			case 5:
				avController.sendTunerPreset(7, 0x37);
				break;
			case 6:
				avController.sendTunerPreset(7, 0x38);
				break;
				
			case 7:
				avController.sendTunerPreset(7, 0x39);
				break;
			case 8:
				avController.sendTunerPreset(7, 0x3a);
				break;
			default:
				break;
			}
			
			// Resets the bar to the confirmed label, as in the first row.
			String sLabel = secondValueText.getText().toString();
			if(sLabel != null && !"".equals(sLabel) && secondLevelBar != null) {
				secondLevelBar.setSeekBarListener(null);
				secondLevelBar.setProgress(Integer.valueOf(sLabel).intValue());
			}
			else {
				return ;
			}
			
			
		} else {
			if(secondLevelBar == null) {
				return ;
			}
			// Remote mode: the code is decoded and written to the label and the bar while the
			// listener is detached.
			secondLevelBar.setSeekBarListener(null);
			// value received from the controller
			switch(value) {
			case 0x32:
				secondValueText.setText(Integer.toString(0));
				secondLevelBar.setProgress(0);
				break;
			case 0x33:
				secondValueText.setText(Integer.toString(1));
				secondLevelBar.setProgress(1);
				break;
			case 0x34:
				secondValueText.setText(Integer.toString(2));
				secondLevelBar.setProgress(2);
				break;
			case 0x35:
				secondValueText.setText(Integer.toString(3));
				secondLevelBar.setProgress(3);
				break;
			case 0x36:
				secondValueText.setText(Integer.toString(4));
				secondLevelBar.setProgress(4);
				break;
			case 0x37:
				secondValueText.setText(Integer.toString(5));
				secondLevelBar.setProgress(5);
				break;
			case 0x38:
				secondValueText.setText(Integer.toString(6));
				secondLevelBar.setProgress(6);
				break;
				
			case 0x39:
				secondValueText.setText(Integer.toString(7));
				secondLevelBar.setProgress(7);
				break;
			case 0x3a:
				secondValueText.setText(Integer.toString(8));
				secondLevelBar.setProgress(8);
				break;
			default:
				break;					
			}
		} 
		secondLevelBar.setSeekBarListener(seekBarListener);
	}

	/**
	 * Works like setFirstLevel, but for the third row on channel 8, with positions 0 to 8.
	 */
	final void setThirdLevel(final int localControl, final int value) {
		if(localControl == 0) {
			switch(value) {
			case 0:
				avController.sendTunerPreset(8, 0x32);
				break;
			case 1:
				avController.sendTunerPreset(8, 0x33);
				break;
			case 2:
				avController.sendTunerPreset(8, 0x34);
				break;
			case 3:
				avController.sendTunerPreset(8, 0x35);
				break;
			case 4:
				avController.sendTunerPreset(8, 0x36);
				break;
			case 5:
				avController.sendTunerPreset(8, 0x37);
				break;
			case 6:
				avController.sendTunerPreset(8, 0x38);
				break;
				
			case 7:
				avController.sendTunerPreset(8, 0x39);
				break;
			case 8:
				avController.sendTunerPreset(8, 0x3a);
				break;
			default:
				break;
			}
			
			String sLabel = thirdValueText.getText().toString();
			if(sLabel != null && !"".equals(sLabel) && thirdLevelBar != null) {
				thirdLevelBar.setSeekBarListener(null);
				thirdLevelBar.setProgress(Integer.valueOf(sLabel).intValue());
			}
			else {
				return ;
			}
			
			
		} else {
			if(thirdLevelBar == null) {
				return ;
			}
			// The same decoding applies: 0x32 to 0x3a become 0 to 8.
			thirdLevelBar.setSeekBarListener(null);
			// value received from the controller
			switch(value) {
			case 0x32:
				thirdValueText.setText(Integer.toString(0));
				thirdLevelBar.setProgress(0);
				break;
			case 0x33:
				thirdValueText.setText(Integer.toString(1));
				thirdLevelBar.setProgress(1);
				break;
			case 0x34:
				thirdValueText.setText(Integer.toString(2));
				thirdLevelBar.setProgress(2);
				break;
			case 0x35:
				thirdValueText.setText(Integer.toString(3));
				thirdLevelBar.setProgress(3);
				break;
			case 0x36:
				thirdValueText.setText(Integer.toString(4));
				thirdLevelBar.setProgress(4);
				break;
			case 0x37:
				thirdValueText.setText(Integer.toString(5));
				thirdLevelBar.setProgress(5);
				break;
			case 0x38:
				thirdValueText.setText(Integer.toString(6));
				thirdLevelBar.setProgress(6);
				break;
				
			case 0x39:
				thirdValueText.setText(Integer.toString(7));
				thirdLevelBar.setProgress(7);
				break;
			case 0x3a:
				thirdValueText.setText(Integer.toString(8));
				thirdLevelBar.setProgress(8);
				break;
			default:
				break;					
			}
		}
		thirdLevelBar.setSeekBarListener(seekBarListener);
	}
	
	/**
	 * Works like setFirstLevel, but for the fourth row on channel 9, with positions 0 to 8.
	 */
	final void setFourthLevel(final int localControl, final int value) {
		if(localControl == 0) {
			switch(value) {
			case 0:
				avController.sendTunerPreset(9, 0x32);
				break;
			case 1:
				avController.sendTunerPreset(9, 0x33);
				break;
			case 2:
				avController.sendTunerPreset(9, 0x34);
				break;
			case 3:
				avController.sendTunerPreset(9, 0x35);
				break;
			case 4:
				avController.sendTunerPreset(9, 0x36);
				break;
			case 5:
				avController.sendTunerPreset(9, 0x37);
				break;
			case 6:
				avController.sendTunerPreset(9, 0x38);
				break;
				
			case 7:
				avController.sendTunerPreset(9, 0x39);
				break;
			case 8:
				avController.sendTunerPreset(9, 0x3a);
				break;
			default:
				break;
			}
			
			String sLabel = fourthValueText.getText().toString();
			if(sLabel != null && !"".equals(sLabel) && fourthLevelBar != null) {
				fourthLevelBar.setSeekBarListener(null);
				fourthLevelBar.setProgress(Integer.valueOf(sLabel).intValue());
		}
			else {
				return ;
			}
			
		} else {
			if(fourthLevelBar == null) {
				return ;
			}
			// The listener is detached before the decoded value is applied.
			fourthLevelBar.setSeekBarListener(null);
			// value received from the controller
			switch(value) {
			case 0x32:
				fourthValueText.setText(Integer.toString(0));
				fourthLevelBar.setProgress(0);
				break;
			case 0x33:
				fourthValueText.setText(Integer.toString(1));
				fourthLevelBar.setProgress(1);
				break;
			case 0x34:
				fourthValueText.setText(Integer.toString(2));
				fourthLevelBar.setProgress(2);
				break;
			case 0x35:
				fourthValueText.setText(Integer.toString(3));
				fourthLevelBar.setProgress(3);
				break;
			case 0x36:
				fourthValueText.setText(Integer.toString(4));
				fourthLevelBar.setProgress(4);
				break;
			case 0x37:
				fourthValueText.setText(Integer.toString(5));
				fourthLevelBar.setProgress(5);
				break;
			case 0x38:
				fourthValueText.setText(Integer.toString(6));
				fourthLevelBar.setProgress(6);
				break;
			case 0x39:
				fourthValueText.setText(Integer.toString(7));
				fourthLevelBar.setProgress(7);
				break;
			case 0x3a:
				fourthValueText.setText(Integer.toString(8));
				fourthLevelBar.setProgress(8);
				break;
			default:
				break;					
			}
		}
		fourthLevelBar.setSeekBarListener(seekBarListener);
	}
	
	
	/**
	 * The fifth row uses channel 10 and accepts positions from -4 to 8, which covers both ranges
	 * memoryState can select. Codes run from 0x2e to 0x3a, again 0x32 plus the position.
	 */
	private void setFifthLevel(final int localControl, final int value) {
		if(localControl == 0) {
			switch(value) {
			
			// For example, -4 gives 0x32 - 4 = 0x2e, and -1 gives 0x31.
			case -4:
				avController.sendTunerPreset(10, 0x2e);
				break;
				
			case -3:
				avController.sendTunerPreset(10, 0x2f);
				break;
				
			case -2:
				avController.sendTunerPreset(10, 0x30);
				break;
				
			case -1:
				avController.sendTunerPreset(10, 0x31);
				break;
			case 0:
				avController.sendTunerPreset(10, 0x32);
				break;
			case 1:
				avController.sendTunerPreset(10, 0x33);
				break;
			case 2:
				avController.sendTunerPreset(10, 0x34);
				break;
			case 3:
				avController.sendTunerPreset(10, 0x35);
				break;
			case 4:
				avController.sendTunerPreset(10, 0x36);
				break;
			case 5:
				avController.sendTunerPreset(10, 0x37);
				break;
			case 6:
				avController.sendTunerPreset(10, 0x38);
				break;
				
			case 7:
				avController.sendTunerPreset(10, 0x39);
				break;
			case 8:
				avController.sendTunerPreset(10, 0x3a);
				break;
			default:
				break;
			}
			
			// The reset step is the same as in the other rows, so the bar waits for the controller
			// reply.
			String sLabel = fifthValueText.getText().toString();
			if(sLabel != null && !"".equals(sLabel) && fifthLevelBar != null) {
				fifthLevelBar.setSeekBarListener(null);
				fifthLevelBar.setProgress(Integer.valueOf(sLabel).intValue());
		}
			else {
				return ;
			}
		} 
		else {
			if(fifthLevelBar == null) {
				return ;
			}
			// Remote mode decodes any of the 13 codes, whichever range is active. The result is
			// passed to setProgress even if it lies outside the bar's current range.
			fifthLevelBar.setSeekBarListener(null);
			// value received from the controller
			switch (value) {
			case 0x2e:
				fifthLevelBar.setProgress(-4);
				fifthValueText.setText(Integer.toString(-4));
				break;
			case 0x2f:
				fifthLevelBar.setProgress(-3);
				fifthValueText.setText(Integer.toString(-3));
				break;
			case 0x30:
				fifthValueText.setText(Integer.toString(-2));
				fifthLevelBar.setProgress(-2);
				break;
			case 0x31:
				fifthValueText.setText(Integer.toString(-1));
				fifthLevelBar.setProgress(-1);
				break;
			case 0x32:
				fifthLevelBar.setProgress(0);
				fifthValueText.setText(Integer.toString(0));
				break;
			case 0x33:
				fifthLevelBar.setProgress(1);
				fifthValueText.setText(Integer.toString(1));

				break;
			case 0x34:
				fifthLevelBar.setProgress(2);
				fifthValueText.setText(Integer.toString(2));
				break;
			case 0x35:
				fifthLevelBar.setProgress(3);
				fifthValueText.setText(Integer.toString(3));
				break;
				
			case 0x36:
				fifthLevelBar.setProgress(4);
				fifthValueText.setText(Integer.toString(4));
				break;
				
			case 0x37:
				fifthLevelBar.setProgress(5);
				fifthValueText.setText(Integer.toString(5));
				break;
				
			case 0x38:
				fifthLevelBar.setProgress(6);
				fifthValueText.setText(Integer.toString(6));
				break;
			case 0x39:
				fifthLevelBar.setProgress(7);
				fifthValueText.setText(Integer.toString(7));
				break;
			case 0x3a:
				fifthLevelBar.setProgress(8);
				fifthValueText.setText(Integer.toString(8));
				break;
			default:
				break;
			}
		}
		// Reattaches the shared listener after either mode.
		fifthLevelBar.setSeekBarListener(seekBarListener);

	}
	
	
	/**
	 * Works like setFirstLevel, but for the sixth row on channel 11, with positions 0 to 8.
	 */
	final void setSixthLevel(final int localControl, final int value) {
		if(localControl == 0) {
			switch(value) {
			case 0:
				avController.sendTunerPreset(11, 0x32);
				break;
			case 1:
				avController.sendTunerPreset(11, 0x33);
				break;
			case 2:
				avController.sendTunerPreset(11, 0x34);
				break;
			case 3:
				avController.sendTunerPreset(11, 0x35);
				break;
			case 4:
				avController.sendTunerPreset(11, 0x36);
				break;
			case 5:
				avController.sendTunerPreset(11, 0x37);
				break;
			case 6:
				avController.sendTunerPreset(11, 0x38);
				break;
			case 7:
				avController.sendTunerPreset(11, 0x39);
				break;
			case 8:
				avController.sendTunerPreset(11, 0x3a);
				break;
			default:
				break;
			}
			
			// Resets the sixth bar to its confirmed label.
			String sLabel = sixthValueText.getText().toString();
			if(sLabel != null && !"".equals(sLabel) && sixthLevelBar != null) {
				sixthLevelBar.setSeekBarListener(null);
				sixthLevelBar.setProgress(Integer.valueOf(sLabel).intValue());
		}
			else {
				return ;
			}
			
		} else {
			if(sixthLevelBar == null) {
				return ;
			}
			// Decodes 0x32 to 0x3a into 0 to 8 for the sixth row.
			sixthLevelBar.setSeekBarListener(null);
			// value received from the controller
			switch (value) {
			case 0x32:
				sixthLevelBar.setProgress(0);
				sixthValueText.setText(Integer.toString(0));
				break;
			case 0x33:
				sixthLevelBar.setProgress(1);
				sixthValueText.setText(Integer.toString(1));
				break;
			case 0x34:
				sixthLevelBar.setProgress(2);
				sixthValueText.setText(Integer.toString(2));
				break;
			case 0x35:
				sixthLevelBar.setProgress(3);
				sixthValueText.setText(Integer.toString(3));
				break;
			case 0x36:
				sixthLevelBar.setProgress(4);
				sixthValueText.setText(Integer.toString(4));
				break;
			case 0x37:
				sixthLevelBar.setProgress(5);
				sixthValueText.setText(Integer.toString(5));
				break;
			case 0x38:
				sixthLevelBar.setProgress(6);
				sixthValueText.setText(Integer.toString(6));
				break;
			case 0x39:
				sixthLevelBar.setProgress(7);
				sixthValueText.setText(Integer.toString(7));
				break;
			case 0x3a:
				sixthLevelBar.setProgress(8);
				sixthValueText.setText(Integer.toString(8));
				break;
			default:
				break;
			}
		}
		sixthLevelBar.setSeekBarListener(seekBarListener);
	}
	
	
	/**
	 * Rows seven to ten take positions from -6 to 6 and send codes from 0x2c to 0x38. This one
	 * uses channel 12. For example, -6 gives 0x32 - 6 = 0x2c, and 6 gives 0x38.
	 */
	final void setSeventhLevel(final int localControl, final int value) {
		if(localControl == 0) {
			switch(value) {
			case -6:
				avController.sendTunerPreset(12, 0x2c);
				break;
			case -5:
				avController.sendTunerPreset(12, 0x2d);
				break;
			case -4:
				avController.sendTunerPreset(12, 0x2e);
				break;
			case -3:
				avController.sendTunerPreset(12, 0x2f);
				break;
			case -2:
				avController.sendTunerPreset(12, 0x30);
				break;
			case -1:
				avController.sendTunerPreset(12, 0x31);
				break;
			case 0:
				avController.sendTunerPreset(12, 0x32);
				break;
			case 1:
				avController.sendTunerPreset(12, 0x33);
				break;
			case 2:
				avController.sendTunerPreset(12, 0x34);
				break;
			case 3:
				avController.sendTunerPreset(12, 0x35);
				break;
			case 4:
				avController.sendTunerPreset(12, 0x36);
				break;
			case 5:
				avController.sendTunerPreset(12, 0x37);
				break;
			case 6:
				avController.sendTunerPreset(12, 0x38);
				break;
			default:
				break;
			}
			
			// Resets the seventh bar to its confirmed label.
			String sLabel = seventhValueText.getText().toString();
			if(sLabel != null && !"".equals(sLabel) && seventhLevelBar != null) {
				seventhLevelBar.setSeekBarListener(null);
				seventhLevelBar.setProgress(Integer.valueOf(sLabel).intValue());
		}
			else {
				return ;
			}
			
			
		} else {
			if(seventhLevelBar == null) {
				return ;
			}
			seventhLevelBar.setSeekBarListener(null);
			// value received from the controller
			switch (value) {
			// Decodes by subtracting 0x32, so 0x2c gives -6. Codes outside 0x2c to 0x38 are
			// ignored.
			case 0x2c:
				seventhValueText.setText(Integer.toString(-6));
				seventhLevelBar.setProgress(-6);
				break;
			case 0x2d:
				seventhValueText.setText(Integer.toString(-5));
				seventhLevelBar.setProgress(-5);
				break;
			case 0x2e:
				seventhLevelBar.setProgress(-4);
				seventhValueText.setText(Integer.toString(-4));
				break;
			case 0x2f:
				seventhLevelBar.setProgress(-3);
				seventhValueText.setText(Integer.toString(-3));
				break;
			case 0x30:
				seventhLevelBar.setProgress(-2);
				seventhValueText.setText(Integer.toString(-2));
				break;
			case 0x31:
				seventhLevelBar.setProgress(-1);
				seventhValueText.setText(Integer.toString(-1));
				break;
			case 0x32:
				seventhLevelBar.setProgress(0);
				seventhValueText.setText(Integer.toString(0));
				break;
			case 0x33:
				seventhLevelBar.setProgress(1);
				seventhValueText.setText(Integer.toString(1));
				break;
			case 0x34:
				seventhLevelBar.setProgress(2);
				seventhValueText.setText(Integer.toString(2));
				break;
			case 0x35:
				seventhLevelBar.setProgress(3);
				seventhValueText.setText(Integer.toString(3));
				break;
			case 0x36:
				seventhLevelBar.setProgress(4);
				seventhValueText.setText(Integer.toString(4));
				break;
			case 0x37:
				seventhLevelBar.setProgress(5);
				seventhValueText.setText(Integer.toString(5));
				break;
			case 0x38:
				seventhLevelBar.setProgress(6);
				seventhValueText.setText(Integer.toString(6));
				break;
			default:
				break;
			}
		}
		seventhLevelBar.setSeekBarListener(seekBarListener);
	}
	
	/**
	 * Works like setSeventhLevel, but for the eighth row on channel 13, with positions -6 to 6.
	 */
	final void setEighthLevel(final int localControl, final int value) {
		if(localControl == 0) {
			switch(value) {
			case -6:
				avController.sendTunerPreset(13, 0x2c);
				break;
			case -5:
				avController.sendTunerPreset(13, 0x2d);
				break;
			case -4:
				avController.sendTunerPreset(13, 0x2e);
				break;
			case -3:
				avController.sendTunerPreset(13, 0x2f);
				break;
			case -2:
				avController.sendTunerPreset(13, 0x30);
				break;
			case -1:
				avController.sendTunerPreset(13, 0x31);
				break;
			case 0:
				avController.sendTunerPreset(13, 0x32);
				break;
			case 1:
				avController.sendTunerPreset(13, 0x33);
				break;
			case 2:
				avController.sendTunerPreset(13, 0x34);
				break;
			case 3:
				avController.sendTunerPreset(13, 0x35);
				break;
			case 4:
				avController.sendTunerPreset(13, 0x36);
				break;
			case 5:
				avController.sendTunerPreset(13, 0x37);
				break;
			case 6:
				avController.sendTunerPreset(13, 0x38);
				break;
			default:
				break;
			}
			
			
			String sLabel = eighthValueText.getText().toString();
			if(sLabel != null && !"".equals(sLabel) && eighthLevelBar != null) {
				eighthLevelBar.setSeekBarListener(null);
				eighthLevelBar.setProgress(Integer.valueOf(sLabel).intValue());
		}
			else {
				return ;
			}
			
			
		} else {
			if(eighthLevelBar == null) {
				return ;
			}
			// Remote mode for the eighth row uses the same codes, 0x2c to 0x38.
			eighthLevelBar.setSeekBarListener(null);
			// value received from the controller
			switch (value) {
			case 0x2c:
				eighthValueText.setText(Integer.toString(-6));
				eighthLevelBar.setProgress(-6);
				break;
			case 0x2d:
				eighthValueText.setText(Integer.toString(-5));
				eighthLevelBar.setProgress(-5);
				break;
			case 0x2e:
				eighthLevelBar.setProgress(-4);
				eighthValueText.setText(Integer.toString(-4));
				break;
			case 0x2f:
				eighthLevelBar.setProgress(-3);
				eighthValueText.setText(Integer.toString(-3));
				break;
			case 0x30:
				eighthLevelBar.setProgress(-2);
				eighthValueText.setText(Integer.toString(-2));
				break;
			case 0x31:
				eighthLevelBar.setProgress(-1);
				eighthValueText.setText(Integer.toString(-1));
				break;
			case 0x32:
				eighthLevelBar.setProgress(0);
				eighthValueText.setText(Integer.toString(0));
				break;
			case 0x33:
				eighthLevelBar.setProgress(1);
				eighthValueText.setText(Integer.toString(1));
				break;
			case 0x34:
				eighthLevelBar.setProgress(2);
				eighthValueText.setText(Integer.toString(2));
				break;
			case 0x35:
				eighthLevelBar.setProgress(3);
				eighthValueText.setText(Integer.toString(3));
				break;
			case 0x36:
				eighthLevelBar.setProgress(4);
				eighthValueText.setText(Integer.toString(4));
				break;
			case 0x37:
				eighthLevelBar.setProgress(5);
				eighthValueText.setText(Integer.toString(5));
				break;
			case 0x38:
				eighthLevelBar.setProgress(6);
				eighthValueText.setText(Integer.toString(6));
				break;
			default:
				break;
			}
		}
		eighthLevelBar.setSeekBarListener(seekBarListener);
	}
	
	/**
	 * Works like setSeventhLevel, but for the ninth row on channel 14, with positions -6 to 6.
	 */
	final void setNinthLevel(final int localControl, final int value) {
		if(localControl == 0) {
			switch(value) {
			case -6:
				avController.sendTunerPreset(14, 0x2c);
				break;
			case -5:
				avController.sendTunerPreset(14, 0x2d);
				break;
			case -4:
				avController.sendTunerPreset(14, 0x2e);
				break;
			case -3:
				avController.sendTunerPreset(14, 0x2f);
				break;
			case -2:
				avController.sendTunerPreset(14, 0x30);
				break;
			case -1:
				avController.sendTunerPreset(14, 0x31);
				break;
			case 0:
				avController.sendTunerPreset(14, 0x32);
				break;
			case 1:
				avController.sendTunerPreset(14, 0x33);
				break;
			case 2:
				avController.sendTunerPreset(14, 0x34);
				break;
			case 3:
				avController.sendTunerPreset(14, 0x35);
				break;
			case 4:
				avController.sendTunerPreset(14, 0x36);
				break;
			case 5:
				avController.sendTunerPreset(14, 0x37);
				break;
			case 6:
				avController.sendTunerPreset(14, 0x38);
				break;
			default:
				break;
			}
			
			
			String sLabel = ninthValueText.getText().toString();
			if(sLabel != null && !"".equals(sLabel) && ninthLevelBar != null) {
				ninthLevelBar.setSeekBarListener(null);
				ninthLevelBar.setProgress(Integer.valueOf(sLabel).intValue());
		}
			else {
				return ;
			}
			
			
		} else {
			if(ninthLevelBar == null) {
				return ;
			}
			// Remote mode for the ninth row uses the same codes, 0x2c to 0x38.
			ninthLevelBar.setSeekBarListener(null);
			// value received from the controller
			switch (value) {
			case 0x2c:
				ninthValueText.setText(Integer.toString(-6));
				ninthLevelBar.setProgress(-6);
				break;
			case 0x2d:
				ninthValueText.setText(Integer.toString(-5));
				ninthLevelBar.setProgress(-5);
				break;
			case 0x2e:
				ninthLevelBar.setProgress(-4);
				ninthValueText.setText(Integer.toString(-4));
				break;
			case 0x2f:
				ninthLevelBar.setProgress(-3);
				ninthValueText.setText(Integer.toString(-3));
				break;
			case 0x30:
				ninthLevelBar.setProgress(-2);
				ninthValueText.setText(Integer.toString(-2));
				break;
			case 0x31:
				ninthLevelBar.setProgress(-1);
				ninthValueText.setText(Integer.toString(-1));
				break;
			case 0x32:
				ninthLevelBar.setProgress(0);
				ninthValueText.setText(Integer.toString(0));
				break;
			case 0x33:
				ninthLevelBar.setProgress(1);
				ninthValueText.setText(Integer.toString(1));
				break;
			case 0x34:
				ninthLevelBar.setProgress(2);
				ninthValueText.setText(Integer.toString(2));
				break;
			case 0x35:
				ninthLevelBar.setProgress(3);
				ninthValueText.setText(Integer.toString(3));
				break;
			case 0x36:
				ninthLevelBar.setProgress(4);
				ninthValueText.setText(Integer.toString(4));
				break;
			case 0x37:
				ninthLevelBar.setProgress(5);
				ninthValueText.setText(Integer.toString(5));
				break;
			case 0x38:
				ninthLevelBar.setProgress(6);
				ninthValueText.setText(Integer.toString(6));
				break;
			default:
				break;
			}
		}
		ninthLevelBar.setSeekBarListener(seekBarListener);
	}
	
	
	/**
	 * Works like setSeventhLevel, but for the tenth row on channel 15, with positions -6 to 6.
	 */
	final void setTenthLevel(final int localControl, final int value) {
		if(localControl == 0) {
			switch(value) {
			case -6:
				avController.sendTunerPreset(15, 0x2c);
				break;
			case -5:
				avController.sendTunerPreset(15, 0x2d);
				break;
			case -4:
				avController.sendTunerPreset(15, 0x2e);
				break;
			case -3:
				avController.sendTunerPreset(15, 0x2f);
				break;
			case -2:
				avController.sendTunerPreset(15, 0x30);
				break;
			case -1:
				avController.sendTunerPreset(15, 0x31);
				break;
			case 0:
				avController.sendTunerPreset(15, 0x32);
				break;
			case 1:
				avController.sendTunerPreset(15, 0x33);
				break;
			case 2:
				avController.sendTunerPreset(15, 0x34);
				break;
			case 3:
				avController.sendTunerPreset(15, 0x35);
				break;
			case 4:
				avController.sendTunerPreset(15, 0x36);
				break;
			case 5:
				avController.sendTunerPreset(15, 0x37);
				break;
			case 6:
				avController.sendTunerPreset(15, 0x38);
				break;
			default:
				break;
			}
			
			// Resets the tenth bar to its confirmed label.
			String sLabel = tenthValueText.getText().toString();
			if(sLabel != null && !"".equals(sLabel) && tenthLevelBar != null) {	
				tenthLevelBar.setSeekBarListener(null);
				tenthLevelBar.setProgress(Integer.valueOf(sLabel).intValue());
			}
			else {
				return ;
			}
			
			
		} else {
			if(tenthLevelBar == null) {
				return ;
			}
			// Remote mode for the tenth row uses the same codes, 0x2c to 0x38.
			tenthLevelBar.setSeekBarListener(null);
			// value received from the controller
			switch (value) {
			case 0x2c:
				tenthValueText.setText(Integer.toString(-6));
				tenthLevelBar.setProgress(-6);
				break;
			case 0x2d:
				tenthValueText.setText(Integer.toString(-5));
				tenthLevelBar.setProgress(-5);
				break;
			case 0x2e:
				tenthLevelBar.setProgress(-4);
				tenthValueText.setText(Integer.toString(-4));
				break;
			case 0x2f:
				tenthLevelBar.setProgress(-3);
				tenthValueText.setText(Integer.toString(-3));
				break;
			case 0x30:
				tenthLevelBar.setProgress(-2);
				tenthValueText.setText(Integer.toString(-2));
				break;
			case 0x31:
				tenthLevelBar.setProgress(-1);
				tenthValueText.setText(Integer.toString(-1));
				break;
			case 0x32:
				tenthLevelBar.setProgress(0);
				tenthValueText.setText(Integer.toString(0));
				break;
			case 0x33:
				tenthLevelBar.setProgress(1);
				tenthValueText.setText(Integer.toString(1));
				break;
			case 0x34:
				tenthLevelBar.setProgress(2);
				tenthValueText.setText(Integer.toString(2));
				break;
			case 0x35:
				tenthLevelBar.setProgress(3);
				tenthValueText.setText(Integer.toString(3));
				break;
			case 0x36:
				tenthLevelBar.setProgress(4);
				tenthValueText.setText(Integer.toString(4));
				break;
			case 0x37:
				tenthLevelBar.setProgress(5);
				tenthValueText.setText(Integer.toString(5));
				break;
			case 0x38:
				tenthLevelBar.setProgress(6);
				tenthValueText.setText(Integer.toString(6));
				break;
			default:
				break;
			}
		}
		// Reattaches the shared listener after either mode.
		tenthLevelBar.setSeekBarListener(seekBarListener);
	}

	
	/**
	 * Chooses the fifth bar's range from lastStatus and records the choice in the static
	 * memoryState, so setSeekBarValue in the next instance starts with it. onCreate calls it, and
	 * so does every status message of what 26.
	 */
	private void applyFifthBarRange() {
		// With no status text, both memoryState and the bar's range keep their earlier values.
		if(lastStatus == null || "".equals(lastStatus)) {
			return;
		}
		// Index 11 must exist, so strings shorter than 12 characters change nothing.
		if(lastStatus.length()<12) {
			return;
		}
		// position 11 of the status selects the range of the fifth bar
		if('0' == lastStatus.charAt(11)) {
			// '0' selects -4 to 4. The state is recorded even when the bar is missing.
			memoryState = 0;
			if(fifthLevelBar != null) {
				fifthLevelBar.setRange(4, -4);
			}
		} else {
			// Any other character at index 11 selects 0 to 8, not only '1'.
			memoryState = 1;
			if(fifthLevelBar != null){
				fifthLevelBar.setRange(8, 0);
			}
		}
	}
	

}
