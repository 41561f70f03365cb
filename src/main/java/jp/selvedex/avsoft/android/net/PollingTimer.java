/*
 * Bundles a daemon Timer, its TickTask and the TickCounter that the task bumps, so ReceiveThread
 * can measure how long a message has been arriving.
 */
package jp.selvedex.avsoft.android.net;

import java.util.Timer;

public final class PollingTimer {
	TickTask task;
	Timer timer;
	TickCounter counter;
	
	public PollingTimer()
	{
		this.task = null;
		this.timer = new Timer(true);
		this.counter = new TickCounter();
	}
	
	/**
	 * Nulls both after cancelling, since a cancelled Timer or TimerTask cannot be scheduled again.
	 * ReceiveThread recreates them when the next message starts.
	 */
	public final void stop()
	{
		if(this.task != null)
		{
			this.task.cancel();
			this.task  = null;
		}
		if(this.timer != null)
		{
			this.timer.cancel();
			this.timer = null;
		}
		this.counter.reset();
	}
}
