/*
 * TimerTask that adds one to a shared TickCounter on each run. ReceiveThread schedules it at 50 ms
 * intervals.
 */
package jp.selvedex.avsoft.android.net;

import java.util.TimerTask;

final class TickTask extends TimerTask {

	private TickCounter counter;
	
	public TickTask(TickCounter counter) {
		this.counter = counter;
	}
	
	@Override
	public void run() {
		this.counter.increment();
		
	}

}
