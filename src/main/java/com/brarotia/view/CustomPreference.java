package com.brarotia.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;

import com.brarotia.Maliks_Muwatta_free.R;

/**
 * A colour entry of Settings: it shows its colour in a swatch, and a click offers the colours of
 * R.array.colors; the choice is stored as an int under the preference's key.
 */
public class CustomPreference extends Preference {
	private int color = Color.BLACK;

	public CustomPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWidgetLayoutResource(R.layout.color_swatch);
	}

	public void setColor(int color) {
		this.color = color;
		notifyChanged();
	}

	@Override
	protected void onBindView(View view) {
		super.onBindView(view);
		view.findViewById(R.id.swatch).setBackgroundColor(color);
	}

	@Override
	protected void onClick() {
		final String[] colors = getContext().getResources().getStringArray(R.array.colors);
		new AlertDialog.Builder(getContext()).setTitle(getTitle())
				.setItems(colors, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						int chosen = Color.parseColor(colors[which]);
						persistInt(chosen);
						setColor(chosen);
					}
				}).show();
	}
}
