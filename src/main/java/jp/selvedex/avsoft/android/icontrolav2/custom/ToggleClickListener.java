/*
 * Switches the controller between play and pause on every click of the view it listens to.
 */
package jp.selvedex.avsoft.android.icontrolav2.custom;

import android.view.View;

final class ToggleClickListener implements View.OnClickListener {

  private CustomMediaController controller;

  ToggleClickListener(CustomMediaController controller) {
    this.controller = controller;
  }

  @Override
  public void onClick(View view) {
    controller.togglePlayPause();
  }
}
