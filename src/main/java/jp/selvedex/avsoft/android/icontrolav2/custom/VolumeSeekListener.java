package jp.selvedex.avsoft.android.icontrolav2.custom;

import android.app.Activity;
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
    // Only user drags change the music stream volume. progress is used directly as the volume
    // index, and flags 0 shows no system volume UI.
    if (!fromuser)
      return;
    AudioManager amanager = (AudioManager)((Activity) controller.context).getSystemService(Context.AUDIO_SERVICE);
    int maxVolume = amanager.getStreamVolume(AudioManager.STREAM_MUSIC);
    amanager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
  }
  @Override
  public void onStartTrackingTouch(SeekBar paramSeekBar) {
    // Keeps the controller shown for an hour (3,600,000 ms) while dragging and cancels the pending
    // progress message 2.
    controller.showFor(60 * 60 * 1000);
    controller.volumeFallback = true;
    controller.handler.removeMessages(2);
  }
  @Override
  public void onStopTrackingTouch(SeekBar paramSeekBar) {
    controller.updateVolume();
    controller.volumeFallback = false;
    // Returns to the normal 3000 ms timeout after the drag.
    controller.showFor(3000);
  }
}
