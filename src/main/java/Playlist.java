import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Scanner;

/**
 * Instances of this class model a playlist, using an
 * ArrayList to hold songs.
 */
public final class Playlist {

  private String name;
  private Song currentSong;
  private ArrayList songs;
  
  /**
   * Constructs an empty Playlist with the given name.
   * @param name The name of the Playlist.
   */
  public Playlist(String name) {
    this.name = name;
    currentSong = null;
    songs = new ArrayList();
  }
  
  /**
   * Loads songs in to this Playlist from a data file.
   * The data file must be formatted such that the title, artist,
   * duration, and filePath are all on separate lines, and that
   * the duration is formatted as mm:ss.
   * @param dataFile the file containing song information.
   */
  public final void loadPlaylist(File dataFile) {
    // The scanner is closed even when a malformed record throws.
    try (Scanner s = new Scanner(dataFile)) {
      // hasNext rather than hasNextLine, so blank lines at the end start no record.
      while (s.hasNext()) {
        // Read the title, artist, duration, and file path
        String title = s.nextLine().trim();
        String artist = s.nextLine().trim();
        // Assumes records of exactly four lines; a partial last record makes nextLine throw
        // NoSuchElementException.
        String duration = s.nextLine().trim();
        String filePath = s.nextLine().trim();
        // Convert time to seconds
        int colonIndex = duration.indexOf(':');
        // A line without a colon makes colonIndex -1, and substring then throws.
        int seconds = Integer.parseInt(duration.substring(0, colonIndex)) * 60;
        seconds += Integer.parseInt(duration.substring(colonIndex + 1));
        // Add a new song to this playlist
        Song song = new Song(title, artist, seconds, filePath);
        this.addSong(song);
      }
    } catch (FileNotFoundException e) {
      System.err.println("Failed to load playlist: " + dataFile);
    }
  }
  
  /**
   * Getter - returns the name of this Playlist.
   * @return the name of this Playlist.
   */
  public final String getName() {
    return name;
  }
  
  /**
   * Getter - returns the current song playing in the Playlist, or null.
   * @return the current song playing in the Playlist, or null.
   */
  public final Song getCurrentSong() {
    return currentSong;
  }
  
  /**
   * Adds the given Song to this Playlist.
   * @param song the Song to be added.
   */
  public final void addSong(Song song) {
    songs.add(song);
  }

  /**
   * Removes the song at the specified index, and returns it.
   * Returns null if the song is not removed.
   * @param index the index of the Song to be removed.
   * @return the removed song.
   */
  public final Song removeSong(int index) {
    Song removed = null;
    // Out-of-range indexes, including -1 for no selection, return null and change nothing.
    if (index >= 0 && index < songs.size()) {
      removed = (Song)songs.remove(index);
    }
    return removed;
  }
  
  /**
   * Getter - returns the number of songs in this Playlist.
   * @return the number of songs in this Playlist.
   */
  public final int getSongCount() {
    return songs.size();
  }
  
  /**
   * Getter - returns the total duration of this Playlist in seconds.
   * @return the total duration of this Playlist, in seconds.
   */
  public final int getTotalDuration() {
    int total = 0;
    Iterator<Song> iter = songs.iterator();
    while (iter.hasNext()) {
      total += iter.next().getDuration();
    }
    return total;
  }
  
  /**
   * Plays the song at the given index in the Playlist.
   * @param index the index at which the song should be played.
   */
  public final void playSong(int index) {
    // Any playing song is always stopped, even when the index is invalid.
    stopSong();
    if (index >= 0 && index < songs.size()) {
      currentSong = (Song)songs.get(index);
      currentSong.play();
    }
  }
  
  /**
   * Stops playback of the song last played.
   */
  public final void stopSong() {
    if (currentSong != null) {
      currentSong.stop();
      currentSong = null;
    }
  }
  
  /**
   * A method to play the song at the given location in the Playlist using
   * a Song object. This method searches for the Song object in the Playlist.
   * @param song the Song to be played.
   */
  public final void playSongObject(Song song) {
    stopSong();
    // Songs not in this playlist only stop playback.
    if (songs.contains(song)) {
      currentSong = song;
      currentSong.play();
    }
  }
  
  /**
   * Getter - returns the Songs in the Playlist.
   * @return the Songs in the Playlist.
   */
  public final Song[] getSongs() {
    return (Song[])songs.toArray(new Song[0]);
  }
  
  /**
   * This method moves the song at the given index up in the list.
   * @param index the index of the Song to move up.
   * @return the newly modified index of the song moved up.
   */
  public final int moveSongUp(int index) {
    Song movable = removeSong(index);
    if (movable != null) {
      index -= 1;
      // Moving the first song up wraps it to the end, e.g. 3 songs: index 0 goes to index 2.
      if (index < 0) {
        index = songs.size();
      }
      songs.add(index, movable);
    }
    return index;
  }

  /**
   * This method moves the song at the given index down in the list.
   * @param index the index of the Song to move down.
   * @return the newly modified index of the song moved down.
   */
  public final int moveSongDown(int index) {
    Song movable = removeSong(index);
    if (movable != null) {
      index += 1;
      // Moving the last song down wraps it to the front. The check uses size after removal, so
      // index == size is still a valid insert.
      if (index > songs.size()) {
        index = 0;
      }
      songs.add(index, movable);
    }
    return index;
  }
  
  /**
   * Getter this method returns a two-dimensional array of Songs
   * representing the current playlist. If there are less than
   * size * size songs, the grid will be filled in by
   * wrapping around from the back of the list to the front.
   * @return a two-dimensional array containing the grid data.
   */
  public final Song[][] getSongGrid() {
    // The smallest square that holds every song, e.g. 5 songs gives a 3 x 3 grid.
    int size = (int)Math.ceil(Math.sqrt(songs.size()));
    Song[][] entries = new Song[size][size];
    // Fill the entries with songs, wrapping around the list
    for (int i = 0; i < entries.length; i++) {
      for (int j = 0; j < entries[i].length; j++) {
        // Row-major index wrapped modulo the count; 5 songs in 9 cells repeat songs 0 to 3. With
        // no songs, size is 0 and the loop never runs, so there is no divide by zero.
        int index = (i * entries[i].length + j) % songs.size();
        entries[i][j] = (Song)songs.get(index);
      }
    }
    return entries;
  }
  
  /**
   * Getter this method returns a String representing the Playlist.
   * @return a String representing the Playlist.
   */
  @Override
  public final String toString() {
    StringBuilder str = new StringBuilder();
    str.append("------------------\n");
    str.append(name + " (" + songs.size() + " songs)\n");
    str.append("------------------\n");
    if (songs.isEmpty()) {
      str.append("There are no songs.\n");
    } else {
      for (int i = 0; i < songs.size(); i++) {
        str.append("(" + i + ") " + songs.get(i) + "\n");
      }
    }
    str.append("------------------\n");
    return str.toString();
  }
}
