/*
 * Shows the stored puzzle list in two tabs, 9x9 and 11x11, each hosted as a child activity that
 * receives its own array of lines from the loaded ClueSet. If the list fails to load, onCreate
 * rebuilds the database from the app version string and loads the list again. The selected tab is
 * saved to default shared preferences under "currentTab" whenever the activity pauses or saves
 * state, and onResume reads it back. The MAIN_MENU item opens FirstPageActivity and finishes this
 * activity.
 */
package daldetor.mini.word.games;

import android.app.TabActivity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.TabHost;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import daldetor.mini.word.games.loader.PuzzleStore;
import daldetor.mini.word.games.model.ClueSet;

public class ListPuzzleActivity extends TabActivity {

	private AdView adBanner;

	/**
	 * Stores the tab index under "currentTab" with apply(), which updates the in-memory
	 * preferences at once and writes to disk in the background, so a later onResume reads the new
	 * value.
	 */
	private void saveCurrentTab(int tab) {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor e = settings.edit();
		e.putInt("currentTab", tab);
		e.apply();
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_puzzles);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

		ClueSet list = null;
		PuzzleStore puzzles = new PuzzleStore(this, "config.txt", true);

		// A first failure rebuilds the database and retries; the retry sits outside the try, so a
		// second failure is not caught in this method.
		try {
			list = puzzles.loadPuzzleList();
		} catch (Exception e) {
			puzzles.rebuildDatabase(getResources().getString(R.string.app_version), true);
			list = puzzles.loadPuzzleList();
		}

		adBanner = (AdView) findViewById(R.id.adView2);
		AdRequest.Builder builder = new AdRequest.Builder();
		builder.c("F3D13268EBA07AC59445F01AAA289BB7");
		AdRequest adRequest = builder.build();
		adBanner.loadAd(adRequest);

		// Each tab's content is an activity intent whose extra carries that size's lines;
		// Tab0Activity reads the 9x9 array back under the same key "list9".
		TabHost tabs = (TabHost)findViewById(android.R.id.tabhost);
		TabHost.TabSpec spec1 = tabs.newTabSpec("9x9");
		TabHost.TabSpec spec2 = tabs.newTabSpec("11x11");

        spec1.setIndicator("9x9");
        Intent cells0Intent = new Intent(this, Tab0Activity.class);
        cells0Intent.putExtra("list9", list.getLines9x9());
        spec1.setContent(cells0Intent);
        tabs.addTab(spec1);

        spec2.setIndicator("11x11");
        Intent cells1Intent = new Intent(this, Tab1Activity.class);
        cells1Intent.putExtra("list11", list.getLines11x11());
        spec2.setContent(cells1Intent);
        tabs.addTab(spec2);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.games, menu);
		return true;
	}

	@Override
	public void onDestroy(){
		if (adBanner != null) {
			adBanner.a();
			adBanner = null;
		}
		System.gc();
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// MAIN_MENU is the only item acted on, and the method returns false for every item,
		// including MAIN_MENU.
		if (item.getItemId() == R.id.MAIN_MENU) {
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.setComponent(new ComponentName(
					getPackageName(),
					"daldetor.mini.word.games.FirstPageActivity"));
			startActivity(intent);
			this.finish();
		}
		return false;
	}

	@Override
	public void onPause(){
		if (adBanner != null) {
			adBanner.c();
		}
		super.onPause();
		// Saving here, after super.onPause, lets the next onResume reselect the tab that was open
		// when the activity left the foreground.
		saveCurrentTab(this.getTabHost().getCurrentTab());  
		System.gc();
	}
	
	@Override
    public void onRestart() {
        super.onRestart();
        // Every return from the stopped state rebuilds the activity, so onCreate reloads the list
        // and recreates both tabs.
        recreate();
    }
		
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		int currentTab;
		// A null bundle selects tab 0, and a negative stored index leaves the tab host unchanged.
		if(savedInstanceState == null){
			currentTab = 0;
		}
		else{
			currentTab = savedInstanceState.getInt("currentTab");
		}

		if (currentTab >= 0) {
			this.getTabHost().setCurrentTab(currentTab);
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
		// onResume runs after onRestoreInstanceState, so the preference value, or 0 if the key is
		// missing, decides the visible tab.
		this.getTabHost().setCurrentTab(settings.getInt("currentTab", 0)); 
		if (adBanner != null) {
			adBanner.d();
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {

		super.onSaveInstanceState(outState);

		// The index is written both to preferences and to the bundle, so onResume and
		// onRestoreInstanceState both find it.
		saveCurrentTab(this.getTabHost().getCurrentTab());  
		outState.putInt("currentTab", this.getTabHost().getCurrentTab());
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onStop() {
		// Any exception from the superclass stop is printed and not rethrown.
		try{
			super.onStop();
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}
}
