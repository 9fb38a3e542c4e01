/*
 * Shows the stored 6x6 puzzles in a single tab labelled "Mini" and tagged "6x6", whose content is
 * TabMini0Activity fed with the ClueSet's 6x6 lines under the extra "list6". The list loads the
 * same way as in the two-tab list: a failed load triggers a database rebuild from the app version
 * and a second load. The selected tab is saved under the same "currentTab" preference key that the
 * two-tab list uses and is reapplied in onResume. A menu entry opens FirstPageActivity.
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

public class ListPuzzleActivityMini extends TabActivity {
	private AdView adBanner;
	/**
	 * The single host is kept in a field, while the lifecycle methods reach it through
	 * getTabHost().
	 */
	private TabHost tabHost;

	/**
	 * Writes to the "currentTab" key that ListPuzzleActivity also writes, so whichever list was
	 * paused last sets the index this activity reads in onResume.
	 */
	private void saveCurrentTab(int tab) {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor e = settings.edit();
		e.putInt("currentTab", tab);
		e.apply();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_puzzles);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

		ClueSet list = null;
		PuzzleStore puzzles = new PuzzleStore(this, "config.txt", true);

		// A second load failure after the rebuild is not caught and leaves onCreate.
		try {
			list = puzzles.loadPuzzleList();
		} catch (Exception e) {
			puzzles.rebuildDatabase(getResources().getString(R.string.app_version), true);				
			list = puzzles.loadPuzzleList();	
		}

		this.adBanner = ((AdView) this.findViewById(R.id.adView2));
		AdRequest.Builder builder = new AdRequest.Builder();
		builder.c("F3D13268EBA07AC59445F01AAA289BB7");
		AdRequest adRequest = builder.build();
		this.adBanner.loadAd(adRequest);
	
		tabHost = (TabHost)findViewById(android.R.id.tabhost);
		TabHost.TabSpec spec = tabHost.newTabSpec("6x6");
		
		spec.setIndicator("Mini");

		Intent cells0Intent = new Intent(this, TabMini0Activity.class);
		cells0Intent.putExtra("list6", list.getLines6x6());
		spec.setContent(cells0Intent);

		tabHost.addTab(spec);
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
		if (item.getItemId() == R.id.MAIN_MENU) {
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.setComponent(new ComponentName(
					getPackageName(),
					"daldetor.mini.word.games.FirstPageActivity"));
			startActivity(intent);
			this.finish();
		}
		// Returns false for every item, including MAIN_MENU after it has started
		// FirstPageActivity.
		return false;
	}

	@Override
	public void onPause(){
		if (adBanner != null) {
			adBanner.c();
		}
		super.onPause();
		// Saved after super.onPause so onResume can reapply it.
		saveCurrentTab(this.getTabHost().getCurrentTab());  
		System.gc();
	}
	
	@Override
    public void onRestart() {
        super.onRestart();
        // Returning from the stopped state rebuilds the activity, which reloads the list through
        // onCreate.
        recreate();
    }
		
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		int currentTab;
		// With no bundle the index is 0, and negative indexes are skipped.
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
		// onResume runs after state restore, so the preference value, defaulting to 0, decides the
		// tab shown.
		this.getTabHost().setCurrentTab(settings.getInt("currentTab", 0)); 
		if (adBanner != null) {
			adBanner.d();
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
		saveCurrentTab(this.getTabHost().getCurrentTab());  
		// The index goes both to preferences and to the bundle read in onRestoreInstanceState.
		outState.putInt("currentTab", this.getTabHost().getCurrentTab());
	}
}
