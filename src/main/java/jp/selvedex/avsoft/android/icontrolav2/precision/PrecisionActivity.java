/*
 * Drives a five-page screen for a receiver's precision settings, paging through panels with
 * previous and next buttons and keeping each control in step with the device. On resume it hides
 * the content behind a loading indicator, arms a five-second timeout and asks the shared
 * AvrController for power and status. Replies arrive in onMessage, which stores the values in
 * static fields and calls the matching update method. Each update method checks its radio buttons
 * or seek bar with listeners detached, so only user changes reach onCheckedChanged or
 * onProgressChanged and are sent back. It also reveals the content once the current page's data
 * has arrived.
 */
package jp.selvedex.avsoft.android.icontrolav2.precision;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import jp.selvedex.avsoft.android.icontrolav2.R;
import jp.selvedex.avsoft.android.icontrolav2.connection.AvrController;
import jp.selvedex.avsoft.android.icontrolav2.connection.Dimensions;
import jp.selvedex.avsoft.android.icontrolav2.connection.PowerInfo;
import jp.selvedex.avsoft.android.icontrolav2.connection.Range;
import jp.selvedex.avsoft.android.icontrolav2.connection.TextInfo;
import jp.selvedex.avsoft.android.icontrolav2.custom.CustomSeekBar;
import jp.selvedex.avsoft.android.icontrolav2.portal.PortalActivity;
import jp.selvedex.avsoft.android.icontrolav2.setting.SettingActivity;

/**
 * Represents a specific activity that displays information and settings
 * related to the "Precision" feature of an audio-video receiver,
 * such as PQLS, phase control, virtual speakers and auto sound retrieval.
 */
public class PrecisionActivity extends PrecisionBaseActivity implements RadioGroup.OnCheckedChangeListener, SeekBar.OnSeekBarChangeListener {
	
	private ImageButton prevButton;
	private ImageButton nextButton;
	private ImageButton movieButton;
	private ImageButton levelUpButton;
	private ImageButton levelDownButton;
	private TextView levelText;
	private TextView pageTitle;
	private CustomSeekBar levelSeekBar;
	
	private RadioGroup pqlsGroup;
	private RadioGroup phaseGroup;
	private RadioGroup phasePlusGroup;
	private RadioGroup speakerGroup;
	private RadioGroup subwooferGroup;
	private RadioGroup virtualSpeakerGroup;
	private RadioGroup autoSoundGroup;
	
	private FrameLayout pqlsPanel;
	private FrameLayout levelPanel;
	private FrameLayout phaseInfoPanel;
	private FrameLayout speakerInfoPanel;
	private FrameLayout autoSoundPanel;
	
	private LinearLayout phaseControlPanel;
	private LinearLayout virtualSpeakerPanel;
	private RelativeLayout contentLayout;
	private RelativeLayout infoPanel;
	
	private ImageView thumbnail;
	private Handler handler;
	private TextView descriptionText;
	private ProgressBar	loadingIndicator;

	private int[] titleIds;
	private int[] imageIds;
	private View[] panels;
	private String[] titles;
	/**
	 * Static, like the mode fields below, so the values outlive this activity instance; index 0
	 * holds the auto sound choice (0 off, 2 to 4 for its three settings), index 1 the speaker
	 * choice and index 2 the subwoofer choice, each 0 or 1.
	 */
	private static int[] selectedOptions;
	/**
	 * Page shown before the last change, used by showPage to hide its panel; it stays 0 until
	 * changePage first runs.
	 */
	private int previousPage;
	
	private static int pqlsMode = 0;
	/**
	 * Holds 0, 1 or 5; onMessage maps a device value of 2 to 5, and updatePhasePage and
	 * onCheckedChanged use the same three values.
	 */
	private static int phaseMode = 0;
	/**
	 * Kept between 0 and 16 by the up and down buttons; starts at 8 until the device reports a
	 * level.
	 */
	private static int level = 8;
	private static int virtualSpeakerMode = 0;
	
	private final int modeOff = 0;
	private final int modeOn = 1;
	private final String tag = "PRECISION";
	/**
	 * Bit set filled by checkOption: 4 after the auto sound option, 2 after the speaker option, 1
	 * after the subwoofer option, so 7 means all three are known; onPause clears it.
	 */
	private int initializedMask = 0;
	/**
	 * When false, a page change asks the device again; when true, the page is redrawn from the
	 * stored values instead.
	 */
	boolean timedOut = false;
	/**
	 * Lets onMessage send a power-on request only once per status request; changePage sets it
	 * again before each new query.
	 */
	private boolean firstSync=true;
	
	/**
	 * Posted with a five-second delay in onResume and removed by whichever update method reveals
	 * the content first.
	 */
	private Runnable loadingTimeout = new PrecisionUpdateTask(this);
	
	/**
	 * Request status of controlled device
	 */
	private static void requestStatus()
	{
		// The power reply leads to the detailed queries in onMessage, so this pair starts the
		// refresh of every page.
		AvrController.getInstance().queryRgc();
		AvrController.getInstance().sendQueryPower();
	}
	
	/**
	 * Change page according to the direction.
	 * @param direction 0 Back, 1 Forward
	 */
	private void changePage(int direction)
	{
		// Saved before the index moves so showPage can hide the old panel.
		previousPage = pageIndex;
		switch(direction){
		case 1:
			// Pages wrap: forward from 4 goes to 0, and back from 0 goes to 4 in the default
			// branch, which any direction other than 1 takes.
			if (++pageIndex > 4)
			{
				pageIndex = 0;
			}
		break;
		default:
			if (--pageIndex < 0)
			{
				pageIndex = 4;
			}
		break;
		}
		showPage();
		if(!timedOut){
			firstSync=true;
			requestStatus();
		}else{
		
			// No query is sent here, so each page is redrawn from the static values last received;
			// page 3 needs all three options redrawn.
			switch (pageIndex)
			{
				case 0:
					updatePqlsPage();
					break;
				case 1:
					updatePhasePage();
					break;
				case 2:
					updateLevelPage();
					break;
				case 3:
					checkOption(0);
					checkOption(1);
					checkOption(2);
					break;
				case 4:
					updateSpeakerPage();
					break;
				default:
					break;
			}
		}
	}
	
	/**
	 * Show information page.
	 */
	private void showPage()
	{
		// Only the previous and current panels change visibility; the others keep whatever they
		// had.
		panels[previousPage].setVisibility(View.INVISIBLE);
		panels[pageIndex].setVisibility(View.VISIBLE);
		pageTitle.setText(titles[pageIndex]);
		thumbnail.setBackgroundResource(imageIds[pageIndex]);
		descriptionText.setText(titleIds[pageIndex]);		
		movieButton.setOnClickListener(this);
		prevButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
	}
	
	@Override
	public final void onMessage(Message msg)
	{
		Range range;
		Dimensions dime;
		PowerInfo powerInfo;
		TextInfo textInfo;
		// msg.what selects the reply type: 0 power, 26 text, 11 a single setting as a Range, and 9
		// the PQLS state as Dimensions; other types are ignored.
		switch (msg.what)
		{
		case 0:
			
			powerInfo = (PowerInfo)msg.obj;
			if (powerInfo == null)
			{
				break;
			}
			// While power is off, a power-on is sent only when firstSync is true, so repeated off
			// replies do not resend it.
			if(!powerInfo.enabled){
				if(firstSync){
					firstSync=false;
					AvrController.getInstance().sendPower(true);	
				}
			}
			else {
				// With power on, the picture-quality query and six display queries cover every
				// page; the display indices match the first argument of sendDisplaySetting in
				// onCheckedChanged.
				AvrController.getInstance().queryPictureQuality();
				AvrController.getInstance().queryDisplayInfo(0);
				AvrController.getInstance().queryDisplayInfo(4);
				AvrController.getInstance().queryDisplayInfo(1);
				AvrController.getInstance().queryDisplayInfo(2);
				AvrController.getInstance().queryDisplayInfo(5);
				AvrController.getInstance().queryDisplayInfo(3);
				showPage();
			}
			break;
			
		case 26:
			textInfo = (TextInfo)msg.obj;
			final String text = textInfo.text;
			if(text == null||text.isEmpty())
			{
				break;
			}
			
			// The text must be at least 13 characters long, since characters 6 and 12 are read;
			// character 6 equal to '0' shows the phase information panel, any other value the
			// speaker panel.
			if (text.charAt(6)=='0'){
				phaseInfoPanel.setVisibility(View.VISIBLE);
				speakerInfoPanel.setVisibility(View.INVISIBLE);
			} else	{
				phaseInfoPanel.setVisibility(View.INVISIBLE);
				speakerInfoPanel.setVisibility(View.VISIBLE);		
			}
			// Character 12 equal to '0' removes the info panel from the layout with GONE rather
			// than only hiding it.
			if (text.charAt(12) == '0') {
				infoPanel.setVisibility(View.GONE);
			} else {
				infoPanel.setVisibility(View.VISIBLE);
			}
			break;
			
		case 11:
			range = (Range)msg.obj;
			// range.min names the setting and range.max its value, with the same numbers
			// sendDisplaySetting uses: 0 phase, 1 subwoofer, 2 speaker, 3 virtual speaker, 4
			// level, 5 auto sound.
			switch (range.min)
			{
				case 2:
					switch (range.max)
					{
						case 1:
							selectedOptions[1] = 1;
							break;					
						default:
							selectedOptions[1] = 0;			
							break;
					}
					checkOption(1);
					break;
				case 1:
					switch (range.max)
					{
						case 1:
							selectedOptions[2] = 1;
							break;					
						default:
							selectedOptions[2] = 0;			
							break;
					}
					checkOption(2);
					break;
				case 4:
					// The reported level is stored as received, without the 0 to 16 clamp the
					// buttons apply.
					level = range.max;
					updateLevelPage();
					break;
				case 5:
					// Device values 1, 2 and 3 are stored shifted up by one; for example min 5 and
					// max 2 stores 3, and checkOption then checks the second auto sound button.
					// Any other value counts as off.
					switch (range.max)
					{
						case 1:
							selectedOptions[0] = 2;
							break;
						case 2:
							selectedOptions[0] = 3;
							break;
						case 3:
							selectedOptions[0] = 4;
							break;
						default:
							selectedOptions[0] = 0;           				
							break;
					}
					checkOption(0);
					
					break;
				case 3:
					switch (range.max)
					{
						case 1:
							virtualSpeakerMode = modeOn;
							break;					
						default:
							virtualSpeakerMode = modeOff;
							break;
					}
					updateSpeakerPage();
					break;
				case 0:
					switch (range.max)
					{
						case 1:
							phaseMode = 1;
							break;
						case 2:
							// A device value of 2 is stored as 5, the phase mode updatePhasePage
							// and onCheckedChanged use for the third button.
							phaseMode = 5;
							break;
						default:
							phaseMode = 0;
							break;
					}
					updatePhasePage();
					break;			
				default:
					break;
			}
			break;
			
		case 9:
			dime = (Dimensions)msg.obj;
			// Only a width of 1 means PQLS on; every other width is treated as off.
			switch (dime.width)
			{
				case 1:
					pqlsMode = modeOn;
					break;
					
				default:
					pqlsMode = modeOff;
					break;
			}
			updatePqlsPage();
			break;
				
		default:
			break;
		}
	}
	
	/**
	 * Set visibility of content.
	 * @param visible visibility of content of page
	 */
	public final void setContentVisible(boolean visible)
	{
		// Content and loading indicator always get opposite visibility; the update methods test
		// the indicator's visibility to know whether loading is still pending.
		if (visible)
		{
			contentLayout.setVisibility(View.VISIBLE);
			loadingIndicator.setVisibility(View.INVISIBLE);
		}
		else
		{
			contentLayout.setVisibility(View.INVISIBLE);
			loadingIndicator.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	protected final boolean onBackClicked()
	{
		setTransitionType(-2);
		navigateAndClearTop(PortalActivity.class);
		return true;
	}
	
	@Override
	protected final boolean onSettingClicked()
	{
		setTransitionType(3);
		navigateTo(SettingActivity.class);
		return true;
	}
	
	/**
	 * Checks the radio button matching selectedOptions[idIndex] and records in initializedMask
	 * that this option is known; an index outside 0 to 2 returns without doing anything.
	 */
	public final void checkOption(int idIndex)
	{
		RadioButton selectedOption = null;
		
		switch (idIndex)
		{
			case 0:
				switch (selectedOptions[0])
				{
					case 2:
						selectedOption = (RadioButton)findViewById(R.id.autoSound1RadioButton);
						break;
					case 3:
						selectedOption = (RadioButton)findViewById(R.id.autoSound2RadioButton);
						break;
					case 4:
						selectedOption = (RadioButton)findViewById(R.id.autoSound3RadioButton);
						break;
					default:
						selectedOption = (RadioButton)findViewById(R.id.autoSoundOffRadioButton);
						break;
				}
				initializedMask |= 4;
				break;
				
			case 1:
				switch (selectedOptions[1])
				{
					case 1:
						selectedOption = (RadioButton)findViewById(R.id.speaker0oRadioButton);
						break;
					default:
						selectedOption = (RadioButton)findViewById(R.id.speaker0xRadioButton);
						break;
				}
				initializedMask |= 2;
				break;
			case 2:
				switch (selectedOptions[2])
				{
					case 1:
						selectedOption = (RadioButton)findViewById(R.id.subXRadioButton);
						break;
					default:
						selectedOption = (RadioButton)findViewById(R.id.subOffRadioButton);
						break;
				}
				initializedMask |= 1;
				break;
			default:
				return;
		}
		
		// All four option groups lose their listeners while the button is checked, so the
		// programmatic check does not call onCheckedChanged and send the value back to the device.
		speakerGroup.setOnCheckedChangeListener(null);
		subwooferGroup.setOnCheckedChangeListener(null);
		virtualSpeakerGroup.setOnCheckedChangeListener(null);
		autoSoundGroup.setOnCheckedChangeListener(null);
		
		selectedOption.setChecked(true);
		speakerGroup.setOnCheckedChangeListener(this);
		subwooferGroup.setOnCheckedChangeListener(this);
		virtualSpeakerGroup.setOnCheckedChangeListener(this);
		autoSoundGroup.setOnCheckedChangeListener(this);
		// Page 3 is revealed only after all three options have arrived, that is when the mask
		// equals 4 | 2 | 1 = 7.
		if ((initializedMask == 7) && (pageIndex == 3) && loadingIndicator.getVisibility() == View.VISIBLE)
		{
			setContentVisible(true);
			handler.removeCallbacks(loadingTimeout);
		}
	}
	
	@Override
	public void onCheckedChanged(RadioGroup groupRadio, int idRadio)
	{
		// Each choice updates the stored value and then sends it; the stored codes differ from the
		// sent ones for auto sound (2 to 4 sent as 1 to 3) and phase (5 sent as 2), mirroring the
		// mapping in onMessage.
		switch (idRadio)
		{
			// High quality stores and sends PQLS off (0); low quality stores and sends on (1).
			case R.id.highQualityRadioButton:
				pqlsMode = modeOff;
				AvrController.getInstance().sendPictureQuality(0);
				break;
	
			case R.id.lowQualityRadioButton:
				pqlsMode = modeOn;
				AvrController.getInstance().sendPictureQuality(1);
				break;
			case R.id.speaker0xRadioButton:
				selectedOptions[1] = 0;
				AvrController.getInstance().sendDisplaySetting(2, 0);
				break;
			case R.id.speaker0oRadioButton:
				selectedOptions[1] = 1;
				AvrController.getInstance().sendDisplaySetting(2, 1);
				break;
			case R.id.subOffRadioButton:
				selectedOptions[2] = 0;
				AvrController.getInstance().sendDisplaySetting(1, 0);
				break;
			case R.id.subXRadioButton:
				selectedOptions[2] = 1;
				AvrController.getInstance().sendDisplaySetting(1, 1);
				break;
			case R.id.autoSoundOffRadioButton:
				selectedOptions[0] = 0;
				AvrController.getInstance().sendDisplaySetting(5, 0);
				break;
			case R.id.autoSound1RadioButton:
				selectedOptions[0] = 2;
				AvrController.getInstance().sendDisplaySetting(5, 1);
				break;
			case R.id.autoSound2RadioButton:
				selectedOptions[0] = 3;
				AvrController.getInstance().sendDisplaySetting(5, 2);
				break;
			case R.id.autoSound3RadioButton:
				selectedOptions[0] = 4;
				AvrController.getInstance().sendDisplaySetting(5, 3);
				break;
			case R.id.displayControl0RadioButton:
				phaseMode = 0;
				AvrController.getInstance().sendDisplaySetting(0, 0);
				break;
			case R.id.displayControl2RadioButton:
				phaseMode = 1;
				AvrController.getInstance().sendDisplaySetting(0, 1);
				break;
			case R.id.displayControl3RadioButton:
				phaseMode = 5;
				AvrController.getInstance().sendDisplaySetting(0, 2);		
				break;
			case R.id.virtualSpeakerOffRadioButton:
				virtualSpeakerMode = modeOff;
				AvrController.getInstance().sendDisplaySetting(3, 0);
				break;
			case R.id.virtualSpeakerOnRadioButton:
				virtualSpeakerMode = modeOn;
				AvrController.getInstance().sendDisplaySetting(3, 1);		
				break;
			default:
				break;
		}
	}
	@Override
	public void onClick(View v)
	{
		if (v == prevButton)
		{
			changePage(0);
		}
		else if (v == nextButton)
		{
			changePage(1);
		}
		else if (v == movieButton)
		{
			setTransitionType(7);
			navigateTo(PrecisionMovieActivity.class);
		}
		else if (v == levelUpButton)
		{
			// Clamped at 16: from 16 the increment gives 17, which is set back to 16, and 16 is
			// sent again.
			if (++level >= 16)
				level = 16;
			AvrController.getInstance().sendDisplaySetting(4, level);
			if (levelSeekBar != null)
			{
				// The listener is detached so setProgress does not call onProgressChanged and send
				// the level a second time.
				levelSeekBar.setOnSeekBarChangeListener(null);
				levelSeekBar.setProgress(level);
				levelText.setText(String.format("%d", level));
				levelSeekBar.setOnSeekBarChangeListener(this);
			}
		}
		else if (v == levelDownButton)
		{
			// Clamped at 0 the same way, so from 0 the value 0 is sent again.
			if (--level <= 0)
				level = 0;
			AvrController.getInstance().sendDisplaySetting(4, level);
			if (levelSeekBar != null)
			{
				levelSeekBar.setOnSeekBarChangeListener(null);
				levelSeekBar.setProgress(level);
				levelText.setText(String.format("%d", level));
				levelSeekBar.setOnSeekBarChangeListener(this);
			}
		}
		else
		{
			super.onClick(v);
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The options array is static, so it is created only for the first instance; later
		// instances keep the values already received.
		if (selectedOptions == null)
		{
			selectedOptions = new int[3];
			selectedOptions[0] = 0;
			selectedOptions[1] = 0;
			selectedOptions[2] = 0;
		}
		
		handler = new Handler();
		initLayout(2130903065, tag);
		
		setLayoutMode(2);
		pqlsPanel = (FrameLayout) findViewById(R.id.pqlsPanelRelativeLayout);
		levelPanel = (FrameLayout) findViewById(R.id.levelPanelRelativeLayout);
		phaseInfoPanel = (FrameLayout) findViewById(R.id.phaseInformationPanelRelativeLayout);
		speakerInfoPanel = (FrameLayout) findViewById(R.id.speakerInformationPanelRelativeLayout);
		autoSoundPanel = (FrameLayout) findViewById(R.id.autoSoundPanelRelativeLayout);
		phaseControlPanel = (LinearLayout) findViewById(R.id.phaseControlPanelRelativeLayout);
		virtualSpeakerPanel = (LinearLayout) findViewById(R.id.virtualSpeakerPanelRelativeLayout);
		contentLayout = (RelativeLayout) findViewById(R.id.PrecisionLayout);
		infoPanel = (RelativeLayout) findViewById(R.id.infoPanelRelativeLayout);
		// Panels are indexed by pageIndex, so this order lines up with titles, titleIds and
		// imageIds below.
		panels = new View[5];
		panels[0] = pqlsPanel;
		panels[1] = levelPanel;
		panels[2] = phaseControlPanel;
		panels[3] = virtualSpeakerPanel;
		panels[4] = autoSoundPanel;
		pqlsGroup = (RadioGroup) findViewById(R.id.pqlsRadioGroup);
		phaseGroup = (RadioGroup) findViewById(R.id.phaseControlRadioGroup);
		phasePlusGroup = (RadioGroup) findViewById(R.id.phaseControlPlusRadioGroup);
		speakerGroup = (RadioGroup) findViewById(R.id.speakerRadioGroup);
		subwooferGroup = (RadioGroup) findViewById(R.id.subwooferRadioGroup);
		virtualSpeakerGroup = (RadioGroup) findViewById(R.id.virtualSpeakerRadioGroup);
		autoSoundGroup = (RadioGroup) findViewById(R.id.autoSoundRadioGroup);
		prevButton = (ImageButton)findViewById(R.id.previousPageImageButton);
		nextButton = (ImageButton)findViewById(R.id.nextPageImageButton);
		movieButton = (ImageButton)findViewById(R.id.tutorialImageButton);
		levelUpButton = (ImageButton)findViewById(R.id.levelUpImageButton);
		levelDownButton = (ImageButton)findViewById(R.id.levelDownImageButton);
		levelText = (TextView)findViewById(R.id.levelValueTextView);
		levelSeekBar = (CustomSeekBar) findViewById(R.id.levelSeekBar);
		levelSeekBar.setRange(16, 0);
		loadingIndicator = (ProgressBar)findViewById(R.id.LoadingIndicatorProgressBar);
		thumbnail = (ImageView)findViewById(R.id.thumbnailImageView);
		descriptionText = (TextView)findViewById(R.id.descriptionTextView);
		
		pageTitle = (TextView)findViewById(R.id.titleTextView);
		movieButton.setOnClickListener(this);
		prevButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
				
		levelUpButton.setOnClickListener(this);
		levelDownButton.setOnClickListener(this);
		
		// Five entries each, one per page, indexed by pageIndex alongside panels.
		titleIds = new int[]{2131230759, 2131230760, 2131230761, 2131230762, 2131230763};
		imageIds = new int[]{2130837745, 2130837746, 2130837746, 2130837747, 2130837748};
		titles = new String[]{"PQLS","Phase Control","Phase Control Plus","Virtual Speakers", "Auto Sound Retriever"};
		
		// pageIndex is static in the base class, so a new instance opens on the last page shown.
		showPage();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// The hardware back key takes the same path as the back button handler.
		return (keyCode == KeyEvent.KEYCODE_BACK)? onBackClicked() : super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onPause()
	{
		super.onPause();
		// Cleared so the page-3 reveal in checkOption waits for fresh replies after the next
		// resume.
		initializedMask = 0;
	}
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
	{
		// Sends the level on each progress change; code that sets the progress itself detaches
		// this listener first, so only the bar's own changes reach here.
		AvrController.getInstance().sendDisplaySetting(4, progress);
		level = progress;
		if (levelSeekBar != null)
		{
			// Progress is set again with the listener detached so this call does not re-enter
			// itself.
			levelSeekBar.setOnSeekBarChangeListener(null);
			levelSeekBar.setProgress(level);
			levelText.setText(String.format("%d", level));
			levelSeekBar.setOnSeekBarChangeListener(this);
		}
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		// Content stays hidden until an update method for the current page sees the indicator
		// visible and reveals it, or until the timeout task runs.
		setContentVisible(false);
		// Delay in milliseconds.
		handler.postDelayed(loadingTimeout, 5000);
		requestStatus();
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar)
	{
	}
	
	@Override
	public void onStopTrackingTouch(SeekBar seekBar)
	{
	}
	
	/**
	 * Show the PQLS setting on screen
	 */
	public final void updatePqlsPage()
	{
		RadioButton selectedOption = null;
		
		pqlsGroup.setOnCheckedChangeListener(null);
		// modeOn checks the low quality button; any other value checks high quality.
		switch (pqlsMode)
		{
			case modeOn:
				selectedOption = (RadioButton)findViewById(R.id.lowQualityRadioButton);
				break;
			default:
				selectedOption = (RadioButton)findViewById(R.id.highQualityRadioButton);
				break;
		}
		selectedOption.setChecked(true);
		pqlsGroup.setOnCheckedChangeListener(this);
		
		// Only page 0 is revealed here; other pages wait for their own update method.
		if ((pageIndex == 0) && loadingIndicator.getVisibility() == View.VISIBLE)
		{
			setContentVisible(true);
			handler.removeCallbacks(loadingTimeout);
		}
	}
	
	/**
	 * Show information of Phase Control on screen
	 */
	public final void updatePhasePage()
	{
		phaseGroup.setOnCheckedChangeListener(null);
		phasePlusGroup.setOnCheckedChangeListener(null);
		
		// Mode 1 checks the second button in both groups, mode 5 the third only in phaseGroup, and
		// any other value the first in both.
		switch (phaseMode)
		{
			case 1:
				phaseGroup.check(R.id.displayControl2RadioButton);
				phasePlusGroup.check(R.id.displayControl2RadioButton);
				break;
			case 5:
				phaseGroup.check(R.id.displayControl3RadioButton);
				break;
			default:
				phaseGroup.check(R.id.displayControl0RadioButton);
				phasePlusGroup.check(R.id.displayControl0RadioButton);
				break;
		}
		phaseGroup.setOnCheckedChangeListener(this);
		phasePlusGroup.setOnCheckedChangeListener(this);
		if ((pageIndex == 1) && loadingIndicator.getVisibility() == View.VISIBLE)
		{
			setContentVisible(true);
			handler.removeCallbacks(loadingTimeout);
		}
	}
	
	/**
	 * Show information of Level on screen
	 */
	public final void updateLevelPage()
	{
		// Skipped entirely when the seek bar is missing, including the reveal of page 2.
		if (levelSeekBar != null)
		{
			
			levelSeekBar.setOnSeekBarChangeListener(null);
			levelSeekBar.setProgress(level);
			levelText.setText(String.format("%d", level));
			levelSeekBar.setOnSeekBarChangeListener(this);
			
			if ((pageIndex == 2) && loadingIndicator.getVisibility() == View.VISIBLE)
			{
				setContentVisible(true);
				handler.removeCallbacks(loadingTimeout);
			}
		}
	}
	
	/**
	 * Show information of Speaker on screen
	 */
	public final void updateSpeakerPage()
	{
		RadioButton selectedOption = null;
		
		// modeOn checks the on button; any other value checks off.
		switch (virtualSpeakerMode)
		{
			case modeOn:
				selectedOption = (RadioButton)findViewById(R.id.virtualSpeakerOnRadioButton);
				break;
			default:
				selectedOption = (RadioButton)findViewById(R.id.virtualSpeakerOffRadioButton);
				break;
		}
		// The virtual speaker buttons belong to virtualSpeakerGroup, so its listener is removed while
		// checking; autoSoundGroup gets its listener here as well.
		autoSoundGroup.setOnCheckedChangeListener(null);
		virtualSpeakerGroup.setOnCheckedChangeListener(null);
		selectedOption.setChecked(true);
		autoSoundGroup.setOnCheckedChangeListener(this);
		virtualSpeakerGroup.setOnCheckedChangeListener(this);
		
		// Page 4 is revealed here, once the virtual speaker state has been drawn.
		if ((pageIndex == 4) && loadingIndicator.getVisibility() == View.VISIBLE)
		{
			setContentVisible(true);
			handler.removeCallbacks(loadingTimeout);
		}
	}
}
