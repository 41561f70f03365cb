package jp.selvedex.avsoft.android.icontrolav2.custom;

/**
 * Repeat task of RewindTouchListener; it reposts the listener's own repeatTask on its handler, so
 * removeCallbacks there cancels the chain.
 */
final class RewindRepeatTask implements Runnable {
	private RewindTouchListener host;

	RewindRepeatTask(RewindTouchListener host)
	{
		this.host = host;
	}

   @Override
   public final void run()
   {
       // The task reposts itself every 300 ms while held stays true; clearing the flag ends
       // the loop.
       if (host.held)
       {
           int pos = host.controller.player.getCurrentPosition();
           // Each pass steps back five seconds and keeps the overlay up for three more.
           pos -= 5000; // milliseconds
           host.controller.player.seekTo(pos);
           host.controller.updateProgress();
           host.controller.showFor(3000);
           host.handler.postDelayed(host.repeatTask, 300);
       }
   }
}
