/*
 * Stores the game's settings and progress in one private SharedPreferences file named "int_pref",
 * with a static getter and setter for each key. Every call opens that file again from the given
 * Context, and each getter returns a fixed default when its key has never been written. Every
 * setter writes through apply(), which updates the in-memory copy at once and saves to disk in the
 * background, so a read made right after a write in the same process already sees the new value.
 * Each key must always be written and read with the same type, because SharedPreferences throws
 * ClassCastException when, say, a long is read back with getInt.
 */
package daldetor.mini.word.games;

import android.content.Context;
import android.content.SharedPreferences;

public class GamePrefs {
    /**
     * Shared by the whole process through the class, but never stored in the preferences, so it
     * resets to 0 whenever the process restarts.
     */
    public static long lastSavedTime = 0;
    /**
     * Returns false until setVideoWatched has run; this flag is stored under its own key, apart
     * from the counter kept under "videoWatched".
     */
    public static boolean isVideoWatched(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("int_pref", Context.MODE_PRIVATE);
        return sharedPref.getBoolean("isVideoWatched", false);
    }
    /**
     * apply() gives no success result; a failed disk write is not reported back to the caller.
     */
    public static void setVideoWatched(Context context, boolean x) {
        SharedPreferences sharedPref = context.getSharedPreferences("int_pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean("isVideoWatched", x);
        editor.apply();
    }

    /**
     * Returns false until setAppRated stores a value under "apprate".
     */
    public static boolean isAppRated(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("int_pref", Context.MODE_PRIVATE);
        return sharedPref.getBoolean("apprate", false);
    }

    /**
     * Reads the counter that setVideoWatchedCount writes as a long, so both calls must keep using
     * the long type for "videoWatched".
     */
    public static long getVideoWatchedCount(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("int_pref", Context.MODE_PRIVATE);
        return sharedPref.getLong("videoWatched", 0);
    }

    public static void setAppRated(Context context, boolean x) {
        SharedPreferences sharedPref = context.getSharedPreferences("int_pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean("apprate", x);
        editor.apply();
    }
    /**
     * The countdown is stored as an int, unlike the long counters here, so this key must only be
     * read and written through these two int methods.
     */
    public static int getVideoCountdown(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("int_pref", Context.MODE_PRIVATE);
        return sharedPref.getInt("videoCntdowm", 0);
    }

    public static void setVideoCountdown(Context context, int x) {
        SharedPreferences sharedPref = context.getSharedPreferences("int_pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt("videoCntdowm", x);
        editor.apply();
    }

    /**
     * Defaults to 18 when no size has been saved; setClueSize writes the value as a long.
     */
    public static long getClueSize(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("int_pref", Context.MODE_PRIVATE);
        return sharedPref.getLong("dimensione_clue", 18);
    }

    public static void setClueSize(Context context, long size) {
        SharedPreferences sharedPref = context.getSharedPreferences("int_pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putLong("dimensione_clue", size);
        editor.apply();
    }
    /**
     * The key is built from the category, so "special" reads "cruci_completed_special"; each
     * category has its own value, and it is 0 until a time is set.
     */
    public static long getCompletedTime(Context context, String category) {
        SharedPreferences sharedPref = context.getSharedPreferences("int_pref", Context.MODE_PRIVATE);
        return sharedPref.getLong("cruci_completed_" + category, 0);
    }

    public static void setCompletedTime(Context context, String category, long time) {
        SharedPreferences sharedPref = context.getSharedPreferences("int_pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putLong("cruci_completed_" + category, time);
        editor.apply();
    }
    /**
     * The size is kept as a String, with "1" as the default, not as a number, so callers must
     * compare or parse it as text.
     */
    public static String getCrosswordSize(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("int_pref", Context.MODE_PRIVATE);
        return sharedPref.getString("dimensione_cruci", "1");
    }
    public static void setCrosswordSize(Context context, String size) {
        SharedPreferences sharedPref = context.getSharedPreferences("int_pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("dimensione_cruci", size);
        editor.apply();
    }
    /**
     * Backs the checkbox in SpecialListFragment; it reads false until setCompleted stores a value.
     */
    public static boolean isCompleted(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("int_pref", Context.MODE_PRIVATE);
        return sharedPref.getBoolean("completati", false);
    }

    /**
     * Returns an empty string for a key that is absent; SpecialListFragment reads the "special"
     * slot here to get the code of the bookmarked puzzle.
     */
    public static String getValue(Context context, String key) {
        SharedPreferences sharedPref = context.getSharedPreferences("int_pref", Context.MODE_PRIVATE);
        return sharedPref.getString(key, "");
    }
    /**
     * Writes both strings in one editor, so a single apply() stores them together: key "special"
     * fills "special" with the code and "special_name" with the display name.
     */
    public static void setValueWithName(Context context, String key, String value, String name) {
        SharedPreferences sharedPref = context.getSharedPreferences("int_pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(key, value);
        editor.putString(key + "_name", name);
        editor.apply();
    }
    /**
     * Reads the "_name" companion key that setValueWithName writes; an empty result means no name
     * was ever saved for that code.
     */
    public static String getNameFor(Context context, String code) {
        SharedPreferences sharedPref = context.getSharedPreferences("int_pref", Context.MODE_PRIVATE);
        return sharedPref.getString(code + "_name", "");
    }
    /**
     * Defaults to true, unlike the other boolean flags here, which default to false.
     */
    public static boolean isNextMode(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("int_pref", Context.MODE_PRIVATE);
        return sharedPref.getBoolean("next_mode", true);
    }

    public static void setNextMode(Context context, boolean nextMode) {
        SharedPreferences sharedPref = context.getSharedPreferences("int_pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean("next_mode", nextMode);
        editor.apply();
    }
    /**
     * Defaults to 0 when nothing has been stored under "playedSinceOpened".
     */
    public static long getPlayedSinceOpened(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("int_pref", Context.MODE_PRIVATE);
        return sharedPref.getLong("playedSinceOpened", 0);
    }

    public static void setPlayedSinceOpened(Context context, long no) {
        SharedPreferences sharedPref = context.getSharedPreferences("int_pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putLong("playedSinceOpened", no);
        editor.apply();
    }

    /**
     * Defaults to 0 when no record has been stored yet.
     */
    public static long getCrosswordRecord(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("int_pref", Context.MODE_PRIVATE);
        return sharedPref.getLong("cruci_record", 0);
    }

    public static void setCrosswordRecord(Context context, long no) {
        SharedPreferences sharedPref = context.getSharedPreferences("int_pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putLong("cruci_record", no);
        editor.apply();
    }

    /**
     * Any exception while opening or reading, such as a null context or a value of another type
     * under this key, gives 0, the same result as a missing key.
     */
    public static long getFreePuzzleCount(Context context) {
        SharedPreferences sharedPref;
        try {
            sharedPref = context.getSharedPreferences("int_pref", Context.MODE_PRIVATE);
            return sharedPref.getLong("no_puzzles_cruci_free", 0);
        } catch (Exception e) {
            return 0;
        }
    }

    public static void setFreePuzzleCount(Context context, long no) {
        SharedPreferences sharedPref = context.getSharedPreferences("int_pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putLong("no_puzzles_cruci_free", no);
        editor.apply();
    }
    public static void setRating(Context context, long rating) {
        SharedPreferences sharedPref = context.getSharedPreferences("int_pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putLong("rating", rating);
        editor.apply();
    }
    public static void setPlayerName(Context context, String name) {
        SharedPreferences sharedPref = context.getSharedPreferences("int_pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("player_name", name);
        editor.apply();
    }
    public static void setVideoWatchedCount(Context context, long x) {
        SharedPreferences sharedPref = context.getSharedPreferences("int_pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putLong("videoWatched", x);
        editor.apply();
    }

    /**
     * Returns the status string exactly as setGamesStatus stored it, or "" when none was saved.
     */
    public static String getGamesStatus(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("int_pref", Context.MODE_PRIVATE);
        return sharedPref.getString("games_status", "");
    }
    public static void setGamesStatus(Context context, String gamesStatus) {
        SharedPreferences sharedPref = context.getSharedPreferences("int_pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("games_status", gamesStatus);
        editor.apply();
    }
    /**
     * The date is stored as the caller's string with no parsing, so its format is whatever the
     * caller passes in.
     */
    public static void setBirthDate(Context context, String birthDate) {
        SharedPreferences sharedPref = context.getSharedPreferences("int_pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("birth_date", birthDate);
        editor.apply();
    }
    public static String getBirthDate(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("int_pref", Context.MODE_PRIVATE);
        return sharedPref.getString("birth_date", "");
    }

    /**
     * Kept as plain text; getTodayDate returns "" until a value is written.
     */
    public static void setTodayDate(Context context, String date) {
        SharedPreferences sharedPref = context.getSharedPreferences("int_pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("today_date", date);
        editor.apply();
    }
    public static String getTodayDate(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("int_pref", Context.MODE_PRIVATE);
        return sharedPref.getString("today_date", "");
    }

    /**
     * The quote is stored as given and read back by getTodayFunnyQuote, which returns "" when none
     * is set.
     */
    public static void setTodayFunnyQuote(Context context, String text) {
        SharedPreferences sharedPref = context.getSharedPreferences("int_pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("today_funny_quote", text);
        editor.apply();
    }
    public static String getTodayFunnyQuote(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("int_pref", Context.MODE_PRIVATE);
        return sharedPref.getString("today_funny_quote", "");
    }
    public static void setTodayQuote(Context context, String text) {
        SharedPreferences sharedPref = context.getSharedPreferences("int_pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("today_quote", text);
        editor.apply();
    }
    public static String getTodayQuote(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("int_pref", Context.MODE_PRIVATE);
        return sharedPref.getString("today_quote", "");
    }

    /**
     * Takes a boxed Boolean, so passing null makes unboxing throw a NullPointerException before
     * anything is written.
     */
    public static void setCompleted(Context context, Boolean x) {
        SharedPreferences sharedPref = context.getSharedPreferences("int_pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean("completati", x);
        editor.apply();
    }
}
