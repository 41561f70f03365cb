package jp.selvedex.avsoft.android.icontrolav2.balance;

import android.content.DialogInterface;

/**
 * START goes on to the sensor and panel setup in startBalance.
 */
final class StartClickListener implements DialogInterface.OnClickListener {
    private BalanceActivity activity;

    StartClickListener(BalanceActivity activity) {
        this.activity = activity;
    }
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.startBalance();
    }
}
