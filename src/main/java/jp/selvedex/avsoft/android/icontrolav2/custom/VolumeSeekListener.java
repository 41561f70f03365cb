/*
 * Sets the music stream volume from user moves of the volume bar, using the progress directly as
 * the volume index, and keeps the controller shown while the thumb is dragged.
 */
package jp.selvedex.avsoft.android.icontrolav2.custom;

import android.content.Context;
import android.media.AudioManager;
import android.widget.SeekBar;

final class VolumeSeekListener implements SeekBar.OnSeekBarChangeListener {
  private CustomMediaController controller;

  VolumeSeekListener(CustomMediaController controller) {
    this.controller = controller;
  }

  @Override
  public void onProgressChanged(SeekBar seekBar, int progress, boolean fromuser) {
    if (!fromuser)
      return;
    AudioManager amanager = (AudioManager) controller.context.getSystemService(Context.AUDIO_SERVICE);
    // No flags, so the system volume panel is not shown.
    amanager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
  }
  @Override
  public void onStartTrackingTouch(SeekBar paramSeekBar) {
    // Keeps the controller shown for an hour (3,600,000 ms) while dragging and cancels the pending
    // progress message.
    controller.showFor(CustomMediaController.FOR_EVER_TIME);
    controller.volumeDragging = true;
    controller.handler.removeMessages(CustomMediaController.SHOW_PROGRESS);
  }
  @Override
  public void onStopTrackingTouch(SeekBar paramSeekBar) {
    // Updates before clearing volumeDragging, then restores the 3 s hide delay.
    controller.updateVolume();
    controller.volumeDragging = false;
    controller.showFor(3000);
  }
}
