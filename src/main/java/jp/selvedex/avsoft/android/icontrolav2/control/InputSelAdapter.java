/*
 * Binds each row of the input-selection list to an InputSelItemView from the activity's items. A
 * row shows the item's image and name and a check mark when the item's index equals the activity's
 * selectedId. For certain index values it also shows a button wired to one of five listeners. The
 * row's views and button are handed to the item as well.
 */
package jp.selvedex.avsoft.android.icontrolav2.control;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import jp.selvedex.avsoft.android.icontrolav2.R;

final class InputSelAdapter extends ArrayAdapter
{
    final InputSelActivity activity;
    /**
     * All five listeners are created once per adapter and shared by every row.
     */
    private View.OnClickListener bdClickListener = new BdButtonClickListener(this);
    private View.OnClickListener ipodUsbClickListener = new IpodUsbButtonClickListener(this);
    private View.OnClickListener networkClickListener = new NetworkButtonClickListener(this);
    private View.OnClickListener siriusClickListener = new SiriusButtonClickListener(this);
    private View.OnClickListener tunerClickListener = new TunerButtonClickListener(this);
    
    InputSelAdapter(InputSelActivity inputselactivity)
    {
        // The layout id matches the one inflated in getView; ArrayAdapter works on the activity's
        // items list directly, so the adapter shows that list.
        super(inputselactivity, 2130903049, inputselactivity.items);
        activity = inputselactivity;
    }
    
    @Override
    public final View getView(int position, View convertView, ViewGroup parent)
    {
        
        View v = convertView;
        // A recycled row is reused; its image, text, check mark and button layout visibility are
        // all set again below, so it shows only its new item.
        if(v == null) {
            v = activity.getLayoutInflater().inflate(2130903049, null);
        }
        ImageView imageview = (ImageView) v.findViewById(R.id.input_image);
        // The item's index serves both as the image's background resource and as the value the
        // switch below tests.
        imageview.setBackgroundResource(((InputSelItemView)(activity.items.get(position))).getIndex());
        TextView textview = (TextView) v.findViewById(R.id.input_name);
        textview.setText(((InputSelItemView)(activity.items.get(position))).getName());
        FrameLayout buttonLayout = (FrameLayout) v.findViewById(R.id.input_check_layout);
        ImageButton button = (ImageButton) v.findViewById(R.id.input_button);
        ImageView checkview = (ImageView) v.findViewById(R.id.input_check);
        if(activity.selectedId == ((InputSelItemView)(activity.items.get(position))).getIndex()) {
            checkview.setVisibility(View.VISIBLE);
        } else {
            checkview.setVisibility(View.INVISIBLE);
        }
        ((InputSelItemView)getItem(position)).setViews(v, textview, checkview);
        // Each case shows the button layout and attaches its listener; the first case does so only
        // while the activity's inputEnabled is set, and any unlisted index hides the layout.
        switch(((InputSelItemView)(activity.items.get(position))).getIndex()) {
            
            case 2130837889:
                if(activity.inputEnabled) {
                    buttonLayout.setVisibility(View.VISIBLE);
                    button.setOnClickListener(bdClickListener);
                } else {
                    buttonLayout.setVisibility(View.INVISIBLE);
                }
                break;

            case 2130837902:
                buttonLayout.setVisibility(View.VISIBLE);
                button.setOnClickListener(networkClickListener);
                break;
            
            case 2130837903:
                buttonLayout.setVisibility(View.VISIBLE);
                button.setOnClickListener(ipodUsbClickListener);
                break;
            
            case 2130837910:
                buttonLayout.setVisibility(View.VISIBLE);
                button.setOnClickListener(siriusClickListener);
                break;
            
            case 2130837913:
                buttonLayout.setVisibility(View.VISIBLE);
                button.setOnClickListener(tunerClickListener);
                break;

            default:
                buttonLayout.setVisibility(View.INVISIBLE);
                break;
        }
        ((InputSelItemView)getItem(position)).setButton(button);
        
        return v;
    }
}
