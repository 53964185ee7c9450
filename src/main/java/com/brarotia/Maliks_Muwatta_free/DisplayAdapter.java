/*
 * Supplies an AdapterView with one text row per string in a caller-supplied list. New rows inflate
 * list_content and keep their TextView in a Holder tag, so recycled rows skip the lookup. Row text
 * color comes from the default shared preferences, defaulting to black.
 */
package com.brarotia.Maliks_Muwatta_free;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brarotia.utils.Constants;

import java.util.ArrayList;
import java.util.List;

public class DisplayAdapter extends BaseAdapter {
	Context context;
	public List<String> listSections = new ArrayList<String>();
	SharedPreferences sPrefrence;

	public DisplayAdapter(Context context, List<String> listSections) {
		this.context = context;
		// Keeps the caller's list object itself, so getCount and getView see any later changes to
		// it.
		this.listSections = listSections;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Holder holder;
		if (convertView == null) {
			holder = new Holder();
			// Preferences are fetched only on first inflation; recycled rows use the field an
			// earlier call set.
			sPrefrence = PreferenceManager.getDefaultSharedPreferences(context);
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.list_content, parent, false);

			holder.txtName = (TextView) convertView.findViewById(R.id.textName);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		try {

			holder.txtName.setText(listSections.get(position));

			// Position 0 gives (0+1)%2 = 1 and takes the first branch; both branches apply the
			// same preference color.
			if ((position + 1) % 2 != 0) {
				holder.txtName.setTextColor(sPrefrence.getInt(Constants.KEY_TEXT_COLOR_PREF, Color.BLACK));
			} else {
				holder.txtName.setTextColor(sPrefrence.getInt(Constants.KEY_TEXT_COLOR_PREF, Color.BLACK));
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	class Holder {
		TextView txtName;
	}

	@Override
	public int getCount() {
		return listSections.size();
	}

	@Override
	public Object getItem(int position) {
		return listSections.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

}
