/*
 * Forwards each click to the controller's listener as onAction; clicks do nothing while that
 * listener is null.
 */
package jp.selvedex.avsoft.android.icontrolav2.custom;

import android.view.View;

final class ButtonClickListener implements View.OnClickListener {

  private CustomMediaController controller;

  ButtonClickListener(CustomMediaController controller) {
    this.controller = controller;
  }

  @Override
  public void onClick(View view) {
    if (controller.listener != null) {
      controller.listener.onAction();
    }
  }
}
