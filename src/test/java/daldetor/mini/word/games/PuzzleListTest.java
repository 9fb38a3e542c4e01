/*
 * Checks the puzzle lists under Robolectric: the tab hosts, tab activities fed config lines
 * through their list extras, and the special list on the home screen. A row tap either starts
 * MainActivity with the puzzle or opens a dialog whose text names the gate that stopped it: watch
 * a video, locked, completed, or full version only. The free range depends on the list, on the
 * watched-video count kept in GamePrefs and on a shared hide-completed flag, so setUp rebuilds the
 * store and sets the count to one before each test.
 */
package daldetor.mini.word.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TabHost;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import daldetor.mini.word.games.grid.PuzzleGridAdapter;
import daldetor.mini.word.games.loader.PuzzleStore;
import daldetor.mini.word.games.model.Crossword;

@RunWith(RobolectricTestRunner.class)
public class PuzzleListTest {
    static final String MAIN = "daldetor.mini.word.games.MainActivity";
    Context app;
    PuzzleStore store;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        store = new PuzzleStore(app, "config.txt", false);
        store.rebuildDatabase("1.0", true);
        // One video watched: a bonus of two, so showing a row raises nothing.
        GamePrefs.setVideoWatchedCount(app, 1);
    }

    /**
     * Builds the tab host and reads the intent behind the tab with this tag, so a tab activity can
     * start with the extras its host gives it.
     */
    private Intent tabIntent(Class<? extends Activity> host, String tag) {
        Activity activity = Robolectric.buildActivity(host).setup().get();
        TabHost tabs = activity.findViewById(android.R.id.tabhost);
        return shadowOf(shadowOf(tabs).getSpecByTag(tag)).getContentAsIntent();
    }

    /** count config lines of the category, the first solved ones with status "2". */
    private static String[] lines(String category, int count, int solved) {
        // Each line points to the category's puzzle1.txt, so every row opens the same file.
        String[] lines = new String[count];
        for (int i = 0; i < count; i++) {
            // Fields are joined by * in the order path, 50, name P with its index, status.
            lines[i] = "data_input/" + category + "/puzzle1.txt*50*P" + i + "*" + (i < solved ? "2" : "0");
        }
        return lines;
    }

    private static <T extends Activity> T list(Class<T> tab, String extra, String[] lines) {
        // Starts the tab activity directly with the lines in its extra, skipping the host.
        return Robolectric.buildActivity(tab, new Intent(RuntimeEnvironment.getApplication(), tab).putExtra(extra, lines)).setup().get();
    }

    /** Taps the row and returns the text of the dialog it opened, or the activity it started. */
    private static String tap(Activity activity, GridView grid, int position) {
        // The dialog shown before the tap is kept so an older dialog is not taken for one this tap
        // opened.
        Dialog before = ShadowDialog.getLatestDialog();
        grid.performItemClick(null, position, position);
        Intent started = shadowOf(activity).getNextStartedActivity();
        if (started != null) {
            return started.getComponent().getClassName();
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == before ? null : ((TextView) dialog.findViewById(R.id.textWrn)).getText().toString();
    }

    private static GridView grid(Activity activity) {
        return activity.findViewById(R.id.gridViewPuzzles);
    }

    @Test
    public void tapOnFreePuzzleMarksItStartedAndBookmarksIt() {
        // Row 1 of the 9x9 tab is the rebuilt config's second 9x9 puzzle.
        Intent intent = tabIntent(ListPuzzleActivity.class, "9x9");
        Tab0Activity tab = Robolectric.buildActivity(Tab0Activity.class, intent).setup().get();
        // Before any tap the bookmark button is hidden.
        assertEquals(View.GONE, tab.findViewById(R.id.playBtn).getVisibility());
        grid(tab).performItemClick(null, 1, 1);
        Intent started = shadowOf(tab).getNextStartedActivity();
        assertEquals(MAIN, started.getComponent().getClassName());
        Crossword puzzle = (Crossword) started.getSerializableExtra("codewordObj");
        assertEquals("data_input/9x9/puzzle2.txt", puzzle.getPath());
        // The tap writes status "1" for the started puzzle's path.
        assertEquals("1", store.getEntryStatus(puzzle.getPath()));

        // The bookmark reopens it.
        tab = Robolectric.buildActivity(Tab0Activity.class, intent).setup().get();
        // A rebuilt tab shows the bookmark with the started puzzle's id, and clicking it starts
        // that same puzzle.
        Button bookmark = tab.findViewById(R.id.playBtn);
        assertEquals(app.getString(R.string.bookmark) + "Nine 2", bookmark.getText().toString());
        bookmark.performClick();
        started = shadowOf(tab).getNextStartedActivity();
        assertEquals("Nine 2", ((Crossword) started.getSerializableExtra("codewordObj")).getPuzzleId());
    }

    @Test
    public void eachListShowsItsRows() {
        // The mini and 11x11 tabs each get two rows from the rebuilt config, with a title and a
        // clue-count text starting with the Definizioni string, and row 0 opens the game.
        Activity mini = Robolectric.buildActivity(TabMini0Activity.class, tabIntent(ListPuzzleActivityMini.class, "6x6")).setup().get();
        Activity eleven = Robolectric.buildActivity(Tab1Activity.class, tabIntent(ListPuzzleActivity.class, "11x11")).setup().get();
        for (Activity activity : new Activity[]{mini, eleven}) {
            GridView grid = grid(activity);
            assertEquals(2, grid.getAdapter().getCount());
            View row = grid.getAdapter().getView(0, null, grid);
            assertEquals(activity == mini ? "Mini 1" : "Eleven 1", ((TextView) row.findViewById(R.id.puzzle_title)).getText().toString());
            assertTrue(((TextView) row.findViewById(R.id.CluesNo)).getText().toString().startsWith(app.getString(R.string.Definizioni)));
            assertEquals(MAIN, tap(activity, grid, 0));
        }
    }

    @Test
    public void freeRangeThenTwoVideoRowsThenLockedRows() {
        // Each entry gives the tab, its extra, the asset folder and a base count.
        Object[][] lists = {
                {Tab0Activity.class, "list9", "9x9", 27},
                {Tab1Activity.class, "list11", "11x11", 24},
                {Tab2Activity.class, "list13", "13x13", 10},
                {Tab3Activity.class, "list15", "15x15", 6},
                {TabMini0Activity.class, "list6", "6x6", PuzzleGridAdapter.baseDelay}};
        String video = app.getString(R.string.watch_video);
        String locked = app.getString(R.string.bloccati_txt);
        for (Object[] l : lists) {
            // With one watched video the free range is the base plus two; for 9x9, 27 + 2 = 29
            // rows, and 32 lines are written.
            int free = (Integer) l[3] + 2;
            @SuppressWarnings("unchecked")
            Activity tab = list((Class<Activity>) l[0], (String) l[1], lines((String) l[2], free + 3, 0));
            GridView grid = grid(tab);
            String name = (String) l[2];
            // Row 28 opens the game, rows 29 and 30 ask for a video, row 31 is locked.
            assertEquals(name, MAIN, tap(tab, grid, free - 1));
            assertEquals(name, video, tap(tab, grid, free));
            assertEquals(name, video, tap(tab, grid, free + 1));
            assertEquals(name, locked, tap(tab, grid, free + 2));
        }
    }

    @Test
    public void rowLabelsFollowTheFreeRange() {
        // 15x15 has base 6, so with one video rows 0 to 7 are free and drawn black.
        Activity tab = list(Tab3Activity.class, "list15", lines("15x15", 11, 0));
        GridView grid = grid(tab);
        TextView title = grid.getAdapter().getView(7, null, grid).findViewById(R.id.puzzle_title);
        assertEquals(Color.BLACK, title.getCurrentTextColor());
        // Row 8, the first video row, gets the pro_only suffix in blue.
        title = grid.getAdapter().getView(8, null, grid).findViewById(R.id.puzzle_title);
        assertEquals("P8" + app.getString(R.string.pro_only), title.getText().toString());
        assertEquals(Color.BLUE, title.getCurrentTextColor());
        // Row 10, past the two video rows, gets the bloccato suffix.
        title = grid.getAdapter().getView(10, null, grid).findViewById(R.id.puzzle_title);
        assertEquals("P10" + app.getString(R.string.bloccato), title.getText().toString());
    }

    @Test
    public void watchedVideoFreesTwoMoreRows() {
        // 13x13 frees rows 0 to 11 (10 + 2), so row 12 asks for a video.
        Activity tab = list(Tab2Activity.class, "list13", lines("13x13", 20, 0));
        GridView grid = grid(tab);
        // With no ad ready, OK shows the video_unav toast and the count stays at 1.
        tap(tab, grid, 12);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogButtonOKWrn).performClick();
        assertEquals(app.getString(R.string.video_unav),
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.textUnit)).getText().toString());
        assertEquals(1, GamePrefs.getVideoWatchedCount(app));

        AdsManagerActivity.rewardedAd.ready();
        // After ready() is called on the rewarded ad, OK raises the count to 2 through its reward.
        tap(tab, grid, 12);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogButtonOKWrn).performClick();
        assertEquals(2, GamePrefs.getVideoWatchedCount(app));
        // A count of two gives a bonus of four, freeing rows 0 to 13; row 14 now asks for a video.
        assertEquals(MAIN, tap(tab, grid, 13));
        assertEquals(app.getString(R.string.watch_video), tap(tab, grid, 14));
    }

    @Test
    public void hidingCompletedRowsShrinksTheFreeRange() {
        // Two of the twelve 15x15 lines are solved; all twelve rows show until the box is ticked.
        Activity tab = list(Tab3Activity.class, "list15", lines("15x15", 12, 2));
        GridView grid = grid(tab);
        assertEquals(12, grid.getAdapter().getCount());
        ((CheckBox) tab.findViewById(R.id.checkBox1)).performClick();
        assertTrue(GamePrefs.isCompleted(app));
        // Drawing a row lets the adapter apply the new flag before the count is read; 10 rows
        // remain and lockedCount is 2.
        grid.getAdapter().getView(0, null, grid);
        assertEquals(10, grid.getAdapter().getCount());
        assertEquals(2, PuzzleGridAdapter.lockedCount);
        // Showing a row raised the bonus above the two hidden rows: 6 + 4 - 2 rows are free.
        assertEquals(2, GamePrefs.getVideoWatchedCount(app));
        // Row 7 still opens the game and row 8 asks for a video.
        assertEquals(MAIN, tap(tab, grid, 7));
        assertEquals(app.getString(R.string.watch_video), tap(tab, grid, 8));
        // The shared flag hides them in another list too.
        Activity other = list(Tab1Activity.class, "list11", lines("11x11", 5, 1));
        // The flag is shared, so an 11x11 list of five lines with one solved also shows four rows.
        assertEquals(4, grid(other).getAdapter().getCount());
    }

    @Test
    public void completedGateAndRowsPastTheCapOfferTheFullVersion() {
        Activity tab = list(Tab0Activity.class, "list9", lines("9x9", 3, 0));
        // A 9x9 completed time of 30001 gates even row 0 behind the finiti_free dialog.
        GamePrefs.setCompletedTime(app, "9x9", 30001);
        assertEquals(app.getString(R.string.finiti_free), tap(tab, grid(tab), 0));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogButtonOKWrn).performClick();
        // That dialog's OK starts the market intent checked here.
        assertEquals("market://details?id=com.cruciapp", shadowOf(tab).getNextStartedActivity().getDataString());

        tab = list(Tab3Activity.class, "list15", lines("15x15", 6002, 0));
        // Of 6002 15x15 rows, 6001 is past the cap and offers the full version, while 6000 is only
        // locked.
        assertEquals(app.getString(R.string.solo_pro_txt), tap(tab, grid(tab), 6001));
        assertEquals(app.getString(R.string.bloccati_txt), tap(tab, grid(tab), 6000));
    }

    @Test
    public void nextAndPreviousJumpToTheEnds() {
        Activity tab = list(Tab1Activity.class, "list11", lines("11x11", 40, 0));
        GridView grid = grid(tab);
        // Idling runs the main-looper work the clicks left, so positions are read after the
        // scroll: avanti reaches row 39 of 40, indietro row 0.
        tab.findViewById(R.id.avanti).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(grid.getLastVisiblePosition() == 39);
        tab.findViewById(R.id.indietro).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, grid.getFirstVisiblePosition());
    }

    @Test
    public void tabHostKeepsItsTabAndGoesHome() {
        ListPuzzleActivity host = Robolectric.buildActivity(ListPuzzleActivity.class).setup().get();
        host.getTabHost().setCurrentTab(1);
        // onPause stores the current tab, so a new host reopens on tab 1.
        host.onPause();
        ListPuzzleActivity again = Robolectric.buildActivity(ListPuzzleActivity.class).setup().get();
        assertEquals(1, again.getTabHost().getCurrentTab());
        // MAIN_MENU starts FirstPageActivity and finishes the host.
        shadowOf(again).clickMenuItem(R.id.MAIN_MENU);
        assertEquals(FirstPageActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    /** Writes count special lines, starts the home screen and opens its special list. */
    private FirstPageActivity homeWithSpecialList(int count) {
        // The config holds version 1.0 and only a special section with count lines.
        StringBuilder config = new StringBuilder("version:1.0\nspecial\n");
        for (String line : lines("special", count, 0)) {
            config.append(line).append('\n');
        }
        // Overwrites the rebuilt config, so the home screen's special list reads these lines.
        store.writeText("config.txt", config.toString(), false);
        FirstPageActivity home = Robolectric.buildActivity(FirstPageActivity.class).setup().get();
        home.findViewById(R.id.special).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    @Test
    public void specialListOpensAndLocksLikeTheOthers() {
        // The special list frees rows 0 to 7 with one video, like a base of six.
        FirstPageActivity home = homeWithSpecialList(1502);
        GridView grid = home.findViewById(R.id.gridView9x9);
        // Tapping row 7 writes status "1" for the special puzzle1 path that every line shares.
        assertEquals(MAIN, tap(home, grid, 7));
        assertEquals("1", store.getEntryStatus("data_input/special/puzzle1.txt"));
        assertEquals(app.getString(R.string.watch_video), tap(home, grid, 8));
        assertEquals(app.getString(R.string.bloccati_txt), tap(home, grid, 10));
        // Row 8 asks for a video, row 10 is locked, and the last of 1502 rows offers the full
        // version.
        assertEquals(app.getString(R.string.solo_pro_txt), tap(home, grid, 1501));
    }

    @Test
    public void specialListOnAFreshStartShowsTheRewardedAd() {
        // A fresh process: no list has created the rewarded ad yet.
        AdsManagerActivity.rewardedAd = null;
        // FirstPageActivity, as an AdsManagerActivity, creates the rewarded ad in its own
        // onCreate, so the ad exists before any list has run.
        FirstPageActivity home = homeWithSpecialList(12);
        AdsManagerActivity.rewardedAd.ready();
        assertEquals(app.getString(R.string.watch_video), tap(home, home.findViewById(R.id.gridView9x9), 8));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogButtonOKWrn).performClick();
        // The reward raises the count from 1 to 2 through the ad the home screen created.
        assertEquals(2, GamePrefs.getVideoWatchedCount(app));
    }
}
