package daldetor.mini.word.games.loader;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import daldetor.mini.word.games.model.Crossword;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.util.Vector;

/**
 * Loads the files from assets folder , parses file and returns crossword objects.
 */
public class PuzzleLoader implements Serializable {

    /**
     * Parsed values are instance fields reused across loadPuzzle calls, and each call resets them,
     * so a file lacking a line never takes the previous file's value. One instance should not
     * load two files at once.
     */
    private final Context context;
    private String[] acrossLines;
    private String[] verticalLines;
    private String size;
    private String puzzleId;
    private String type = "0";
    private String[] solution;
    private String[] numbers;
    private String[] startParts;
    private String difficulty;

    public PuzzleLoader(Context context) {
        this.context = context;
    }

    /**
     * Loads all files in the passed path from assets
     *
     * @param dir asset directory to load
     * @return Crossword[] asset, clue and answer
     * details of all files in passed directory.
     */
    public Crossword[] loadDirectory(String dir) {
        Vector<Crossword> vector = new Vector<Crossword>();
        Crossword puzzle;
        AssetManager assetManager = this.context.getResources().getAssets();
        try {
            String files[] = assetManager.list(dir);
            if (files == null) {
                Log.d("CRUCI_DB", "Not Found");
            } else {
                // A file that throws is skipped, so the result may be shorter than the listing.
                for (String file : files) {
                    try {
                        puzzle = loadPuzzle(dir + "/" + file);
                        if (puzzle != null) {
                            vector.add(puzzle);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return vector.toArray(new Crossword[0]);
    }

    /**
     * Loads and parses the passed puzzle file from assets.
     *
     * @param name asset path of the puzzle file
     * @return Crossword file details for the passed name, or null if it could not be read or parsed.
     */
    public Crossword loadPuzzle(String name) {

        Crossword crossword = null;
        AssetManager assetManager = this.context.getAssets();
        startParts = null;
        acrossLines = verticalLines = solution = numbers = null;
        size = puzzleId = null;
        this.type = "0";
        // Default difficulty. It is overridden to "1" when type is "1".
        difficulty = "101";

        try {
            InputStream stream = assetManager.open(name);
            boolean parsed = true;
            String line;
            BufferedReader reader;
            reader = new BufferedReader(new InputStreamReader(stream));
            do {
                line = reader.readLine();
                if (line == null) {
                    break;
                }
                try {
                    // Keys are matched with contains, in this order. A line holding two keys is
                    // handled only by the earlier branch.
                    if (line.contains("start=")) {
                        startParts = line.split("[,]");
                        startParts[0] = startParts[0].replaceAll("start=", "");
                        // Dashes are stripped from the first start value only.
                        startParts[0] = startParts[0].replaceAll("-", "");
                    } else if (line.contains("size=")) {
                        size = line.split("[,]")[0];
                        size = size.replaceAll("size=", "");
                    } else if (line.contains("type=")) {
                        type = line.split("[,]")[0];
                        type = type.replaceAll("type=", "");

                    } else if (line.contains("puzzleId=")) {
                        puzzleId = line.split("[,]")[0];
                        puzzleId = puzzleId.replaceAll("puzzleId=", "");
                    } else if (line.contains("solution=")) {
                        solution = line.split("[,]");
                        solution[0] = solution[0].replaceAll("solution=", "");
                    } else if (line.contains("numbers=")) {
                        numbers = line.split("[,]");
                        numbers[0] = numbers[0].replaceAll("numbers=", "");
                    } else if (line.contains("orizzontali=")) {
                        // Clue records are separated by '#', because each record already uses '|'
                        // internally.
                        acrossLines = line.split("[#]");
                        acrossLines[0] = acrossLines[0].replaceAll("orizzontali=", "");
                    } else if (line.contains("verticali=")) {
                        verticalLines = line.split("[#]");
                        verticalLines[0] = verticalLines[0].replaceAll("verticali=", "");
                    } else if (line.contains("difficulty=")) {
                        difficulty = line.split("[,]")[0];
                        difficulty = difficulty.replaceAll("difficulty=", "");
                    }
                } catch (Exception ex) {
                    // Any bad line makes the whole file unusable, but reading continues to the
                    // end.
                    parsed = false;
                    ex.printStackTrace();
                }
            } while (true);
            stream.close();

            if (!parsed) //Some issue parsing the file.
            {
                return null;
            }

            // Only IOException is caught here. Failures from the constructor, such as a missing
            // clue list, reach the caller, and loadDirectory catches them.
            crossword = new Crossword(
                    context,
                    name,
                    acrossLines,
                    verticalLines,
                    solution,
                    type,
                    size);
            // This must come after the constructor, whose setLayout builds an empty grid that this
            // replaces.
            if (startParts != null) {
                crossword.setUserGrid(startParts);
            }
            if (type.equals("1")) {
                difficulty = "1";
            }

            crossword.setSize(size);
            crossword.setPuzzleId(puzzleId);
            crossword.setNumbers(numbers);
            crossword.setDifficulty(difficulty);
            // For example, puzzleId "42" with size "5" gives "42_5.txt".
            crossword.setFileName(puzzleId + "_" + size + ".txt");
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return crossword;
    }
}
