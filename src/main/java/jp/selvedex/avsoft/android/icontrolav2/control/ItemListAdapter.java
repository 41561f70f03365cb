/*
 * Binds each ListItem of the activity's items to a row with a left icon, a label, an action button
 * background and an optional right icon. Rows are recycled through an ItemViews holder kept as the
 * view tag, so the child lookups run once for each inflated row. Type 9 items show the right icon
 * and report as disabled, so the list ignores taps on them.
 */
package jp.selvedex.avsoft.android.icontrolav2.control;

import android.content.Context;
import android.text.TextUtils.TruncateAt;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import jp.selvedex.avsoft.android.icontrolav2.R;

/**
 * SourceListのためのアダプタクラスです。
 *
 */
public final class ItemListAdapter extends BaseAdapter
{
	private LayoutInflater inflater;
	private ItemListActivity activity;
	
	public ItemListAdapter(ItemListActivity activity, Context context)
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
		// Returns the position, not the item; callers read activity.items directly.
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
		ItemViews holder;
		View view;
		
		if (convertView == null)
		{
			// New row: the child views are looked up once and kept in the holder for reuse.
			holder = new ItemViews();
			view = inflater.inflate(R.layout.playlist_item, null);
			holder.leftIcon = (ImageView) view.findViewById(R.id.leftIcon);
			holder.rightIcon = (ImageView) view.findViewById(R.id.rightIcon);
			holder.label = (TextView)view.findViewById(R.id.Label);
			// Long labels stay on one line and end with an ellipsis.
			holder.label.setHorizontallyScrolling(true);
			holder.label.setEllipsize(TruncateAt.END);
			holder.actionButton = (Button)view.findViewById(R.id.ActionButton);
			
			view.setTag(holder);
		}
		else
		{
			// Recycled row: reuses the holder stored when the row was inflated.
			holder = (ItemViews) convertView.getTag();
			view = convertView;
		}
		
		if (holder != null
				&& holder.leftIcon != null
				&& holder.label != null
				&& holder.actionButton != null)
		{
			if (activity.items != null && position < activity.items.size())
			{
				// 種類9のアイテムは右アイコンを表示し、選択不可とします。
				if (9 == activity.items.get(position).type)
				{
					// 0 is View.VISIBLE and 4 is View.INVISIBLE; invisible keeps the icon's space,
					// so labels stay aligned.
					holder.rightIcon.setVisibility(0);
				}
				else
				{
					holder.rightIcon.setVisibility(4);
				}
				
				holder.leftIcon.setBackgroundResource(activity.items.get(position).iconRes);
				holder.label.setText(activity.items.get(position).text);
				holder.actionButton.setBackgroundResource(activity.items.get(position).backgroundRes);
			}
		}
		
		return view;
	}

	/*
	 * (非 Javadoc)
	 * @see android.widget.BaseAdapter#isEnabled(int)
	 */
	@Override
	public final boolean isEnabled(int position)
	{
		// A null list and out-of-range positions count as enabled; only a type 9 item within range
		// is disabled.
		return !(activity.items != null && position < activity.items.size() && 9 == activity.items.get(position).type);
	}
	
}
