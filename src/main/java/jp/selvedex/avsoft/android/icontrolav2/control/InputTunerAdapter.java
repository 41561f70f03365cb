/*
 * Shows the activity's items list as one-line titles. The list is read again on every call, so
 * changes appear once the adapter is refreshed, and a null list counts as empty.
 */
package jp.selvedex.avsoft.android.icontrolav2.control;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import jp.selvedex.avsoft.android.icontrolav2.R;

/**
 * InputTunerActivityで使用するAdapter
 *
 */
public final class InputTunerAdapter extends BaseAdapter
{
	private LayoutInflater inflater;
	private InputTunerActivity activity;

	public InputTunerAdapter(InputTunerActivity activity, Context context)
	{
		super();
		this.activity = activity;
		this.inflater = LayoutInflater.from(context);
	}

	/*
	 * (非 Javadoc)
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public final int getCount()
	{
		return activity.items == null ? 0 : activity.items.size();
	}

	/*
	 * (非 Javadoc)
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public final Object getItem(int position)
	{
		// Returns the position rather than the item, so callers index activity.items themselves.
		return position;
	}

	/*
	 * (非 Javadoc)
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public final long getItemId(int position)
	{
		return position;
	}

	/*
	 * (非 Javadoc)
	 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public final View getView(int position, View convertView, ViewGroup parent)
	{
		View view = convertView;
		
		if (null == view)
		{
			// Inflated without a parent, so layout params from the list are not applied to the
			// row.
			view = inflater.inflate(R.layout.item_title, null);
		}
		
		// A position past the end of the list leaves a recycled row showing its old text.
		if (activity.items != null && position < activity.items.size())
		{
			TextView titleText = (TextView)view.findViewById(R.id.Title);
			titleText.setText(activity.items.get(position));
		}
		
		return view;
	}
	
	/*
	 * (non-Javadoc)
	 * @see android.widget.BaseAdapter#isEnabled(int)
	 */
	@Override
	public final boolean isEnabled(int position)
	{
		// Every row can be clicked.
		return true;
	}

}
