/*
 * Lists strings with .txt trimmed from the end and tints green the first case-insensitive
 * occurrence of a search term. New rows inflate the context layout and cache their TextView in a
 * Holder tag. MainActivity.activityText decides whether the tint runs to the end of the matched
 * word or covers exactly the term. The base text color comes from the default shared preferences,
 * defaulting to black.
 */
package com.brarotia.Maliks_Muwatta_free;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brarotia.utils.Constants;

import java.util.ArrayList;

public class HighlightAdapter extends BaseAdapter {
	Context context;
	public ArrayList<String> listSections = new ArrayList<String>();
	public String Text = "";
	SharedPreferences sPrefrence;

	public HighlightAdapter(Context context, ArrayList<String> listSections, String Text) {
		this.context = context;
		this.listSections = listSections;
		this.Text = Text;
	}

	@SuppressWarnings("static-access")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Holder holder;
		if (convertView == null) {
			holder = new Holder();
			sPrefrence = PreferenceManager.getDefaultSharedPreferences(context);
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.context, parent, false);

			holder.txtName = (TextView) convertView.findViewById(R.id.textName);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		try {

			String stre = listSections.get(position).replace(".txt", "");
			// The kept prefix is as long as the item with .txt removed; for "Ch1.txt" that is 3
			// characters, giving "Ch1".
			holder.txtName.setText(listSections.get(position).subSequence(0,stre.length()));

			String str = listSections.get(position).toLowerCase();
			// When Text is absent, start is -1 and the item is shown plain, with no span.
			int start = str.indexOf(Text.toLowerCase());
			// end is the first space at or after the match, or -1 when none follows.
			int end = str.indexOf(" ",start);
			// For item "Book of prayer.txt" and Text "pray", start is 8. In this branch end
			// becomes 14 and "prayer" turns green, while the other branch stops at 12 and tints
			// only "pray".
			if (MainActivity.activityText.equals("text")) {

				// highlight from the match up to the end of the word
				Spannable word = new SpannableString(holder.txtName.getText().toString().replace(".txt", ""));
				if (end < 0) {
					end = word.length();
				}
				if (start >= 0)
					word.setSpan(new ForegroundColorSpan(Color.GREEN), start, end,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				holder.txtName.setText(word, TextView.BufferType.SPANNABLE);
			} else {
				end = start + Text.length();
				Spannable word = new SpannableString(holder.txtName.getText().toString().replace(".txt", ""));
				if (start >= 0)
					word.setSpan(new ForegroundColorSpan(Color.GREEN), start, start + Text.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				holder.txtName.setText(word, TextView.BufferType.SPANNABLE);
			}
			
			// The green span still overrides this base color inside its range.
			if ((position + 1) % 2 != 0) {
				holder.txtName.setTextColor(sPrefrence.getInt(Constants.KEY_TEXT_COLOR_PREF, Color.BLACK));
			} else {
				holder.txtName.setTextColor(sPrefrence.getInt(Constants.KEY_TEXT_COLOR_PREF, Color.BLACK));
			}

		} catch (Exception e) {
			// A null Text makes toLowerCase throw; the row then keeps the plain text set above.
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
