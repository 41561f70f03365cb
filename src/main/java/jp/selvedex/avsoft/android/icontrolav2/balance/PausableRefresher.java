/*
 * Timer callback that makes the view send its command on each tick, but only between onStart and
 * either onStop or onComplete.
 */
package jp.selvedex.avsoft.android.icontrolav2.balance;

import jp.selvedex.avsoft.android.icontrolav2.base.TimerCallback;

final class PausableRefresher implements TimerCallback {

    private BalanceView view;
    private boolean active;

    PausableRefresher(BalanceView view) {
        this.view = view;
        // The callback starts inactive, so ticks before onStart send nothing.
        active = false;
    }

    @Override
    public final void onComplete() {
        active = false;
    }

    @Override
    public final void onTick() {
        if (active) {
            view.sendCommand();
        }
    }

    @Override
    public final void onStart() {
        active = true;
    }

    @Override
    public final void onStop() {
        active = false;
    }
}
