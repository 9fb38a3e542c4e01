/*
 * Drives the home screen under Robolectric. Each test clicks a button through click, which runs
 * the pending main-looper work and returns the next started intent, then checks the list, dialog
 * or special-list fragment the click produced. setUp rebuilds the config store first, so the
 * extras and row counts read the same lines in every test.
 */
package daldetor.mini.word.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import daldetor.mini.word.games.loader.PuzzleStore;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    FirstPageActivity home;

    @Before
    public void setUp() {
        home = Robolectric.buildActivity(FirstPageActivity.class).setup().get();
        // Rebuilds the store's config for version "1.0" before each test, so the list13 and list15
        // extras and the special grid's rows start from the same data.
        new PuzzleStore(home, "config.txt", false).rebuildDatabase("1.0", true);
    }

    private Intent click(int id) {
        home.findViewById(id).performClick();
        // Idling runs the fragment commit and any dialog work the click posted before the test
        // reads views.
        shadowOf(Looper.getMainLooper()).idle();
        // Null when the click started no activity, as for the special, feedback and how-to
        // buttons.
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void eachButtonOpensItsList() {
        assertEquals(ListPuzzleActivityMini.class.getName(), click(R.id.mini).getComponent().getClassName());
        assertEquals(ListPuzzleActivity.class.getName(), click(R.id.list9).getComponent().getClassName());
        Intent list13 = click(R.id.list13);
        assertEquals(Tab2Activity.class.getName(), list13.getComponent().getClassName());
        // The 13x13 extra holds the config's 13x13 lines, so its first entry begins with that
        // asset folder; the 15x15 extra holds two lines.
        assertTrue(((String[]) list13.getSerializableExtra("list13"))[0].startsWith("data_input/13x13/"));
        Intent list15 = click(R.id.list15);
        assertEquals(Tab3Activity.class.getName(), list15.getComponent().getClassName());
        assertEquals(2, ((String[]) list15.getSerializableExtra("list15")).length);

        // The special list opens as a fragment inside this screen, not as an activity, so only its
        // grid and one back-stack entry show it.
        click(R.id.special);
        GridView grid = home.findViewById(R.id.gridView9x9);
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals(1, home.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void feedbackAndHowToOpenTheirDialogs() {
        click(R.id.feedback);
        Dialog feedback = ShadowDialog.getLatestDialog();
        assertNotNull(feedback.findViewById(R.id.editText));
        click(R.id.howToPlay);
        // The how-to click must open a new dialog, not leave the feedback one on top.
        assertTrue(ShadowDialog.getLatestDialog() != feedback && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void specialListRowsGetTheRoomAboveTheBanner() {
        click(R.id.special);
        View decor = home.getWindow().getDecorView();
        // An explicit 480 by 800 measure and layout pass gives the views real sizes; a grid
        // squeezed to zero height would create no child row views.
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 800);
        GridView grid = home.findViewById(R.id.gridView9x9);
        assertTrue(grid.getHeight() > 0 && grid.getChildCount() > 0);
    }
}
