/*
 * Binds each entry of the activity's listData, a map holding "ip", "model", "button", "checked"
 * and "forwardto" values, to a recycled device_row view. The activity owns the list and the
 * adapter only reads it, so getCount, getItem and getView always reflect its current contents.
 * While binding, getView also writes the checked row's mark image back into
 * activity.connectingImage. It gives each row button an OpenManualIpListener or an
 * OpenDetailListener, chosen by the row's "forwardto" value.
 */
package jp.selvedex.avsoft.android.icontrolav2.setting;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import jp.selvedex.avsoft.android.icontrolav2.R;
import jp.selvedex.avsoft.android.icontrolav2.base.AppLog;

/**
 * デバイス選択アダプター
 */
public final class DeviceListAdapter extends BaseAdapter {
    /** レイアウトインフレータ */
    private LayoutInflater inflater = null;
    /** 親アクティビティ */
    final DeviceSelectActivity activity;

    /**
     * コンストラクタ
     * @param activity
     * @param context
     */
    public DeviceListAdapter(DeviceSelectActivity activity, Context context) {
        this.activity = activity;
        // The inflater is built once from the given context and reused for every row.
        inflater = LayoutInflater.from(context);
    }

    /**
     * アイテム数取得
     * @return
     */
    @Override
    public final int getCount() {
        // Row count follows listData directly, so the list must not change without
        // notifyDataSetChanged.
        return activity.listData.size();
    }

    /**
     * アイテム取得
     * @param position
     * @return
     */
    @Override
    public final Object getItem(int position) {
        // Returns the row's map itself; position must lie within listData.
        return activity.listData.get(position);
    }

    /**
     * アイテムID取得
     * @param position
     * @return
     */
    @Override
    public final long getItemId(int position) {
        return 0;
    }

    /**
     * ビューの取得
     */
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        DeviceViewHolder holder = null;
        int id = 0;
        String model = "";
        
        // A new row is inflated only when there is no view to recycle; its four child views are
        // cached in a holder stored as the tag, so a recycled row skips the findViewById lookups.
        if(convertView == null) {
            holder = new DeviceViewHolder();
            convertView = inflater.inflate(R.layout.device_row, null);
            holder.checkMark = (ImageView)convertView.findViewById(R.id.row_checked);
            holder.ipText = (TextView)convertView.findViewById(R.id.ip_text);
            holder.modelText = (TextView)convertView.findViewById(R.id.model_text);
            holder.actionButton = (Button)convertView.findViewById(R.id.row_button);
            convertView.setTag(holder);
        } else {
            holder = (DeviceViewHolder)convertView.getTag();
        }
        
        // Binding runs only when all four views were found; otherwise the row is returned unbound
        // and only a log line is written.
        if(holder != null && holder.checkMark != null && holder.modelText != null && 
        		holder.actionButton != null && holder.ipText != null) {
        	holder.ipText.setText((String) activity.listData.get(position).get("ip"));
        	
        	model = (String) activity.listData.get(position).get("model");
        	model = DeviceSelectActivity.trimModelName(model);
        	holder.modelText.setText(model);
        	
        	// "button" must hold an Integer drawable resource id; a null value fails when it is
        	// unboxed into id.
        	id = (Integer) activity.listData.get(position).get("button");
        	holder.actionButton.setBackgroundResource(id);
        	// Only the string "1" counts as checked; any other value, null included, hides the
        	// mark. The last checked row bound becomes connectingImage, which SelectDeviceListener
        	// hides when another row is tapped.
        	if("1".equals(activity.listData.get(position).get("checked"))) {
        		holder.checkMark.setVisibility(View.VISIBLE);
        		activity.connectingImage = holder.checkMark;
        	} else {
        		holder.checkMark.setVisibility(View.INVISIBLE);
        	}
        	holder.actionButton.setClickable(true);
        	// "Manual" rows show their IP text in grey; other rows hide it with INVISIBLE, so the
        	// row keeps its layout space.
        	if("Manual".equals(activity.listData.get(position).get("forwardto"))) {
        		holder.ipText.setVisibility(View.VISIBLE);
        		holder.ipText.setTextColor(Color.rgb(122, 122, 122));
        		holder.modelText.setVisibility(View.VISIBLE);
        		// A new listener carrying this row's position is set on every bind, so a recycled
        		// view never keeps the position of the row it showed before.
        		holder.actionButton.setOnClickListener(new OpenManualIpListener(this, position));
        	} else {
        		holder.ipText.setVisibility(View.INVISIBLE);
        		holder.modelText.setVisibility(View.VISIBLE);
        		holder.actionButton.setOnClickListener(new OpenDetailListener(this, position));
        	}
        } else {
            AppLog.logInfo("jdoe MyAdapter holder.re... is null ");
        }
       
        return convertView;
    }
}
