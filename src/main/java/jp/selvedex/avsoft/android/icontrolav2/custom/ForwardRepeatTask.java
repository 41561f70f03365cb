package jp.selvedex.avsoft.android.icontrolav2.custom;

/**
 * Hold-to-seek forward repeat, as RewindRepeatTask does for rewinding: every 300 ms while the
 * forward button stays held, steps ahead ten seconds and keeps the controller up for three more.
 */
final class ForwardRepeatTask implements Runnable {
	private ForwardTouchListener host;

	ForwardRepeatTask(ForwardTouchListener host)
	{
		this.host = host;
	}

	@Override
	public final void run()
	{
		// held is cleared on release, so the next run neither seeks nor reposts, which ends the
		// 300 ms loop.
		if (host.held)
		{
			int pos = host.controller.player.getCurrentPosition();
			pos += 10000; // milliseconds
			host.controller.player.seekTo(pos);
			host.controller.updateProgress();
			host.controller.showFor(3000);
			host.handler.postDelayed(host.repeatTask, 300);
		}
	}
}
