/*
 * Caches a row's definition TextView, kept as the row view's tag.
 */
package daldetor.mini.word.games.grid;

import android.widget.TextView;

class DefinitionHolder {
	TextView definition;
}
