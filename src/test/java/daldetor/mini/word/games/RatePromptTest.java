/*
 * Drives RatePrompt through simulated app launches and button clicks on its rating dialog, then
 * checks the dialog, the activities started and the stored preferences. Each launch builds a fresh
 * RatePrompt on the same activity, so the launch count the assertions depend on lives outside the
 * prompt objects and carries over between launch calls in one test.
 */
package daldetor.mini.word.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.RatingBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RatePromptTest {
    Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Launches the app n times and returns the prompt of the last launch. */
    private RatePrompt launch(int n) {
        // Stays null when n is zero; every caller here passes at least one.
        RatePrompt prompt = null;
        for (int i = 0; i < n; i++) {
            prompt = new RatePrompt(activity, "feedback@app.example");
            prompt.onAppLaunch(3);
        }
        return prompt;
    }

    private void click(RatePrompt prompt, int button, float stars) {
        ((RatingBar) prompt.getDialog().findViewById(R.id.ratingBar)).setRating(stars);
        prompt.getDialog().getButton(button).performClick();
        // Idling the main looper runs the work the click posted, so started activities are
        // recorded before the test looks for them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void shownFromTheThirdLaunch() {
        assertFalse(launch(2).getDialog().isShowing());
        // Two launches show nothing, and the third launch, made by this second call, shows the
        // dialog.
        assertTrue(launch(1).getDialog().isShowing());
    }

    @Test
    public void lowRatingSendsMailAndNeverShowsAgain() {
        // The negative button with three stars takes the mail path: a chooser wrapping a mailto
        // intent to the given address, the rating stored as a long, and no dialog on later
        // launches.
        click(launch(3), AlertDialog.BUTTON_NEGATIVE, 3);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:feedback@app.example", mail.getDataString());
        assertEquals(3, activity.getSharedPreferences("int_pref", 0).getLong("rating", 0));
        assertFalse(launch(1).getDialog().isShowing());
        assertTrue(GamePrefs.isAppRated(activity));
    }

    @Test
    public void highRatingOpensTheStore() {
        // The same button with five stars opens the store page for the app's package instead of
        // mail.
        click(launch(3), AlertDialog.BUTTON_NEGATIVE, 5);
        assertEquals("market://details?id=daldetor.mini.word.games", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void noThanksStopsAndRemindRestartsTheCount() {
        // The neutral button starts nothing and restarts the count, so the dialog shows again only
        // on the third launch after it. After the positive button, five more launches show
        // nothing.
        click(launch(3), AlertDialog.BUTTON_NEUTRAL, 5);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(launch(2).getDialog().isShowing());
        assertTrue(launch(1).getDialog().isShowing());

        click(launch(1), AlertDialog.BUTTON_POSITIVE, 5);
        assertFalse(launch(5).getDialog().isShowing());
    }
}
