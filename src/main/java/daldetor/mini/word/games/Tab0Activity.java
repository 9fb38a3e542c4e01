/*
 * Lists the 9x9 puzzle names passed in the "list9" extra as a grid built by PuzzleGridAdapter. A
 * checkbox saves a display flag through GamePrefs and rebuilds the adapter with it. Tapping a cell
 * either opens the puzzle in MainActivity, after marking it started and bookmarking it, or shows a
 * download, video or locked dialog. The choice depends on the cell's status, the bonus and locked
 * counts, and a stored completed-time value. A bookmark button reopens the last puzzle recorded
 * for "9x9".
 */
package daldetor.mini.word.games;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.Toast;

import daldetor.mini.word.games.grid.PuzzleGridAdapter;
import daldetor.mini.word.games.loader.PuzzleLoader;
import daldetor.mini.word.games.loader.PuzzleStore;
import daldetor.mini.word.games.model.Crossword;

public class Tab0Activity extends AdsManagerActivity {

	private Button nextButton, prevButton;
	Button playButton;
	CheckBox checkBox;
	private boolean showFlag;
	PuzzleGridAdapter adapter;
	GridView puzzleGrid;
	Context context = null;
	String[] puzzleNames;

	@Override
	public void onBackPressed() {
		try{		
			androidx.core.app.ActivityCompat.finishAfterTransition(this);
			// Starts the finish transition and drops the adapter reference before the default back
			// handling.
			adapter = null;
			System.gc();
		}	
		catch(Exception e){
			e.printStackTrace();
		}
		super.onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.puzzle_list_layout);
		checkBox = (CheckBox) findViewById(R.id.checkBox1);		
		puzzleGrid = (GridView) findViewById(R.id.gridViewPuzzles);
		puzzleNames = (String[])getIntent().getSerializableExtra("list9");

		try{
			nextButton = (Button) findViewById(R.id.avanti);
			prevButton = (Button) findViewById(R.id.indietro);
			// The flag read here decides both the checkbox state and the adapter built just below.
			showFlag = GamePrefs.isCompleted(context);
			checkBox.setChecked(showFlag);
		}
		catch(Exception e){
			e.printStackTrace();
		}

		adapter = new PuzzleGridAdapter(this, puzzleNames, showFlag, "9x9"); 
		puzzleGrid.setAdapter(adapter);
		puzzleGrid.refreshDrawableState();
		
		checkBox.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showFlag = checkBox.isChecked();
			
				GamePrefs.setCompleted(context, showFlag);		
				
				// Each toggle builds a new adapter with the new flag instead of changing the old
				// one.
				puzzleGrid.invalidate();
				adapter = new PuzzleGridAdapter(context, puzzleNames, showFlag, "9x9");

				puzzleGrid.setAdapter(adapter);
			}
		});
		
		// The bookmark name written by setValueWithName when a puzzle is opened; an empty string
		// hides the play button.
		String value = GamePrefs.getNameFor(context, "9x9");

		nextButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try{
					puzzleGrid.setSelection(adapter.getCount());
				}
				catch(Exception e){
					e.printStackTrace();
				}
			}
		});

		prevButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try{
					puzzleGrid.setSelection(0);
				}
				catch(Exception e){
					e.printStackTrace();
				}
			}
		});
		
		playButton = (Button) findViewById(R.id.playBtn);
		
		if (!value.equals("")) {			
			playButton.setVisibility(View.VISIBLE);
			playButton.setText(getString(R.string.bookmark) + value);
			playButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {				
					PuzzleLoader loader = new PuzzleLoader(context);
					// Loads the puzzle code stored for "9x9", the same code saved when a grid cell
					// was last opened.
					Crossword puzzle = loader.loadPuzzle(GamePrefs.getValue(context, "9x9"));
					Intent intent = new Intent(Intent.ACTION_MAIN);
					intent.setComponent(new ComponentName(
							getPackageName(), 
							getPackageName() + ".MainActivity"));
					intent.putExtra("codewordObj", puzzle);
					startActivityWithAd(intent);
				}
			});
		} else {
			playButton.setVisibility(View.GONE);
		}

		puzzleGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {			    
				try{
					String stat = adapter.getStatus(position);
					long bonu = PuzzleGridAdapter.getBonus(context);
					// Example: bonus 3 and lockedCount 0 give 3 + 27 - 0 = 30, so positions 0 to
					// 29 open freely. A higher position opens only when its status is not "0".
					int allPuzzlesCount = (int) (bonu + 27L) - PuzzleGridAdapter.lockedCount;

					// This completed-time check comes first, so a value above 30000 shows the
					// download dialog for every cell, open or not.
					if (GamePrefs.getCompletedTime(context, "9x9") > 30000){
						Utils.buildDownloadDialog(context, getString(R.string.finiti_free)).show();
					}
					else if (position < allPuzzlesCount || !stat.equals("0")) { 
						String code = adapter.getCode(position);
						Intent intent = new Intent(Intent.ACTION_MAIN);
						intent.setComponent(new ComponentName(
								getPackageName(), 
								getPackageName() + ".MainActivity"));			
						PuzzleLoader loader = new PuzzleLoader(parent.getContext());
						Crossword puzzle = loader.loadPuzzle(code);
						intent.putExtra("codewordObj", puzzle);
						PuzzleStore puzzles = new PuzzleStore(parent.getContext(), "config.txt", true);
						// Marks the puzzle as started ("1") in config.txt, the status
						// MainSplashScreen carries over when the config is rebuilt.
						puzzles.updateStatus(puzzle.getPath(), "1");

						GamePrefs.setValueWithName(context, "9x9", code, puzzle.getPuzzleId());
						
						startActivityWithAd(intent);
					} else { 
						// With 30 open positions, positions 30 and 31 offer the video dialog.
						// Positions above 30000 minus lockedCount get the download dialog, and the
						// rest get the locked dialog.
						if ((position < allPuzzlesCount + 2) && (position <= 30000 - PuzzleGridAdapter.lockedCount)){
							Utils.buildSaveDialog(context, getString(R.string.watch_video)).show();
						}
						else if (position > 30000-PuzzleGridAdapter.lockedCount ){
							Utils.buildDownloadDialog(context, getString(R.string.solo_pro_txt)).show();
						} else {
							Utils.buildSaveDialog(context, getString(R.string.bloccati_txt)).show();
						}
						puzzleGrid.invalidate();
					} 
				}
				catch(Exception e){
					// Any exception while handling a tap, whether from status lookup, loading or
					// storing, ends in this toast.
					Toast.makeText(getApplicationContext(), getResources().getString(R.string.update), Toast.LENGTH_LONG).show();
				}
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		showFlag = GamePrefs.isCompleted(context);
		// Rebuilding the adapter on every resume lets statuses changed while a puzzle was open
		// show in the grid.
		adapter = new PuzzleGridAdapter(this, puzzleNames, showFlag, "9x9"); 
		checkBox.setChecked(showFlag);
		puzzleGrid.invalidateViews();
		puzzleGrid.invalidate();
		puzzleGrid.setAdapter(adapter);
	}
}
