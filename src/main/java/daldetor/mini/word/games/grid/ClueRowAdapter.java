/*
 * Renders clue rows. Each row's string is parsed as HTML into a freshly inflated view, and the
 * parallel keys list ties the row to an entry in the definitions map. When showDefinitions is true
 * and that entry is longer than ten characters, the row turns blue and a tap opens a dialog from
 * Utils.buildWikiDialog, titled with the key. Rows containing the localized across or vertical
 * label are bolded as headers, and every size comes from the clue-size preference.
 */
package daldetor.mini.word.games.grid;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import daldetor.mini.word.games.GamePrefs;
import daldetor.mini.word.games.R;
import daldetor.mini.word.games.Utils;

import java.util.HashMap;
import java.util.List;

public class ClueRowAdapter extends ArrayAdapter<String> {
	private final Context context;
	private final int layoutResource;
	private final List<String> rowTexts;
	private final HashMap<String, String> definitions;
	private final boolean showDefinitions;
	/**
	 * Parallel to rowTexts: keys.get(position) must exist for each row, otherwise the
	 * IndexOutOfBoundsException is caught and printed and the row keeps its unstyled text.
	 */
	private final List<String> keys;

	public ClueRowAdapter(Context context, int layoutResource, List<String> rowTexts, List<String> keys, HashMap<String, String> definitions, boolean showDefinitions) {
		super(context, layoutResource, rowTexts);
		this.context = context;
		this.layoutResource = layoutResource;
		this.rowTexts = rowTexts;
		this.definitions = definitions;
		this.showDefinitions = showDefinitions;
		this.keys = keys;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new view is inflated on each call and convertView is ignored, so no color or click
		// listener from another row can carry over.
		View rowView = inflater.inflate(layoutResource, null);

		TextView textView = (TextView) rowView.findViewById(R.id.rowTextView);
		if (rowTexts.get(position)!=null)
		try {
			final String key = keys.get(position);
			if (this.definitions == null || !this.definitions.containsKey(key))
				textView.setTextColor(Color.BLACK);
			else {
				final String def = this.definitions.get(key);
				// Short definitions, like rows bound with showDefinitions off, keep the layout's
				// default color and get no listener; only rows with no definition at all are set
				// to black.
				if (def.length() > 10) {
					if (this.showDefinitions) {
						textView.setTextColor(Color.BLUE);
						textView.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Utils.buildWikiDialog(v.getContext(), "Approfondimento\n" + "(" + key + ")", def).show();
							}
						});
					}
				}
			}

			final String text = rowTexts.get(position);
			textView.setText(Html.fromHtml(rowTexts.get(position)));
			long defaultValue = GamePrefs.getClueSize(getContext());
			// The header test runs on the raw string, markup included, not on the parsed HTML
			// text.
			if (text.contains((context.getString(R.string.across))) || text.contains((context.getString(R.string.vertical)))) {
				textView.setTypeface(null, Typeface.BOLD);
				textView.setGravity(RelativeLayout.ALIGN_BASELINE);
			}
			textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, defaultValue);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return rowView;
	}
}
