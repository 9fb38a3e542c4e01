package daldetor.mini.word.games.model;

import java.io.Serializable;
import java.util.Vector;

/**
 * Class to hold clues and answers for across and down.
 */
public class ClueSet implements Serializable {

	/**
	 * Each list is final, but the Vector itself stays mutable, so callers may add to it directly.
	 * Vector methods are synchronized individually, but a sequence of calls across several lists
	 * is not.
	 */
	public final Vector<String> acrossNumbers = new Vector<String>();
	public final Vector<String> verticalNumbers = new Vector<String>();

	public final Vector<String> acrossClues = new Vector<String>();
	public final Vector<String> acrossAnswers = new Vector<String>();

	public final Vector<String> verticalClues = new Vector<String>();
	public final Vector<String> gridNumbers = new Vector<String>();
	public final Vector<String> verticalAnswers = new Vector<String>();
	public final Vector<String> clueIds = new Vector<String>();
	
	public ClueSet() {}
	
	/**
	 * Each getter returns a new array built from the vector, so writing into the result leaves the
	 * vector unchanged.
	 */
	public String[] getAcrossClues() {
		return acrossClues.toArray(new String[0]);
	}
	public String[] getAcrossAnswers() {
		return acrossAnswers.toArray(new String[0]);
	}
	public String[] getVerticalClues() {
		return verticalClues.toArray(new String[0]);
	}

	public String[] getAcrossNumbers() {
		return acrossNumbers.toArray(new String[0]);
	}

	public String[] getVerticalNumbers() {
		return verticalNumbers.toArray(new String[0]);
	}

	public String[] getClueIds() {
		return clueIds.toArray(new String[0]);
	}

	public String[] getVerticalAnswers() {
		return verticalAnswers.toArray(new String[0]);
	}
}
