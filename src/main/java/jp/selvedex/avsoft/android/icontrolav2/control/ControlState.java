package jp.selvedex.avsoft.android.icontrolav2.control;

import jp.selvedex.avsoft.android.icontrolav2.connection.PowerInfo;
import jp.selvedex.avsoft.android.icontrolav2.connection.VolumeInfo;

/**
 * コントロール画面の状況を表現するクラスです。
 *
 */
final class ControlState
{
	/**
	 * 最後に読み込まれた値です。
	 */
	private PowerInfo source;
	
	/**
	 * 最後に読み込まれたVolume値です。
	 */
	private VolumeInfo levelSource;
	
	/**
	 * 最後に読み込まれたブール値です。
	 */
	private VolumeInfo enabledSource;
	
	/**
	 * ソースの取得状況です。
	 */
	private boolean sourceReady;
	
	/**
	 * 最後に変更されたブール値です。
	 */
	private boolean enabledFlag;
	
	/**
	 * 最後に読み込まれたレベル値です。
	 */
	private float level;
	
	/**
	 * イベントを実行するリスナです。
	 */
	private OnStateChangedListener stateListener;
	
	/**
	 * 初期化完了のイベントを実行するリスナです。
	 */
	private ReadyListener readyListener;
	
	/**
	 * アクティブフラグです。
	 */
	private boolean active;
	
	/**
	 * 受信済みのゾーンを示すビットです。(メイン:4, 2:2, 3:1)
	 */
	private static int readyMask;
	
	/**
	 * メインか2か3かを示します。
	 */
	private int channel;
	
	public ControlState(int channel)
	{
		this.source = null;
		this.levelSource = null;
		this.enabledSource = null;
		this.sourceReady = false;
		this.enabledFlag = false;
		this.level = 0;
		this.stateListener = null;
		this.readyListener = null;
		this.active = true;
		this.channel = channel;
		// readyMask is static, so building any ControlState clears the ready bits for all of them.
		this.readyMask = 0;
	}
	
	public final float getLevel()
	{
		return level;
	}
	
	public final void setSource(Object s)
	{
		source = (PowerInfo)s;
		if (source != null)
		{
			sourceReady = source.enabled;
			
			// The listener is told of a source update even when enabled is false.
			if (stateListener != null) stateListener.onStateChanged(this, channel, 0);
			
			if (channel == 1)    readyMask |= 4;
			else if (channel == 2)    readyMask |= 2;
			else if (channel == 3)    readyMask |= 1;
			// 6 or more means the main bit (4) plus at least zone 2 (2); zone 3 alone never
			// triggers it, and onReady repeats on each later update.
			if (readyMask >= 6)
			{
				if (readyListener != null)
				{
				readyListener.onReady();
				}
			}
		}
	}

	/**
	 * リスナを設定します。
	 * @param listener リスナです。
	 */
	public final void setReadyListener(ReadyListener listener)
	{
		readyListener = listener;
	}
	
	/**
	 * リスナを設定します。
	 * @param listener リスナです。
	 */
	public final void setStateListener(OnStateChangedListener listener)
	{
		stateListener = listener;
	}
	
	public final void setActive(boolean flag)
	{
		active = flag;
	}
	
	public final void setLevelSource(Object s)
	{
		levelSource = (VolumeInfo)s;
		if (levelSource != null)
		{
			// The level is copied as a float; a null value is ignored and keeps the last level.
			level = (float)levelSource.level;
			if (stateListener != null)
			{
				stateListener.onStateChanged(this, channel, 2);
			}
		}
	}
	
	public final boolean isEnabledFlag()
	{
		return enabledFlag;
	}
	
	public final void setEnabledSource(Object s)
	{
		enabledSource = (VolumeInfo)s;
		if (enabledSource != null)
		{
			enabledFlag = enabledSource.muted;
			if (stateListener != null)
			{
				stateListener.onStateChanged(this, channel, 1);
			}
		}
	}
	
	public final boolean isActive()
	{
		return active;
	}
	public final boolean isSourceReady()
	{
		return sourceReady;
	}
}
