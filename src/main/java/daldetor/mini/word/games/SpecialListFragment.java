/*
 * Shows the "special" puzzles from the puzzle list held in config.txt in a grid, along with a
 * banner ad, a checkbox whose state is saved under GamePrefs "completati", and a bookmark button
 * that resumes the last special puzzle that was opened. Tapping a cell either shows a dialog, when
 * the puzzle is blocked or locked, or loads the Crossword, marks it with status "1", saves it as
 * the bookmark and starts MainActivity with the puzzle in the "codewordObj" extra. The checkbox
 * listener replaces the arrayAdapter field, and the grid's click handler and the onStart/onResume
 * refreshes all read that field, so each of them uses the newest adapter.
 */
package daldetor.mini.word.games;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import daldetor.mini.word.games.grid.PuzzleGridAdapter;
import daldetor.mini.word.games.loader.PuzzleLoader;
import daldetor.mini.word.games.loader.PuzzleStore;
import daldetor.mini.word.games.model.ClueSet;
import daldetor.mini.word.games.model.Crossword;

public class SpecialListFragment extends Fragment {
    Button playButton;
    CheckBox checkBox;
    /**
     * Names taken from getSpecialLines; the same array goes into every adapter, both the first one
     * and the ones rebuilt on checkbox clicks.
     */
    String[] puzzleNames;
    TextView helpTitle;
    GridView gv;
    PuzzleGridAdapter arrayAdapter;
    private AdView adView;
    Context context = null;
    /**
     * Mirrors the checkbox and the stored "completati" flag, and is passed to each
     * PuzzleGridAdapter at construction.
     */
    private boolean checkedState;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Captured once here; every listener below uses this field instead of asking the fragment
        // for its context again.
        context = getContext();
        View view = inflater.inflate(R.layout.list_super, container, false);
        
            PuzzleStore puzzleStore = new PuzzleStore(view.getContext(), "config.txt", true);
        ClueSet clueSet;

        // When loading fails, the database is rebuilt for the current app version and loaded once
        // more; if that second attempt fails too, the exception leaves onCreateView.
        try {
            clueSet = puzzleStore.loadPuzzleList();
        } catch (Exception e) {
            puzzleStore.rebuildDatabase(getResources().getString(R.string.app_version), true);
            clueSet = puzzleStore.loadPuzzleList();
        }
        adView = view.findViewById(R.id.adView2);
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        adRequestBuilder.c("F3D13268EBA07AC59445F01AAA289BB7");
        AdRequest adRequest = adRequestBuilder.build();
        adView.loadAd(adRequest);

        checkBox = view.findViewById(R.id.checkBox1);
         gv =  view.findViewById(R.id.gridView9x9);
        this.puzzleNames = clueSet.getSpecialLines();
        this.helpTitle = view.findViewById(R.id.howTo);
        this.helpTitle.setText(R.string.diagramless_expl);
        // If reading the flag throws, checkedState stays false and the checkbox keeps the state
        // set in the layout.
        try {
            checkedState = GamePrefs.isCompleted(context);
            checkBox.setChecked(checkedState);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.arrayAdapter = new PuzzleGridAdapter(getContext(), this.puzzleNames, checkedState, "special");
        gv.setAdapter(this.arrayAdapter);
        gv.refreshDrawableState();
        // The adapter takes the flag only in its constructor, so each click stores the new state
        // and builds and attaches a new adapter.
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkedState = checkBox.isChecked();
                GamePrefs.setCompleted(context, checkedState);
                gv.invalidate();
                arrayAdapter = new PuzzleGridAdapter(context, puzzleNames, checkedState, "special");
                gv.setAdapter(arrayAdapter);
            }
        });
        // An empty name means nothing has been bookmarked, and in that case the button is hidden.
        String currentName = GamePrefs.getNameFor(context, "special");
        playButton = view.findViewById(R.id.playBtn);
        if (!currentName.equals("")) {
            playButton.setVisibility(View.VISIBLE);
            playButton.setText(getString(R.string.bookmark) + currentName);
            playButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view1) {
                    // Reads the code when the button is clicked, while the button text was set
                    // when the view was created.
                    String puzzleCode = GamePrefs.getValue(context, "special");
                    PuzzleLoader puzzleLoader = new PuzzleLoader(context);
                    Crossword crossword = puzzleLoader.loadPuzzle(puzzleCode);
                    Intent puzzleIntent = new Intent(Intent.ACTION_MAIN);
                    puzzleIntent.setComponent(new ComponentName("daldetor.mini.word.games", "daldetor.mini.word.games.MainActivity"));
                    puzzleIntent.putExtra("codewordObj", crossword);
                    startActivity(puzzleIntent);
                }
            });
        } else {
            playButton.setVisibility(View.GONE);
        }

        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v1, int position,
                                    long id) {

                // Reads the arrayAdapter field at click time, so after a checkbox toggle the
                // positions map to the new adapter.
                String pcode = arrayAdapter.getCode(position);
                String pstatus = arrayAdapter.getStatus(position);
                Intent intent2 = new Intent(Intent.ACTION_MAIN);
                intent2.setComponent(new ComponentName("daldetor.mini.word.games", "daldetor.mini.word.games.MainActivity"));
                try {
                    // noRow is the first position that may be locked. Example: bonus 4
                    // and lockedCount 2 give 4 + 6 - 2 = 8.
                    int noRow = (int) (PuzzleGridAdapter.getBonus(context) + 6L);
                    noRow = noRow - PuzzleGridAdapter.lockedCount;
                    // A stored special time above 1500 blocks every cell. Otherwise, with noRow 8
                    // and lockedCount 2, status-"0" cells at positions 8 and 9 offer the video
                    // dialog, position 10 shows the locked dialog, and positions above 1498 show
                    // the download dialog. Cells before noRow, or with a status other than "0",
                    // open normally.
                    if (GamePrefs.getCompletedTime(context, "special") > 1500) {
                        Utils.buildDownloadDialog(context, getString(R.string.solo_pro_txt)).show();
                    } else if (position >= noRow && pstatus.equals("0")) {
                        if (position < noRow + 2 && position <= (1500 - PuzzleGridAdapter.lockedCount)) {
                            Dialog d = Utils.buildSaveDialog(context, getString(R.string.watch_video));
                            d.show();
                            gv.invalidate();
                        } else {
                            if (position > (1500 - PuzzleGridAdapter.lockedCount)) {
                                Utils.buildDownloadDialog(context, getString(R.string.solo_pro_txt)).show();
                            } else {
                                Utils.buildSaveDialog(context, getString(R.string.bloccati_txt)).show();
                            }
                        }
                    } else {
                        // Opening a puzzle loads it, sets its stored status to "1" by path,
                        // bookmarks its code under "special" with the puzzle id as the name, and
                        // then starts MainActivity.
                        PuzzleLoader puzzleLoader = new PuzzleLoader(parent.getContext());
                        Crossword puzzle = puzzleLoader.loadPuzzle(pcode);
                        intent2.putExtra("codewordObj", puzzle);
                        PuzzleStore puzzleStore1 = new PuzzleStore(parent.getContext(), "config.txt", true);
                        puzzleStore1.updateStatus(puzzle.getPath(), "1");
                        GamePrefs.setValueWithName(context, "special", pcode, puzzle.getPuzzleId());
                        startActivity(intent2);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(context, getString(R.string.update), Toast.LENGTH_LONG).show();
                }
            }
        });
        return view;
    }

    @Override
    public void onDestroy() {
        // The field is set to null after release, so any later lifecycle call finds no ad view to
        // act on.
        if (adView != null) {
            adView.a();
            adView = null;
        }
        System.gc();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (adView != null) {
            adView.c();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Attaching arrayAdapter again makes the grid rebuild its cells from the current adapter;
        // the try block catches the failure when gv has not been set.
        try {
            gv.invalidate();
            gv.setAdapter(arrayAdapter);
            gv.refreshDrawableState();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (adView != null) {
            adView.d();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Performs the same adapter reattachment as onResume, so the grid is rebuilt each time the
        // fragment becomes visible again.
        try {
            gv.invalidate();
            gv.setAdapter(arrayAdapter);
            gv.refreshDrawableState();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
