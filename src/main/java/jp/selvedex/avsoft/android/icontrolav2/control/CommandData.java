package jp.selvedex.avsoft.android.icontrolav2.control;

import java.util.ArrayList;
import java.util.List;

/**
 * Command data holder
 */
public final class CommandData {
	/**
	 * Constructor
	 */
	public CommandData() {
		// items starts empty and is never null after construction.
		items = new ArrayList<Object>();
	}

	public int position;
	public int count;
	
	public String title;
	public short pageCount;
	public short screenType;
	public int total;
	public boolean selected;
	public boolean enabled;
	public boolean visible;
	public List items;
}
