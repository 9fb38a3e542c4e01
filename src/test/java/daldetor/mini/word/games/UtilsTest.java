/*
 * Exercises static helpers in Utils, ScreenUtils and DeviceName on a plain Robolectric activity.
 * It covers the feedback dialog and the mail it sends, the merging of cached game status in
 * GamePrefs with the config kept by PuzzleStore, and the dialog, toast and package helpers. Each
 * test starts from a config rebuilt at version 1.0, so any higher entry status comes only from
 * what the test itself writes.
 */
package daldetor.mini.word.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import daldetor.mini.word.games.loader.PuzzleStore;
import daldetor.mini.word.games.model.ClueSet;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    static final String SOLVED_9 = "data_input/9x9/puzzle2.txt";
    Activity activity;
    PuzzleStore store;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        store = new PuzzleStore(activity, "config.txt", false);
        store.rebuildDatabase("1.0", false);
    }

    /**
     * Shows the dialog, types text into it and presses OK. It returns the dialog so callers can
     * check whether it stayed open.
     */
    private Dialog feedback(String text) {
        Dialog dialog = Utils.buildFeedbackDialog(activity, "Tell us", "Feedback", null);
        dialog.show();
        ((EditText) dialog.findViewById(R.id.editText)).setText(text);
        dialog.findViewById(R.id.dialogButtonOKWrn).performClick();
        return dialog;
    }

    @Test
    public void shortFeedbackStaysWithAToast() {
        // Three characters are rejected: the dialog stays up with a toast and no mail is started.
        assertTrue(feedback("bad").isShowing());
        assertEquals(activity.getString(R.string.valid_comment), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void feedbackSendsAMailWithADeviceHeader() {
        ShadowBuild.setManufacturer("acme");
        ShadowBuild.setModel("Phone 7");
        assertFalse(feedback("Great puzzles").isShowing());
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("mailto:", mail.getSelector().getDataString());
        String body = mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString();
        // The header capitalizes the manufacturer and adds the model, the platform version and the
        // app version, then a ===== rule before the user's text.
        assertTrue(body, body.startsWith("Tell us\n\nDEVICE:Acme Phone 7,AND. VER:35,App. Version:1.0\n=====\n"));
        assertTrue(body.endsWith("Great puzzles"));

        // With activity checking on, starting an intent that no activity resolves fails, so the
        // helper falls back to the no_mail toast.
        shadowOf(activity.getApplication()).checkActivities(true);
        feedback("Great puzzles");
        assertEquals(activity.getString(R.string.no_mail), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cachedStatusWithMoreSolvedIsWrittenToConfig() {
        // The cache marks SOLVED_9 with status 2 while the fresh config does not. refreshStats
        // copies that status into the config, counts it once for 9x9 and not for 6x6, and then
        // caches the merged config.
        GamePrefs.setGamesStatus(activity, SOLVED_9 + "*50*Nine 2*2\n");
        Utils.refreshStats(activity);
        assertEquals("2", store.getEntryStatus(SOLVED_9));
        assertEquals(1, GamePrefs.getCompletedTime(activity, "9x9"));
        assertEquals(0, GamePrefs.getCompletedTime(activity, "6x6"));
        assertEquals(PuzzleStore.readConfig(), GamePrefs.getGamesStatus(activity));
    }

    @Test
    public void configWithMoreSolvedReplacesTheCache() {
        store.updateStatus(SOLVED_9, "2");
        // A cache of x holds no entries, so the config with one status 2 entry wins and replaces
        // it.
        GamePrefs.setGamesStatus(activity, "x");
        Utils.refreshStats(activity);
        assertEquals(PuzzleStore.readConfig(), GamePrefs.getGamesStatus(activity));
        ClueSet list = store.loadPuzzleList();
        assertEquals(1, Utils.countSolvedLines(list.getLines9x9()));
        // An entry ending in c is not counted and neither is the size header. parseEntries returns
        // just the entry line, skipping the version and header lines.
        assertEquals(0, Utils.countSolvedLines(new String[]{"9x9", "a*b*c"}));
        assertEquals(1, Utils.parseEntries("version:1.0\n9x9\na*1*x*2\n").length);
    }

    @Test
    public void dialogHelpers() {
        // Fills the static ScreenUtils.screenWidth that the wiki dialog uses to size itself.
        ScreenUtils.computeScreenDiagonal(activity);
        Dialog wiki = Utils.buildWikiDialog(activity, "Title", "Text");
        WindowManager.LayoutParams size = wiki.getWindow().getAttributes();
        // The dialog is as wide as the screen less an eighth, and x centers it: a screen width of
        // 800 gives a width of 700 and an offset of 50.
        assertEquals(ScreenUtils.screenWidth - ScreenUtils.screenWidth / 8, size.width);
        assertEquals((ScreenUtils.screenWidth - size.width) / 2, size.x);

        Dialog message = Utils.buildMessageDialog(activity, "Solved", "You solved ", Utils.ButtonMode.SINGLE_BUTTON, "Mini 1");
        message.show();
        assertTrue(ShadowDialog.getLatestDialog() == message);

        Utils.buildWarningDialog(activity, "Wrong letters: 2", R.drawable.danger).show();
        assertEquals("Wrong letters: 2", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.textWrn)).getText().toString());
        Utils.showToast(activity, "No video", R.drawable.danger);
        assertEquals("No video", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.textUnit)).getText().toString());

        // The test's own package counts as installed; an unknown name yields false.
        assertTrue(Utils.isPackageInstalled(activity, activity.getPackageName()));
        assertFalse(Utils.isPackageInstalled(activity, "no.such.app"));
        ShadowBuild.setManufacturer("htc");
        ShadowBuild.setModel("One");
        // Lower-case htc comes out fully upper-case, unlike acme, which became Acme in the
        // feedback header.
        assertEquals("HTC One", DeviceName.getDeviceName());
    }
}
