/*
 * Callback with one method, onAction, which ButtonClickListener calls on clicks.
 */
package jp.selvedex.avsoft.android.icontrolav2.custom;

public interface ControllerListener {
  void onAction();
}
