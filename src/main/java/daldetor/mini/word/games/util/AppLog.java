package daldetor.mini.word.games.util;

import android.util.Log;

/**
 * Debug log used by the puzzle store.
 */
public class AppLog {

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }
}
