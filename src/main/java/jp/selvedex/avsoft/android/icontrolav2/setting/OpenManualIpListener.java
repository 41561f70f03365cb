package jp.selvedex.avsoft.android.icontrolav2.setting;

import android.view.View;

/**
 * "Device list item's listener".
 */
final class OpenManualIpListener implements View.OnClickListener {

    /** Item position. */
    private final int position;

    /** Adapter. */
    private DeviceListAdapter item;

    /**
     * "Device list item's listener".
     * 
     * @param position
     *            Item position.
     * @param item
     *            Lising data.
     */
    OpenManualIpListener(DeviceListAdapter item, int position) {

        // The click is passed on to the adapter's activity, addressing the row by the position
        // captured when the listener was made.
        this.item = item;

        this.position = position;
    }

    /** {@inheritDoc} */
    @Override
    public final void onClick(View v) {

        // Opens the manual IP screen for the captured position on the adapter's current activity.
        DeviceSelectActivity.openManualIpSetting(item.activity, position);

    }

}
