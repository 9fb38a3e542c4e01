/*
 * Builds a grid model from the solution cells and the across and down clue records that
 * PuzzleLoader reads. The constructor sets the layout and an empty player grid. It then splits
 * each "|"-separated record into a Clue stored in a map by number, adds displayable clues to
 * parallel label and answer lists, and adds integer-numbered clues with flat cell offsets to lists
 * sorted by number. The loader's setters then fill size, id, numbers, difficulty and file name.
 */
package daldetor.mini.word.games.model;

import android.content.Context;
import android.util.Log;

import daldetor.mini.word.games.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

/**
 * @Description: Model class to hang on to information about a crossword grid .
 */
public class Crossword implements Serializable {

    /**
     * These two lists stay parallel: each add to labels has a matching add to answers, starting
     * with the across and down headings, so index i of getLabels pairs with index i of getAnswers.
     */
    private final Vector<String> labels = new Vector<String>();
    private final Vector<String> answers = new Vector<String>();

    /**
     * Indexed like the input records; a slot holds the clue text, or stays null where that text is
     * "0".
     */
    private String[] acrossNumberList;
    private String[] downNumberList;

    private int size;
    private String[] layout;
    private String[] userGrid;
    private String path;
    private String[] numbers;
    private String[] clues;
    private String difficulty;

    private String puzzleId;
    private String type = "0";
    private String fileName;

    /**
     * Keyed by the record's number with spaces removed, so a repeated key keeps the later record.
     * Entries hold the start and end within the line, not a grid offset.
     */
    public final ConcurrentHashMap<String, Clue> acrossEntries = new ConcurrentHashMap<String, Clue>();
    public final ConcurrentHashMap<String, Clue> downEntries = new ConcurrentHashMap<String, Clue>();

    /**
     * Holds only records whose number is an integer, each copied to a new Clue whose start is a
     * flat cell index; the constructor sorts these lists by number at its end.
     */
    public final ArrayList<Clue> acrossEntryList = new ArrayList<Clue>();
    public final ArrayList<Clue> downEntryList = new ArrayList<Clue>();

    /**
     * Checks if the boards have the same layout.
     */
    public boolean hasSameLayout(Crossword crossword) {
        // Both layouts must be non-null; the lengths are compared first, then each cell string in
        // order, stopping at the first difference.
        if (crossword.layout.length != this.layout.length) {
            return false;
        }
        for (int i = 0; i < crossword.layout.length; i++) {
            if (!crossword.layout[i].equals(this.layout[i])) {
                return false;
            }
        }
        return true;
    }

    public String[] getLabels() {
        return labels.toArray(new String[labels.size()]);
    }

    public String[] getAnswers() {
        return answers.toArray(new String[answers.size()]);
    }

    public String getAssetPath() {
        return getPath();
    }

    /**
     * The count includes the two heading entries, so 3 across and 2 down displayable clues give 7.
     */
    public int getLabelCount() {
        return labels.size();
    }

    public String[] getClues() {
        return clues;
    }

    public String getDifficulty() {
        return difficulty;
    }

    public String getFileName() {
        return fileName;
    }

    public String getPath() {
        return path;
    }

    public String[] getNumbers() {
        return numbers;
    }

    public String getPuzzleId() {
        return puzzleId;
    }

    public int getSize() {
        return size;
    }

    public String[] getLayout() {
        return layout;
    }

    public String[] getUserGrid() {
        return userGrid;
    }

    public int countBlackCells() {
        int i = 0;
        // Counts cells equal to "0", the same value setLayout keeps as "0" in the player grid
        // while it clears every other cell.
        for (String j : layout) {
            if (j.equals("0")) {
                i++;
            }
        }
        return i;

    }

    public String getType() {
        return type;
    }

    public void setClues(String[] clues) {
        // A null argument leaves the previous clues in place instead of clearing them.
        try {
            if (clues != null) {
                this.clues = clues;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setDifficulty(String difficulty) {
        this.difficulty = difficulty;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setPath(String path) {
        this.path = path;
    }

    @Override
    public String toString() {
        return getPath() + "*" + getDifficulty() + "*" + getPuzzleId();
    }

    public void setNumbers(String[] numbers) {
        this.numbers = numbers;
    }

    public void setPuzzleId(String puzzleId) {
        this.puzzleId = puzzleId;
    }

    public void setSize(String size) {
        // Throws NumberFormatException for null or non-numeric text.
        this.size = Integer.valueOf(size);
    }

    public void setLayout(String[] layout) {
        this.layout = layout;
        // Replaces any earlier player grid, so a saved grid must go to setUserGrid after this
        // call; PuzzleLoader does this after construction.
        userGrid = new String[layout.length];
        for (int i = 0; i < layout.length; i++) {
            if (layout[i].equals("0")) {
                userGrid[i] = "0";
            } else {
                userGrid[i] = "";
            }
        }
    }

    public void setUserGrid(String[] userGrid) {
        this.userGrid = userGrid;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Crossword(
            Context activity,
            String name,
            String[] acrossList,
            String[] verticalList,
            String[] answers,
            String type,
            String size) {
        setPath(name);
        // This runs outside the try below, so a null or non-numeric size aborts construction with
        // an exception. The same holds for a null acrossList or verticalList.
        this.size = Integer.parseInt(size);
        this.setLayout(answers);
        this.setType(type);

        final int acrossNo = acrossList.length;
        final int downNo = verticalList.length;
        acrossNumberList = new String[acrossNo];
        downNumberList = new String[downNo];

        try {

            labels.add(activity.getResources().getString(R.string.across));
            this.answers.add(activity.getResources().getString(R.string.across));
            for (int i = 0; i < acrossNo; i++) {
                // A record splits on "|" into number, clue text, start offset, row index and
                // answer. A record with fewer than five fields throws, and the outer catch then
                // ends all further parsing.
                String[] splitList = acrossList[i].split("[|]");
                Clue parsed = new Clue();
                String key = splitList[0].replace(" ", "");
                parsed.across = true;
                parsed.clue = splitList[1];
                parsed.start = Integer.parseInt(splitList[2]);
                parsed.row = Integer.parseInt(splitList[3]);
                parsed.answer = splitList[4];
                parsed.length = splitList[4].length();
                // end is exclusive: start 2 with answer "ABCD" gives end 6.
                parsed.end = parsed.start + parsed.length;
                parsed.number = splitList[0];
                acrossEntries.put(key, parsed);
                // A clue text of "0" keeps the entry in the map but leaves it off the displayed
                // lists.
                if (!splitList[1].equals("0")) {
                    acrossNumberList[i] = splitList[1];
                    labels.add(splitList[1]);
                    this.answers.add(splitList[4]);
                }
                try {

                    // This parse is only a check: a lettered number throws here and skips the
                    // sorted list, though the map already holds the entry.
                    Integer.parseInt(parsed.number);
                    final Clue clue = new Clue();
                    clue.number = parsed.number;
                    // Flat cell index: row 2 and start 1 in a 6-wide grid give 2 * 6 + 1 = 13,
                    // while end keeps its in-line value.
                    clue.start = parsed.row * this.size + parsed.start;
                    clue.column = parsed.row;
                    clue.end = parsed.end;
                    clue.answer = parsed.answer;
                    acrossEntryList.add(clue);
                } catch (NumberFormatException ex) {
                    //Num is an alphabet.
                    Log.d("CRUCI_DB", "------------> NOT A NUM:" + parsed.number);
                }
            }

            labels.add(activity.getResources().getString(R.string.vertical));
            this.answers.add(activity.getResources().getString(R.string.vertical));

            for (int i = 0; i < downNo; i++) {
                Clue parsed = new Clue();
                String[] splitList = verticalList[i].split("[|]");
                String key = splitList[0].replace(" ", "");
                parsed.across = false;
                parsed.clue = splitList[1];
                parsed.start = Integer.parseInt(splitList[2]);
                parsed.column = Integer.parseInt(splitList[3]);
                parsed.answer = splitList[4];
                parsed.length = splitList[4].length();
                parsed.end = parsed.start + parsed.length;
                parsed.number = splitList[0];
                downEntries.put(key, parsed);
                if (!splitList[1].equals("0")) {
                    downNumberList[i] = splitList[1];
                    labels.add(splitList[1]);
                    this.answers.add(splitList[4]);
                }

                try {

                    // Any failure here is ignored silently, so down records with a lettered number
                    // appear only in the map.
                    Integer.parseInt(parsed.number);

                    Clue clue = new Clue();
                    clue.number = parsed.number;
                    // parsed.column holds the record's row, so this is row * size + column as
                    // for across: row 1, column 2, size 5 gives 7.
                    clue.start = this.size * parsed.column + parsed.start;
                    clue.column = parsed.column;
                    clue.end = parsed.end;
                    clue.answer = parsed.answer;
                    downEntryList.add(clue);
                } catch (Exception ex) {

                }
            }
            // Sorting uses Clue.compareTo on the integer numbers, which every entry in these lists
            // has already passed.
            Collections.sort(downEntryList);
            Collections.sort(acrossEntryList);
        } catch (Exception ex) {
            // A malformed record stops parsing at that point. The entries and labels already added
            // remain, and the object is still built.
            ex.printStackTrace();
            Log.d("CRUCI_DB", "CrosswordModel:" + name);
        }

    }

}
