/*
 * Caches a row's TextView, kept as the recycled row view's tag.
 */
package daldetor.mini.word.games.grid;

import android.widget.TextView;

class TextHolder {
	TextView text;
}
