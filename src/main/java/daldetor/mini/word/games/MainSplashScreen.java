/*
 * Prepares puzzle storage on a background task at launch and then opens FirstPageActivity.
 * loadPuzzleData compares the version line stored in config.txt with the current app version. A
 * matching version only refreshes the stats. A different version collects which saved puzzles were
 * solved or started, rebuilds the config, and writes those statuses back. With no config file it
 * builds a fresh one. A granted permission result with request code 200 runs the same load.
 */
package daldetor.mini.word.games;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;

import androidx.multidex.MultiDex;

import com.appbrain.f;
import com.google.android.gms.ads.n;

import java.util.Vector;

import daldetor.mini.word.games.loader.PuzzleLoader;
import daldetor.mini.word.games.loader.PuzzleStore;
import daldetor.mini.word.games.model.Crossword;

public class MainSplashScreen extends Activity  {
	private final Handler handler = null; 

	/**
	 * Checks the stored puzzle config against the app version and, when the version changed,
	 * rebuilds it while keeping the saved status of each puzzle.
	 */
	protected void loadPuzzleData() {
		Vector<String> solvedPaths;
		Vector<String> startedPaths;
		PuzzleStore puzzles = new PuzzleStore(this, "config.txt", false);

		if (puzzles.fileExists()) {
			try{
				puzzles.loadPuzzleList();
				// The puzzle count read while loading the list becomes the free-puzzle count; a
				// load failure is printed and the version check still runs.
				GamePrefs.setFreePuzzleCount(this, PuzzleStore.getPuzzleCount());
			}
			catch(Exception e){
				e.printStackTrace();
			}

			try {
				String oldVersion = puzzles.readVersion();
				String newVersion = "version:" + this.getResources().getString(R.string.app_version);
				boolean modify = true;

				try{
					// Example: stored "version:1.10" and current "version:1.1.0" differ as
					// strings, but after removing the prefix and dots both become "110" and parse
					// to equal integers, so no rebuild happens. A non-numeric version, or a stored
					// line without "version", leaves modify true.
					modify = !newVersion.equals(oldVersion);

					if (modify) {
						if (oldVersion.contains("version")) {
							oldVersion = oldVersion.replace("version:", "");
							newVersion = newVersion.replace("version:", "");
							oldVersion = oldVersion.replace(".", "");
							newVersion = newVersion.replace(".", "");
							if (Integer.parseInt(newVersion) == Integer.parseInt(oldVersion)) {
								modify = false;
							}
						}
					}
				}
				catch(Exception e){
					e.printStackTrace();
				}
				
				if (!modify) {
					Utils.refreshStats(this);
				} else {
					try{
						solvedPaths = new Vector<>();
						startedPaths = new Vector<>();
						String[] puzzleList;

						try{
							puzzleList = puzzles.findFiles(".txt");
							PuzzleLoader loader = new PuzzleLoader(this);

							// Each saved .txt puzzle is compared with a fresh copy loaded from its
							// asset path. A changed layout deletes the saved file. Status "2"
							// records the path as solved, and any other status records it as
							// started. A failure on one puzzle only skips that puzzle.
							for (String puzzleName : puzzleList) {
								Crossword puzzle = puzzles.loadPuzzle(puzzleName);
								
								if (puzzle != null) {
									try{
										String solvedStatus = puzzles.getEntryStatus(puzzle.getAssetPath());
										Crossword loaded = loader.loadPuzzle(puzzle.getAssetPath());

										if(!loaded.hasSameLayout(puzzle)){
											puzzles.deleteFile(puzzleName);
										}
										else if (solvedStatus.equals("2")) {
											solvedPaths.add(loaded.getPath());
										} 
										else{
											startedPaths.add(loaded.getPath());
										}
									}
									catch(Exception e){
										e.printStackTrace(); 
									}
								}
							}
						}
						catch(Exception e){
							// Without the collected statuses a rebuild would lose them all, so
							// the config is kept as it is.
							e.printStackTrace();
							throw e;
						}

						try{
							// The rebuild runs with false here and with true when no config
							// exists; a rebuild failure is printed and the saved statuses are
							// still written back.
							puzzles.rebuildDatabase(getResources().getString(R.string.app_version), false);
						}
						catch(Exception e){ 
							e.printStackTrace();
						}

						int solvedCount = solvedPaths.size();
						
						if (solvedCount > 0) {
							for (int i = 0; i < solvedCount; i++) {
								// Solved paths are written as "2" and started paths as "1", using
								// the paths from the freshly loaded asset puzzles.
								puzzles.updateStatus(solvedPaths.get(i), "2");
							}
						}
						
						int startedCount = startedPaths.size();

						for (int i = 0; i < startedCount; i++) {
							puzzles.updateStatus(startedPaths.get(i), "1");
						}
					}
					catch(Exception e){
						e.printStackTrace();
					}

					Utils.refreshStats(this);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			try {
				// The first launch, with no config file, builds it from the app version without
				// collecting statuses.
				puzzles.rebuildDatabase(getResources().getString(R.string.app_version), true);
			}
			catch(Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void attachBaseContext(Context newBase) {
		super.attachBaseContext(newBase);

		// Installs the secondary dex files as soon as the base context is attached, before
		// onCreate runs.
		MultiDex.install(this);
	}

	@SuppressLint("HandlerLeak")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_splash_screen);

		n.b(MainSplashScreen.this);
		f.a(this);
		
		new AsyncTask<String, String, String>() {			
			@Override
			protected void onPreExecute(){

			}

			@Override
			protected String doInBackground(String... args) {
				// Puzzle file reading and rebuilding run off the UI thread.
				loadPuzzleData();

				return null;
			}

			@Override
			protected void onPostExecute(String file_url) {
				try{
					// onPostExecute runs on the UI thread after loadPuzzleData returns. Because
					// loadPuzzleData catches its own errors, the first page opens even when the
					// data step failed.
					Intent intent = new Intent(getBaseContext(), FirstPageActivity.class);
					startActivity(intent);
				}
				catch(Exception e){
					e.printStackTrace();
				}
			}
		}.execute();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,String permissions[], int[] grantResults) {
		if (requestCode == 200) {
			int response = 0;
			try{
				// An empty grant array throws here and is caught, so neither the load nor the
				// dialog happens.
				response = grantResults[0];

				if (response == PackageManager.PERMISSION_GRANTED) {
					loadPuzzleData();
				}
				else{
					Dialog dialog = Utils.buildPermissionDialog(this, getString(R.string.write_perm), handler);

					dialog.show();
				}
			}
			catch(Exception e){
				e.printStackTrace();
			}
		}
	}
}
