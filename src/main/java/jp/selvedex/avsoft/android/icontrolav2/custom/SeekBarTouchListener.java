/*
 * Drives a CustomSeekBar from raw touches: a press records the raw x and starts tracking, moves
 * stop the parent from intercepting and drag the thumb, and a release or cancel stops tracking.
 */
package jp.selvedex.avsoft.android.icontrolav2.custom;

import android.view.MotionEvent;
import android.view.View;

final class SeekBarTouchListener implements View.OnTouchListener {

  private CustomSeekBar seekBar;

  SeekBarTouchListener(CustomSeekBar seekBar) {
    this.seekBar = seekBar;
  }

  @Override
  public boolean onTouch(View view, MotionEvent event) {
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        seekBar.lastTouchX = (int) event.getRawX();
        seekBar.startTracking();
        break;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        seekBar.stopTracking();
        break;
      case MotionEvent.ACTION_MOVE:
        CustomSeekBar.requestParentDisallowIntercept(seekBar);
        CustomSeekBar.dragThumb(seekBar, event);
        break;
      default:
        break;
    }
    // Every event is consumed.
    return true;
  }
}
