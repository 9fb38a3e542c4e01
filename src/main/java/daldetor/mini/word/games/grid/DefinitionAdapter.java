/*
 * Shows definition strings, reusing row views through a DefinitionHolder stored as the view tag.
 * Each row is first reset to scrollable black text of normal weight. It is then filled either from
 * parsed HTML at a fixed 12 dip or as plain text at the clue-size preference. Rows whose text
 * contains the localized across or vertical label become bold blue headers.
 */
package daldetor.mini.word.games.grid;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.text.Spanned;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import daldetor.mini.word.games.GamePrefs;
import daldetor.mini.word.games.R;

import java.util.List;

public class DefinitionAdapter extends ArrayAdapter<String> {
	/**
	 * Reassigned on each getView call, so it only refers to the row currently being bound.
	 */
	DefinitionHolder holder;
	private final Context context;
	private final boolean useHtml;
	private final int layoutResource;
	private final List<String> items;

	public DefinitionAdapter(Context context, int layoutResource, List<String> items, boolean useHtml) {
		super(context, layoutResource, items);
		this.context = context;
		this.useHtml = useHtml;
		this.layoutResource = layoutResource;
		this.items = items;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(layoutResource, null);

			// setup holder to store some useful references for later
			holder = new DefinitionHolder();
			holder.definition = (TextView) convertView.findViewById(R.id.rowTextViewDef);

			convertView.setTag(holder);
			
		} else {
			holder = (DefinitionHolder) convertView.getTag();
		}
		// The style is reset before binding because a recycled view still carries the previous
		// row's color and typeface, for example a bold blue header style landing on a plain
		// definition row.
		holder.definition.setMovementMethod(new ScrollingMovementMethod());
		holder.definition.setSelected(true);
		holder.definition.setTextColor(Color.BLACK);
		holder.definition.setTypeface(null, Typeface.NORMAL);

		if (items.get(position)!=null)
		try {
			final String current = items.get(position);
			// The 12 dip default applies to HTML rows only; plain rows replace it with the
			// clue-size preference.
			long defaultValue=12;
			if (useHtml) {
				Spanned result = Html.fromHtml(current);
				holder.definition.setText(result);
			} else {
				holder.definition.setText(current);
				defaultValue = GamePrefs.getClueSize(getContext());
			}
			if (current.contains((context.getString(R.string.across))) || current.contains((context.getString(R.string.vertical)))) {
				holder.definition.setTypeface(null, Typeface.BOLD);
				holder.definition.setTextColor(Color.BLUE);
			}
			holder.definition.setTextSize(TypedValue.COMPLEX_UNIT_DIP, defaultValue);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return convertView;
	}
}
