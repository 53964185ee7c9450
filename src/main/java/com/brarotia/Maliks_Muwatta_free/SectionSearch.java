/*
 * Lists the section files of one chapter, read as asset names from that chapter's folder, and lets
 * the user filter them by typed text, step to the next or previous chapter with wraparound, and
 * open a section in the reader activity. The current chapter index lives in default shared
 * preferences under "chapterIndex", and the chosen section under "sectionIndex", while the chosen
 * file and chapter name are handed over through static fields on MainActivity. A drop-down menu
 * list is toggled by showMenu, and the showDialog flag records whether it is closed; most touch
 * and click handlers first close an open menu and act only when it was already closed.
 */
package com.brarotia.Maliks_Muwatta_free;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.brarotia.utils.Constants;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

public class SectionSearch extends Activity{
	
	/**
	 * Asset file names of the current chapter, rebuilt by getListToArray each time the chapter
	 * changes.
	 */
	ArrayList<String> sectionList;
	ArrayList<String> files;
	
	public LinearLayout li;
	/**
	 * Index into MainActivity.chapterList; it picks the asset folder that getListToArray reads and
	 * is written back to preferences after each chapter step.
	 */
	public int chapterIndex=0;
	boolean isfScreen=false;
	EditText searchText;
	DisplayAdapter adapter;
	HighlightAdapter mAdapter;
	ListView searchList;
	ListView menu_dialog;
	/**
	 * True means the menu list is hidden, false means it is open; showMenu flips it.
	 */
	public boolean showDialog=true;
	/**
	 * Current filter matches; when empty, item clicks treat the row position as a direct index
	 * into sectionList.
	 */
	ArrayList<String> selectArray=new ArrayList<String>();
	ProgressDialog pDialog;
	public boolean isAdRemoved=false;
	/**
	 * Set when a touch on the results list only closed the menu, so the click that follows the
	 * same touch is swallowed instead of opening a section.
	 */
	public boolean hideMenu=false;
	
	 // variable for status of ad
    private AdView adview;
	
	LinearLayout layoutHadith;
	LinearLayout layoutfav=null,menu,layoutSearch=null;
	private ImageView imgNext,imgPrev;
	private TextView textTitle;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.section_search);
		
		adview = (AdView) findViewById(R.id.adview);
		AdRequest requst= new AdRequest.Builder().build();
		adview.loadAd(requst);
		   
		// get saved status of ad
		final SharedPreferences prefs=PreferenceManager.getDefaultSharedPreferences(this);
        isAdRemoved =prefs.getBoolean("isAdRemoved", false);
		
		li=(LinearLayout)findViewById(R.id.mainLayout);
		// Marks this screen as the current one in a static field that other screens read.
		MainActivity.activityText="section";
		setandAssignListener();
		
		final SharedPreferences sPref=PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		// Restores the last chapter and loads its section names before any adapter is built.
		chapterIndex=sPref.getInt("chapterIndex", 0);
		getListToArray();
	
		imgNext=(ImageView)findViewById(R.id.imageNext);
		imgNext.setOnClickListener(new OnClickListener() {
		
			@Override
			public void onClick(View view) {
			// Steps forward and wraps from the last chapter to the first, e.g. with 10 chapters
			// index 9 becomes 0.
			if(chapterIndex < MainActivity.chapterList.size()-1){
					chapterIndex++;
				
					textTitle.setText(MainActivity.chapterList.get(chapterIndex));
					getListToArray();
					adapter=new DisplayAdapter(getApplicationContext(), sectionList);
					searchList.setAdapter(adapter);
				}
				else{
					chapterIndex=0;
				
					textTitle.setText(MainActivity.chapterList.get(chapterIndex));
					getListToArray();
					adapter=new DisplayAdapter(getApplicationContext(), sectionList);
					searchList.setAdapter(adapter);
					
				}
				// Saves the new index so a later onCreate opens the same chapter.
				SharedPreferences sPref=PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
				SharedPreferences.Editor editor=sPref.edit();
				editor.putInt("chapterIndex", chapterIndex);
				editor.commit();
				
			}
		});
		
		imgPrev=(ImageView)findViewById(R.id.imagePrev);
		imgPrev.setOnClickListener(new OnClickListener() {
		
			@Override
			public void onClick(View view) {
				
				// Steps back and wraps from the first chapter to the last, e.g. with 10 chapters
				// index 0 becomes 9.
				if(chapterIndex > 0 ){
					chapterIndex--;
					getListToArray();
					
					textTitle.setText(MainActivity.chapterList.get(chapterIndex));
					adapter=new DisplayAdapter(getApplicationContext(), sectionList);
					searchList.setAdapter(adapter);
				}
				else{
					chapterIndex=MainActivity.chapterList.size()-1;
				
					textTitle.setText(MainActivity.chapterList.get(chapterIndex));
					getListToArray();
					adapter=new DisplayAdapter(getApplicationContext(), sectionList);
					searchList.setAdapter(adapter);
					
				}
				SharedPreferences sPref=PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
				SharedPreferences.Editor editor=sPref.edit();
				editor.putInt("chapterIndex", chapterIndex);
				editor.commit();
			}
		});
	
		textTitle=(TextView)findViewById(R.id.textTitle);
		// The first title comes from MainActivity.chapter, not from the restored chapterIndex.
		textTitle.setText(MainActivity.chapter);

		searchText=(EditText)findViewById(R.id.searchEt);
		searchList=(ListView)findViewById(R.id.listView1);
		menu_dialog=(ListView)findViewById(R.id.listView2);
		setMenuDialog();
		// Queues the first fill of the list; the handler runs it after onCreate returns, once
		// searchList is bound.
		handler.sendEmptyMessage(1);
		
		// Editor captured for the item click listener below, which saves the chosen section.
		final SharedPreferences.Editor editor=sPref.edit();
		chapterIndex=sPref.getInt("chapterIndex", 0);
		
		searchText.addTextChangedListener(new TextWatcher() {
			
			
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				
				// Each keystroke rebuilds matches from the full sectionList: a case-insensitive
				// substring test against the name with ".txt" removed, so "prayer" matches "The
				// Prayer.txt". Empty text matches every name.
				selectArray.clear();
				for(int i=0;i<sectionList.size();i++){


                    if(sectionList.get(i).toLowerCase().replace(".txt","").contains(searchText.getText().toString().toLowerCase())){
						
                           	
						selectArray.add(sectionList.get(i));
					}
				}
				// With no match a toast is shown, and the list is still replaced by an empty
				// highlighted adapter.
				if(selectArray.size()==0){
					Toast.makeText(getApplicationContext(), "No Section Found Please Enter Correct Word", Toast.LENGTH_LONG)
					.show();
				}
				
				mAdapter=new HighlightAdapter(getApplicationContext(), selectArray, searchText.getText().toString());
				searchList.setAdapter(mAdapter);
			}
			
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		searchList.setOnItemClickListener(new OnItemClickListener() {
		
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int pos, long arg3) {
				// Consumes the click that belongs to a touch which only closed the menu.
				if(hideMenu==true)
					hideMenu=false;
				else{
				
				MainActivity.buttonClickSound();
				int index=0;
				// With no filter the row position is the section index; otherwise the matched name
				// is mapped back by indexOf, which returns the first occurrence if names repeat.
				if(selectArray.size()==0){
					index=pos;
				}
				else{
				String selectedItem=selectArray.get(pos);
				index=sectionList.indexOf(selectedItem);
				}
				// Saves the index and passes the file and resolved chapter name through
				// MainActivity's static fields, then commits before leaving.
				editor.putInt("sectionIndex", index);		
				MainActivity.fileText=sectionList.get(index);
				MainActivity.chapter=getchapterName(MainActivity.chapterList.get(chapterIndex));
				editor.commit();
				// Finishing first keeps this screen off the back stack once the reader opens.
				finish();
				startActivity(new Intent(SectionSearch.this,TextActivity.class));
					}
				}
		});
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Runs whenever the window regains focus, such as on return from Settings: it reapplies
		// the background colour and full-screen preference and drops any filter by restoring the
		// unfiltered adapter.
		if(hasFocus){
		
			final SharedPreferences prefs=PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        	 if( li!=null)
        		 li.setBackgroundColor(prefs.getInt(Constants.KEY_BACKGROUND_PREF, Color.WHITE));
        	 
        	if(searchList!=null)
        		searchList.setAdapter(adapter);
        	selectArray.clear();
        	  isfScreen=prefs.getBoolean(Constants.KEY_FULL_SCREEN_PREF, false);
      		  updateFullscreenStatus(isfScreen);
		}
		super.onWindowFocusChanged(hasFocus);
	}
	
	 private void updateFullscreenStatus(boolean bToSet)
	    {
	        // Each branch sets one flag and clears its opposite, so the window is never asked for
	        // both modes.
	        if (bToSet) {
	            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
	        } else {
	            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
	            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	           
	        }
	    }
	 @Override
		public Dialog onCreateDialog(int id) {
		 // Id 1 builds an indeterminate, cancelable progress dialog and keeps it in pDialog so the
		 // handler can dismiss it; any other id gets null.
		 if(id==1){
		        pDialog = new ProgressDialog(SectionSearch.this);
		        pDialog.setMessage("Please wait...");
		        pDialog.setIndeterminate(true);
		        pDialog.setCancelable(true);
		        return pDialog;
		    }
		    return null;
		}
  
	public void setMenuDialog(){
		// This local adapter shadows the field of the same name, so the section list adapter is
		// untouched.
		final MenuAdapter adapter=new MenuAdapter(getApplicationContext());
		menu_dialog.setAdapter(adapter);
		menu_dialog.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				// Each menu entry sets showDialog to false and then calls showMenu, which, seeing
				// false, hides the list and sets showDialog back to true; so every choice closes
				// the menu. Position 0 only closes it.
				if (position==0){
					showDialog=false;
					showMenu();
					menu_dialog.setVisibility(View.GONE);
					menu_dialog.setAnimation(MainActivity.upAnimation());
				}
				if(position==1){
					showDialog=false;
					MainActivity.buttonClickSound();
					showMenu();
					startActivity(new Intent(getApplicationContext(), Settings.class));
				}
				if (position==2){
					showDialog=false;
					showMenu();
					MainActivity.buttonClickSound();
					SharedPreferences sPref=PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
					finish();
					// Reopens the chapter stored under "lastChapter", defaulting to the first
					// chapter.
					MainActivity.chapter=sPref.getString("lastChapter", 
								MainActivity.chapterList.get(0));
					startActivity(new Intent(SectionSearch.this,TextActivity.class));
				}
				if(position==3){
					showDialog=false;
					showMenu();
					MainActivity.buttonClickSound();
					Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
	  	                sharingIntent.setType("text/plain");
	  	               String shareBody = "https://play.google.com/store/apps/details?id=" 
					    		+getApplicationContext().getPackageName();
                       sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
		               sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
							"Muwatta Imam Malik");
	                   startActivity(Intent.createChooser(sharingIntent,"Share App"));
				}
				
				if(position==4){
					showDialog=false;
					showMenu();
					MainActivity.buttonClickSound();
					Intent mintent = new Intent(Intent.ACTION_VIEW);
	  	            mintent.setData(Uri.parse("market://search?q=examplepublisher"));
					// The store search intent can find no handler on the device; the exception is
					// caught so the tap does nothing instead of crashing.
					try {
						startActivity(mintent);
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
					}
				}
				if(position==5){
					showDialog=false;
					showMenu();
					MainActivity.buttonClickSound();
					// Brings up MainActivity in a new task before opening the web page in a
					// browser.
					Intent i= new Intent(getApplicationContext(),MainActivity.class);
	  	            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	  	            startActivity(i);
					String url = "http://www.facebook.com/examplepublisher";
	  	            Intent i1 = new Intent(Intent.ACTION_VIEW);
	  	            i1.setData(Uri.parse(url));
	  	            startActivity(i1);
				}
			}
		});
		LinearLayout l1=(LinearLayout)findViewById(R.id.linearLayout1);
		// Touches on the main area close an open menu; returning false lets the touch reach the
		// views below.
		l1.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_DOWN){
					if(!showDialog){
						showDialog=true;
						menu_dialog.setVisibility(View.GONE);
						menu_dialog.setAnimation(MainActivity.upAnimation());
					}
				}
			return false;
			}
		});
		
		searchList.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Besides closing the menu, marks hideMenu so the item click from this same touch
				// is ignored.
				if(event.getAction()==MotionEvent.ACTION_DOWN){
					if(!showDialog){
					hideMenu=true;
						showDialog=true;
						menu_dialog.setVisibility(View.GONE);
						menu_dialog.setAnimation(MainActivity.upAnimation());
					}
				}
			return false;
			}
		});
		searchText.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_DOWN){
					if(!showDialog){
						// Clears hideMenu so a pending swallow from a list touch does not eat the
						// next real list click.
						hideMenu=false;
						showDialog=true;
						menu_dialog.setVisibility(View.GONE);
						menu_dialog.setAnimation(MainActivity.upAnimation());
				}
			}
			return false;
			}
		});
	}
	
	public void setandAssignListener(){
		
		// The bottom tabs share a pattern: when the menu is open a tap only closes it; otherwise
		// the tap highlights its tab and acts.
		layoutHadith= (LinearLayout)findViewById(R.id.layoutHadith);
		layoutHadith.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if(!showDialog){
					showDialog=true;
					menu_dialog.setVisibility(View.GONE);
					menu_dialog.setAnimation(MainActivity.upAnimation());
		
				}
				else{
				MainActivity.buttonClickSound();
				layoutHadith.setBackgroundResource(R.drawable.tab_highlighter);
				// layoutfav and layoutSearch are assigned later in this method, before any click
				// can arrive.
				layoutfav.setBackgroundResource(R.drawable.bottom_tab_bg);
				layoutSearch.setBackgroundResource(R.drawable.bottom_tab_bg);
				// Replaces this screen with the sections list rather than stacking it.
				finish();
				startActivity(new Intent(getApplicationContext(), SectionsActivity.class));
				
			}
			}
		});
		
		layoutfav= (LinearLayout)findViewById(R.id.layoutfavroit);
		layoutfav.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if(!showDialog){
					showDialog=true;
					menu_dialog.setVisibility(View.GONE);
					menu_dialog.setAnimation(MainActivity.upAnimation());
		
				}
				else{
				MainActivity.buttonClickSound();
				layoutHadith.setBackgroundResource(R.drawable.bottom_tab_bg);
				layoutfav.setBackgroundResource(R.drawable.tab_highlighter);
				layoutSearch.setBackgroundResource(R.drawable.bottom_tab_bg);
				finish();
				startActivity(new Intent(SectionSearch.this, favrouiteActivity.class));
				}
			}
		});
		menu= (LinearLayout)findViewById(R.id.more_menu);
		// Consumes the whole touch: highlight and menu toggle on press, normal background on
		// release.
		menu.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_DOWN){
					menu.setBackgroundResource(R.drawable.tab_highlighter);
					MainActivity.buttonClickSound();
					showMenu();
				}
				if(event.getAction()==MotionEvent.ACTION_UP){
					menu.setBackgroundResource(R.drawable.bottom_tab_bg);
				}
				return true;
			}
		});
		
		layoutSearch=(LinearLayout)findViewById(R.id.layoutSearch);
		layoutSearch.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				if(!showDialog){
					showDialog=true;
					menu_dialog.setVisibility(View.GONE);
					menu_dialog.setAnimation(MainActivity.upAnimation());
		
				}
				else{
				MainActivity.buttonClickSound();
				// The search tab is this screen, so it only updates the highlights.
				layoutHadith.setBackgroundResource(R.drawable.bottom_tab_bg);
				layoutfav.setBackgroundResource(R.drawable.bottom_tab_bg);
				layoutSearch.setBackgroundResource(R.drawable.tab_highlighter);
			
				}
			}
		});
		// Starts with the search tab highlighted, since this screen is the search view.
		layoutHadith.setBackgroundResource(R.drawable.bottom_tab_bg);
		layoutfav.setBackgroundResource(R.drawable.bottom_tab_bg);
		layoutSearch.setBackgroundResource(R.drawable.tab_highlighter);
	}
	public void showMenu(){
		// Opens with the down animation when closed, closes with the up animation when open.
		if(showDialog){
			showDialog=false;
			menu_dialog.setVisibility(View.VISIBLE);
			menu_dialog.setAnimation(MainActivity.downAnimation());
		}
		else{
			showDialog=true;
			menu_dialog.setVisibility(View.GONE);
			menu_dialog.setAnimation(MainActivity.upAnimation());
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean returnValue;
		// Back does not return to the previous screen; it finishes this one and opens the sections
		// list.
		if (keyCode == KeyEvent.KEYCODE_BACK){
			finish();
			startActivity(new Intent(this, SectionsActivity.class));
			returnValue=false;
		}
		else if(keyCode == KeyEvent.KEYCODE_MENU){
			// The menu key toggles the drop-down menu and still lets the default handling run.
			showMenu();
			returnValue=super.onKeyDown(keyCode, event);
		}
		else
		returnValue=super.onKeyDown(keyCode, event);
		return returnValue;
	}
	/**
	 * Removes colons, then returns the chapter whose text contains the given name minus its last
	 * character; the last match in list order wins, and "" is returned when none matches.
	 */
	public String getchapterName(String ChapterName){
		String chptrName="";
		for (int i=0;i<MainActivity.chapterList.size();i++){
			if(ChapterName.contains(":"))
				ChapterName=ChapterName.replace(":", "");
			if(MainActivity.chapterList.get(i).contains(ChapterName.subSequence(0, ChapterName.length()-1))){
				chptrName=MainActivity.chapterList.get(i);
			}
		}
		return chptrName;
		
	}
	/**
	 * Lists the asset folder "Muwatta Imam Malik/<chapter name>" and clears old matches, since
	 * they belong to the previous chapter.
	 */
	public void getListToArray(){
		String[] listArray = null;
		try {
			listArray = getAssets().list("Muwatta Imam Malik/"+MainActivity.chapterList.get(chapterIndex));
		} catch (IOException e) {
			e.printStackTrace();
		}
		sectionList=new ArrayList<String>( Arrays.asList(listArray));
		selectArray.clear();
	}
	
	/**
	 * Runs on the main thread; message 1 builds the list adapter from sectionList and dismisses
	 * the progress dialog if one was created.
	 */
	public Handler handler = new Handler()
	{
	    @Override
	    public void handleMessage(Message msg)
	    {
	        super.handleMessage(msg);

	        if (msg.what == 1) 
			{
				adapter=new DisplayAdapter(getApplicationContext(), sectionList);
				searchList.setAdapter(adapter);
				if (pDialog!=null)
				pDialog.dismiss();
			}
	    }
	};

}
