/*
 * Handles the forward control: the first press seeks 10 s ahead, refreshes the progress, shows the
 * controller for 3 s and, like every press, schedules repeatTask 300 ms later. Any action other
 * than a press or a move clears held and cancels the pending task. Returning false leaves the
 * event unconsumed.
 */
package jp.selvedex.avsoft.android.icontrolav2.custom;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

final class ForwardTouchListener implements View.OnTouchListener {

  final CustomMediaController controller;
  Handler handler;
  /**
   * Blocks a second seek while a press is held.
   */
  boolean held;
  Runnable repeatTask;

  ForwardTouchListener(CustomMediaController controller) {
    this.controller = controller;
    held = false;
    handler = new Handler();
    repeatTask = new ForwardRepeatTask(this);
  }

  @Override
  public boolean onTouch(View view, MotionEvent event) {
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        if (!held) {
          int position = controller.player.getCurrentPosition();
          position += 10000;
          controller.player.seekTo(position);
          controller.updateProgress();
          controller.showFor(3000);
          held = true;
        }
        handler.postDelayed(repeatTask, 300);
        break;
      case MotionEvent.ACTION_MOVE:
        break;
      default:
        if (held) {
          held = false;
        }
        handler.removeCallbacks(repeatTask);
        break;
    }
    return false;
  }
}
