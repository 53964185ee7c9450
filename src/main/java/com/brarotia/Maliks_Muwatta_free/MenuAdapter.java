package com.brarotia.Maliks_Muwatta_free;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * The rows of the slide-down menu list: heading, Settings, last read, share app, rate app, page.
 */
public class MenuAdapter extends ArrayAdapter<String> {

	public MenuAdapter(Context context) {
		super(context, R.layout.list_content, R.id.textName,
				context.getResources().getStringArray(R.array.menu_items));
	}
}
