/*
 * Measures the default display, caches its pixel size in shared static fields and returns the
 * diagonal in whole inches, rounded up.
 */
package daldetor.mini.word.games;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public class ScreenUtils {

	static int screenHeight = 0;
	static int screenWidth = 0;

	public static int computeScreenDiagonal(Context context) {
		
		final DisplayMetrics dm = new DisplayMetrics();
        @SuppressWarnings("deprecation")
		final Display display = ((WindowManager) context.getSystemService(
				Context.WINDOW_SERVICE)).getDefaultDisplay();
        
        display.getMetrics(dm);

        // Utils sizes the wiki dialog from these fields, which stay 0 until this method runs.
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        float w = screenWidth;
        float h = screenHeight;
        float xdpi = dm.xdpi;
        float ydpi = dm.ydpi;
        float height = h / ydpi; // Get height in inches
        float width = w / xdpi; // Get width in inches
        // For example, 1080x1920 at 420 dpi is 2.57 by 4.57 inches, a diagonal of about 5.25,
        // returned as 6.
        return (int) Math.ceil(Math.sqrt(height * height + width * width));

    }

}
