/*
 * Holds the last power, mute and level readings of one zone and notifies a state listener as each
 * reading arrives. Each setter takes an untyped object, casts it and ignores null. A non-null
 * reading updates the matching field and fires onStateChanged with code 0, 1 or 2. A power reading
 * also sets the zone's bit in a mask shared by all instances. Once main and zone 2 have both
 * reported, the ready listener fires on that power reading and on each one after it.
 */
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
	private PowerInfo powerInfo;
	
	/**
	 * 最後に読み込まれたVolume値です。
	 */
	private VolumeInfo volumeInfo;
	
	/**
	 * 最後に読み込まれたブール値です。
	 */
	private VolumeInfo muteInfo;
	
	/**
	 * 電源状態です。
	 */
	private boolean powerOn;
	
	/**
	 * 最後に変更されたブール値です。
	 */
	private boolean muted;
	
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
	private int zone;
	
	public ControlState(int zone)
	{
		this.powerInfo = null;
		this.volumeInfo = null;
		this.muteInfo = null;
		this.powerOn = false;
		this.muted = false;
		this.level = 0;
		this.stateListener = null;
		this.readyListener = null;
		this.active = true;
		this.zone = zone;
		// readyMask is static, so constructing any ControlState clears the readiness gathered by
		// every instance.
		this.readyMask = 0;
	}
	
	public final float getLevel()
	{
		return level;
	}
	
	/**
	 * Throws ClassCastException if s is not a PowerInfo; null clears powerInfo but keeps powerOn
	 * and sends no event.
	 */
	public final void setPowerInfo(Object s)
	{
		powerInfo = (PowerInfo)s;
		if (powerInfo != null)
		{
			powerOn = powerInfo.enabled;
			
			// The listener is told of a power update even when enabled is false.
			if (stateListener != null) stateListener.onStateChanged(this, zone, 0);
			
			if (zone == 1)    readyMask |= 4;
			else if (zone == 2)    readyMask |= 2;
			else if (zone == 3)    readyMask |= 1;
			// 6 needs the main bit 4 and the zone 2 bit 2; main plus zone 3 gives only 5.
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
	
	public final void setVolumeInfo(Object s)
	{
		volumeInfo = (VolumeInfo)s;
		if (volumeInfo != null)
		{
			// The level is kept as a float for getLevel; a null reading keeps the previous level
			// and sends no event.
			level = (float)volumeInfo.level;
			if (stateListener != null)
			{
				stateListener.onStateChanged(this, zone, 2);
			}
		}
	}
	
	public final boolean isMuted()
	{
		return muted;
	}
	
	public final void setMuteInfo(Object s)
	{
		muteInfo = (VolumeInfo)s;
		if (muteInfo != null)
		{
			muted = muteInfo.muted;
			if (stateListener != null)
			{
				stateListener.onStateChanged(this, zone, 1);
			}
		}
	}
	
	public final boolean isActive()
	{
		return active;
	}
	public final boolean isPowerOn()
	{
		return powerOn;
	}
}
