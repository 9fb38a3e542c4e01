/*
 * Backs a square crossword grid view and compares the player's letters with the solution without
 * regard to case. It keeps two parallel per-cell arrays: letters, which holds what the player
 * typed and is stored lowercase by the load, restore and reveal paths, and cellStates, whose code
 * picks each cell's background in getView (0 plain, 1 highlighted, 2 selected, 3 wrong letter in
 * red). The constructor must allocate letters before initCells, because the init, load and restore
 * methods write into it by index. Row and column highlighting, revealing and getWordsAtCell all
 * work on a whole row or column of the grid rather than on one word. Only setCellState asks the
 * view to redraw; after the other mutators the caller has to call notifyDataSetChanged.
 */
package daldetor.mini.word.games.grid;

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

import java.util.Vector;

public class CaseInsensitiveGridAdapter extends BaseGridAdapter {

    /**
     * Sizes letters from the user grid, and initCells then fills every cell with "" and state 0,
     * so a new adapter starts empty whatever the user grid holds.
     */
    public CaseInsensitiveGridAdapter(Context c, Crossword mPuzzle) {
        this.context = c;
        this.puzzle = mPuzzle;
        this.letters = new String[mPuzzle.getUserGrid().length];
        initCells();
    }

    @Override
    public int countErrors() {
        String[] letter = letters;
        int count = 0;
        int size = letter.length;
        for (int i = 0; i < size; i++) {
            String s = letter[i];
            if (s.equals(" ") || s.equals("")) {  /* An empty cell is " " or ""*/
                continue;   /* do nothing if it is the empty cell*/
            } else {
                // Both sides are lowercased, so "a" typed against "A" in the layout is not counted
                // as an error.
                if (!letter[i].toLowerCase().equals(puzzle.getLayout()[i].toLowerCase())) {
                    count++;
                }
            }
        }
        return count;
    }


    /**
     * Blanks each filled cell whose letter differs, ignoring case, from the layout, and returns
     * how many were blanked; empty cells are skipped and counted as neither right nor wrong.
     */
    @Override
    public int clearWrongCells() {
        String[] letter = letters;
        int count = 0;
        int size = letter.length;
        for (int i = 0; i < size; i++) {
            String s = letter[i];
            if (s.equals(" ") || s.equals("")) {  /* An empty cell is " " or ""*/
                continue;   /* do nothing if it is the empty cell*/
            } else {
                if (!letter[i].toLowerCase().equals(puzzle.getLayout()[i].toLowerCase())) {
                    letters[i] = "";
                    count++;
                }
            }
        }
        return count;
    }



    @Override
    public Clue[] getWordsAtCell(int cellId, int wordSize) {
        Clue[] wordsAtCell = new Clue[2];
        try {
            // Integer division floors to the row's first cell: with wordSize 5 and cellId 7, start
            // is 5 and the loop looks up cells 5 to 9.
            int start = (cellId/wordSize*wordSize);  /* Start cell of the across clue*/
            int end = start+wordSize;
            Vector<Clue> clues = new Vector<Clue>();
            for (int i=start; i < end; i++) {
                String ans = getCellNumber(i);
                // Cells without a clue number give a key with no matching entry, so only the cells
                // that begin an across word add a clue.
                Clue al = puzzle.acrossEntries.get(ans);  /* The proper across clue*/
                if (al != null) { /*cell across*/
                    clues.add(al);
                }
            }


            /*Sets current across clue*/
            Clue acrossClue = new Clue();
            acrossClue.clue = "";
            acrossClue.answer = "";
            acrossClue.start = 0;
            // The returned across clue always spans the full row (start 0, length wordSize); it is
            // not the span of any single word.
            acrossClue.end = wordSize;
            acrossClue.length = wordSize;
            acrossClue.row = cellId/wordSize;

            if (clues.size() != 0) {     /* Set the clue only when there is a word in the across*/
                String[] words;
                for (Clue clue : clues) {
                    String formatted = "";
                    try {
                        /* Keep the text after the first period of the clue*/
                        formatted = clue.clue.replace(".", "%");  /* replace, since replaceAll takes a regular expression*/
                        // Only a clue text containing a period contributes; the text after the
                        // first period is appended with "#" as separator, so two clues "1. Cat"
                        // and "3. Dog" give " Cat# Dog#".
                        if (formatted.contains("%")) {
                            words = clue.clue.split("[.]", 2);
                            acrossClue.clue += words[1] + "#"; /* # separates the entries*/
                            acrossClue.answer += clue.answer + "#";
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            wordsAtCell[0] = acrossClue;

            /* Parse the downs*/

            Vector<Clue> downs = new Vector<Clue>();
            // Walks the column from its top cell down in steps of wordSize: with wordSize 5 and
            // cellId 7, cells 2, 7, 12, 17 and 22.
            start = cellId%wordSize;
            end = wordSize*wordSize;
            for (int i=start; i < end; i+=wordSize) {
                String ans = getCellNumber(i);
                Clue d = puzzle.downEntries.get(ans);
                if (d != null) {
                    downs.add(d);
                }
            }

            Clue downClue = new Clue();
            downClue.clue = "";
            downClue.answer = "";
            downClue.start = cellId%wordSize;
            downClue.length = wordSize;
            // With wordSize 5 this gives 5*4+1 = 21.
            downClue.end = (downClue.length*(wordSize-1))+1;
            downClue.column = cellId%wordSize;

            if (downs.size() != 0) {
                String[] words=null;
                for (Clue clue : downs) {
                    // Keeps the text after the first period; a clue like "3." adds an empty entry.
                    String formatted = clue.clue.replace(".", "%");  /* replace, since replaceAll takes a regular expression*/
                    if (formatted.contains("%")) {
                        words = clue.clue.split("[.]", 2);
                        downClue.clue+=words[1]+"#";
                        downClue.answer+=clue.answer + "#";
                    }
                }
            }
            wordsAtCell[1]= downClue;

        } catch (Exception e) {
            // Any failure is printed and the array is still returned, so either slot may be null.
            e.printStackTrace();
        }
        return wordsAtCell;
    }

    @Override
    public String getLetter(int cellLetterId) {
        // Out-of-range ids and a null letters array read as "0", the value getView treats as a
        // black cell.
        if (letters != null && cellLetterId >= 0 && cellLetterId < letters.length)
            return letters[cellLetterId];
        else {  /* Return black as default letter not a number*/
            return "0";
        }
    }

    @Override
    public int getCount() {
        // The cell count follows cellStates, which load and restore replace with arrays of their
        // input length.
        return cellStates.length;
    }


    @Override
    public Object getItem(int pos) {
        // Cells have no backing item object; views are built from letters and cellStates by
        // position.
        return null;
    }


    @Override
    public long getItemId(int pos) {
        return pos;
    }


    /**
     * Provides a view for an AdapterView
     *
     * @param pos         The position in the grid of the view to draw
     * @param convertView The recycled view
     * @param parent      The parent ViewGroup
     * @return A view for the AdapterView, either a recycled view or a new view
     */
    @Override
    @SuppressLint("NewApi")
    public View getView(int pos, View convertView, ViewGroup parent) {
        View v;

        // Only a newly inflated view gets the current cellHeight as its height; a recycled view
        // keeps the height it was made with.
        if (convertView == null) {
            /* Create the view here */
            v = ((Activity)context).getLayoutInflater().inflate(R.layout.casella, parent, false);
            v.getLayoutParams().height = this.cellHeight;
        }
        else {
            v = convertView;
        }

        TextView letterView = (TextView) v.findViewById(R.id.lettera_txt);
        TextView numberView = (TextView) v.findViewById(R.id.num_txt);
        numberView.setText("");  /*The numbers are not shown*/
        // Text sizes are worked out from cellHeight on every call: with cellHeight 50 the number
        // size is 16, the letter size 37 and the letter's top margin -21, which pulls the letter
        // up over the number row.
        int numberSize = cellHeight / 3;
        int letterSize = (int) (cellHeight * 0.75);
        if (numberSize < 7) numberSize=7;  /*minimum number size*/

        letterView.setTextSize(TypedValue.COMPLEX_UNIT_PX,letterSize);
        numberView.setTextSize(TypedValue.COMPLEX_UNIT_PX,numberSize);
        ((MarginLayoutParams) letterView.getLayoutParams()).setMargins(0, -(letterSize-numberSize), 0, 0);
        String cellLetter = "";
        String letter = this.letters[pos];
        // Letters are stored lowercase but always shown uppercase.
        letter = letter.toUpperCase();

        int cellDrawableId = cellStates[pos];   	/*The state is saved in this array*/
        letterView.setTextColor(Color.BLACK);   /*Be default is black, and if needed it is changed in the switch */
        switch(cellDrawableId) {
            case 0:
                v.setBackgroundResource(R.drawable.bordergrid_1);
                cellLetter = letter;
                // A letter of "0" marks a black cell: it gets the black variant of the state's
                // background and no text.
                if (cellLetter.equals("0") ) {
                		v.setBackgroundResource(R.drawable.bordergrid_black);
                	cellLetter= "";   /*Hides black cell letter*/
                }
                break;
            case 1:
                v.setBackgroundResource(R.drawable.bordergrid_sel);
                cellLetter = letter;
                 if (cellLetter.equals("0")) {
                	v.setBackgroundResource(R.drawable.black_bordergrid_sel);
                    cellLetter = "";   /*Hides black cell letter*/
                }
                break;
            case 2: //select cell
                v.setBackgroundResource(R.drawable.bordergrid_sel1);
                cellLetter = letter;
                if (cellLetter.equals("0")) {
                	v.setBackgroundResource(R.drawable.black_bordergrid_sel1);
                    cellLetter = "";   /*Hides black cell letter*/
                }
                break;
            case 3:
                letterView.setTextColor(Color.RED);
                v.setBackgroundResource(R.drawable.bordergrid_1);
                cellLetter = letter;
                if (cellLetter.equals("0")) {
                	v.setBackgroundResource(R.drawable.black_bordergrid_wrong);
                    cellLetter = "";   /*Hides black cell letter*/
                }
                break;
            // An unknown state code leaves the recycled view's background as it was and just sets
            // the letter.
            default:
                cellLetter = letter;
                break;

        }
        letterView.setText(cellLetter);
        return v;
    }


    @Override
    public Integer getDirectionCode(String wordR, String wordD,	boolean wantR) {

        // The two words are not used; the result depends only on the flag, 2 when it is true and 1
        // otherwise.
        return wantR ? 2 : 1;
    }


    @Override
    public String getCellNumber(int cellId) {
        // Returns null for an id outside the numbers grid, so callers that compare the result must
        // handle null.
        if ( cellId >= puzzle.getNumbers().length || cellId < 0)
            return null;
        return puzzle.getNumbers()[cellId];
    }

    @Override
    public void initCells() {
        /* populate the cellstate array as normal for each cell */
        int cellCount=this.puzzle.getUserGrid().length;
        cellStates = new int[cellCount];

        String[] set = this.puzzle.getUserGrid();
        String numbers[] = puzzle.getNumbers();
        for( int i=0; i<cellCount; i++) {
            try {
                // The user grid value is read but every cell is still set empty below, so any
                // letters in the user grid are not shown.
                String cellLetter = set[i].toLowerCase();
                String cellNumber = numbers[i];
                letters[i] = ""; /*Set all the cells as empty*/
                int cellState = computeCellState( cellLetter, cellNumber );
                cellStates[i] = cellState;

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void loadLetters(String[] cellLetters) {
        int cellCount = cellLetters.length;
        // cellStates is replaced with an array of the input's length, while letters keeps its
        // size; an input longer than letters throws for the extra cells, which is caught per cell.
        cellStates = new int[cellCount];

        for( int i=0; i<cellCount; i++ ) {
            try {
                String cellContent = cellLetters[i].toLowerCase();
                String cellNumber = this.puzzle.getNumbers()[i];
                letters[i] = cellContent;

                if (cellContent.equals("") || cellContent.equals(" ")) {
                    // A blank cell is passed as "empty" to computeCellState, which returns 0 for
                    // any input here.
                    int cellState = computeCellState( "empty", cellNumber );
                    cellStates[i] = cellState;				
                }
                else {
                    int cellState = computeCellState( cellContent, cellNumber );
                    cellStates[i] = cellState;				
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Highlights the whole row containing fromCol and ignores toCol: with size 5 and fromCol 7,
     * cells 5 to 9 go to state 1 when on, or back to 0.
     */
    @Override
    public void setRowState(int fromCol, int toCol, boolean on) {

        /* Highlight the whole row that contains fromCol*/
        int size = puzzle.getSize();
        int start = (fromCol/size*size);
        int end = start+size;
        for( int i=start; i < end; i++) {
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


    /**
     * Highlights the whole column containing fromCol, from its top cell to the last cell, and
     * ignores toCol: with size 5, 25 cells and fromCol 7, cells 2, 7, 12, 17 and 22 change.
     */
    @Override
    public void setColumnState(int fromCol, int toCol, boolean on) {
        int size = puzzle.getSize();
        /* Highlight the whole column that contains fromCol*/

        int start = fromCol%size;
        int end = getCount()-1;
        for( int i=start; i <= end; i+=size ) {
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


    /**
     * Restores saved letters, lowercased, and resets every state to 0, so no wrong-letter marks
     * survive.
     */
    @Override
    public void restoreLetters(String[] cellLetters) {
        int cellCount = cellLetters.length;
        cellStates = new int[cellCount];
        for( int i=0; i<cellCount; i++ ) {
            try {
                String cellContent = cellLetters[i].toLowerCase();
                String cellNumber = this.puzzle.getNumbers()[i];
                int cellState = computeCellState( cellContent, cellNumber );
                cellStates[i] = cellState;
                letters[i] = cellContent;
            } catch (Exception e) {e.printStackTrace();}
        }
    }



    /**
     * Like restoreLetters, but a filled cell whose letter differs, ignoring case, from the layout
     * gets state 3 and is drawn in red; the showWrongCells flag is not read.
     */
    @Override
    public void restoreLettersChecked(String[] cellLetters, boolean showWrongCells) {
        int cellCount = cellLetters.length;
        cellStates = new int[cellCount];
        for( int i=0; i<cellCount; i++ ) {
            try {
                String cellContent = cellLetters[i].toLowerCase();
                String cellNumber = this.puzzle.getNumbers()[i];
                String cellAnswer = this.puzzle.getLayout()[i].toLowerCase();

                /* if the cell is not empty and the letter is wrong, color as red*/
                if ( !cellContent.equals("") && !cellContent.equals(" ") && !cellContent.equals( cellAnswer ) ) {
                    int cellState = computeWrongState( cellContent, cellNumber );
                    cellStates[i] = cellState;
                } else {
                    int cellState = computeCellState( cellContent, cellNumber );
                    cellStates[i] = cellState;
                }
                letters[i] = cellContent;
            } catch (Exception e) {e.printStackTrace(); }
        }
    }

    @Override
    public void setLetter(String letter, int pos) {
        // Negative and out-of-range positions are ignored; the view is not told to redraw.
        if (pos >= 0) {
            try {
                if ( pos < letters.length  ) {
                    letters[pos] = letter;
                }
            } catch ( Exception e ) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void setCellState( int pos, int drawableId ) {
        try {
            // Positions beyond the layout are ignored; a valid change asks the view to redraw at
            // once.
            if (pos >= puzzle.getLayout().length) return;
            this.cellStates[pos]=drawableId;
            notifyDataSetChanged();
            
        } catch ( Exception e ) {
            e.printStackTrace();
        }
    }



    /**
     * Writes the lowercased solution into cells from currentRow up to but not including end, and
     * marks them highlighted (1) when across is true, plain (0) otherwise; failures are swallowed
     * per cell.
     */
    @Override
    public void revealRow(int currentRow, int end, boolean across) {
        for( int i=currentRow; i < end; i++) {
            try {
                String solutionLetter = puzzle.getLayout()[i].toLowerCase();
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

    @Override
    public void revealColumn(int currentColumn, int end, boolean across) {
        int size = puzzle.getSize();
        System.out.println("Start:"+currentColumn+"--- End:"+end+"Size="+size);
        // The passed end is replaced with the grid's last cell, so the reveal always runs to the
        // bottom of the column: with size 5 and currentColumn 2, cells 2, 7, 12, 17 and 22.
        end = size*size-1;
        for( int i=currentColumn; i <= end; i+=size ) {
            try {
                String solutionLetter = puzzle.getLayout()[i].toLowerCase();
                letters[i] = solutionLetter;
                if ( across ) {
                    cellStates[i] = 1;
                }
                else {
                    cellStates[i] = 0;
                }
            } catch ( Exception e ) {System.out.println(e.toString());}
        }
    }


    /**
     * Gives state 0, plain, for every cell whatever its letter or number.
     */
    public Integer computeCellState(String letter, String number) {
        return 0;
    }

    /**
     * Gives state 3, which getView draws as a red letter.
     */
    public Integer computeWrongState(String letter, String number) {
        return 3;
    }
    
}
