package daldetor.mini.word.games.model;

/**
 * One config line's puzzle: its asset path as id and its status ("0" new, "1" started, "2" solved).
 * The third argument is the puzzle's name, which no caller reads.
 */
public class PuzzleEntry {
	private final String id;
	private final String status;

	public PuzzleEntry(String id, String status, String name) {
		this.id = id;
		this.status = status;
	}

	public String getId() {
		return id;
	}

	public String getStatus() {
		return status;
	}
}
