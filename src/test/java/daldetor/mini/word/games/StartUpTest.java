/*
 * Starts MainSplashScreen under Robolectric from prepared config and saved-game states, then
 * checks the rebuilt config, the puzzle statuses, the deleted saves and the next screen. AsyncTask
 * work runs inline and the main looper is idled after setup, so start() returns only after the
 * splash's start-up work has finished. PuzzleStore seeds state before start() and reads it back
 * afterwards. Its static readConfig and getPuzzleCount report what the splash wrote.
 */
package daldetor.mini.word.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.TextView;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import daldetor.mini.word.games.loader.PuzzleLoader;
import daldetor.mini.word.games.loader.PuzzleStore;
import daldetor.mini.word.games.model.Crossword;

@RunWith(RobolectricTestRunner.class)
public class StartUpTest {
    static final String SOLVED = "data_input/9x9/puzzle1.txt";
    static final String STARTED = "data_input/6x6/puzzle2.txt";
    static final String CHANGED = "data_input/13x13/puzzle1.txt";
    Context app;
    PuzzleStore store;

    @Before
    public void setUp() {
        // Runs AsyncTask bodies on the calling thread, so their results exist as soon as a task is
        // executed.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        app = RuntimeEnvironment.getApplication();
        store = new PuzzleStore(app, "config.txt", false);
    }

    private MainSplashScreen start() {
        MainSplashScreen splash = Robolectric.buildActivity(MainSplashScreen.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return splash;
    }

    private void saveGame(String path, boolean changeLayout) {
        Crossword puzzle = new PuzzleLoader(app).loadPuzzle(path);
        if (changeLayout) {
            // The layout is cloned so the change is made on a copy and handed back through
            // setLayout. The saved game then no longer matches the puzzle loaded from the same
            // path.
            String[] layout = puzzle.getLayout().clone();
            layout[0] = "Z";
            puzzle.setLayout(layout);
        }
        store.saveObject(puzzle.getFileName(), puzzle);
    }

    @Test
    public void freshStartBuildsConfigAndOpensHome() {
        MainSplashScreen splash = start();
        String config = PuzzleStore.readConfig();
        // The config opens with the version line, then a size header, then entries shaped
        // path*number*name*status, with the first puzzle at status 0.
        assertTrue(config, config.startsWith("version:1.0\n6x6\ndata_input/6x6/puzzle1.txt*120*Mini 1*0\n"));
        assertEquals(12, PuzzleStore.getPuzzleCount());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(FirstPageActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void changedVersionKeepsStatusesAndDropsChangedGames() {
        // Seeding an older version makes start() take the upgrade path, which carries statuses
        // over from the old config and from saved games.
        store.rebuildDatabase("0.9", false);
        store.updateStatus(SOLVED, "2");
        saveGame(SOLVED, false);
        saveGame(STARTED, false);
        saveGame(CHANGED, true);
        String changedFile = new PuzzleLoader(app).loadPuzzle(CHANGED).getFileName();

        start();
        assertTrue(store.readVersion().equals("version:1.0"));
        assertEquals("2", store.getEntryStatus(SOLVED));
        // STARTED had only a matching saved game and comes out as 1. CHANGED, whose save differs
        // in layout, is reset to 0 and its file is removed.
        assertEquals("1", store.getEntryStatus(STARTED));
        assertEquals("0", store.getEntryStatus(CHANGED));
        assertFalse(new File(app.getFilesDir(), changedFile).exists());
    }

    @Test
    public void changedVersionKeepsTheConfigWhenSavedGamesCannotBeListed() throws Exception {
        store.rebuildDatabase("0.9", false);
        store.updateStatus(STARTED, "1");
        // Replacing the files directory with a plain file makes listFiles return null for it, so
        // saved games cannot be listed. The upgrade must still keep the seeded status.
        File files = app.getFilesDir();
        for (File file : files.listFiles()) {
            file.delete();
        }
        files.delete();
        files.createNewFile();

        start();
        assertEquals("1", store.getEntryStatus(STARTED));
    }

    @Test
    public void sameVersionOnlyRefreshesStats() {
        // The version matches the app, so the config is kept and only the cached status in
        // GamePrefs is brought in line with it.
        store.rebuildDatabase("1.0", false);
        store.updateStatus(SOLVED, "2");
        GamePrefs.setGamesStatus(app, "");
        start();
        assertEquals("2", store.getEntryStatus(SOLVED));
        assertEquals(PuzzleStore.readConfig(), GamePrefs.getGamesStatus(app));
    }

    @Test
    public void permissionAnswer() {
        // create() alone leaves the splash's later start-up steps unrun, so only the permission
        // callback acts in this test.
        MainSplashScreen splash = Robolectric.buildActivity(MainSplashScreen.class).create().get();
        new File(app.getExternalFilesDir(null), "config.txt").delete();
        splash.onRequestPermissionsResult(200, new String[0], new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(store.fileExists());

        // An empty result array shows no dialog; an explicit denial shows the write-permission
        // warning.
        splash.onRequestPermissionsResult(200, new String[0], new int[0]);
        assertNull(ShadowDialog.getLatestDialog());
        splash.onRequestPermissionsResult(200, new String[0], new int[]{PackageManager.PERMISSION_DENIED});
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.write_perm), ((TextView) dialog.findViewById(R.id.textWrn)).getText().toString());
    }
}
