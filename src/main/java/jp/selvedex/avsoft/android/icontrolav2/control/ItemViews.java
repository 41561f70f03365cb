/*
 * Groups the label, action button and two icons that make up one item's views.
 */
package jp.selvedex.avsoft.android.icontrolav2.control;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Item views
 */
public final class ItemViews {
	public TextView label;
	public Button actionButton;
	public ImageView leftIcon;
	public ImageView rightIcon;
}
