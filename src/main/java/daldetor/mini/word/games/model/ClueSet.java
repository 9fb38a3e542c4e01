/*
 * Groups puzzle config lines into one fixed list per category. Callers add to the public vectors
 * directly, and each getter returns that list's current contents as a new array.
 */
package daldetor.mini.word.games.model;

import java.io.Serializable;
import java.util.Vector;

/**
 * The config lines of the puzzle list, one list per category (grid size or puzzle kind).
 */
public class ClueSet implements Serializable {

	/**
	 * The fields are final, so each list is created once per instance and only its contents
	 * change. Vector synchronizes each single call, but not a sequence of calls.
	 */
	public final Vector<String> lines6x6 = new Vector<String>();
	public final Vector<String> lines9x9 = new Vector<String>();

	public final Vector<String> lines11x11 = new Vector<String>();
	public final Vector<String> lines13x13 = new Vector<String>();

	public final Vector<String> lines15x15 = new Vector<String>();
	public final Vector<String> extraLines = new Vector<String>();
	public final Vector<String> specialLines = new Vector<String>();
	public final Vector<String> bifronteLines = new Vector<String>();
	
	public ClueSet() {}
	
	public String[] getLines11x11() {
		// toArray copies into a fresh array, so edits to the result leave the vector unchanged and
		// later additions do not appear in it.
		return lines11x11.toArray(new String[0]);
	}
	public String[] getLines13x13() {
		return lines13x13.toArray(new String[0]);
	}
	public String[] getLines15x15() {
		return lines15x15.toArray(new String[0]);
	}

	public String[] getLines6x6() {
		return lines6x6.toArray(new String[0]);
	}

	public String[] getLines9x9() {
		return lines9x9.toArray(new String[0]);
	}

	public String[] getBifronteLines() {
		return bifronteLines.toArray(new String[0]);
	}

	public String[] getSpecialLines() {
		return specialLines.toArray(new String[0]);
	}
}
