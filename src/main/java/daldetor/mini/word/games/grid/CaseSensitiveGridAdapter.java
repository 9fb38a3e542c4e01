package daldetor.mini.word.games.grid;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.TextView;

import daldetor.mini.word.games.R;
import daldetor.mini.word.games.model.Clue;
import daldetor.mini.word.games.model.Crossword;

/**
 * Grid adapter that compares the typed letters with the layout exactly, so case matters. It starts
 * from the user grid, shows clue numbers, and draws black cells wherever the numbers grid holds
 * "b".
 */
public class CaseSensitiveGridAdapter extends BaseGridAdapter {
	
	public CaseSensitiveGridAdapter(Context c, Crossword mPuzzle) {
		this.context = c;
		this.puzzle = mPuzzle;
		/*Copy the user grid to the current grid, we make a difference between layout which is the solution*/ 
		letters = new String[mPuzzle.getUserGrid().length];    
		System.arraycopy(mPuzzle.getUserGrid(), 0, letters, 0, mPuzzle.getUserGrid().length);
		initCells();
	}

	/**
	 * Holds only the most recently created or reused holder. setCellHeight resizes this one holder
	 * at once, and the other cells when they are drawn again.
	 */
	CellHolder holder;

	@Override
	public int countErrors() {
		String[] letter = letters;
		int count = 0;
		int size = letter.length;
		for (int i=0; i<size; i++) {
			String s = letter[i];
			if( s.equals(" ") || s.equals("") ) {  /* An empty cell is " " or ""*/
				continue;   /* do nothing if it is the empty cell*/
			} else {
				// Exact comparison, so "a" against a layout "A" counts as an error.
				if (!letter[i].equals( puzzle.getLayout()[i] ) ) {
					count++;
				}
			}
		}
		return count;
	}


	@Override
	public boolean isCellCorrect(int cellId) {
		if (cellId < letters.length) {
			String letter = letters[cellId];
			if ( letter.equals(" ") || letter.equals("") ) return true;  /* an empty cell is not treated as wrong */
			if (letters[cellId].equals(puzzle.getLayout()[cellId])) return true;
			else return false;
		}
		return true;
	}



	@Override
	public int clearWrongCells() {
		String[] letter = letters;
		int count = 0;
		int size = letter.length;
		for (int i=0; i<size; i++) {
			String s = letter[i];
			if( s.equals(" ") || s.equals("") ) {  /* An empty cell is " " or ""*/
				continue;   /* do nothing if it is the empty cell*/
			} else {
				// A wrong cell becomes "", which every later check treats as empty.
				if (!letter[i].equals( puzzle.getLayout()[i] ) ) {
					letters[i] = "";
					count++;
				}
			}
		}
		return count;
	}

	
	
	@Override
	public Clue[] getWordsAtCell(int cellId, int wordSize) {
		// Index 0 holds the across clue and index 1 the down clue. Any exception returns whatever
		// was filled so far.
		Clue[] wordsAtCell = new Clue[2];
		try {
			String above = getCellNumber(cellId);
			String across = "";
			int i=cellId;
			// Walks left until column 0 or a "b" cell, with across keeping the last value seen
			// before the black one. With wordSize 5 and cellId 7 it visits 7, 6 and 5, and stops
			// at column 0.
			while (i%wordSize>0 && !above.equals("b")) {
				across = above;
				i--;
				above = getCellNumber(i);
			}
			// If the walk stopped on a black cell, the key is the cell to its right. Otherwise it
			// is the value at column 0.
			String acrossKey = above.equals("b") ? across : above;
			Clue al = puzzle.acrossEntries.get(acrossKey);  /* The proper across clue*/
			wordsAtCell[0] = al;
			
			above = getCellNumber(cellId);
			String other;
			// Walks up one row at a time until the top row or a "b" cell. other keeps the value
			// from the row below.
			while (true) {
				other = across;
				across = above;
				if (cellId < wordSize || across.equals("b")) break;
				cellId-=wordSize;
				above = getCellNumber(cellId);
			}
			// Stopped on a black cell: step back down one row, so the word starts just below it.
			if (across.equals("b")) {
				cellId += wordSize;
				across = other;
			}
			Clue dl = puzzle.downEntries.get(across);
			wordsAtCell[1] = dl;

			if (wordsAtCell[1] != null) {
				/* a clue numbered 0 is not a word*/
				if (wordsAtCell[1].number.equals("0")){
					wordsAtCell[1] = null;
					return wordsAtCell;
				}
				// This writes into the Clue object held by downEntries, so the new start and end
				// are visible wherever that clue is used. With start 2, length 5 and wordSize 5,
				// end is 2+5*4 = 22.
				wordsAtCell[1].start = cellId;
				wordsAtCell[1].end = wordsAtCell[1].start + wordsAtCell[1].length*(wordSize-1);
			}
			return wordsAtCell;
		} catch (Exception e ) {
			e.printStackTrace();
		}
		return wordsAtCell;
	}

		
	@Override
	public String getLetter(int cellLetterId) {
		// "0" is the same marker initCells stores for black cells.
		if (letters != null && cellLetterId >= 0 && cellLetterId < letters.length)
			return letters[cellLetterId];
		else {  /* Return black as default letter not a number*/
			return "0";
		}
	}

	@Override
	public int getCount() {
		// cellStates must be built by initCells, loadLetters or a restore before the grid asks for
		// a count.
		return cellStates.length;
	}


	@Override
	public Object getItem(int pos) {
		return null;
	}


	@Override
	public long getItemId(int pos) {
		return pos;
	}


	@Override
	@SuppressLint("NewApi")
	public View getView(int pos, View v, ViewGroup parent) {
		// Only a newly inflated view takes the current cellHeight. Text sizes are set on every
		// call, so recycled views follow setCellHeight.
		if (v == null) {
			holder = new CellHolder();
			v = ((Activity)context).getLayoutInflater().inflate(R.layout.casella, parent, false);
			v.getLayoutParams().height = cellHeight; 
			holder.letterView = (TextView) v.findViewById(R.id.lettera_txt);
			holder.numberView = (TextView) v.findViewById(R.id.num_txt);
			v.setTag(holder);
		} else {
			holder=(CellHolder)v.getTag();
		}
		holder.letterView.setTextSize(TypedValue.COMPLEX_UNIT_PX,letterTextSize);
		holder.numberView.setTextSize(TypedValue.COMPLEX_UNIT_PX,numberTextSize);
		((MarginLayoutParams) holder.letterView.getLayoutParams()).setMargins(0, -(letterTextSize-numberTextSize), 0, 0);
		
		// From the numbers grid: "b" is black, "0" is a cell without a clue number, anything else
		// is the number to print.
		String number = this.getCellNumber(pos);
		try {
			// A null number, meaning pos is outside the numbers grid, throws inside the try, and
			// the view is returned unchanged.
			if ( number.equals("b") || pos >= letters.length ) {
				holder.letterView.setText("");  /* just do nothing with this cell*/
				holder.numberView.setText("");  /* just do nothing with this cell*/
				v.setBackgroundResource(R.drawable.bordergrid_black);  /*here we set the correct drawable*/
			}
			else {
				String letter = letters[pos];
				holder.letterView.setText(letter);
				if ( number.equals("0") ) {
					holder.numberView.setText("");
				} else {
					holder.numberView.setText(number);
				}
				/*here we set the correct drawable*/
				int cellDrawableId = cellStates[pos];        /*The state is saved in this array*/
				holder.letterView.setTextColor(Color.BLACK);   /*Be default is black, and if needed it is changed in the switch */
				// 0 is normal, 1 is the selected word, 2 is the current cell, 3 is a red letter
				// that keeps the previous background, and 4 flashes once. Other values, such as
				// R.drawable.black, match no case and leave the recycled background as it was.
				switch(cellDrawableId) {
				case 0:
					v.setBackgroundResource(R.drawable.bordergrid_1);
					break;
				case 1:
					v.setBackgroundResource(R.drawable.bordergrid_sel);
					break;
				case 2: //select cell
					v.setBackgroundResource(R.drawable.bordergrid_sel1);
					break;
				case 3:
					holder.letterView.setTextColor(Color.RED);
					break;
				case 4:  /* Similar a on but with the cell*/
					// ObjectAnimator drives setBackgroundResource on the view through the property
					// name.
					ObjectAnimator animation = ObjectAnimator.ofInt(v, "BackgroundResource", new int[]{R.drawable.bordergrid_sel2, R.drawable.bordergrid_sel});		
					animation.setDuration(400);
					animation.start();	
					// Stored as 1 so the flash plays only on this draw.
					cellStates[pos]=1;

				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return v;
	}


	@Override
	public Integer getDirectionCode(String wordR, String wordD,
			boolean wantD) {
		// 2 when the down direction is wanted, otherwise 1. The word arguments do not affect the
		// result.
		return wantD ? 2 : 1;
	}

	
	@Override
	public String getCellNumber(int cellId) {
		// Returns null outside the numbers grid. Callers that call equals on the result need an
		// in-range id.
		if ( cellId >= puzzle.getNumbers().length || cellId < 0)
			return null;
		return puzzle.getNumbers()[cellId];
	}
	
	@Override
	public int hasEmptyCells() {
		for (String letter : letters) {
			if(letter.equals(" ") || letter.equals("")) return 1;
		}
		return 0;
	}

	@Override
	public void initCells() {
		/* populate the cell state array for each cell */
		int cellCount=this.puzzle.getUserGrid().length;
		cellStates = new int[cellCount];

		String[] set = this.puzzle.getUserGrid();
		String numbers[] = puzzle.getNumbers();
		for( int i=0; i<cellCount; i++) {
			try {
				String cellLetter = set[i];
				String cellNumber = numbers[i];
				// A black cell's state is the drawable id R.drawable.black, not one of the 0 to 4
				// codes that getView switches on.
				if ( cellLetter.equals( "0" ) ) {   /* black cell*/
					cellStates[i] = R.drawable.black;
					letters[i] = "0";
				} else {
					letters[i] = cellLetter;
					int cellState = computeCellState( cellLetter, cellNumber );
					cellStates[i] = cellState;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void loadLetters(String[] cellLetters) {
		// cellStates takes the length of cellLetters, but letters keeps its old array. A longer
		// input throws per cell, the exception is caught, and that cell's state stays 0.
		int cellCount = cellLetters.length;
		cellStates = new int[cellCount];

		for( int i=0; i<cellCount; i++ ) {
			try {
				String cellContent = cellLetters[i];
				String cellNumber = this.puzzle.getNumbers()[i];
				if ( cellContent.equals( "0" ) ) {
					cellStates[i] = R.drawable.black;
					letters[i] = "0";
				} else {					
					letters[i] = cellContent;
					
					// Blank cells pass "empty" to computeCellState. In this class that returns 0
					// whatever it is given.
					if (cellContent.equals("") || cellContent.equals(" ")) {
						int cellState = computeCellState( "empty", cellNumber );
						cellStates[i] = cellState;						
					}
					else {
						int cellState = computeCellState( cellContent, cellNumber );
						cellStates[i] = cellState;						
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}


	@Override
	public void setRowState(int fromCol, int toCol, boolean on) {
		// Row range is [fromCol, toCol): toCol is excluded, unlike in setColumnState.
		for( int i=fromCol; i < toCol; i++) {
			try {
				if ( on ) {
					cellStates[i] = 1;
				}
				else {
					cellStates[i] = 0;
				}
			} catch ( Exception e ) {e.printStackTrace();}
		}
	}

	@Override
	public void setColumnState(int fromCol, int toCol, boolean on) {
		int size = puzzle.getSize();

		/* Highlight the current word down. In this case fromCol and toCol are already cellids*/
		for( int i=fromCol; i <= toCol; i+=size ) {
			try {
				if ( on ) {
					cellStates[i] = 1;
				}
				else {
					cellStates[i] = 0;
				}
			} catch ( Exception e ) {}
		}
	}


	@Override
	public void setCellHeight(int height) {
		super.setCellHeight(height);
		/* Numbers take a third of the cell height*/
		numberTextSize = height / 3;
		letterTextSize = (int) (height * 0.75);
		if (numberTextSize < 7) numberTextSize = 7;
		// The last holder gets the new sizes at once; the redraw gives them to every other cell.
		if (holder != null) {
			holder.letterView.setTextSize(TypedValue.COMPLEX_UNIT_PX,letterTextSize);
			holder.numberView.setTextSize(TypedValue.COMPLEX_UNIT_PX,numberTextSize);
			((MarginLayoutParams) holder.letterView.getLayoutParams()).setMargins(0, -(letterTextSize-numberTextSize), 0, 0);
		}
		notifyDataSetChanged();
	}

	
	@Override
	public void restoreLetters(String[] cellLetters) {
		int cellCount = cellLetters.length;
		cellStates = new int[cellCount];
		for( int i=0; i<cellCount; i++ ) {
			try {
				String cellContent = cellLetters[i];
				String cellNumber = this.puzzle.getNumbers()[i];
				if ( cellContent.equals( "0" ) ) {
					cellStates[i] = R.drawable.black;
					letters[i] = "0";
				} else {
					int cellState = computeCellState( cellContent, cellNumber );
					cellStates[i] = cellState;
					letters[i] = cellContent;
				}
			} catch (Exception e) {e.printStackTrace();}
		}
	}


	@Override
	public void restoreLettersChecked(String[] cellLetters, boolean showWrongCells) {
		int cellCount = cellLetters.length;
		cellStates = new int[cellCount];
		for( int i=0; i<cellCount; i++ ) {
			try {
				String cellContent = cellLetters[i];
				String cellNumber = this.puzzle.getNumbers()[i];
				String cellAnswer = this.puzzle.getLayout()[i];
				if ( cellContent.equals( "0" ) ) {
					cellStates[i] = R.drawable.black;
					letters[i] = "0";
				} else {
					/* if the cell is not empty and the letter is wrong, color as red*/
					if ( !cellContent.equals("") && !cellContent.equals(" ") && !cellContent.equals( cellAnswer ) ) {
						int cellState = computeWrongState( cellContent, cellNumber );
						cellStates[i] = cellState;
					} else {
						int cellState = computeCellState( cellContent, cellNumber );
						cellStates[i] = cellState;
					}
					letters[i] = cellContent; 
				}
			} catch (Exception e) { e.printStackTrace(); }
		}
	}


	@Override
	public void setLetter(String letter, int pos) {
		letters[pos] = letter;	
	}

	@Override
	public void copyLetters(String s[]) {
		letters = new String[s.length];
		System.arraycopy(s, 0, letters, 0, s.length);   /* copies the array in other array, using the java API */
	}
	


	@Override
	public void setCellState( int pos, int drawableId ) {
		try {
			// Positions past the layout are ignored. notifyDataSetChanged makes the grid redraw.
			if (pos >= puzzle.getLayout().length) return;
			cellStates[pos]=drawableId;
			notifyDataSetChanged();
			
		} catch ( Exception e ) {
			e.printStackTrace();
		}
	}



	@Override
	public void revealRow(int currentRow, int end, boolean across) {
		// Row reveal excludes end and writes the layout letter as it is.
		for( int i=currentRow; i < end; i++) {
			try {
				String solutionLetter = puzzle.getLayout()[i];
				letters[i] = solutionLetter;
				if ( across ) {
					cellStates[i] = 1;
				}
				else {
					cellStates[i] = 0;
				}
			} catch ( Exception e ) {e.printStackTrace();}
		}
	}


	@Override
	public void revealColumn(int currentColumn, int end, boolean across) {
		int size = puzzle.getSize();
		// Column reveal includes end and writes the layout letter as it is.
		for( int i=currentColumn; i <= end; i+=size ) {
			try {
				String solutionLetter = puzzle.getLayout()[i];
				letters[i] = solutionLetter;
				if ( across ) {
					cellStates[i] = 1;
				}
				else {
					cellStates[i] = 0;
				}
			} catch ( Exception e ) {}
		}		
	}

	
	public static class CellHolder{
        TextView letterView;
        TextView numberView;
	}
	

	/**
	 * State code for an ordinary cell in getView. The arguments do not change the result.
	 */
	public Integer computeCellState(String letter, String number) {
		return 0;
	}

	/**
	 * State code 3: getView draws the letter in red.
	 */
	public Integer computeWrongState(String letter, String number) {
		return 3;
	}
	
}
