/*
 * Tick count that TickTask bumps on the timer thread and ReceiveThread reads to detect stalled
 * messages.
 */
package jp.selvedex.avsoft.android.net;

final class TickCounter {

	private int count;
	
	public TickCounter()
	{
		this.count = 0;
	}
	
	public final void increment()
	{
		this.count++;
	}
	
	public final void reset()
	{
		this.count = 0;
	}
	
	public final int getCount()
	{
		return this.count;
	}
}
