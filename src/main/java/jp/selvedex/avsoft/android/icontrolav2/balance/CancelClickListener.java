/*
 * Handles the dialog's CANCEL button by finishing the balance activity, whatever button index is
 * passed.
 */
package jp.selvedex.avsoft.android.icontrolav2.balance;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
    private BalanceActivity activity;

    CancelClickListener(BalanceActivity activity) {
        this.activity = activity;
    }
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
