/*
 * Ticks once per second, moving num by a step chosen from the control thread's displayMode, until
 * num reaches 1200, goes negative or cancel is called. It then posts "TimerEnd" or "NoTime" unless
 * cancelled.
 */
package jp.selvedex.avsoft.android.icontrolav2.connection;

import android.os.Message;

public final class CountdownThread extends Thread {

	private ControlThread controller = null;
	private volatile boolean isRun = false;
	public int num;
	
	public CountdownThread(ControlThread controller) {
		
		super();
		this.controller = controller;
	}

	public final void cancel() {
		this.isRun = false;
	}
	
	@Override
	public final void run() {
	
		this.isRun = true;		
		num = 0;
		
		while(num < 1200) {
			
			if(num < 0) break;
			if(isRun==false) break;
			
			int nIntv = 0;
			// Mode 2 adds 1 per tick, mode 4 adds 8 to 11, mode 5 subtracts 8 to 11 so the next
			// check ends the loop, and other modes add 0.
			switch(controller.state.displayMode) {
			case 2:
				nIntv = 1;
				break;
			case 4:
				nIntv = 1 + (int)(Math.random() * 10.0) % 4;
				nIntv += 7;
				break;
			case 5:
				nIntv = 0;
				nIntv -= (1 + (int)(Math.random() * 10.0) % 4);
				nIntv -= 7;
				break;
			default:
			}
			this.num += nIntv;

			try{
	        	Thread.sleep(1000);
	        } catch (Exception e){}
		}

		// After cancel neither message is posted.
		if(isRun) {
			if(this.num>=0) {
				if(controller.handler != null) {					
					Message msg = controller.handler.obtainMessage(0, "TimerEnd");
				    controller.handler.sendMessage(msg);
				}
			}
			else {
				if(controller.handler != null) {					
					Message msg = controller.handler.obtainMessage(0, "NoTime");
				    controller.handler.sendMessage(msg);
				}
			}
		}
	}
}
