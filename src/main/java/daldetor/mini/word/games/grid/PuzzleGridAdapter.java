/*
 * Builds a puzzle grid from packed entry strings. Each cell shows status, difficulty and grid-size
 * images plus a clue summary. The constructor splits each entry, drops broken ones (and completed
 * ones when asked), fills parallel arrays and resets the static lockedCount, which getView then
 * reads. getView loads the puzzle for each shown cell and alternates backgrounds. For entries with
 * status "0", it marks positions past a category-dependent threshold as pro-only or locked.
 */
package daldetor.mini.word.games.grid;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import daldetor.mini.word.games.GamePrefs;
import daldetor.mini.word.games.R;
import daldetor.mini.word.games.loader.PuzzleLoader;
import daldetor.mini.word.games.model.Crossword;

import java.util.Vector;

public class PuzzleGridAdapter extends BaseAdapter {
	/**
	 * Offset added to freeCount for the 6x6 threshold; maxDelay is the 6x6 upper bound before
	 * lockedCount is subtracted.
	 */
	public static int baseDelay = 30;
	public static int maxDelay = 160000;
	/**
	 * Shared by all instances: reset and counted by the latest constructor, read by getView of any
	 * instance.
	 */
	public static int lockedCount = 0;
	PuzzleViewHolder holder;
	private final Context context;
	private final int[] statusIcons;
	private final int[] difficultyIcons;
	private final String[] codes;
	private final String[] titles;
	private final String[] categories;
	private final String[] statuses;

	/**
	 * Each info entry is code*difficulty*title*status. An entry with fewer than four fields throws
	 * before anything is added and is skipped. Status "2" counts as completed and, when noLocked
	 * is true, is left out and added to lockedCount.
	 */
	public PuzzleGridAdapter(Context c, String[] info, boolean noLocked, String  category) {
		context = c;
		final int count = info.length;
		final Vector<Integer> statusIcons = new Vector<>();
		final Vector<Integer> difficultyIcons = new Vector<>();
		final Vector<String> titles = new Vector<>();
		final Vector<String> categories = new Vector<>();
		final Vector<String> codes = new Vector<>();
		final Vector<String> statuses = new Vector<>();
		String[] puzzlePropertiesList = new String[count];
		lockedCount = 0;

		int completed = 0;
		int valid = 0;
		for (int i = 0; i < count; ++i) {
			try {
				puzzlePropertiesList[i] = info[i];
				String[] puzzleProperties = puzzlePropertiesList[i].split("[*]");
				String difficulty = puzzleProperties[1];
				// An empty difficulty becomes 50, which maps to the medium icon on both scales
				// below.
				if (difficulty.equals("")) difficulty = "50";
				String status = puzzleProperties[3];
				if (status.equals("2")) {
					++completed;
					if (noLocked) { ++lockedCount; continue ;}
				}

				// The lists share the index valid, which advances only once an entry has passed
				// every step, so index i of each final array describes the same puzzle.
				titles.add(valid, puzzleProperties[2]);
				codes.add(valid, puzzleProperties[0]);
				categories.add(valid, category);
				statuses.add(valid, status);
				if (status.equals("0"))
					statusIcons.add(valid, R.drawable.ic_action_get_app);
				else if (status.equals("1"))
					statusIcons.add(valid, R.drawable.ic_editor_mode_edit);
				else
					statusIcons.add(valid, R.drawable.ic_action_done);

				if (difficulty.equals("1000") || category.equals("special") || category.equals("bifronte"))
					difficultyIcons.add(R.drawable.ic_super_hard);
				else {
					// 6x6 scale: 100 or more is easy, below 10 is hard, anything else is medium,
					// and an unparsable value falls back to easy; for example "7" gives hard.
					if (category.equals("6x6")) {
						if (difficulty == null)
							difficultyIcons.add(R.drawable.ic_easy);
						else {
							try {
								int diff = Integer.parseInt(difficulty);
								if (diff >= 100)
									difficultyIcons.add(R.drawable.ic_easy);
								else if (diff < 10)
									difficultyIcons.add(R.drawable.ic_hard);
								else
									difficultyIcons.add(R.drawable.ic_medium);
							} catch (Exception e) {
								difficultyIcons.add(R.drawable.ic_easy);

							}
						}
					} else {
						// Other categories: 20 or less is hard, 21 to 84 medium, 85 and up easy. A
						// non-numeric value throws here, after the text lists were already filled
						// for this entry.
						final int diff = Integer.parseInt(difficulty);
						if (diff <= 20)
							difficultyIcons.add(R.drawable.ic_hard);
						else if (diff >= 21 && diff < 85)
							difficultyIcons.add(R.drawable.ic_medium);
						else
							difficultyIcons.add(R.drawable.ic_easy);
					}
				}
				valid++;
			} catch (Exception ex) {
				ex.printStackTrace();
				// Drops what a broken entry had already added, so it shows no row.
				titles.setSize(valid);
				codes.setSize(valid);
				categories.setSize(valid);
				statuses.setSize(valid);
				statusIcons.setSize(valid);
			}
		}

		// Stores the count of status "2" entries for this category, including those excluded by
		// noLocked.
		GamePrefs.setCompletedTime(context, category, completed);

		this.titles = titles.toArray(new String[0]);
		this.categories = categories.toArray(new String[0]);
		this.codes = codes.toArray(new String[0]);
		this.statuses = statuses.toArray(new String[0]);
		// The row count comes from statusIcons, and getCount returns the same length.
		final int validCount = statusIcons.size();
		this.statusIcons = new int[validCount];
		this.difficultyIcons = new int[validCount];
		for (int i = 0; i < validCount; ++i) {
			this.statusIcons[i] = statusIcons.get(i);
			try {
				this.difficultyIcons[i] = difficultyIcons.get(i);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static long getBonus(Context context) {

		return (2 * (0 + GamePrefs.getVideoWatchedCount(context)));
	}

	public String getCode(int index) {
		return this.codes[index];
	}

	public String getStatus(int index) {
		return this.statuses[index];
	}

	@Override
	public int getCount() {
		return this.statusIcons.length;
	}

	@Override
	public Object getItem(int position) {
		// Rows carry no item object; callers use getCode and getStatus with the position instead.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			try {
				holder = new PuzzleViewHolder();

				final LayoutInflater li = ((Activity) this.context).getLayoutInflater();
				convertView = li.inflate(R.layout.puzzle_grid_new, null);
				holder.title = (TextView) convertView.findViewById(R.id.puzzle_title);
				holder.statusImage = (ImageView) convertView.findViewById(R.id.puzzle_status_image);
				holder.typeImage = (ImageView) convertView.findViewById(R.id.puzzle_type_image);
				holder.gridImage = (ImageView) convertView.findViewById(R.id.imageView2);
				holder.container = (RelativeLayout) convertView.findViewById(R.id.mainLinearLayout);
				holder.clues = (TextView) convertView.findViewById(R.id.CluesNo);
				convertView.setTag(holder);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		} else {
			holder = (PuzzleViewHolder) convertView.getTag();
		}
			// The background alternates between two colors by position parity.
			if (position % 2 == 0)
				holder.container.setBackgroundColor(Color.rgb(246, 242, 242));
			else
				holder.container.setBackgroundColor(Color.rgb(204, 255, 255));


		// The puzzle is loaded on every bind to show its label count and black-cell count and to
		// pick a grid image; any size other than 15, 13, 11 or 9 gets the 6x6 image.
		Crossword  currentPuzzle = new PuzzleLoader(this.context).loadPuzzle(codes[position]);
		holder.clues.setText(context.getString(R.string.Definizioni)+ currentPuzzle.getLabelCount()+"\n"+"Black Squares:"+currentPuzzle.countBlackCells());
		holder.typeImage.setImageResource(this.difficultyIcons[position]);
		holder.title.setText(this.titles[position]);
		holder.statusImage.setImageResource(this.statusIcons[position]);
		holder.statusImage.setTag(this.codes[position]);
		final String cat = this.categories[position];
		long daylyCount = getBonus(this.context);
		// The color is reset because a recycled cell may still show another row's lock color; the
		// early return below leaves this plain title.
		holder.title.setTextColor(Color.BLACK);
		String flags = statuses[position];
		switch(currentPuzzle.getSize()){
		case 15:holder.gridImage.setImageResource(R.drawable.grid_15);break;
		case 13:holder.gridImage.setImageResource(R.drawable.grid_13);break;
			case 11:holder.gridImage.setImageResource(R.drawable.grid_11);break;
				case 9:holder.gridImage.setImageResource(R.drawable.grid_9);break;
					default:holder.gridImage.setImageResource(R.drawable.grid_6);break;
		}


		// Raise the watched-video count until the bonus exceeds lockedCount
		while(daylyCount <= lockedCount)
		{
			long watchedCount=GamePrefs.getVideoWatchedCount(this.context);
			GamePrefs.setVideoWatchedCount(this.context,watchedCount+1);
			daylyCount = getBonus(this.context);
		}
		// The loop above writes the watched-video preference until twice its count exceeds
		// lockedCount. For example, lockedCount 5 with count 0 stops at count 3 and bonus 6,
		// giving freeCount 1; freeCount is therefore at least 1.
		long freeCount = daylyCount - lockedCount;
		long minSolve = freeCount + 27;
		// These are the defaults for categories not matched below: threshold freeCount + 27 and
		// upper bound 30000 minus lockedCount.
		long finalDelayPro = 30000 - lockedCount;
		if (flags.equals("0")) {
			if (cat.equals("6x6")) {
				minSolve = freeCount + baseDelay;
				finalDelayPro = maxDelay - lockedCount;
			}
			if (cat.equals("11x11")) {
				minSolve = freeCount + 24;
				finalDelayPro = 15000 - lockedCount;
			}
			if (cat.equals("13x13")) {
				minSolve = freeCount + 10;
				finalDelayPro = 9900 - lockedCount;
			}
			if (cat.equals("15x15")) {
				minSolve = freeCount + 6;
				finalDelayPro = 6000 - lockedCount;
			}
			if (cat.equals("special")) {
				minSolve = freeCount + 6;
				finalDelayPro = 1500 - lockedCount;
			}
			if (cat.equals("bifronte")) {
				minSolve = freeCount + 10;
				finalDelayPro = 2100 - lockedCount;
			}

			// From minSolve on: two pro-only entries, then locked ones up to finalDelayPro, then pro-only again
			long initialDelayPro = minSolve + 2;
			// Example: 11x11 with freeCount 1 and lockedCount 5 gives minSolve 25 and
			// finalDelayPro 14995, so positions 25 and 26 read pro-only in blue and 27 to 14995
			// read locked in grey.
			if (position >= minSolve && position <= finalDelayPro) {

				if (position < initialDelayPro) {
					holder.title.setTextColor(Color.BLUE);
					holder.title.setText(String.format("%s%s", this.titles[position], this.context.getString(R.string.pro_only)));
				} else {
					holder.title.setTextColor(Color.GRAY);
					holder.title.setText(String.format("%s%s", this.titles[position], this.context.getString(R.string.bloccato)));
				}
			} else {
				// Reached either below minSolve, where the plain title stays, or beyond
				// finalDelayPro, where the title is marked pro-only in red.
				if (position <= finalDelayPro) {
					return convertView;
				}
				holder.title.setTextColor(Color.RED);
				holder.title.setText(String.format("%s%s", this.titles[position], this.context.getString(R.string.solo_pro)));
			}
		}
		return convertView;
	}

	/**
	 * Cached view references of one grid cell, stored as its tag.
	 */
	public static class PuzzleViewHolder {
		TextView title;
		TextView clues;
		RelativeLayout container;
		ImageView statusImage;
		ImageView typeImage;
		ImageView gridImage;

	}
}
