/*
 * Supplies an AdapterView with one text row per string in a caller-supplied list. New rows inflate
 * fav_list_content and store their TextView in a Holder tag, so reused rows avoid another
 * findViewById. Row text color is read from the default shared preferences and falls back to
 * black.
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

public class FavouriteAdapter extends BaseAdapter {
	Context context;
	public List<String> listSections = new ArrayList<String>();
	SharedPreferences sPrefrence;

	public FavouriteAdapter(Context context, List<String> listSections) {
		this.context = context;
		// The caller's list is held directly, so items it gains or loses later show up in getCount
		// and getView.
		this.listSections = listSections;

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final Holder holder;
		if (convertView == null) {
			holder = new Holder();
			// Assigned only when a fresh row is inflated; recycled rows depend on an earlier call
			// having set it.
			sPrefrence = PreferenceManager.getDefaultSharedPreferences(context);
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.fav_list_content, parent, false);

			holder.txtName = (TextView) convertView.findViewById(R.id.textName);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		try {

			holder.txtName.setText(listSections.get(position));

			// Position 1 gives (1+1)%2 = 0 and takes the else branch; both branches set the same
			// preference color.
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
