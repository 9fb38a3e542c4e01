package daldetor.mini.word.games;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import java.util.Arrays;

import daldetor.mini.word.games.grid.BaseGridAdapter;
import daldetor.mini.word.games.grid.CaseInsensitiveGridAdapter;
import daldetor.mini.word.games.grid.CaseSensitiveGridAdapter;
import daldetor.mini.word.games.grid.ClueRowAdapter;
import daldetor.mini.word.games.grid.DefinitionAdapter;
import daldetor.mini.word.games.grid.ScrollingTextAdapter;
import daldetor.mini.word.games.loader.PuzzleStore;
import daldetor.mini.word.games.model.Clue;
import daldetor.mini.word.games.model.Crossword;

/**
 * Play screen for the Crossword in the "codewordObj" extra. A tap selects the across word at a
 * cell and a second tap the down word; typed letters fill the selected word. The letters are saved
 * on pause under the puzzle's file name and come back when the layout is unchanged.
 */
public class MainActivity extends Activity {
	Crossword puzzle;
	BaseGridAdapter gridAdapter;
	GridView gridView;
	ListView wordClue;
	PuzzleStore store;
	int size;
	boolean diagramless;
	int currentCell = -1;
	boolean down;
	Clue word;
	boolean solved;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game);
		puzzle = (Crossword) getIntent().getSerializableExtra("codewordObj");
		size = puzzle.getSize();
		// Type "1" is diagramless: no numbers, every cell blank, 0 typed for a black cell.
		diagramless = puzzle.getType().equals("1");
		setTitle(puzzle.getPuzzleId());
		store = new PuzzleStore(this, "config.txt", false);

		if (diagramless) {
			gridAdapter = new CaseInsensitiveGridAdapter(this, puzzle);
		} else {
			gridAdapter = new CaseSensitiveGridAdapter(this, puzzle);
		}
		Crossword saved = store.loadPuzzle(puzzle.getFileName());
		if (saved != null && saved.hasSameLayout(puzzle)) {
			gridAdapter.restoreLetters(saved.getUserGrid());
		}
		ScreenUtils.computeScreenDiagonal(this);
		gridAdapter.setCellHeight(ScreenUtils.screenWidth / size);

		gridView = (GridView) findViewById(R.id.grid);
		gridView.setNumColumns(size);
		gridView.setAdapter(gridAdapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A second tap on the current cell switches from the across to the down word.
				select(position, position == currentCell && !down);
				InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				im.showSoftInput(gridView, 0);
			}
		});
		wordClue = (ListView) findViewById(R.id.wordClue);
		ListView clueList = (ListView) findViewById(R.id.clueList);
		clueList.setAdapter(new ClueRowAdapter(this, R.layout.clue_row, Arrays.asList(puzzle.getLabels()),
				Arrays.asList(puzzle.getAnswers()), null, false));
	}

	/**
	 * Highlights the word at cell, down when wantDown, and shows its clue; a diagramless row or
	 * column shows each of its entries. A cell in one word only selects that word.
	 */
	void select(int cell, boolean wantDown) {
		if (!diagramless && puzzle.getLayout()[cell].equals("0")) {
			return;
		}
		Clue[] words = gridAdapter.getWordsAtCell(cell, size);
		if (words[wantDown ? 1 : 0] == null) {
			wantDown = !wantDown;
		}
		if (words[wantDown ? 1 : 0] == null) {
			return;
		}
		word = words[wantDown ? 1 : 0];
		down = wantDown;
		currentCell = cell;
		Arrays.fill(gridAdapter.cellStates, 0);
		if (down) {
			gridAdapter.setColumnState(word.start, word.end, true);
		} else {
			gridAdapter.setRowState(word.row * size + word.start, word.row * size + word.end, true);
		}
		gridAdapter.setCellState(cell, 2);
		wordClue.setAdapter(new ScrollingTextAdapter(this, R.layout.definition_row, Arrays.asList(word.clue.split("#")), false));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		char c = (char) event.getUnicodeChar();
		if (currentCell < 0 || !Character.isLetterOrDigit(c)) {
			return super.onKeyDown(keyCode, event);
		}
		type(String.valueOf(c));
		return true;
	}

	/**
	 * Puts the letter in the current cell and moves on in the word; at its end, in next mode, to
	 * the next word the same way.
	 */
	void type(String letter) {
		// The layout is upper case; diagramless letters are kept lower case like its adapter's.
		gridAdapter.setLetter(diagramless ? letter.toLowerCase() : letter.toUpperCase(), currentCell);
		int next = currentCell + (down ? size : 1);
		boolean inWord = down ? next < size * size : next % size != 0;
		if (inWord && !diagramless) {
			inWord = !puzzle.getLayout()[next].equals("0");
		}
		if (inWord) {
			gridAdapter.setCellState(currentCell, 1);
			currentCell = next;
			gridAdapter.setCellState(next, 2);
		} else if (!diagramless && GamePrefs.isNextMode(this)) {
			int number = Integer.parseInt(word.number.trim());
			int start = down ? gridAdapter.findNearestDownWord(number, puzzle, true)
					: gridAdapter.findNearestAcrossWord(number, puzzle, true);
			if (start >= 0) {
				select(start, down);
			}
		}
		gridAdapter.notifyDataSetChanged();
		checkSolved();
	}

	/**
	 * No empty cell and no error: the puzzle is solved, once.
	 */
	void checkSolved() {
		if (!solved && gridAdapter.hasEmptyCells() == 0 && gridAdapter.countErrors() == 0) {
			solved = true;
			store.updateStatus(puzzle.getPath(), "2");
			Utils.buildMessageDialog(this, getString(R.string.solved), getString(R.string.solved_text),
					Utils.ButtonMode.SINGLE_BUTTON, puzzle.getPuzzleId()).show();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.game, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.check) {
			gridAdapter.restoreLettersChecked(gridAdapter.letters.clone(), true);
			int errors = gridAdapter.countErrors();
			if (errors > 0) {
				Utils.buildWarningDialog(this, getString(R.string.errors) + errors, R.drawable.danger).show();
			}
		} else if (id == R.id.clearWrong) {
			gridAdapter.clearWrongCells();
		} else if (id == R.id.reveal && word != null) {
			if (down) {
				gridAdapter.revealColumn(word.start, word.end, true);
			} else {
				gridAdapter.revealRow(word.row * size + word.start, word.row * size + word.end, true);
			}
			checkSolved();
		} else if (id == R.id.solutions) {
			new AlertDialog.Builder(this).setTitle(R.string.solutions)
					.setAdapter(new DefinitionAdapter(this, R.layout.definition_row, Arrays.asList(puzzle.getAnswers()), false), null)
					.show();
		}
		gridAdapter.notifyDataSetChanged();
		return true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		puzzle.setUserGrid(gridAdapter.letters.clone());
		store.saveObject(puzzle.getFileName(), puzzle);
	}
}
