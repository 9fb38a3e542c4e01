package daldetor.mini.word.games.grid;

import android.content.Context;
import android.widget.BaseAdapter;

import daldetor.mini.word.games.model.Clue;
import daldetor.mini.word.games.model.Crossword;

/**
 * Base for the grid adapters. A cell id indexes letters, cellStates and the puzzle's layout and
 * numbers arrays in parallel.
 */
public abstract class BaseGridAdapter extends BaseAdapter {
	protected Context context;
	protected Crossword puzzle;

	public int cellStates[] = null;  /* Stores the state of all cells in the grid */
	public String letters[] = null;  /* The letters currently shown in the grid */

	protected int cellHeight = 50;   /* default cell height */
	public int numberTextSize;       /* depends on the cell height*/
	public int letterTextSize;       /* depends on the cell height*/

	/**
	 * Ids at or past letters.length count as correct. The comparison ignores case, so "a" matches
	 * a layout "A".
	 */
	public boolean isCellCorrect(int cellId) {
		if (cellId < letters.length) {
			String letter = letters[cellId];
			if ( letter.equals(" ") || letter.equals("") ) return true;  /* an empty cell is not treated as wrong */
			if (letters[cellId].toUpperCase().equals(puzzle.getLayout()[cellId].toUpperCase())) return true;
			else return false;
		}
		return true;
	}

	public abstract int countErrors();

	public abstract int clearWrongCells();

	public abstract Clue[] getWordsAtCell(int cellId, int wordSize);
	
	/**
	 * Returns the start cell of an across clue by comparing its number, parsed as an integer, with
	 * currentRow. With next it is the first clue numbered currentRow+1 or more; otherwise it is
	 * the last clue numbered currentRow-1 or less. For currentRow 3 that is the first clue
	 * numbered 4 or higher. A non-numeric clue number throws NumberFormatException.
	 */
	public int findNearestAcrossWord(int currentRow, Crossword puzzle, boolean next) {
		int x = puzzle.acrossEntryList.size();
		/* If next is true, start from the top of the vector, otherwise go from the end*/
		if (next) {
			for (int i=0; i < x; i++ ) {
				Clue clue = puzzle.acrossEntryList.get(i);
				if (Integer.valueOf(clue.number) >= (currentRow+1)) {
					return  clue.start;
				}
			}
		} else {
			for (int i=x-1; i >= 0; i-- ) {
				Clue clue = puzzle.acrossEntryList.get(i);
				if (Integer.valueOf(clue.number) <= (currentRow-1)) {
					return  clue.start;
				}
			}
		}
		return -1;   /*no other word found*/
	}

	
	/**
	 * Same search as findNearestAcrossWord over the down list. For currentCol 3 with next it
	 * returns the first down clue numbered 4 or higher, and -1 if there is none.
	 */
	public int findNearestDownWord(int currentCol, Crossword puzzle, boolean next) {
		int x = puzzle.downEntryList.size();
		if (next) {
			for (int i=0; i < x; i++ ) {
				Clue clue = puzzle.downEntryList.get(i);
				if (Integer.valueOf(clue.number) >= currentCol+1) {
					return clue.start;
				}
			}
		} else {
			for (int i=x-1; i >= 0; i-- ) {
				Clue clue = puzzle.downEntryList.get(i);
				if (Integer.valueOf(clue.number) <= currentCol-1) {
					return clue.start;
				}
			}
		}
		return -1;          /*no other word found*/
	}


	public abstract void initCells();   /* inits the cell states and letters based on the puzzle grid */

	public abstract void loadLetters(String[] letters);

	public abstract String getLetter(int cellLetterId);

	public abstract String getCellNumber(int cellId);
	
	public abstract void setRowState(int fromCol, int toCol, boolean on);

	public abstract void setColumnState(int fromCol, int toCol, boolean on);

	public abstract void restoreLetters(String[] letters);

	public abstract void restoreLettersChecked(String[] letters, boolean showWrong);
	
	public void setCellHeight(int height) {
		this.cellHeight = height;
	}

	public abstract void setLetter(String otherLetter, int position);

	/**
	 * letters gets its own array, so later setLetter calls do not write into s.
	 */
	public void copyLetters(String s[]) {
		letters = new String[s.length];
		System.arraycopy(s, 0, letters, 0, s.length);   /* copies the array in other array, using the java API */
	}

	public abstract void setCellState(int position, int newDrawableId);

	/**
	 * Returns 1 as soon as a cell is " " or "", otherwise 0.
	 */
	public int hasEmptyCells() {
		for (String letter : letters) {
			if(letter.equals(" ") || letter.equals("")) return 1;
		}
		return 0;
	}

	/* Gets the direction code to use for a cell where an across and a down word coincide*/
	public abstract  Integer getDirectionCode(String wordR, String wordD, boolean wantD);

	/* Reveals the solution letters of a row; if across is true the cells are marked as selected*/
	public abstract void revealRow(int currentRow, int end, boolean across);
	/* Reveals the solution letters of a column; if across is true the cells are marked as selected*/
	public abstract void revealColumn(int currentRow, int end, boolean across);
}
