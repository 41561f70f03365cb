/*
 * Handles a tap on a device row by hiding the previous row's check mark and storing the tapped
 * position and mark image in the activity. In demo mode it also saves the choice to the
 * "CONNECTINFO" preferences and, for AVR, picks a demo model. It then calls connectSelectedDevice.
 */
package jp.selvedex.avsoft.android.icontrolav2.setting;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import jp.selvedex.avsoft.android.icontrolav2.R;
import jp.selvedex.avsoft.android.icontrolav2.connection.AvrController;

/**
 * デバイス一覧のアイテムクリックリスナー
 */
final class SelectDeviceListener implements AdapterView.OnItemClickListener {
    /** 親アクティビティ */
    private DeviceSelectActivity activity = null;

    /**
     * コンストラクタ
     * @param deviceSelectActivity
     */
    SelectDeviceListener(DeviceSelectActivity deviceSelectActivity) {
        activity = deviceSelectActivity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // connectingImage is null until some row has been bound as checked or tapped.
        if(activity.connectingImage!=null) activity.connectingImage.setVisibility(View.INVISIBLE);
        activity.selectedPosition = position;
        // The new row's mark is only recorded here and is not made visible.
        activity.connectingImage = (ImageView)view.findViewById(R.id.row_checked);
        // The selection is saved and sent only while connected; connectSelectedDevice still runs either
        // way.
        if(AvrController.getInstance().isDemoMode()) {
        	activity.connectPrefs = activity.getSharedPreferences("CONNECTINFO", Context.MODE_PRIVATE);
        	if (activity.connectPrefs != null) {
        		if (activity.deviceType == 0) {
        			// For AVR, positions 0 to 2 are saved under AVRDEMOSEL; any higher position is
        			// not saved but still selects demo model 2. For example, position 4 saves
        			// nothing and calls setDemoModel(2).
        			if (position == 2) {
        				activity.connectPrefs.edit().putInt("AVRDEMOSEL", 2)
        						.commit();
        			} else if (position < 2) {
        				activity.connectPrefs.edit()
        						.putInt("AVRDEMOSEL", position).commit();
        			}
        			if (position == 0) {
        				AvrController.getInstance().setDemoModel(0);
        			} else if (position == 1) {
        				AvrController.getInstance().setDemoModel(1);
        			} else if (position >= 2) {
        				AvrController.getInstance().setDemoModel(2);
        			}

        		} else {
        			// For BDP, position 2 is saved only when bdpDemoIp is not empty; any other
        			// position is always saved.
        			if (position == 2) {
        				// BDPデモIPが設定されている場合のみ保存
        				if (!"".equals(activity.bdpDemoIp)) {
        					activity.connectPrefs.edit()
        							.putInt("BDPDEMOSEL", position).commit();
        				}
        			} else {
        				activity.connectPrefs.edit()
        						.putInt("BDPDEMOSEL", position).commit();
        			}
        		}
        	}
        }   	
        // Called in both demo and normal mode, after the selection fields above are updated.
        DeviceSelectActivity.connectSelectedDevice(activity);
    }
}
