/*
 * Lists a chapter's section titles with a favourite icon on each row. Favourites are stored in
 * default shared preferences as one string of comma-led "chapter:position" entries. The
 * constructor collects the positions saved for currentChapter into indexs. getView chooses the on
 * or off icon from indexs, and the icon's click handler keeps indexs and the stored string in
 * step.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.brarotia.utils.Constants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class SectionAdapter extends BaseAdapter {
	Context context;
	public List<String> listSections = new ArrayList<String>();
	SharedPreferences sPrefrence;
	public List<Integer> indexs = new ArrayList<Integer>();
	String currentChapter = "";
	String saveString = "";
	boolean check = true;

	public SectionAdapter(Context context, List<String> lst, String chapterName) {
		this.context = context;
		this.listSections = lst;
		currentChapter = chapterName;
		
		for (int i = 0; i < listSections.size(); i++) {
			// The saved string is read once for each row index.
			loadfavourite("" + i);
		}
	}

	// Favourites are stored as ",chapter:position" entries
	public void loadfavourite(String position) {
		// Example: with ",Faith:3,Prayer:0", chapter "Faith" and position "3", the split gives "",
		// "Faith:3" and "Prayer:0", and only 3 is added.
		String text = getText("favroite");
		if (text != "") {
			String[] array = text.split(",");
			for (int i = 0; i < array.length; i++) {
				if (!array[i].equals("")) {
					String arrayi[] = array[i].split(":");
					if (currentChapter.equals(arrayi[0])) {
						if (position.equals(arrayi[1])) {
							indexs.add(Integer.parseInt(arrayi[1]));
						}
					}

				}
			}
		}
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			holder = new Holder();
			// Preferences are fetched on the first inflation and reused when rows are recycled.
			sPrefrence = PreferenceManager
					.getDefaultSharedPreferences(context);
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.context, parent, false);

			holder.txtName = (TextView) convertView.findViewById(R.id.textName);
			holder.image = (ImageView) convertView.findViewById(R.id.image);
			holder.image.setTag(position);

			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		try {
			holder.txtName.setText(listSections.get(position));
			
			if (indexs.contains(position)) {
				holder.image.setImageResource(R.drawable.fav_icon_on);
			} else {
				holder.image.setImageResource(R.drawable.fav_icon_off);
			}
			if ((position + 1) % 2 != 0) {
			
					holder.txtName.setTextColor(sPrefrence
							.getInt(Constants.KEY_TEXT_COLOR_PREF,
									Color.BLACK));
			} else {
			
					holder.txtName.setTextColor(sPrefrence
							.getInt(Constants.KEY_TEXT_COLOR_PREF,
									Color.BLACK));
			}
			final Holder viewHolder = holder;
			holder.image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (indexs.contains(position)) {
						check = false;
					} else {
						check = true;
					}
					if (check) {
						saveString = getText("favroite");
						// Example: an empty string becomes ",Faith:2", which keeps the
						// leading-comma format that loadfavourite splits on.
						saveString += ","+currentChapter+":" + position;
						saveText("favroite", saveString);
						viewHolder.image.setImageResource(R.drawable.fav_icon_on);
						indexs.add(position);

					}
					else {
						

						// Example: ",Faith:2,Faith:5" without Faith:2 is rebuilt as ",,Faith:5".
						// The empty piece from the leading comma is kept, and loadfavourite skips
						// empty entries.
						String array[] = getText("favroite").split(",");
						LinkedList<String> temp = new LinkedList<String>(
								Arrays.asList(array));
						 if (temp.contains(currentChapter+":" + position)) {
						 int ind = temp.indexOf(currentChapter+":" + position);
						 temp.remove(ind);
						 saveString = "";
						 for (int j = 0; j < temp.size(); j++) {
						 saveString += "," + temp.get(j);
						 }
						 saveText("favroite", saveString);
						 }

						viewHolder.image.setImageResource(R.drawable.fav_icon_off);
						// The position is turned into a list index first, so remove(int) deletes
						// by index rather than by value.
						int index = indexs.indexOf(position);
						indexs.remove(index);
					}

				}
			});
		} catch (Exception ex) {
			// Any failure while filling a row is only logged, and the row is still returned.
			ex.printStackTrace();
		}
		return convertView;
	}

	public void saveText(String key, String value) {
		SharedPreferences sPref = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = sPref.edit();
		editor.putString(key, value);
		// commit writes synchronously, so the next read sees the change.
		editor.commit();
	}

	public String getText(String key) {
		SharedPreferences sPref = PreferenceManager
				.getDefaultSharedPreferences(context);
		// Returns an empty string when nothing has been saved.
		return sPref.getString("favroite", "");
	}

	class Holder {
		ImageView image;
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
