package daldetor.mini.word.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import daldetor.mini.word.games.loader.PuzzleStore;

@RunWith(RobolectricTestRunner.class)
public class StartUpTest {

    @Test
    public void freshStartBuildsConfigAndOpensHome() {
        MainSplashScreen splash = Robolectric.buildActivity(MainSplashScreen.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        String config = PuzzleStore.readConfig();
        assertTrue(config, config.startsWith("version:1.0\n6x6\n"));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(FirstPageActivity.class.getName(), next.getComponent().getClassName());
    }
}
