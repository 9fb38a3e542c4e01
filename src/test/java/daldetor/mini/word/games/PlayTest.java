package daldetor.mini.word.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.GridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import daldetor.mini.word.games.loader.PuzzleLoader;
import daldetor.mini.word.games.loader.PuzzleStore;
import daldetor.mini.word.games.model.Crossword;

@RunWith(RobolectricTestRunner.class)
public class PlayTest {
    Context app;
    PuzzleStore store;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        store = new PuzzleStore(app, "config.txt", false);
        store.rebuildDatabase("1.0", true);
    }

    /** The intent a list sends for the puzzle at this asset path. */
    private ActivityController<MainActivity> open(String path) {
        Crossword puzzle = new PuzzleLoader(app).loadPuzzle(path);
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setComponent(new ComponentName(app.getPackageName(), app.getPackageName() + ".MainActivity"));
        intent.putExtra("codewordObj", puzzle);
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    private static void tapAndType(MainActivity activity, int cell, String letter) {
        ((GridView) activity.findViewById(R.id.grid)).performItemClick(null, cell, cell);
        int code = KeyEvent.keyCodeFromString("KEYCODE_" + letter.toUpperCase());
        activity.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
    }

    private static void solve(MainActivity activity, boolean diagramless) {
        String[] layout = activity.puzzle.getLayout();
        for (int i = 0; i < layout.length; i++) {
            if (diagramless || !layout[i].equals("0")) {
                tapAndType(activity, i, layout[i]);
            }
        }
    }

    @Test
    public void typingEveryAnswerSolvesThePuzzle() {
        String path = "data_input/9x9/puzzle1.txt";
        MainActivity activity = open(path).get();
        solve(activity, false);
        assertEquals("2", store.getEntryStatus(path));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void diagramlessIsSolvedWithZeroForBlackCells() {
        String path = "data_input/special/puzzle1.txt";
        MainActivity activity = open(path).get();
        solve(activity, true);
        assertEquals("2", store.getEntryStatus(path));
    }

    @Test
    public void halfFilledGameComesBack() {
        String path = "data_input/6x6/puzzle1.txt";
        ActivityController<MainActivity> first = open(path);
        int cell = first.get().puzzle.acrossEntryList.get(0).start;
        tapAndType(first.get(), cell, "Q");
        first.pause().stop().destroy();
        MainActivity again = open(path).get();
        assertEquals("Q", again.gridAdapter.getLetter(cell));
        assertEquals("0", store.getEntryStatus(path));
    }
}
