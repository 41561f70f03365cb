package jp.selvedex.avsoft.android.icontrolav2.setting;

import android.view.View;

/**
 * "Device item's listener".
 */
final class OpenDetailListener implements View.OnClickListener {

    /** Item position. */
    private final int position;

    /** Adapter. */
    private DeviceListAdapter item;

    /**
     * "Device item's listener".
     * 
     * @param position
     *            Item position.
     * @param item
     *            Listening data.
     */
    OpenDetailListener(DeviceListAdapter item, int position) {
        // The position is fixed when the listener is created, so reused rows need a new listener.
        this.item = item;
        this.position = position;
    }

    /** {@inheritDoc} */
    @Override
    public final void onClick(View v) {
        // The adapter's activity is read at each click; only the position is fixed at
        // construction.
        DeviceSelectActivity.openDeviceDetail(item.activity, position);
    }

}
