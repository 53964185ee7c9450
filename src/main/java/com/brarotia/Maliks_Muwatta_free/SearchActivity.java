/*
 * Offers three search buttons; each stores a mode label in the static searchType and opens the
 * screen for that search, which can read the label from there.
 */
package com.brarotia.Maliks_Muwatta_free;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;

public class SearchActivity extends Activity {
	
	Button chapterSearch, sectionSearch, wordSearch;
	public boolean isAdRemoved = false;

	/**
	 * Holds one of three labels; MainActivity's search tab also sets "Search Chapter Name" before
	 * opening SearchResult.
	 */
	public static String searchType = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.search);
		
		chapterSearch = (Button)findViewById(R.id.button1);
		sectionSearch = (Button)findViewById(R.id.button2);
		wordSearch = (Button)findViewById(R.id.button3);

		
		isAdRemoved = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("isAdRemoved", false);

		
		chapterSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				// Set before startActivity, so SearchResult finds the chapter mode when it starts.
				searchType = "Search Chapter Name";

				startActivity(new Intent(getApplicationContext(), SearchResult.class));
				
			}

							});
		
		sectionSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				searchType = "Search Section Name";
				startActivity(new Intent(getApplicationContext(), SectionSearch.class));

			}

							});
		
		wordSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				searchType = "Search Word";

				startActivity(new Intent(getApplicationContext(), WordSearch.class));
				
			}

							});
		
				
	}
}
