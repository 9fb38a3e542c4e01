/*
 * Lists text rows, reusing row views whose TextHolder is kept as the view tag. Each bind resets
 * the row to scrollable black italic text. It then sets either parsed HTML at a fixed 12 dip or
 * plain text at the clue-size preference.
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

public class ScrollingTextAdapter extends ArrayAdapter<String> {
	/**
	 * Reassigned on each getView call; it points only at the row being bound.
	 */
	TextHolder holder ;
	private final Context context;
	private final boolean useHtml;
	private final int layoutResource;
	private final List<String> items;

	public ScrollingTextAdapter(Context context, int layoutResource, List<String> items, boolean useHtml) {
		super(context, layoutResource, items);
		this.context = context;
		this.useHtml = useHtml;
		this.layoutResource = layoutResource;
		this.items = items;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(layoutResource, null);

			// setup holder to store some useful references for later
			holder = new TextHolder();
			holder.text = (TextView) convertView
					.findViewById(R.id.rowTextViewDef);

			convertView.setTag(holder);
			
		} else {
			holder = (TextHolder) convertView
					.getTag();
		}
		// Reapplied on each bind because a recycled view keeps whatever style its previous row
		// left.
		holder.text
				.setMovementMethod(new ScrollingMovementMethod());
		holder.text.setSelected(true);
		holder.text.setTextColor(Color.BLACK);
		holder.text.setTypeface(null, Typeface.ITALIC);

        if (items.get(position)!=null)
		try {
			final String current = items.get(position);
			// Example: with useHtml true, every row is 12 dip; with it false, the clue-size
			// preference replaces 12.
			long defaultValue = 12;
			if (this.useHtml) {
				Spanned result = Html.fromHtml(current);
				holder.text.setText(result);
			} else {
				holder.text.setText(current);
				defaultValue = GamePrefs.getClueSize(getContext());
			}
			// The size is in density-independent pixels, so it scales with screen density.
			holder.text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, defaultValue);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return convertView;
	}
}
