/*
 * Keeps a plain-text list of puzzle entries in the app's external files directory, and serialized
 * puzzle objects in internal storage. Building an instance stores the context in a static field
 * that every other method, including the static readConfig, relies on, so an instance must exist
 * before any of them is called. rebuildDatabase loads crosswords from asset directories through
 * PuzzleLoader and writes a version line, section headers and one "*0"-terminated line per puzzle.
 * updateStatus and updateStatuses read the whole list, empty the file, change the fourth
 * star-separated field of matching lines and append every line back. After that they copy
 * config.txt into GamePrefs.
 */
package daldetor.mini.word.games.loader;

import android.content.Context;
import android.content.res.AssetManager;
import android.media.MediaScannerConnection;

import daldetor.mini.word.games.GamePrefs;
import daldetor.mini.word.games.R;
import daldetor.mini.word.games.Utils;
import daldetor.mini.word.games.model.ClueSet;
import daldetor.mini.word.games.model.Crossword;
import daldetor.mini.word.games.model.PuzzleEntry;
import daldetor.mini.word.games.util.AppLog;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Objects;
import java.util.Vector;

public class PuzzleStore implements Serializable {
  /**
   * Shared by all instances; each constructor overwrites it with the latest context, and the
   * static readConfig dereferences it, so a constructor call must come first.
   */
  private static Context context;
  /**
   * Reset to zero and re-summed by both loadPuzzleList and rebuildDatabase, so it reflects
   * whichever of the two ran last.
   */
  public static int puzzleCount = 0;

  private final String listFileName;

  public PuzzleStore(Context ctx, String listFileName, boolean autoRebuild) {
    context = ctx;
    this.listFileName = listFileName;
    // A rebuild happens only when it is requested and the list file is missing; it passes
    // force=true, so internal files whose names lack ".cp" are also deleted.
    if (autoRebuild && !fileExists()) {
      String version = context.getResources().getString(R.string.app_version);
      rebuildDatabase(version, true);
    }
  }

  /**
   * Lines are joined with no separator, so an asset holding "ab\ncd" yields "abcd". On any failure
   * the text read so far is returned, which may be empty.
   */
  public static String readAsset(String fileName, Context c) {
    StringBuilder builder = new StringBuilder();
    BufferedReader bf = null;
    InputStream is = null;
    InputStreamReader inputStreamReader = null;

    try {
      is = c.getResources().getAssets().open(fileName, AssetManager.ACCESS_RANDOM);
      inputStreamReader = new InputStreamReader(is);
      bf = new BufferedReader(inputStreamReader);

      String line;
      while ((line = bf.readLine()) != null) {
        builder.append(line);
      }
    } catch (Exception e) {
      e.getMessage();
    } finally {
      try {
        if (inputStreamReader != null)
          inputStreamReader.close();
        if (is != null)
          is.close();
        if (bf != null)
          bf.close();
      } catch (Exception e) {
        e.getMessage();
      }
    }
    return builder.toString();
  }

  /**
   * With overwrite the file is deleted and recreated empty; without it, an existing file is left
   * untouched and only a missing one is created.
   */
  private void resetFile(String fileName, boolean overwrite) {
    try {
      File file = new File(context.getExternalFilesDir(null), fileName);
      if (!file.exists() || overwrite) {
        if (overwrite) {
          file.delete();
        }
        file.createNewFile();
      }
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  public static int getPuzzleCount() {
    return puzzleCount;
  }

  /**
   * Each line is followed by '\n', so non-empty output always ends with a newline. On an
   * IOException, whatever was read before the error is returned.
   */
  public static String readConfig() {
    StringBuilder text = new StringBuilder();
    try {
      File file = new File(context.getExternalFilesDir(null), "config.txt");
      BufferedReader br = new BufferedReader(new FileReader(file));
      String line;

      while ((line = br.readLine()) != null) {
        text.append(line);
        text.append('\n');
      }
      br.close();
    } catch (IOException e) {
      e.printStackTrace();
    }
    return text.toString();
  }

  /**
   * Returns null rather than an empty array when the file can't be read, and every caller checks
   * for that null.
   */
  private String[] readEntries() {
    Vector<String> fileList = new Vector<>();
    try {
      File file = new File(context.getExternalFilesDir(null), listFileName);
      BufferedReader br = new BufferedReader(new FileReader(file));
      String line;
      while ((line = br.readLine()) != null) {
        fileList.add(line);
      }
      br.close();
      return fileList.toArray(new String[0]);
    } catch (IOException e) {
      e.printStackTrace();
    }
    return null;
  }

  /**
   * Each entry gets a trailing '\n'. With append=true, lines are added after any existing content.
   * The media scan afterwards makes the file visible to the device's media index.
   */
  private void writeLines(String fileName, String[] lines, boolean append) {
    try {
      File file = new File(context.getExternalFilesDir(null), fileName);
      BufferedWriter writer = new BufferedWriter(new FileWriter(file, append));
      for (String entry : lines) {
        writer.write(entry + '\n');
      }
      writer.close();
      MediaScannerConnection.scanFile(context, new String[]{file.toString()}, null, null);
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  /**
   * This works on internal storage (getFilesDir), not the external directory that holds the list
   * file. requireNonNull throws if the directory listing fails.
   */
  public void deleteAllFiles() {
    String[] files = context.getFilesDir().getAbsoluteFile().list();
    Objects.requireNonNull(files);
    for (String file : files) {
      context.deleteFile(file);
    }
  }

  /**
   * Only an exact name match is deleted, and the loop stops at the first match.
   */
  public void deleteFile(String fName) {
    String[] files = context.getFilesDir().getAbsoluteFile().list();
    Objects.requireNonNull(files);
    for (String file : files) {
      if (file.equals(fName)) {
        context.deleteFile(file);
        break;
      }
    }
  }

  // Deletes every internal file whose name does not contain the search string
  public void deleteOldFiles(boolean save, String search) {
    String[] files = context.getFilesDir().getAbsoluteFile().list();
    Objects.requireNonNull(files);
    for (String file : files) {
      // With save false the loop deletes nothing. Matching is by substring, so a search of ".cp"
      // also keeps names such as "a.cpx".
      if (save) {
        try {
          if (!file.contains(search)) {
            context.deleteFile(file);
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
  }

  /**
   * Checks only the list file in the external files directory, not config.txt or internal files.
   */
  public boolean fileExists() {
    try {
      File file = new File(context.getExternalFilesDir(null), listFileName);
      return file.exists();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return false;
  }

  /**
   * Takes the first line containing id as a substring and returns its fourth '*'-separated field,
   * so "p1*a*b*1" gives "1". Returns null when no line matches or the list can't be read. A
   * matching line must have at least four fields.
   */
  public String getEntryStatus(String id) {
    String[] entries = readEntries();
    String status = null;
    if (entries != null) {
      for (String str : entries) {
        if (str.contains(id)) {
          String[] elements = str.split("[*]");
          status = elements[3];
          break;
        }
      }
    }
    return status;
  }

  /**
   * Reverses saveObject: it reads one object from an internal file. A missing file, a bad stream
   * or an object that isn't a Crossword all give null.
   */
  public Crossword loadPuzzle(String fName) {
    Crossword crossPuzzle;
    try (FileInputStream fileInputStream = context.openFileInput(fName);
        ObjectInputStream objectInputStream = new ObjectInputStream(fileInputStream)) {
      crossPuzzle = (Crossword) objectInputStream.readObject();
    } catch (Exception e) {
      crossPuzzle = null;
    }
    return crossPuzzle;
  }

  /**
   * Matches by substring within internal storage; an empty name matches every file.
   */
  public String[] findFiles(String name) {
    Vector<String> fileList = new Vector<>();
    String[] files = context.getFilesDir().getAbsoluteFile().list();
    Objects.requireNonNull(files);
    for (String file : files) {
      if (file.contains(name)) {
        fileList.add(file);
      }
    }
    return fileList.toArray(new String[0]);
  }

  /**
   * Lines are sorted by directory marker. The checks are independent, so a line containing two
   * markers lands in both groups and is counted twice. The count goes to GamePrefs only after the
   * whole file has been read.
   */
  public ClueSet loadPuzzleList() {
    ClueSet itemArray = new ClueSet();
    puzzleCount = 0;
    try {
      File file = new File(context.getExternalFilesDir(null), "config.txt");
      BufferedReader br = new BufferedReader(new FileReader(file));
      String line;
      while ((line = br.readLine()) != null) {
        if (line.contains("/6x6/")) {
          itemArray.lines6x6.add(line);
          puzzleCount++;
        }
        if (line.contains("/9x9/")) {
          itemArray.lines9x9.add(line);
          puzzleCount++;
        }
        if (line.contains("/11x11/")) {
          itemArray.lines11x11.add(line);
          puzzleCount++;
        }
        if (line.contains("/13x13/")) {
          itemArray.lines13x13.add(line);
          puzzleCount++;
        }
        if (line.contains("/15x15/")) {
          itemArray.lines15x15.add(line);
          puzzleCount++;
        }
        if (line.contains("/extra/")) {
          itemArray.extraLines.add(line);
          puzzleCount++;
        }
        if (line.contains("/special/")) {
          itemArray.specialLines.add(line);
          puzzleCount++;
        }
        if (line.contains("/bifronte/")) {
          itemArray.bifronteLines.add(line);
          puzzleCount++;
        }
      }
      br.close();
      GamePrefs.setFreePuzzleCount(context, puzzleCount);
    } catch (IOException e) {
      e.printStackTrace();
    }
    return itemArray;
  }

  /**
   * Returns the first line containing "version", or "" when none does, because readLine's null at
   * end of file is mapped to "".
   */
  public String readVersion() {
    String line = "";
    try {
      File file = new File(context.getExternalFilesDir(null), "config.txt");
      BufferedReader br = new BufferedReader(new FileReader(file));
      while ((line = br.readLine()) != null) {
        if (line.contains("version")) {
          break;
        }
      }
      br.close();
    } catch (IOException e) {
      e.printStackTrace();
      line = "";
    }
    return line != null ? line : "";
  }

  // Rebuilds the puzzle list file from the bundled puzzle directories
  public void rebuildDatabase(String version, boolean force) {
    puzzleCount = 0;
    resetFile(listFileName, true);

    PuzzleLoader pl = new PuzzleLoader(context);
    // The 6x6 and 9x9 blocks read .length before appending their header, so a null array there
    // throws, is logged, and its header is skipped. The later blocks check for null and always
    // write their header.
    Crossword[] daldetor6 = pl.loadDirectory("data_input/6x6");
    Crossword[] daldetor9 = pl.loadDirectory("data_input/9x9");
    Crossword[] daldetor11 = pl.loadDirectory("data_input/11x11");
    Crossword[] daldetor13 = pl.loadDirectory("data_input/13x13");
    Crossword[] daldetor15 = pl.loadDirectory("data_input/15x15");
    Crossword[] daldetorSpec = pl.loadDirectory("data_input/special");
    Crossword[] daldetorBifronte = pl.loadDirectory("data_input/bifronte");

    StringBuilder text = new StringBuilder();
    // The written list starts with "version:" followed by the given version, a form readVersion
    // can find by substring.
    text.append("version:").append(version).append("\n");
    try {
      // 6X6
      puzzleCount += daldetor6.length;
      text.append("6x6").append('\n');
      for (Crossword crosswordPuzzle : daldetor6) {
        // Each puzzle line is its toString() plus "*0", making "0" the initial value of the status
        // field that updateStatus later replaces.
        text.append(crosswordPuzzle.toString()).append("*0").append('\n');
      }
    } catch (Exception e) {
      AppLog.log("CRUCI_DB", "Issue with 6");
    }
    try {
      try {
        // 9X9
        puzzleCount += daldetor9.length;
        text.append("9x9").append('\n');
        for (Crossword crossPuzzle : daldetor9) {
          text.append(crossPuzzle.toString()).append("*0").append('\n');
        }
      } catch (Exception e) {
        AppLog.log("CRUCI_DB", "Issue with 9");
      }
      try {
        // 11X11
        text.append("11x11").append('\n');
        if (daldetor11 != null) {
          puzzleCount += daldetor11.length;
          for (Crossword crosswordPuzzle : daldetor11) {
            text.append(crosswordPuzzle.toString()).append("*0").append('\n');
          }
        }
      } catch (Exception e) {
        AppLog.log("CRUCI_DB", "Issue with 11");
      }
      try {
        // 13X13
        text.append("13x13").append('\n');
        if (daldetor13 != null) {
          puzzleCount += daldetor13.length;
          for (Crossword crosswordPuzzle : daldetor13) {
            text.append(crosswordPuzzle.toString()).append("*0").append('\n');
          }
        }
      } catch (Exception e) {
        AppLog.log("CRUCI_DB", "Issue with 13");
      }
      try {
        // 15X15
        text.append("15x15").append('\n');
        if (daldetor15 != null) {
          puzzleCount += daldetor15.length;
          for (Crossword crossPuzzle : daldetor15) {
            text.append(crossPuzzle.toString()).append("*0").append('\n');
          }
        }
      } catch (Exception e) {
        AppLog.log("CRUCI_DB", "Issue with 15");
      }
      try {
        // Special
        text.append("special").append('\n');
        if (daldetorSpec != null) {
          puzzleCount += daldetorSpec.length;
          for (Crossword crossPuzzle : daldetorSpec) {
            text.append(crossPuzzle.toString()).append("*0").append('\n');
          }
        }
      } catch (Exception e) {
        AppLog.log("CRUCI_DB", "Issue with special");
      }
      try {
        // BiFronte
        text.append("bifronte").append('\n');
        if (daldetorBifronte != null) {
          puzzleCount += daldetorBifronte.length;
          for (Crossword crossPuzzle : daldetorBifronte) {
            text.append(crossPuzzle.toString()).append("*0").append('\n');
          }
        }
      } catch (Exception e) {
        AppLog.log("CRUCI_DB", "Issue with Bifronte");
      }

      // Appending here writes onto the file just emptied by resetFile, so the result is exactly
      // the text built above.
      writeText(listFileName, text.toString(), true);
      GamePrefs.setFreePuzzleCount(context, puzzleCount);
    } catch (Exception e) {
      e.printStackTrace();
    }
    // With force, internal files whose names lack ".cp" are removed.
    if (force) {
      deleteOldFiles(true, ".cp");
    }
  }

  /**
   * Opens the file in MODE_PRIVATE, which replaces earlier content. A non-Serializable object
   * makes writeObject throw, and that exception is only printed.
   */
  public void saveObject(String nomefile, Object toSave) {
    try {
      FileOutputStream fileOutputStream = context.openFileOutput(nomefile, Context.MODE_PRIVATE);
      ObjectOutputStream objectOutputStream = new ObjectOutputStream(fileOutputStream);
      objectOutputStream.writeObject(toSave);
      objectOutputStream.close();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void updateStatus(String id, String name) {
    // All entries are read into memory before resetFile empties the file; if that read returns
    // null, the file stays empty.
    String[] entries = readEntries();

    resetFile(listFileName, true);
    if (entries != null) {
      for (int i = 0; i < entries.length; i++) {
        String str = entries[i];
        if (str.contains(id)) {
          String[] elements = str.split("[*]");
          // A status of "2" is never replaced, and an equal value causes no rewrite. With name
          // "1", "p1*x*y*0" becomes "p1*x*y*1". Any fields after the fourth are dropped, and only
          // the first matching line changes.
          if (!elements[3].equals(name) && !elements[3].equals("2")) {
            str = elements[0] + "*" + elements[1] + "*" + elements[2] + "*" + name;
            entries[i] = str;
          }
          break;
        }
      }
    }
    if (entries != null) {
      writeLines(listFileName, entries, true);

      try {
        // we also update free games status
        String gameStatusTxt = PuzzleStore.readConfig();
        String oldGameStatus = GamePrefs.getGamesStatus(context);
        // GamePrefs is replaced only when the config text differs and Utils.countSolved reports no
        // fewer solved games than the stored status.
        if (!gameStatusTxt.equals(oldGameStatus)) {
          int solvedOld = Utils.countSolved(oldGameStatus);
          int solvedNew = Utils.countSolved(gameStatusTxt);
          if (solvedNew >= solvedOld) { // only update if not fewer solved
            GamePrefs.setGamesStatus(context, gameStatusTxt);
          }
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  public void updateStatuses(PuzzleEntry[] entries) {
    String[] entryArray = readEntries();
    resetFile(listFileName, true);
    if (entryArray != null) {
      for (PuzzleEntry pe : entries) {
        for (int i = 0; i < entryArray.length; i++) {
          String str = entryArray[i];
          if (str.contains(pe.getId())) {
            String[] elements = str.split("[*]");
            String status = pe.getStatus();
            // Besides the rules in updateStatus, a status of "0" is never written here. Each
            // PuzzleEntry updates only the first line containing its id.
            if (!elements[3].equals(status)
                && !elements[3].equals("2")
                && !status.equals("0")) {
              str = elements[0] + "*" + elements[1] + "*" + elements[2] + "*" + status;
              entryArray[i] = str;
            }
            break;
          }
        }
      }
    }
    if (entryArray != null) {
      writeLines(listFileName, entryArray, true);
    }

    try {
      // we also update free games status
      String gameStatusTxt = PuzzleStore.readConfig();
      // Unlike updateStatus, this overwrites the stored games status without comparing solved
      // counts, even when the list could not be read.
      GamePrefs.setGamesStatus(context, gameStatusTxt);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Writes the text exactly as given, with no newline added; append decides whether existing
   * content is kept.
   */
  public void writeText(String fileName, String text, boolean append) {
    try {
      File file = new File(context.getExternalFilesDir(null), fileName);
      BufferedWriter writer = new BufferedWriter(new FileWriter(file, append));
      writer.write(text);
      writer.close();
      MediaScannerConnection.scanFile(context, new String[]{file.toString()}, null, null);
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

}
