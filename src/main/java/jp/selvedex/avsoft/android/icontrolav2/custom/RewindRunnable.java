package jp.selvedex.avsoft.android.icontrolav2.custom;

final class RewindRunnable implements Runnable {
	private PlayerHolder host;

	RewindRunnable(PlayerHolder host)
	{
		this.host = host;
	}

   @Override
   public final void run()
   {
       // The task reposts itself every 300 ms while rewinding stays true; clearing the flag ends
       // the loop.
       if (host.rewinding)
       {
           int pos = host.player.videoView.getCurrentPosition();
           // Each pass steps back five seconds and keeps the overlay up for three more.
           pos -= 5000; // milliseconds
           host.player.videoView.seekTo(pos);
           host.player.hideOverlay();
           host.player.showOverlay(3000);
           host.handler.postDelayed(host.rewindTask, 300);
       }
   }
}
