/*
 * Handles the controller's timed messages on the thread whose Looper was current when it was
 * created.
 */
package jp.selvedex.avsoft.android.icontrolav2.custom;

import android.os.Handler;
import android.os.Message;

final class TimerHandler extends Handler {

  private CustomMediaController controller;

  TimerHandler(CustomMediaController controller){
    super();
    this.controller = controller;
  }

  @Override
  public void handleMessage(Message msg) {
    int pos;
    switch (msg.what) {
      // HIDE hides the controller; SHOW_PROGRESS refreshes progress and reschedules itself.
      case CustomMediaController.HIDE:
        controller.hide();
        break;
      case CustomMediaController.SHOW_PROGRESS:
        pos = controller.updateProgress();
        if (!controller.dragging && controller.showing && controller.player.isPlaying()) {
          msg = obtainMessage(CustomMediaController.SHOW_PROGRESS);
          // Aligns the next refresh to the next whole second: pos 2350 waits 650 ms. It repeats
          // only while not dragging, shown and playing.
          sendMessageDelayed(msg, 1000 - (pos % 1000));
        }
        break;
      default:
        break;
    }
  }
}
