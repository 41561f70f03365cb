package jp.selvedex.avsoft.android.icontrolav2.connection;

/**
 * Gives a connection attempt 10 polls of 300 ms, about 3 seconds, before reporting a timeout.
 */
public final class ConnectTimeoutThread extends Thread {

	public volatile boolean connected = false;
	private AvrController controller = null;
	
	public ConnectTimeoutThread(AvrController controller) {
		
		super();
		this.controller = controller;
	}

	/**
	 * 激活线程
	 */
	@Override
	public final void run() {
		
		this.connected = false;
		int nTime = 10;
		AvrController.beginSearch(controller);
		
		// Another thread must set connected to true to stop the wait early; finishSearch is then
		// left to that thread.
		while(this.connected == false) {
			
			if(nTime==0) break;
			
			nTime--;
			try{
	        	Thread.sleep(300);
	        } catch (Exception e){}
		}

		if(this.connected == false) {
			AvrController.onSearchTimeout(controller);
			AvrController.finishSearch(controller);
		}
	}

}
