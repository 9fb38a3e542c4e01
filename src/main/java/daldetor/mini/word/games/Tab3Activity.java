/*
 * Shows the 15x15 puzzles in a grid and decides, for each tap, whether a puzzle opens, offers a
 * video unlock, or shows a locked or download dialog. onCreate takes the puzzle codes from the
 * "list15" extra, builds a PuzzleGridAdapter with a stored completed flag, and wires up the
 * checkbox, scroll buttons, bookmark button and grid taps. The checkbox and onResume swap in new
 * adapters, and the handlers read the adapter field at click time. Opening a puzzle writes its
 * status to config.txt, saves it under "15x15" and starts MainActivity with the loaded Crossword
 * through startActivityWithAd.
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

import daldetor.mini.word.games.loader.PuzzleLoader;
import daldetor.mini.word.games.loader.PuzzleStore;
import daldetor.mini.word.games.grid.PuzzleGridAdapter;
import daldetor.mini.word.games.model.Crossword;

public class Tab3Activity extends AdsManagerActivity {
    Context context = null;

    /**
     * Holds the completed-filter flag. It is loaded from GamePrefs in onCreate and onResume,
     * updated by the checkbox, and given to each adapter built here.
     */
    private boolean checked;
    GridView gridView;

    String[] puzzleList;
    private Button nextButton;
    private Button previousButton;
    /**
     * Replaced by the checkbox listener and onResume, and cleared on back. Handlers always use
     * whichever adapter this field holds at click time.
     */
    PuzzleGridAdapter puzzleAdapter;
    Button playButton;
    CheckBox checkBox;


    @Override
    public void onBackPressed() {

        // Exceptions from finishing with a transition are printed, and the super call still
        // follows.
        try {
            androidx.core.app.ActivityCompat.finishAfterTransition(this);
            puzzleAdapter = null;
            System.gc();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onBackPressed();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this;



        setContentView(R.layout.puzzle_list_layout);

        checkBox = (CheckBox)findViewById(R.id.checkBox1);

        gridView = (GridView) findViewById(R.id.gridViewPuzzles);

        puzzleList = (String[]) getIntent().getSerializableExtra("list15");


        // A failure in this block is printed, and checked keeps its old value, which is false on a
        // first create.
        try {

            nextButton = (Button) this.findViewById(R.id.avanti);
            previousButton = (Button) this.findViewById(R.id.indietro);

            checked = GamePrefs.isCompleted(context);

            checkBox.setChecked(checked);

        }
        catch (Exception e) {
            e.printStackTrace();
        }

        // Adapters take the flag only in their constructor, so changing it means building a new
        // adapter, as the checkbox and onResume do.
        puzzleAdapter = new PuzzleGridAdapter(this, puzzleList, checked, "15x15");
        gridView.setAdapter(puzzleAdapter);

        gridView.refreshDrawableState();

        checkBox.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                checked = checkBox.isChecked();
                // Saved so the flag survives into onResume, which reads it again.
                GamePrefs.setCompleted(context, checked);

                gridView.invalidate();
                puzzleAdapter = new PuzzleGridAdapter(context, puzzleList, checked, "15x15");
                gridView.setAdapter(puzzleAdapter);




            }
        });

        // Read once in onCreate. onResume leaves the play button alone, so a newly saved bookmark
        // shows only after the next create.
        final String bookmark = GamePrefs.getNameFor(context,"15x15");

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Scrolls to the end by selecting the item count, one past the last index.
                    gridView.setSelection(puzzleAdapter.getCount());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    gridView.setSelection(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });



        playButton = (Button) findViewById(R.id.playBtn);

        // No bookmark name for 15x15 means the play button is hidden.
        if (!bookmark.equals("")) {
            playButton.setVisibility(View.VISIBLE);
            playButton.setText(getString(R.string.bookmark) + bookmark);

            playButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    //loadPuzzle
                    PuzzleLoader puzzleLoader = new PuzzleLoader(context);
                    // Reloads the code that the last successful grid tap stored under "15x15".
                    // Failures here are not caught, unlike in the grid tap.
                    Crossword puzzle = puzzleLoader.loadPuzzle(GamePrefs.getValue(context,"15x15"));

                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.setComponent(new ComponentName(getPackageName(), getPackageName() + ".MainActivity"));
                    intent.putExtra("codewordObj", puzzle);
                    startActivityWithAd(intent);
                }
            });
        } else {
            playButton.setVisibility(View.GONE);
        }

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, final View v, int position, long id) {

                try {
                    String status = puzzleAdapter.getStatus(position);

                    int maxDelay = 6000;

                    int baseDelay = 6;
                    // With bonus 0 and lockedCount 0, delay is 6. Positions 0 to 5 open, 6 and 7
                    // offer the video, 8 to 6000 get the locked dialog, and beyond 6000 the
                    // download dialog appears.
                    int delay = (int) (baseDelay + PuzzleGridAdapter.getBonus(context)) - PuzzleGridAdapter.lockedCount;



                    // A stored completed time above maxDelay for 15x15 sends every tap to the
                    // download dialog, so no puzzle opens.
                    if (GamePrefs.getCompletedTime(context,"15x15")>maxDelay){
                        Utils.buildDownloadDialog(context, getString(R.string.solo_pro_txt)).show();
                    } else {

                        // Outside the free range, any status other than "0" still opens the
                        // puzzle. Opening writes "1" for its path.
                        if (position < delay || !status.equals("0")) {
                            String selectedItem = puzzleAdapter.getCode(position);

                            Intent intent = new Intent(Intent.ACTION_MAIN);
                            intent.setComponent(new ComponentName(getPackageName(), getPackageName() + ".MainActivity"));

                            PuzzleLoader puzzleLoader = new PuzzleLoader(parent.getContext());
                            // If loading throws, nothing is stored and no activity starts; the catch
                            // below shows the update toast.
                            Crossword puzzle = puzzleLoader.loadPuzzle(selectedItem);

                            intent.putExtra("codewordObj", puzzle);
                            PuzzleStore puzzleStore = new PuzzleStore(parent.getContext(), "config.txt", true);
                            puzzleStore.updateStatus(puzzle.getPath(), "1");

                            // Stored before starting MainActivity, so the bookmark button can
                            // reopen this code after a later create.
                            GamePrefs.setValueWithName(context, "15x15", selectedItem, puzzle.getPuzzleId());

                            startActivityWithAd(intent);
                        } else {
                            // the two puzzles right after the free range can be unlocked with a video
                            if ((position < delay + 2 ) && position <= maxDelay- PuzzleGridAdapter.lockedCount) {
                                Utils.buildSaveDialog(context, getString(R.string.watch_video)).show();

                                gridView.invalidate();
                            } else {
                                // Past maxDelay minus lockedCount the tap gets the download
                                // dialog; below that limit, outside the video range, it gets the
                                // locked dialog.
                                if (position > maxDelay - PuzzleGridAdapter.lockedCount) {
                                    Utils.buildDownloadDialog(context, getString(R.string.solo_pro_txt)).show();
                                } else {
                                    Utils.buildSaveDialog(context, getString(R.string.bloccati_txt)).show();
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // Every exception in the tap handler, including a failed puzzle load, is
                    // turned into this toast.
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.update), Toast.LENGTH_LONG).show();
                }
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();

        checked = GamePrefs.isCompleted(context);



        // Also runs right after onCreate, so the adapter is built twice on first start and rebuilt
        // on every return to the foreground.
        puzzleAdapter = new PuzzleGridAdapter(this, puzzleList, checked, "15x15");
        checkBox.setChecked(checked);
        gridView.invalidateViews();
        gridView.invalidate();
        gridView.setAdapter(puzzleAdapter);
    }


}
