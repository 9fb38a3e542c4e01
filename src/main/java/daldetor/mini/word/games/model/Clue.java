/*
 * Holds one clue's text, answer, number and cell range in public fields that Crossword fills
 * directly, and orders clues by the integer value of their number string.
 */
package daldetor.mini.word.games.model;

import java.io.Serializable;
import java.util.Comparator;

/**
 * Model class to hold information about a clue and an answer
 */
public class Clue implements Serializable, Comparable<Clue>, Comparator {
	public boolean across;
	public int length;
	public int start = 0;
	public int end = 0;
	public int row = -1;
	public int column = -1;
	public String number;
	public String clue;
	public String answer;

	@Override
	public int compare(Object lhs, Object rhs) {
		// Both numbers must parse as integers or a NumberFormatException is thrown; "10" sorts
		// after "9", unlike plain string order.
		int x = Integer.valueOf(((Clue) lhs).number);
		int y = Integer.valueOf(((Clue) rhs).number);
		if (x > y) {
			return 1;
		} else if (x < y) {
			return -1;
		} else {
			return 0;
		}
	}

	@Override
	public int compareTo(Clue ancestor) {
		return Integer.valueOf(this.number) - Integer.valueOf(ancestor.number);
	}

	@Override
	public String toString() {
		return across + "[" + start + ":" + end + "] " + clue;
	}
}
