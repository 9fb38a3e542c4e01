/*
 * Plays puzzles in MainActivity under Robolectric. open loads a puzzle file through PuzzleLoader
 * and starts the play screen with it in the codewordObj extra, as a list does, and the tests tap
 * cells and send key events to select words, type, check, reveal and solve. The store is rebuilt
 * before each test, so a solved puzzle's status can be read back as "2". Some tests build grid
 * adapters directly to check the case rules and the next-word search without the screen.
 */
package daldetor.mini.word.games;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.app.AlertDialog;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import daldetor.mini.word.games.grid.BaseGridAdapter;
import daldetor.mini.word.games.grid.CaseInsensitiveGridAdapter;
import daldetor.mini.word.games.grid.CaseSensitiveGridAdapter;
import daldetor.mini.word.games.loader.PuzzleLoader;
import daldetor.mini.word.games.loader.PuzzleStore;
import daldetor.mini.word.games.model.Crossword;

@RunWith(RobolectricTestRunner.class)
public class PlayTest {
    Context app;
    PuzzleStore store;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        store = new PuzzleStore(app, "config.txt", false);
        // Each test starts from a rebuilt config, so getEntryStatus shows only what that test
        // changed.
        store.rebuildDatabase("1.0", true);
    }

    /** The intent a list sends for the puzzle at this asset path. */
    private ActivityController<MainActivity> open(String path) {
        Crossword puzzle = new PuzzleLoader(app).loadPuzzle(path);
        Intent intent = new Intent(Intent.ACTION_MAIN);
        // The component names MainActivity by its class in the app's package, as the lists'
        // intents do.
        intent.setComponent(new ComponentName(app.getPackageName(), app.getPackageName() + ".MainActivity"));
        intent.putExtra("codewordObj", puzzle);
        // setup runs create, start and resume, so the grid and clue list exist on return; the
        // controller is returned so halfFilledGameComesBack can pause and destroy the screen.
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    /**
     * The item click selects the word at the cell; in solve the cursor already stands on the
     * tapped cell after the previous letter, so the tap may switch to the down word, but the
     * letter still lands in that cell, which is all solve needs.
     */
    private static void tapAndType(MainActivity activity, int cell, String letter) {
        ((GridView) activity.findViewById(R.id.grid)).performItemClick(null, cell, cell);
        // The key code comes from the character's KEYCODE name, so digits such as the diagramless
        // "0" work too; type then applies the adapter's case to the character onKeyDown reads.
        int code = KeyEvent.keyCodeFromString("KEYCODE_" + letter.toUpperCase());
        activity.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
    }

    private static void solve(MainActivity activity, boolean diagramless) {
        // Types the layout's own content into each cell, which is the full answer.
        String[] layout = activity.puzzle.getLayout();
        for (int i = 0; i < layout.length; i++) {
            // Black cells of a normal puzzle are skipped because select ignores them; a
            // diagramless layout holds "0" there, and that "0" must be typed.
            if (diagramless || !layout[i].equals("0")) {
                tapAndType(activity, i, layout[i]);
            }
        }
    }

    @Test
    public void typingEveryAnswerSolvesThePuzzle() {
        String path = "data_input/9x9/puzzle1.txt";
        MainActivity activity = open(path).get();
        solve(activity, false);
        // Solving writes status "2" for the puzzle's path and shows the solved dialog.
        assertEquals("2", store.getEntryStatus(path));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void diagramlessIsSolvedWithZeroForBlackCells() {
        String path = "data_input/special/puzzle1.txt";
        MainActivity activity = open(path).get();
        solve(activity, true);
        assertEquals("2", store.getEntryStatus(path));
    }

    @Test
    public void halfFilledGameComesBack() {
        String path = "data_input/6x6/puzzle1.txt";
        ActivityController<MainActivity> first = open(path);
        // The first across word's start cell, so the tap selects a word and the letter goes there.
        int cell = first.get().puzzle.acrossEntryList.get(0).start;
        tapAndType(first.get(), cell, "Q");
        // Pausing saves the letters under the puzzle's file name; the second open restores them
        // because its layout matches.
        first.pause().stop().destroy();
        MainActivity again = open(path).get();
        assertEquals("Q", again.gridAdapter.getLetter(cell));
        // Typing alone leaves the config status at "0".
        assertEquals("0", store.getEntryStatus(path));
    }

    // Mini 1 (6x6): across 1 STAR (cells 1-4), 2 NOSE (13-16), 5 VALLEY (24-29); down 1 SUN
    // (1, 7, 13), 3 OWL (14, 20, 26), 4 EYE (16, 22, 28).
    static final String MINI = "data_input/6x6/puzzle1.txt";

    /**
     * Reads cellStates at the given cells in order, so one array comparison checks a whole
     * highlight pattern.
     */
    private static int[] states(MainActivity activity, int... cells) {
        int[] states = new int[cells.length];
        for (int i = 0; i < cells.length; i++) {
            states[i] = activity.gridAdapter.cellStates[cells[i]];
        }
        return states;
    }

    @Test
    public void tapSelectsTheAcrossWordThenTheDownWord() {
        MainActivity activity = open(MINI).get();
        GridView grid = activity.findViewById(R.id.grid);
        // Cell 14 lies in across 2 NOSE (13-16) and down 3 OWL; the first tap asks for across.
        grid.performItemClick(null, 14, 14);
        // NOSE's cells get 1 and the tapped cell 2, while 12, 20 and 26 stay 0.
        assertArrayEquals(new int[]{0, 1, 2, 1, 1, 0, 0}, states(activity, 12, 13, 14, 15, 16, 20, 26));
        ListView clue = activity.findViewById(R.id.wordClue);
        assertEquals("2. You smell with it", clue.getAdapter().getItem(0));
        // A second tap on the current cell, while across, selects OWL: 14 is 2, 20 and 26 are 1,
        // and NOSE's 15 and 16 clear to 0.
        grid.performItemClick(null, 14, 14);
        assertArrayEquals(new int[]{0, 2, 0, 1, 1}, states(activity, 8, 14, 15, 20, 26));
        assertEquals("3. Night bird that hoots", clue.getAdapter().getItem(0));
        // A cell of a down word only selects that word.
        grid.performItemClick(null, 7, 7);
        // Cell 7 is only in SUN, so a first tap, which asks for across, falls back to down.
        assertTrue(activity.down);
    }

    @Test
    public void typingMovesOnAndToTheNextWordInNextMode() {
        MainActivity activity = open(MINI).get();
        // The lower-case key is stored upper case by this adapter, and the cursor moves right from
        // 1 to 2.
        tapAndType(activity, 1, "s");
        assertEquals("S", activity.gridAdapter.getLetter(1));
        assertEquals(2, activity.currentCell);
        for (String letter : new String[]{"T", "A", "R"}) {
            tapAndType(activity, activity.currentCell, letter);
        }
        // STAR ends at 4 and 5 is black, so next mode, on here, jumps to the nearest following
        // across word, NOSE at 13.
        assertEquals(13, activity.currentCell);

        // Next mode off: at VALLEY's last cell, 29, the next cell 30 starts a new row (30 % 6 ==
        // 0), so the word ends with no jump.
        GamePrefs.setNextMode(app, false);
        activity.select(24, false);
        activity.currentCell = 29;
        activity.type("Y");
        // The cursor stays on 29 after the letter.
        assertEquals(29, activity.currentCell);
    }

    @Test
    public void nextWordSearch() {
        Crossword puzzle = new PuzzleLoader(app).loadPuzzle(MINI);
        BaseGridAdapter adapter = new CaseSensitiveGridAdapter(app, puzzle);
        // After number 2 the next across word is 5 VALLEY, starting at 24.
        assertEquals(24, adapter.findNearestAcrossWord(2, puzzle, true));
        // No across word follows 5, so the forward search gives -1.
        assertEquals(-1, adapter.findNearestAcrossWord(5, puzzle, true));
        // With false the search goes to the previous word, here 2 NOSE at 13.
        assertEquals(13, adapter.findNearestAcrossWord(5, puzzle, false));
        // Forward from down 1 gives 3 OWL at 14; backward from 5 gives 4 EYE at 16.
        assertEquals(14, adapter.findNearestDownWord(1, puzzle, true));
        assertEquals(16, adapter.findNearestDownWord(5, puzzle, false));
    }

    @Test
    public void checkMarksWrongLettersAndClearRemovesThem() {
        MainActivity activity = open(MINI).get();
        // S is right at cell 1; X at 14 is wrong, where NOSE has O.
        tapAndType(activity, 1, "S");
        tapAndType(activity, 14, "X");
        shadowOf(activity).clickMenuItem(R.id.check);
        // Check marks only the wrong cell, with state 3.
        assertEquals(3, activity.gridAdapter.cellStates[14]);
        assertEquals(0, activity.gridAdapter.cellStates[1]);
        TextView warning = ShadowDialog.getLatestDialog().findViewById(R.id.textWrn);
        // The warning text is the errors string followed by the count, here 1.
        assertEquals(app.getString(R.string.errors) + "1", warning.getText().toString());
        // Clearing empties only the wrong cell and keeps the correct S.
        shadowOf(activity).clickMenuItem(R.id.clearWrong);
        assertEquals("", activity.gridAdapter.getLetter(14));
        assertEquals("S", activity.gridAdapter.getLetter(1));
    }

    @Test
    public void caseRulesOfTheTwoAdapters() {
        BaseGridAdapter exact = new CaseSensitiveGridAdapter(app, new PuzzleLoader(app).loadPuzzle(MINI));
        // setLetter bypasses type's upper-casing, so the case-sensitive adapter compares s with
        // the layout's S, counts an error and clears the cell.
        exact.setLetter("s", 1);
        assertEquals(1, exact.countErrors());
        assertEquals(1, exact.clearWrongCells());
        assertEquals("", exact.getLetter(1));

        Crossword mixedCase = new PuzzleLoader(app).loadPuzzle(MINI);
        // Lowering the layout's O at 14 checks reveal against a mixed-case layout.
        mixedCase.getLayout()[14] = "o";
        BaseGridAdapter revealed = new CaseSensitiveGridAdapter(app, mixedCase);
        // After the reveal of 13 to 17 no error is counted, even at the lowered cell.
        revealed.revealRow(13, 17, true);
        assertEquals(0, revealed.countErrors());

        // The case-insensitive adapter starts every cell blank, cell 0 included.
        BaseGridAdapter anyCase = new CaseInsensitiveGridAdapter(app, new PuzzleLoader(app).loadPuzzle("data_input/special/puzzle1.txt"));
        assertEquals("", anyCase.getLetter(0));
        // M matches the layout's m at 1 in either case; only the x at 2 is counted and cleared.
        anyCase.setLetter("M", 1);
        anyCase.setLetter("x", 2);
        assertEquals(1, anyCase.countErrors());
        assertEquals(1, anyCase.clearWrongCells());
        assertEquals("M", anyCase.getLetter(1));
        assertEquals("", anyCase.getLetter(2));
    }

    @Test
    public void revealFillsTheSelectedWordOnly() {
        MainActivity activity = open(MINI).get();
        GridView grid = activity.findViewById(R.id.grid);
        // Reveal after the first tap fills NOSE only; OWL's cell 20 stays empty.
        grid.performItemClick(null, 14, 14);
        shadowOf(activity).clickMenuItem(R.id.reveal);
        assertEquals("NOSE", activity.gridAdapter.getLetter(13) + activity.gridAdapter.getLetter(14)
                + activity.gridAdapter.getLetter(15) + activity.gridAdapter.getLetter(16));
        assertEquals("", activity.gridAdapter.getLetter(20));
        // The second tap selects OWL, and reveal then fills 20 and 26 with W and L.
        grid.performItemClick(null, 14, 14);
        shadowOf(activity).clickMenuItem(R.id.reveal);
        assertEquals("WL", activity.gridAdapter.getLetter(20) + activity.gridAdapter.getLetter(26));
    }

    @Test
    public void diagramlessSelectsWholeRowsAndColumns() {
        // Special 1 (7x7): row 0 holds MOON across and the top of EAGLE down in column 6.
        MainActivity activity = open("data_input/special/puzzle1.txt").get();
        GridView grid = activity.findViewById(R.id.grid);
        // A diagramless tap selects the whole row: cells 0 to 6 get 1, the tapped cell 2, and 7 in
        // the next row stays 0.
        grid.performItemClick(null, 1, 1);
        assertArrayEquals(new int[]{1, 2, 1, 1, 1, 1, 1, 0}, states(activity, 0, 1, 2, 3, 4, 5, 6, 7));
        ListView clue = activity.findViewById(R.id.wordClue);
        assertEquals(" It orbits the Earth", clue.getAdapter().getItem(0));
        // The second tap selects column 1; reveal writes its seven cells, black ones as "0", and
        // leaves cell 2 of the row empty.
        grid.performItemClick(null, 1, 1);
        shadowOf(activity).clickMenuItem(R.id.reveal);
        StringBuilder column = new StringBuilder();
        for (int cell = 1; cell < 49; cell += 7) {
            column.append(activity.gridAdapter.getLetter(cell));
        }
        assertEquals("m0sock0", column.toString());
        assertEquals("", activity.gridAdapter.getLetter(2));
    }

    @Test
    public void solutionsListEveryAnswer() {
        MainActivity activity = open(MINI).get();
        // The solutions dialog has one row per answer, and item 1 is STAR.
        shadowOf(activity).clickMenuItem(R.id.solutions);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.puzzle.getAnswers().length, dialog.getListView().getAdapter().getCount());
        assertEquals("STAR", dialog.getListView().getAdapter().getItem(1));
    }

    @Test
    public void loaderParsesAPuzzleFile() {
        PuzzleLoader loader = new PuzzleLoader(app);
        // A missing asset gives null.
        assertNull(loader.loadPuzzle("data_input/6x6/missing.txt"));
        Crossword puzzle = loader.loadPuzzle(MINI);
        // From the MINI file the loader derives the save file name, the difficulty and a toString
        // of path, difficulty and id joined by *; the third across word starts at 24 and the third
        // down word at 16.
        assertEquals("Mini 1_6.txt", puzzle.getFileName());
        assertEquals("120", puzzle.getDifficulty());
        assertEquals(MINI + "*120*Mini 1", puzzle.toString());
        assertEquals(24, puzzle.acrossEntryList.get(2).start);
        assertEquals(16, puzzle.downEntryList.get(2).start);
        assertEquals(8, puzzle.getLabelCount());
        // 19 black cells: 36 minus the 17 lettered ones, the 14 of STAR, NOSE and VALLEY plus 7,
        // 20 and 22 from the down words.
        assertEquals(19, puzzle.countBlackCells());
        assertEquals("1", loader.loadPuzzle("data_input/special/puzzle2.txt").getDifficulty());

        // Two loads of one file have the same layout and another 6x6 file does not; MainActivity
        // uses this check to decide whether saved letters come back.
        assertTrue(puzzle.hasSameLayout(loader.loadPuzzle(MINI)));
        assertFalse(puzzle.hasSameLayout(loader.loadPuzzle("data_input/6x6/puzzle2.txt")));
    }
}
