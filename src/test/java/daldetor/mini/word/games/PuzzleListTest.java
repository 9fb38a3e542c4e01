package daldetor.mini.word.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TabHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import daldetor.mini.word.games.loader.PuzzleStore;
import daldetor.mini.word.games.model.Crossword;

@RunWith(RobolectricTestRunner.class)
public class PuzzleListTest {
    PuzzleStore store;

    @Before
    public void setUp() {
        store = new PuzzleStore(RuntimeEnvironment.getApplication(), "config.txt", false);
        store.rebuildDatabase("1.0", true);
    }

    private Intent tabIntent(Class<? extends Activity> host, String tag) {
        Activity activity = Robolectric.buildActivity(host).setup().get();
        TabHost tabs = activity.findViewById(android.R.id.tabhost);
        return shadowOf(shadowOf(tabs).getSpecByTag(tag)).getContentAsIntent();
    }

    @Test
    public void tapOnFreePuzzleMarksItStartedAndOpensIt() {
        Tab0Activity tab = Robolectric.buildActivity(Tab0Activity.class, tabIntent(ListPuzzleActivity.class, "9x9")).setup().get();
        GridView grid = tab.findViewById(R.id.gridViewPuzzles);
        assertEquals(2, grid.getAdapter().getCount());
        grid.performItemClick(null, 1, 1);
        Intent started = shadowOf(tab).getNextStartedActivity();
        assertEquals("daldetor.mini.word.games.MainActivity", started.getComponent().getClassName());
        Crossword puzzle = (Crossword) started.getSerializableExtra("codewordObj");
        assertEquals("1", store.getEntryStatus(puzzle.getPath()));
        assertEquals(puzzle.getPath(), GamePrefs.getValue(tab, "9x9"));
    }
}
