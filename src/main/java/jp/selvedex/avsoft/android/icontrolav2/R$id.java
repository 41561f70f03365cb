package jp.selvedex.avsoft.android.icontrolav2;

/**
 * Each field is a compile-time constant int that names one view id. Because the fields are static
 * final with constant initializers, Java copies their values into every class compiled against
 * them. Changing a value here without recompiling those classes leaves them holding the old
 * number. The same property lets these ids serve as case labels in a switch, so dropping final or
 * the constant initializer would stop any such switch from compiling. Lookups match names exactly,
 * spelling included, so renaming a field means changing every reference to it as well.
 */
public final class R$id {
	public static final int AVRInfo = 0x7f060060;
	public static final int BDPGestureBtn = 0x7f060043;
	public static final int BDPInfo = 0x7f060061;
	public static final int BDPPlayImgBtnPower = 0x7f06001d;
	public static final int BDPradioBtnPlay = 0x7f06001a;
	public static final int BDPradioBtnTouch = 0x7f06001b;
	public static final int BtnAdjust = 0x7f0601b0;
	public static final int BtnLeft = 0x7f060095;
	public static final int BtnResolution = 0x7f06019b;
	public static final int BtnRight = 0x7f060097;
	public static final int BtnTopBarLeft = 0x7f060055;
	public static final int BtnTopBarRight = 0x7f06005a;
	public static final int Button01 = 0x7f060063;
	public static final int Button02 = 0x7f060064;
	public static final int Button03 = 0x7f060065;
	public static final int ButtonCategory = 0x7f060157;
	public static final int ButtonChannel = 0x7f060159;
	public static final int ButtonControlListeningMode = 0x7f060078;
	public static final int ButtonControlSelInput = 0x7f060077;
	public static final int ButtonControlSelStatus = 0x7f06007a;
	public static final int ButtonControlVideoMode = 0x7f060079;
	public static final int ButtonExit = 0x7f060048;
	public static final int ButtonHome = 0x7f06004e;
	public static final int ButtonIpodControl = 0x7f0600bb;
	public static final int ButtonLoad = 0x7f0601cb;
	public static final int ButtonPopUpMenu = 0x7f06004b;
	public static final int ButtonReturn = 0x7f060051;
	public static final int ButtonSave = 0x7f0601cc;
	public static final int ButtonSettingPselUpdate = 0x7f060264;
	public static final int ButtonTopBarLeft = 0x7f06020e;
	public static final int ButtonTopBarRight = 0x7f060214;
	public static final int ButtonTopMenu = 0x7f060045;
	public static final int Button_control_fwd = 0x7f0600b9;
	public static final int Button_control_play = 0x7f0600b7;
	public static final int Button_control_rev = 0x7f0600b5;
	public static final int Button_control_skip_fwd = 0x7f0600b3;
	public static final int Button_control_skip_rev = 0x7f0600af;
	public static final int Button_control_stop = 0x7f0600b1;
	public static final int CheckBox01 = 0x7f060262;
	public static final int CheckBoxInputEditListItem = 0x7f06023d;
	public static final int CheckBoxMute = 0x7f06007c;
	public static final int CheckBoxPower = 0x7f060073;
	public static final int CheckErrText = 0x7f06005e;
	public static final int ConnectStatus = 0x7f06005f;
	public static final int EditTextInputEditListItem = 0x7f06023c;
	/**
	 * The four ManualIP fields alternate in value with TextViewSettingDevide01 to 03. The values
	 * run from field 01 at 0x7f060245, then divider 01 at 0x7f060246, and so on up to field 04 at
	 * 0x7f06024b.
	 */
	public static final int EditTextSettingManualIP01 = 0x7f060245;
	public static final int EditTextSettingManualIP02 = 0x7f060247;
	public static final int EditTextSettingManualIP03 = 0x7f060249;
	public static final int EditTextSettingManualIP04 = 0x7f06024b;
	public static final int ErrorCode = 0x7f060062;
	public static final int FrameLayout01 = 0x7f060086;
	public static final int FrameLayout02 = 0x7f060074;
	public static final int FrameLayout03 = 0x7f0601d2;
	public static final int FrameLayout04 = 0x7f0601d5;
	public static final int FrameLayoutBalanceHold = 0x7f060013;
	public static final int FrameLayoutBalanceRoot = 0x7f060005;
	public static final int FrameLayoutBottomBtns = 0x7f06007b;
	public static final int FrameLayoutCover = 0x7f06009b;
	public static final int FrameLayoutEmphasisBase = 0x7f0601c1;
	public static final int FrameLayoutEmphasisRoot = 0x7f0601c0;
	public static final int FrameLayoutItemPlayButton = 0x7f0600ac;
	public static final int FrameLayoutVolumeTouch = 0x7f060069;
	public static final int FrameLytBalanceBase = 0x7f060006;
	public static final int FrameLytBusyMask = 0x7f060084;
	public static final int FrameLytEmphasisHold = 0x7f0601c8;
	public static final int FrameLytInputSelButton = 0x7f06008e;
	public static final int FrameLytPrecisionAddVolume = 0x7f0601f3;
	public static final int FrameLytPrecisionLessVolume = 0x7f0601f0;
	public static final int FrameLytSelStartCheckBox = 0x7f060271;
	public static final int FrameLytZone = 0x7f060067;
	public static final int FrameLytstatusAudioinput = 0x7f060279;
	public static final int FrameLytstatusContent = 0x7f0602a1;
	public static final int FrameSmoother = 0x7f0601a6;
	public static final int FrameSmootherLink = 0x7f0601aa;
	public static final int FrameTunerList = 0x7f060085;
	public static final int FrmLytASROption = 0x7f060204;
	public static final int FrmLytPQLSOption = 0x7f0601e2;
	public static final int FrmLytPhaseCtrlOption = 0x7f0601e6;
	public static final int FrmLytPhaseCtrlOptionThreeButtons = 0x7f0601e7;
	public static final int FrmLytPhaseCtrlOptionTwoButtons = 0x7f0601ec;
	public static final int FrmLytPresisionOption = 0x7f0601e1;
	/**
	 * Each FrmLytstatusAudioSP_X frame is paired by name with statusAudioSP_X_input, whose value
	 * is one higher. For example, C holds 0x7f06027e and 0x7f06027f. Renaming one side of a pair
	 * breaks any lookup that derives one name from the other.
	 */
	public static final int FrmLytstatusAudioSP_C = 0x7f06027e;
	public static final int FrmLytstatusAudioSP_FHL = 0x7f060282;
	public static final int FrmLytstatusAudioSP_FHR = 0x7f060284;
	public static final int FrmLytstatusAudioSP_FWL = 0x7f060288;
	public static final int FrmLytstatusAudioSP_FWR = 0x7f06028a;
	public static final int FrmLytstatusAudioSP_L = 0x7f06028c;
	public static final int FrmLytstatusAudioSP_LFE = 0x7f060286;
	public static final int FrmLytstatusAudioSP_R = 0x7f06028e;
	public static final int FrmLytstatusAudioSP_S = 0x7f060280;
	public static final int FrmLytstatusAudioSP_SBL = 0x7f060290;
	public static final int FrmLytstatusAudioSP_SBR = 0x7f060292;
	public static final int FrmLytstatusAudioSP_SL = 0x7f060296;
	public static final int FrmLytstatusAudioSP_SR = 0x7f060294;
	public static final int ImageButtonBalanceReset = 0x7f060016;
	public static final int ImageButtonCtmMctlCurTime = 0x7f060211;
	public static final int ImageButtonCtmMctlFfwd = 0x7f06021a;
	public static final int ImageButtonCtmMctlNext = 0x7f06021b;
	public static final int ImageButtonCtmMctlPause = 0x7f060219;
	public static final int ImageButtonCtmMctlPrev = 0x7f060217;
	public static final int ImageButtonCtmMctlProgress = 0x7f060212;
	public static final int ImageButtonCtmMctlRew = 0x7f060218;
	public static final int ImageButtonCtmMctlTime = 0x7f060213;
	public static final int ImageButtonEmphasisReset = 0x7f0601c2;
	public static final int ImageButtonPortalBalance = 0x7f0601d7;
	public static final int ImageButtonPortalControl = 0x7f0601cf;
	public static final int ImageButtonPortalEmphasis = 0x7f0601d4;
	public static final int ImageButtonPortalPresision = 0x7f0601d1;
	public static final int ImageButtonSettingInputEdit = 0x7f06022a;
	public static final int ImageButtonSettingProduct = 0x7f060221;
	public static final int ImageButtonSettingReset = 0x7f06022d;
	public static final int ImageButtonSettingShowVersion = 0x7f06022c;
	public static final int ImageButtonSettingVerInfoNotice = 0x7f06026d;
	public static final int ImageLeftCover = 0x7f060057;
	public static final int ImageRightCover = 0x7f06005c;
	/**
	 * The numbered ImageView names skip from 02 to 05, so there is no ImageView03 or ImageView04.
	 * ImageView00 holds the highest value of the group, 0x7f060242, even though it sorts first.
	 */
	public static final int ImageView00 = 0x7f060242;
	public static final int ImageView01 = 0x7f060010;
	public static final int ImageView02 = 0x7f060075;
	public static final int ImageView05 = 0x7f06007f;
	public static final int ImageView06 = 0x7f060081;
	public static final int ImageViewBalanceColorBase = 0x7f060007;
	public static final int ImageViewBalanceFrame = 0x7f06000b;
	public static final int ImageViewBalanceHold = 0x7f060014;
	public static final int ImageViewCategory = 0x7f060158;
	public static final int ImageViewChannel = 0x7f06015a;
	public static final int ImageViewControlBaseCover = 0x7f06006a;
	public static final int ImageViewControlVolumeLight = 0x7f06006e;
	public static final int ImageViewControlVolumeMaxLabel = 0x7f06006c;
	public static final int ImageViewControlVolumeMinLabel = 0x7f06006b;
	public static final int ImageViewControlVolumeRotate = 0x7f06006d;
	public static final int ImageViewCover = 0x7f06009a;
	public static final int ImageViewCursorArrawDown = 0x7f060040;
	public static final int ImageViewCursorArrawLeft = 0x7f060041;
	public static final int ImageViewCursorArrawRight = 0x7f060042;
	public static final int ImageViewCursorArrawUp = 0x7f06003f;
	public static final int ImageViewCursorEffectCircle = 0x7f060039;
	public static final int ImageViewCursorEffectDown = 0x7f06003b;
	public static final int ImageViewCursorEffectLeft = 0x7f06003c;
	public static final int ImageViewCursorEffectRight = 0x7f06003d;
	public static final int ImageViewCursorEffectUp = 0x7f06003a;
	public static final int ImageViewEmphasisGlass1 = 0x7f0601c7;
	public static final int ImageViewExit = 0x7f060049;
	public static final int ImageViewHome = 0x7f06004f;
	public static final int ImageViewInputEditListItem = 0x7f060233;
	public static final int ImageViewInputselSelected = 0x7f06008d;
	public static final int ImageViewIpodControl = 0x7f0600bc;
	public static final int ImageViewMenuLightCenter = 0x7f060036;
	public static final int ImageViewMenuLightToBottom = 0x7f060033;
	public static final int ImageViewMenuLightToLeft = 0x7f060034;
	public static final int ImageViewMenuLightToRight = 0x7f060035;
	public static final int ImageViewMenuLightToTop = 0x7f060032;
	/**
	 * ImageViewPart0101 to 0105 hold the consecutive values 0x7f0600cb to 0x7f0600cf.
	 * ImageViewPart0201 to 0205 hold 0x7f0600f5 to 0x7f0600f9.
	 */
	public static final int ImageViewPart0101 = 0x7f0600cb;
	public static final int ImageViewPart0102 = 0x7f0600cc;
	public static final int ImageViewPart0103 = 0x7f0600cd;
	public static final int ImageViewPart0104 = 0x7f0600ce;
	public static final int ImageViewPart0105 = 0x7f0600cf;
	public static final int ImageViewPart0201 = 0x7f0600f5;
	public static final int ImageViewPart0202 = 0x7f0600f6;
	public static final int ImageViewPart0203 = 0x7f0600f7;
	public static final int ImageViewPart0204 = 0x7f0600f8;
	public static final int ImageViewPart0205 = 0x7f0600f9;
	public static final int ImageViewParts = 0x7f06008b;
	public static final int ImageViewPopUpMenu = 0x7f06004c;
	public static final int ImageViewPortalBalance = 0x7f0601d6;
	public static final int ImageViewPortalControl = 0x7f0601ce;
	public static final int ImageViewPortalEmphasis = 0x7f0601d3;
	public static final int ImageViewPortalPresision = 0x7f0601d0;
	public static final int ImageViewReturn = 0x7f060052;
	public static final int ImageViewSetting = 0x7f060220;
	public static final int ImageViewThumb = 0x7f0601bf;
	public static final int ImageViewTopMenu = 0x7f060046;
	public static final int ImageView_buttons_backview = 0x7f0600ad;
	public static final int ImgBtnInputSel = 0x7f06008f;
	public static final int ImgBtnInputSelMemory = 0x7f06016b;
	public static final int ImgInputEditItemReorderMark = 0x7f06023b;
	public static final int ImgLeft = 0x7f060096;
	public static final int ImgNoOperate = 0x7f0600a7;
	public static final int ImgRight = 0x7f060098;
	public static final int ItemTitle = 0x7f060099;
	public static final int LayoutBNR = 0x7f060176;
	public static final int LayoutBall = 0x7f06000c;
	public static final int LayoutBlackHall = 0x7f060009;
	public static final int LayoutBrigh = 0x7f060186;
	public static final int LayoutCNR = 0x7f060172;
	public static final int LayoutChroma = 0x7f060192;
	public static final int LayoutContrast = 0x7f06018a;
	public static final int LayoutDetail = 0x7f06017e;
	public static final int LayoutHue = 0x7f06018e;
	public static final int LayoutLeanHall = 0x7f06000a;
	public static final int LayoutMNR = 0x7f06017a;
	public static final int LayoutMemoryAll = 0x7f06016c;
	public static final int LayoutMemorySelect = 0x7f060171;
	public static final int LayoutRandomShade = 0x7f060008;
	public static final int LayoutSharpness = 0x7f060182;
	public static final int LayoutVolumeLight = 0x7f060068;
	public static final int LayoutYNR = 0x7f06016d;
	public static final int LinLytPlusOption = 0x7f0601ee;
	public static final int LinLytVSPOption = 0x7f0601f5;
	public static final int LinLytstatusVideoHdmi1 = 0x7f0602a2;
	public static final int LinLytstatusVideoHdmi2 = 0x7f0602a7;
	public static final int LineProgMotion = 0x7f0601a2;
	public static final int LinePureCinema = 0x7f06019d;
	public static final int LineStreamSmoother = 0x7f0601a5;
	public static final int LineViedoConv = 0x7f060196;
	public static final int LinearDialog = 0x7f06005d;
	/**
	 * This name is spelled LinearLayou301, unlike LinearLayout303 to LinearLayout305. A lookup
	 * that builds the name from the number 301 must use it as written. There is no 302 entry in
	 * this series, and none in TextView3xx, ViewInputsel3xx or ViewInputselNext3xx either.
	 */
	public static final int LinearLayou301 = 0x7f06013d;
	public static final int LinearLayout00 = 0x7f06023f;
	public static final int LinearLayout01 = 0x7f060072;
	public static final int LinearLayout02 = 0x7f060076;
	public static final int LinearLayout03 = 0x7f060135;
	public static final int LinearLayout04 = 0x7f0600db;
	public static final int LinearLayout07 = 0x7f0600ae;
	public static final int LinearLayout1024 = 0x7f0601bb;
	/**
	 * For each n from 202 to 220, LinearLayout n, TextView n and the matching ViewInputse or
	 * ViewInputsel id hold three consecutive values. For example, 202 holds 0x7f0600fb, 0x7f0600fc
	 * and 0x7f0600fd. Entry 201 breaks the pattern. Its layout is LinearLayoutInputsel201 at
	 * 0x7f0600f3, and its ViewInputse201 at 0x7f0600fa is not next to TextView201 at 0x7f0600f4.
	 */
	public static final int LinearLayout202 = 0x7f0600fb;
	public static final int LinearLayout203 = 0x7f0600fe;
	public static final int LinearLayout204 = 0x7f060101;
	public static final int LinearLayout205 = 0x7f060104;
	public static final int LinearLayout206 = 0x7f060107;
	public static final int LinearLayout207 = 0x7f06010a;
	public static final int LinearLayout208 = 0x7f06010d;
	public static final int LinearLayout209 = 0x7f060110;
	public static final int LinearLayout210 = 0x7f060113;
	public static final int LinearLayout211 = 0x7f060116;
	public static final int LinearLayout212 = 0x7f060119;
	public static final int LinearLayout213 = 0x7f06011c;
	public static final int LinearLayout214 = 0x7f06011f;
	public static final int LinearLayout215 = 0x7f060122;
	public static final int LinearLayout216 = 0x7f060125;
	public static final int LinearLayout217 = 0x7f060128;
	public static final int LinearLayout218 = 0x7f06012b;
	public static final int LinearLayout219 = 0x7f06012e;
	public static final int LinearLayout220 = 0x7f060131;
	public static final int LinearLayout303 = 0x7f060143;
	public static final int LinearLayout304 = 0x7f060149;
	public static final int LinearLayout305 = 0x7f06014f;
	public static final int LinearLayoutAdvancedSurr = 0x7f060147;
	public static final int LinearLayoutBalanceSeekBar = 0x7f060011;
	public static final int LinearLayoutBgBase = 0x7f0600c7;
	public static final int LinearLayoutBgBase0 = 0x7f060165;
	public static final int LinearLayoutBgBase1 = 0x7f060166;
	public static final int LinearLayoutBgBase2 = 0x7f060167;
	public static final int LinearLayoutBgBase3 = 0x7f060168;
	public static final int LinearLayoutBgBase4 = 0x7f060169;
	public static final int LinearLayoutBgBase5 = 0x7f06016a;
	public static final int LinearLayoutDirect = 0x7f0600f2;
	public static final int LinearLayoutGame = 0x7f0600d7;
	public static final int LinearLayoutImage = 0x7f0600ca;
	public static final int LinearLayoutInputsel201 = 0x7f0600f3;
	public static final int LinearLayoutInputselAuto = 0x7f0600c8;
	public static final int LinearLayoutMovie = 0x7f0600d1;
	public static final int LinearLayoutMusic = 0x7f0600d4;
	public static final int LinearLayoutPresisionPqlsRoot = 0x7f0601d8;
	public static final int LinearLayoutRotate = 0x7f06006f;
	public static final int LinearLayoutStandard = 0x7f060141;
	public static final int LinearLayoutThx = 0x7f06014d;
	public static final int LinearLayoutTopBarRay = 0x7f060216;
	public static final int LinearLayoutVersionInfo = 0x7f06026a;
	public static final int LinearLayoutvedio02 = 0x7f06015d;
	public static final int LinearLytStartConnecting = 0x7f060270;
	public static final int LinearTopLeft = 0x7f060054;
	public static final int LinearTopRight = 0x7f060059;
	public static final int ListView01 = 0x7f060087;
	public static final int ListViewItemList01 = 0x7f060094;
	public static final int ListenModeBtnDirect = 0x7f060154;
	public static final int ListenModeradioBtnOptimu = 0x7f060153;
	public static final int ListenModeradioBtnOther = 0x7f060155;
	public static final int ProgressMax = 0x7f0601be;
	public static final int ProgressMin = 0x7f0601bd;
	/**
	 * In value order the resolution buttons run RadioBtnAuto, RadioBtnPure, RadioBtn480p,
	 * RadioBtn720, RadioBtn1080i, RadioBtn1080p and then RadioBtnMode, 0x7f0601b4 to 0x7f0601ba.
	 * This differs from the alphabetical order shown here.
	 */
	public static final int RadioBtn1080i = 0x7f0601b8;
	public static final int RadioBtn1080p = 0x7f0601b9;
	public static final int RadioBtn480p = 0x7f0601b6;
	public static final int RadioBtn720 = 0x7f0601b7;
	public static final int RadioBtnAuto = 0x7f0601b4;
	public static final int RadioBtnCinemaAuto = 0x7f0601a1;
	public static final int RadioBtnCinemaOff = 0x7f06019f;
	public static final int RadioBtnCinemaOn = 0x7f0601a0;
	public static final int RadioBtnConverterOff = 0x7f060198;
	public static final int RadioBtnConverterOn = 0x7f060199;
	public static final int RadioBtnMode = 0x7f0601ba;
	public static final int RadioBtnPure = 0x7f0601b5;
	public static final int RadioBtnSmootherLinkAuto = 0x7f0601ae;
	public static final int RadioBtnSmootherLinkOff = 0x7f0601ac;
	public static final int RadioBtnSmootherLinkOn = 0x7f0601ad;
	public static final int RadioBtnSmootherOff = 0x7f0601a8;
	public static final int RadioBtnSmootherOn = 0x7f0601a9;
	public static final int RadioButtonAVReceiver = 0x7f060268;
	public static final int RadioButtonAction = 0x7f0600e7;
	public static final int RadioButtonAdvancedGame = 0x7f0600ef;
	public static final int RadioButtonAdvancedSurroud = 0x7f06013a;
	public static final int RadioButtonAlc = 0x7f0600df;
	public static final int RadioButtonAuto = 0x7f0600c3;
	public static final int RadioButtonAutoSurr = 0x7f060138;
	public static final int RadioButtonAutoSurround = 0x7f0600de;
	public static final int RadioButtonBDPlayer = 0x7f060269;
	public static final int RadioButtonClassical = 0x7f0600eb;
	public static final int RadioButtonDirect = 0x7f0600e0;
	public static final int RadioButtonDrama = 0x7f0600e5;
	/**
	 * RadioButtonEmphasis0 to 2 hold 0x7f0601c4 to 0x7f0601c6, directly after RadioGroup01 at
	 * 0x7f0601c3.
	 */
	public static final int RadioButtonEmphasis0 = 0x7f0601c4;
	public static final int RadioButtonEmphasis1 = 0x7f0601c5;
	public static final int RadioButtonEmphasis2 = 0x7f0601c6;
	public static final int RadioButtonEntertainentShow = 0x7f0600e6;
	public static final int RadioButtonExpannded = 0x7f0600e2;
	public static final int RadioButtonExtendedStereo = 0x7f0600ee;
	public static final int RadioButtonFrontProjector = 0x7f060162;
	public static final int RadioButtonFssurrFocus = 0x7f0600e3;
	public static final int RadioButtonFssurrWide = 0x7f0600e4;
	public static final int RadioButtonGame = 0x7f0600c6;
	public static final int RadioButtonLCD = 0x7f060161;
	public static final int RadioButtonMemory = 0x7f060164;
	public static final int RadioButtonMonoFilm = 0x7f0600e9;
	public static final int RadioButtonMovie = 0x7f0600c4;
	public static final int RadioButtonMusic = 0x7f0600c5;
	public static final int RadioButtonOptimumSurround = 0x7f0600ea;
	public static final int RadioButtonPDP = 0x7f060160;
	public static final int RadioButtonProfectional = 0x7f060163;
	public static final int RadioButtonPureDirect = 0x7f0600e1;
	public static final int RadioButtonRockPop = 0x7f0600ec;
	public static final int RadioButtonSciFi = 0x7f0600e8;
	public static final int RadioButtonSports = 0x7f0600f1;
	public static final int RadioButtonStandard = 0x7f060139;
	public static final int RadioButtonThx = 0x7f06013b;
	public static final int RadioButtonTvSurround = 0x7f0600f0;
	public static final int RadioButtonUnplugged = 0x7f0600ed;
	public static final int RadioGroup01 = 0x7f0601c3;
	public static final int RadioGroupDeviceChange = 0x7f060266;
	public static final int RadioGroupDirect = 0x7f0600dd;
	public static final int RadioGroupList = 0x7f06015f;
	public static final int RadioGroupOptium = 0x7f0600c2;
	public static final int RadioGroupOther = 0x7f060137;
	public static final int RadioGrpCinema = 0x7f06019e;
	public static final int RadioGrpConverter = 0x7f060197;
	public static final int RadioGrpResolution = 0x7f0601b3;
	public static final int RadioGrpSmoother = 0x7f0601a7;
	public static final int RadioGrpSmootherLink = 0x7f0601ab;
	public static final int RelateResolution = 0x7f06019a;
	public static final int RelateVideoAdjust = 0x7f0601af;
	public static final int RelativeLayout = 0x7f06026b;
	public static final int RelativeLayout00 = 0x7f060037;
	public static final int RelativeLayout01 = 0x7f060044;
	public static final int RelativeLayout011 = 0x7f06024d;
	public static final int RelativeLayout012 = 0x7f060252;
	public static final int RelativeLayout013 = 0x7f060257;
	public static final int RelativeLayout014 = 0x7f06025c;
	public static final int RelativeLayout02 = 0x7f060047;
	public static final int RelativeLayout03 = 0x7f06004a;
	public static final int RelativeLayout04 = 0x7f06004d;
	public static final int RelativeLayout05 = 0x7f060050;
	public static final int RelativeLayoutBDPArraw = 0x7f06003e;
	public static final int RelativeLayoutBDPEffect = 0x7f060038;
	public static final int RelativeLayoutBdpPlayRoot = 0x7f060017;
	public static final int RelativeLayoutBtnGroup = 0x7f060070;
	public static final int RelativeLayoutControlRoot = 0x7f060066;
	public static final int RelativeLayoutDirect = 0x7f0600dc;
	public static final int RelativeLayoutInputselParts = 0x7f06008a;
	public static final int RelativeLayoutLayoutPresisionBase = 0x7f0601d9;
	public static final int RelativeLayoutListenModeRoot = 0x7f0600bd;
	public static final int RelativeLayoutMenuLight = 0x7f060031;
	public static final int RelativeLayoutOptimum = 0x7f0600c1;
	public static final int RelativeLayoutOther = 0x7f060136;
	public static final int RelativeLayoutRoot = 0x7f060238;
	public static final int RelativeLayoutScrollViewlayout = 0x7f060239;
	public static final int RelativeLayoutSettingDemoMode = 0x7f060227;
	public static final int RelativeLayoutSettingDeviceName = 0x7f06024c;
	public static final int RelativeLayoutSettingIPAddress = 0x7f060241;
	public static final int RelativeLayoutSettingInputEdit = 0x7f060229;
	public static final int RelativeLayoutSettingMacAddress = 0x7f060256;
	public static final int RelativeLayoutSettingMode = 0x7f060251;
	public static final int RelativeLayoutSettingOpeMode = 0x7f060222;
	public static final int RelativeLayoutSettingPSelBase = 0x7f06023e;
	public static final int RelativeLayoutSettingPort = 0x7f06025b;
	public static final int RelativeLayoutSettingSelProduct = 0x7f06021e;
	public static final int RelativeLayoutSettingUpdate = 0x7f060263;
	public static final int RelativeLayoutTopBar = 0x7f06020c;
	public static final int RelativeLayoutTopBarLeftButton = 0x7f06020d;
	public static final int RelativeLayoutTopBarRight = 0x7f060210;
	public static final int RelativeLayoutVersionInfoDetail = 0x7f06022b;
	public static final int RelativeLayoutvedio001 = 0x7f06015e;
	public static final int RelativeLayoutvedioRoot = 0x7f06015b;
	public static final int RelativeLytBDPradiogroup = 0x7f060018;
	public static final int RelativeLytBodyRoot = 0x7f0601e0;
	public static final int RelativeLytStarting = 0x7f06026f;
	public static final int RelativeLytTitle = 0x7f0601da;
	public static final int RelativeLytVSPDepth = 0x7f0601f6;
	public static final int RelativeLytVSPHeight = 0x7f0601fc;
	public static final int RelativeLytVSPSurBack = 0x7f060200;
	public static final int RelativeMSG = 0x7f06009c;
	public static final int RelativeNoOperate = 0x7f0600a5;
	public static final int RelativeStart = 0x7f060088;
	public static final int RelativeTitle = 0x7f0601b2;
	public static final int ScrollView01 = 0x7f0600bf;
	public static final int ScrollView02 = 0x7f0600da;
	public static final int ScrollView03 = 0x7f060134;
	public static final int ScrollViewvedio = 0x7f06015c;
	public static final int SearchStart = 0x7f06000f;
	public static final int SeekBarBNR = 0x7f060178;
	public static final int SeekBarBalanceResist = 0x7f060012;
	public static final int SeekBarBrightness = 0x7f060188;
	public static final int SeekBarCNR = 0x7f060174;
	public static final int SeekBarChroma = 0x7f060194;
	public static final int SeekBarContrast = 0x7f06018c;
	public static final int SeekBarDetail = 0x7f060180;
	public static final int SeekBarHue = 0x7f060190;
	public static final int SeekBarMNR = 0x7f06017c;
	public static final int SeekBarMotion = 0x7f0601a4;
	public static final int SeekBarSharpness = 0x7f060184;
	public static final int SeekBarYNR = 0x7f06016f;
	public static final int SeekbarCtmMctlVolume = 0x7f06021c;
	public static final int TextMotion = 0x7f0601a3;
	public static final int TextResolution = 0x7f06019c;
	public static final int TextVideoAdjust = 0x7f0601b1;
	public static final int TextView01 = 0x7f06000d;
	public static final int TextView201 = 0x7f0600f4;
	public static final int TextView202 = 0x7f0600fc;
	public static final int TextView203 = 0x7f0600ff;
	public static final int TextView204 = 0x7f060102;
	public static final int TextView205 = 0x7f060105;
	public static final int TextView206 = 0x7f060108;
	public static final int TextView207 = 0x7f06010b;
	public static final int TextView208 = 0x7f06010e;
	public static final int TextView209 = 0x7f060111;
	public static final int TextView210 = 0x7f060114;
	public static final int TextView211 = 0x7f060117;
	public static final int TextView212 = 0x7f06011a;
	public static final int TextView213 = 0x7f06011d;
	public static final int TextView214 = 0x7f060120;
	public static final int TextView215 = 0x7f060123;
	public static final int TextView216 = 0x7f060126;
	public static final int TextView217 = 0x7f060129;
	public static final int TextView218 = 0x7f06012c;
	public static final int TextView219 = 0x7f06012f;
	public static final int TextView220 = 0x7f060132;
	public static final int TextView301 = 0x7f06013e;
	public static final int TextView303 = 0x7f060144;
	public static final int TextView304 = 0x7f06014a;
	public static final int TextView305 = 0x7f060150;
	public static final int TextViewAccel = 0x7f06000e;
	public static final int TextViewAdvancedSurr = 0x7f060148;
	public static final int TextViewAuto = 0x7f0600c9;
	public static final int TextViewAutoSurr = 0x7f06013c;
	public static final int TextViewBNR = 0x7f060177;
	public static final int TextViewBalanceHold = 0x7f060015;
	public static final int TextViewBrightness = 0x7f060187;
	public static final int TextViewCNR = 0x7f060173;
	public static final int TextViewChroma = 0x7f060193;
	public static final int TextViewContrast = 0x7f06018b;
	public static final int TextViewDetail = 0x7f06017f;
	public static final int TextViewDeviceName = 0x7f06024e;
	public static final int TextViewDivide00 = 0x7f060244;
	public static final int TextViewDivide01 = 0x7f06024f;
	public static final int TextViewDivide02 = 0x7f060254;
	public static final int TextViewDivide03 = 0x7f060259;
	public static final int TextViewDivide04 = 0x7f06025e;
	public static final int TextViewEmphasisHold = 0x7f0601ca;
	public static final int TextViewGame = 0x7f0600d8;
	public static final int TextViewHue = 0x7f06018f;
	public static final int TextViewInputselParts = 0x7f06008c;
	public static final int TextViewListionMode = 0x7f0600be;
	public static final int TextViewMNR = 0x7f06017b;
	public static final int TextViewMacAddress = 0x7f060258;
	public static final int TextViewMode = 0x7f060253;
	public static final int TextViewMovie = 0x7f0600d2;
	public static final int TextViewMusic = 0x7f0600d5;
	public static final int TextViewPort = 0x7f06025d;
	public static final int TextViewSetting = 0x7f06021f;
	public static final int TextViewSettingDetailDevice = 0x7f060250;
	public static final int TextViewSettingDeviceName = 0x7f060261;
	public static final int TextViewSettingDeviceNotFound = 0x7f060267;
	public static final int TextViewSettingDeviceStatus = 0x7f060265;
	public static final int TextViewSettingDevide01 = 0x7f060246;
	public static final int TextViewSettingDevide02 = 0x7f060248;
	public static final int TextViewSettingDevide03 = 0x7f06024a;
	public static final int TextViewSettingIPAddress = 0x7f060243;
	public static final int TextViewSettingMacDetaile = 0x7f06025a;
	public static final int TextViewSettingModeDetaile = 0x7f060255;
	public static final int TextViewSettingOpeModeTitle = 0x7f060223;
	public static final int TextViewSettingPortNum = 0x7f06025f;
	public static final int TextViewSettingVerInfoNotice = 0x7f06026c;
	public static final int TextViewSharpness = 0x7f060183;
	public static final int TextViewStandard = 0x7f060142;
	public static final int TextViewThx = 0x7f06014e;
	public static final int TextViewTitle = 0x7f060058;
	public static final int TextViewTopBarLeftButton = 0x7f06020f;
	public static final int TextViewTopBarRightButton = 0x7f060215;
	public static final int TextViewYNR = 0x7f06016e;
	public static final int TextView_album_title = 0x7f0600a9;
	public static final int TextView_artist_name = 0x7f0600aa;
	public static final int TextView_channel_name = 0x7f060156;
	public static final int TextView_play_time = 0x7f0600ab;
	public static final int TextView_song_title = 0x7f0600a8;
	public static final int TopBarcell = 0x7f060240;
	public static final int TxtConnect = 0x7f060276;
	public static final int TxtDemo = 0x7f060278;
	public static final int TxtImgTopBarLeft = 0x7f060056;
	public static final int TxtImgTopBarRight = 0x7f06005b;
	/**
	 * TxtMsg01 to TxtMsg08 hold the consecutive values 0x7f06009d to 0x7f0600a4. Any table indexed
	 * by message number should still list each field by name rather than adding offsets.
	 */
	public static final int TxtMsg01 = 0x7f06009d;
	public static final int TxtMsg02 = 0x7f06009e;
	public static final int TxtMsg03 = 0x7f06009f;
	public static final int TxtMsg04 = 0x7f0600a0;
	public static final int TxtMsg05 = 0x7f0600a1;
	public static final int TxtMsg06 = 0x7f0600a2;
	public static final int TxtMsg07 = 0x7f0600a3;
	public static final int TxtMsg08 = 0x7f0600a4;
	public static final int TxtNoOperate01 = 0x7f0600a6;
	public static final int TxtSelDev = 0x7f060272;
	public static final int VideoViewFrameLayout = 0x7f06021d;
	/**
	 * This series is spelled ViewInputse for 201 to 220, except for 203, which is named
	 * ViewInputsel203. No ViewInputse203 field exists, so a name built from a number in this
	 * series must handle 203 separately.
	 */
	public static final int ViewInputse201 = 0x7f0600fa;
	public static final int ViewInputse202 = 0x7f0600fd;
	public static final int ViewInputse204 = 0x7f060103;
	public static final int ViewInputse205 = 0x7f060106;
	public static final int ViewInputse206 = 0x7f060109;
	public static final int ViewInputse207 = 0x7f06010c;
	public static final int ViewInputse208 = 0x7f06010f;
	public static final int ViewInputse209 = 0x7f060112;
	public static final int ViewInputse210 = 0x7f060115;
	public static final int ViewInputse211 = 0x7f060118;
	public static final int ViewInputse212 = 0x7f06011b;
	public static final int ViewInputse213 = 0x7f06011e;
	public static final int ViewInputse214 = 0x7f060121;
	public static final int ViewInputse215 = 0x7f060124;
	public static final int ViewInputse216 = 0x7f060127;
	public static final int ViewInputse217 = 0x7f06012a;
	public static final int ViewInputse218 = 0x7f06012d;
	public static final int ViewInputse219 = 0x7f060130;
	public static final int ViewInputse220 = 0x7f060133;
	public static final int ViewInputsel = 0x7f060090;
	public static final int ViewInputsel01 = 0x7f0600d0;
	public static final int ViewInputsel02 = 0x7f0600d3;
	public static final int ViewInputsel03 = 0x7f0600d6;
	public static final int ViewInputsel04 = 0x7f0600d9;
	public static final int ViewInputsel203 = 0x7f060100;
	public static final int ViewInputsel301 = 0x7f060140;
	public static final int ViewInputsel303 = 0x7f060146;
	public static final int ViewInputsel304 = 0x7f06014c;
	public static final int ViewInputsel305 = 0x7f060152;
	/**
	 * Each ViewInputselNext id is one below the ViewInputsel id with the same number. For example,
	 * 301 holds 0x7f06013f and 0x7f060140.
	 */
	public static final int ViewInputselNext301 = 0x7f06013f;
	public static final int ViewInputselNext303 = 0x7f060145;
	public static final int ViewInputselNext304 = 0x7f06014b;
	public static final int ViewInputselNext305 = 0x7f060151;
	/**
	 * Each bdpPlay…Img id is one below its matching bdpPlay…Btn id. For example, Stop holds
	 * 0x7f060020 for the image and 0x7f060021 for the button.
	 */
	public static final int bdpCtrlradioBtnForegroundImg = 0x7f06001c;
	public static final int bdpMenuBackground = 0x7f060030;
	public static final int bdpPlayForwardBtn = 0x7f060029;
	public static final int bdpPlayForwardImg = 0x7f060028;
	public static final int bdpPlayPauseBtn = 0x7f06002d;
	public static final int bdpPlayPauseImg = 0x7f06002c;
	public static final int bdpPlayPlayBtn = 0x7f060027;
	public static final int bdpPlayPlayImg = 0x7f060026;
	public static final int bdpPlayPrevBtn = 0x7f060025;
	public static final int bdpPlayPrevImg = 0x7f060024;
	public static final int bdpPlayReplayBtn = 0x7f06002b;
	public static final int bdpPlayReplayImg = 0x7f06002a;
	public static final int bdpPlaySkipForwardBtn = 0x7f060023;
	public static final int bdpPlaySkipForwardImg = 0x7f060022;
	public static final int bdpPlaySkipPrevBtn = 0x7f06001f;
	public static final int bdpPlaySkipPrevImg = 0x7f06001e;
	public static final int bdpPlaySkipSearchBtn = 0x7f06002f;
	public static final int bdpPlaySkipSearchImg = 0x7f06002e;
	public static final int bdpPlayStopBtn = 0x7f060021;
	public static final int bdpPlayStopImg = 0x7f060020;
	public static final int bdpmenuradioBtnForegroundImg = 0x7f060053;
	/**
	 * The two connect_checked ids hold 0x7f060273 and 0x7f060274, directly after TxtSelDev at
	 * 0x7f060272. The two connect_selmode ids are not adjacent: ok is 0x7f060275 and demo is
	 * 0x7f060277, with TxtConnect between them.
	 */
	public static final int connect_checkedAVReceiver = 0x7f060273;
	public static final int connect_checkedBlue_Ray = 0x7f060274;
	public static final int connect_selmode_demo = 0x7f060277;
	public static final int connect_selmode_ok = 0x7f060275;
	public static final int controlBDPButton = 0x7f06007d;
	public static final int controlradioBtnMain = 0x7f06007e;
	public static final int controlradioBtnZone2 = 0x7f060080;
	public static final int controlradioBtnZone3 = 0x7f060082;
	public static final int demoSearchStart = 0x7f060260;
	public static final int emphasis_hold = 0x7f0601c9;
	/**
	 * Together with none, fling, slide, slideRight and slideLeft hold the five lowest values,
	 * 0x7f060000 to 0x7f060004. slideRight takes 0x7f060003 and slideLeft 0x7f060004, the reverse
	 * of their listed order.
	 */
	public static final int fling = 0x7f060001;
	public static final int hostName = 0x7f060237;
	public static final int imgViewMovieBg = 0x7f060208;
	public static final int inputEditTouchListView = 0x7f06023a;
	public static final int inputSelListView = 0x7f060093;
	public static final int inputselTextViewSelected = 0x7f060091;
	public static final int inputselTextViewZoneName = 0x7f060092;
	public static final int ipAddres = 0x7f060236;
	public static final int ivfwd = 0x7f0600ba;
	public static final int ivplay = 0x7f0600b8;
	public static final int ivrev = 0x7f0600b6;
	public static final int ivskipfwd = 0x7f0600b4;
	public static final int ivskiprev = 0x7f0600b0;
	public static final int ivstop = 0x7f0600b2;
	public static final int linearLytPortalRoot = 0x7f0601cd;
	public static final int linlytAudioLM = 0x7f06029b;
	public static final int linlytAudioSignalFQC = 0x7f060298;
	/**
	 * This holds 0x7f060000, the lowest value in the class, and it is an ordinary nonzero id. Code
	 * that treats zero or -1 as meaning no id will still treat this one as present.
	 */
	public static final int none = 0x7f060000;
	public static final int precisionAddVolumeBtn = 0x7f0601f4;
	public static final int precisionImageBtnPlayMov = 0x7f06020a;
	public static final int precisionLessVolumeBtn = 0x7f0601f1;
	public static final int precisionModeSelBtnLeft = 0x7f0601dc;
	public static final int precisionModeSelBtnRight = 0x7f0601df;
	public static final int precisionModeSelLeft = 0x7f0601db;
	public static final int precisionModeSelRight = 0x7f0601de;
	public static final int precisionSeekBarVolume = 0x7f0601f2;
	public static final int progressBarWaiting = 0x7f06020b;
	public static final int radioGroupSettingOpeMode = 0x7f060224;
	public static final int radiogroupListionModeChange = 0x7f0600c0;
	public static final int radiogroupMultiZoneChange01 = 0x7f060071;
	public static final int radiogroupMultiZoneChange02 = 0x7f060083;
	public static final int radiogrpASR = 0x7f060205;
	public static final int radiogrpBDP = 0x7f060019;
	public static final int radiogrpPQLS = 0x7f0601e3;
	public static final int radiogrpPhaseCtrl = 0x7f0601e8;
	public static final int radiogrpPhaseCtrlTwoBtns = 0x7f0601ed;
	public static final int radiogrpVSPDepth = 0x7f0601f7;
	public static final int radiogrpVSPHeight = 0x7f0601fd;
	public static final int radiogrpVSPSurBack = 0x7f060201;
	/**
	 * Each option group's buttons follow its radiogrp id in value. For example, radiogrpASR is
	 * 0x7f060205, then the ASR Off button is 0x7f060206 and On is 0x7f060207, even though On sorts
	 * after Off here only by name.
	 */
	public static final int radiopresisionASRBtnOff = 0x7f060206;
	public static final int radiopresisionASRBtnOn = 0x7f060207;
	public static final int radiopresisionPQLSBtnAuto = 0x7f0601e5;
	public static final int radiopresisionPQLSBtnOff = 0x7f0601e4;
	public static final int radiopresisionPhaCtrlBtnFullBound = 0x7f0601eb;
	public static final int radiopresisionPhaCtrlBtnOff = 0x7f0601e9;
	public static final int radiopresisionPhaCtrlBtnOn = 0x7f0601ea;
	/**
	 * In value order the VirtualSP buttons run Off, Min, Mid, Max, 0x7f0601f8 to 0x7f0601fb, which
	 * is the reverse of the alphabetical order shown.
	 */
	public static final int radiopresisionVirtualSPBtnMax = 0x7f0601fb;
	public static final int radiopresisionVirtualSPBtnMid = 0x7f0601fa;
	public static final int radiopresisionVirtualSPBtnMin = 0x7f0601f9;
	public static final int radiopresisionVirtualSPBtnOff = 0x7f0601f8;
	public static final int radiopresisionVirtualSPOptHeightOff = 0x7f0601fe;
	public static final int radiopresisionVirtualSPOptHeightOn = 0x7f0601ff;
	public static final int radiopresisionVirtualSPOptSurBackOff = 0x7f060202;
	public static final int radiopresisionVirtualSPOptSurBackOn = 0x7f060203;
	public static final int settingDemoModeSet = 0x7f060228;
	public static final int settingOpeModeBase = 0x7f060226;
	public static final int settingOpeModeExport = 0x7f060225;
	public static final int settingVerNoticeTxt = 0x7f06026e;
	public static final int slide = 0x7f060002;
	public static final int slideLeft = 0x7f060004;
	public static final int slideRight = 0x7f060003;
	public static final int statusAudioInOutSelGrp = 0x7f06027a;
	public static final int statusAudioInputContent = 0x7f06027d;
	public static final int statusAudioInputFQC = 0x7f06029a;
	public static final int statusAudioInputSignal = 0x7f060299;
	public static final int statusAudioOutput = 0x7f06029c;
	public static final int statusAudioSP_C_input = 0x7f06027f;
	public static final int statusAudioSP_FHL_input = 0x7f060283;
	public static final int statusAudioSP_FHR_input = 0x7f060285;
	public static final int statusAudioSP_FWL_input = 0x7f060289;
	public static final int statusAudioSP_FWR_input = 0x7f06028b;
	public static final int statusAudioSP_LFE_input = 0x7f060287;
	public static final int statusAudioSP_L_input = 0x7f06028d;
	public static final int statusAudioSP_R_input = 0x7f06028f;
	public static final int statusAudioSP_SBL_input = 0x7f060291;
	public static final int statusAudioSP_SBR_input = 0x7f060293;
	public static final int statusAudioSP_SL_input = 0x7f060297;
	public static final int statusAudioSP_SR_input = 0x7f060295;
	public static final int statusAudioSP_S_input = 0x7f060281;
	public static final int statusAudioSel = 0x7f06029e;
	public static final int statusAudioVideoSelGrp = 0x7f06029d;
	public static final int statusRdoBtnHDMI = 0x7f0602a0;
	public static final int statusRdoBtnInput = 0x7f06027b;
	public static final int statusRdoBtnOutput = 0x7f06027c;
	public static final int statusVideoAspect = 0x7f0602ae;
	public static final int statusVideoAspectHDMI1 = 0x7f0602a5;
	public static final int statusVideoAspectHDMI2 = 0x7f0602aa;
	public static final int statusVideoBit = 0x7f0602b0;
	public static final int statusVideoColorFormat = 0x7f0602af;
	public static final int statusVideoColorSpace = 0x7f0602b1;
	public static final int statusVideoColorSpaceHDMI1 = 0x7f0602a6;
	public static final int statusVideoColorSpaceHDMI2 = 0x7f0602ab;
	public static final int statusVideoInputTerminal = 0x7f0602ac;
	public static final int statusVideoResolution = 0x7f0602ad;
	public static final int statusVideoResolutionHDMI1 = 0x7f0602a4;
	public static final int statusVideoResolutionHDMI2 = 0x7f0602a9;
	public static final int statusVideoSel = 0x7f06029f;
	public static final int text1 = 0x7f060089;
	public static final int textLineout = 0x7f060235;
	public static final int textLineout02 = 0x7f060234;
	public static final int textPrecisionPhasePlusVolumeVal = 0x7f0601ef;
	public static final int txtDetailDevice = 0x7f06022f;
	public static final int txtDetailIpaddress = 0x7f06022e;
	public static final int txtDetailMac = 0x7f060231;
	public static final int txtDetailModel = 0x7f060230;
	public static final int txtDetailPort = 0x7f060232;
	public static final int txtViewMovieText = 0x7f060209;
	public static final int txtViewPrecisionTitle = 0x7f0601dd;
	public static final int txtViewStatusVideoLabelHdmi1 = 0x7f0602a3;
	public static final int txtViewStatusVideoLabelHdmi2 = 0x7f0602a8;
	public static final int view1024 = 0x7f0601bc;
	public static final int viewBNR = 0x7f060179;
	public static final int viewBrigh = 0x7f060189;
	public static final int viewCNR = 0x7f060175;
	public static final int viewChroma = 0x7f060195;
	public static final int viewContrast = 0x7f06018d;
	public static final int viewDetail = 0x7f060181;
	public static final int viewHue = 0x7f060191;
	public static final int viewMNR = 0x7f06017d;
	public static final int viewSharpness = 0x7f060185;
	public static final int viewYNR = 0x7f060170;
}
