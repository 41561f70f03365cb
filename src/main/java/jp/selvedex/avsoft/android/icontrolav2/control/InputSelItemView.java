package jp.selvedex.avsoft.android.icontrolav2.control;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Input selection item view.
 */
final class InputSelItemView extends LinearLayout {
	// Item name label
	private TextView labelView = null;
	// Item button
	@SuppressWarnings("unused")
	private ImageButton buttonView = null;
	// Item background frame
	private View frameView = null;
	// "Favorite" icon
	private ImageView iconView = null;
	// Outer activity
	private InputSelActivity activity;
	// Item name
	private String name;
	// Item index
	private int index;

	/**
	 * Constructor
	 * 
	 * @param activity Outer activity
	 * @param context Owner context
	 * @param index Item index
	 */
	public InputSelItemView(InputSelActivity activity, Context context, int index) {
		super(context);
		
		this.activity = activity;
		this.index = index;
		
		/* Initialize the item name (label value) */
		this.name = InputSelActivity.inputLabels.get(index);
	}

	/**
	 * @return Item name
	 */
	public final String getName() {
		return name;
	}
	
	/**
	 * Set the item views
	 * 
	 * @param buttonGroup Background frame
	 * @param label Name label
	 * @param visibleIcon "Favorite" icon
	 */
	public final void setViews(View buttonGroup, TextView label, ImageView visibleIcon) {
		// The view references stay null until setViews is called; setName and setIconVisible do
		// nothing to the screen before that, though setName still stores the name.
		frameView = buttonGroup;
		labelView = label;
		iconView = visibleIcon;
	}
	
	/**
	 * Set the item button
	 * 
	 * @param button Button
	 */
	public final void setButton(ImageButton button) {
		buttonView = button;
	}

	/**
	 * Set the item name and update the item name label
	 * 
	 * @param name Item name
	 */
	public final void setName(String name) {
		this.name = name;
		if (labelView != null) {
			labelView.setText(name);
		}
	}

	/**
	 * Set the "Favorite" icon visibility
	 * 
	 * @param visibility New visibility
	 */
	public final void setIconVisible(boolean visibility) {
		if (iconView != null) {
			if (visibility) {
				iconView.setVisibility(VISIBLE);
			} else {
				// INVISIBLE rather than GONE keeps the icon's space, so the layout does not shift
				// when the favorite mark toggles.
				iconView.setVisibility(INVISIBLE);
			}
		}
	}

	/**
	 * @return Item index
	 */
	public final int getIndex() {
		return index;
	}
}
