/*
 * Turns user moves of the progress bar into player seeks, keeps the time labels in step, and
 * pauses the controller's timed hiding and progress refresh while the thumb is dragged.
 */
package jp.selvedex.avsoft.android.icontrolav2.custom;

import android.widget.SeekBar;

final class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener {

  private CustomMediaController controller;

  ProgressSeekListener(CustomMediaController controller) {
    this.controller = controller;
  }

  @Override
  public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
    if (!fromuser)
      return;
    long newPosition, duration;
    duration = controller.player.getDuration();
    // Progress counts thousandths of the duration: 250 of a 200000 ms track seeks to 50000 ms; the
    // product is formed in long.
    newPosition = (duration * progress) / 1000L;
    controller.player.seekTo((int) newPosition);
    if (!controller.userSeeking) {
      if (controller.currentTime != null) {
        controller.currentTime.setText(CustomMediaController.formatTimeFor(controller, (int) newPosition));
      }
      if (controller.remainingTime != null) {
        controller.remainingTime.setText("-" + CustomMediaController.formatTimeFor(controller, (int) duration - (int) newPosition));
      }
    }
  }

  @Override
  public void onStartTrackingTouch(SeekBar bar) {
    // Shows the controller indefinitely and cancels the pending progress refresh until tracking
    // stops.
    controller.showFor(CustomMediaController.FOR_EVER_TIME);
    controller.dragging = true;
    controller.handler.removeMessages(CustomMediaController.SHOW_PROGRESS);
  }

  @Override
  public void onStopTrackingTouch(SeekBar bar) {
    controller.dragging = false;
    controller.updateProgress();
    controller.updatePlayPauseButton();
    controller.showFor(3000);
    // Restarts the periodic progress updates in TimerHandler.
    controller.handler.sendEmptyMessage(CustomMediaController.SHOW_PROGRESS);
  }
}
