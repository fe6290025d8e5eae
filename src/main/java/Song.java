import java.applet.Applet;
import java.applet.AudioClip;
import java.io.File;

/**
 * The Song class represents a song in our MyTunes app.
 */
public final class Song {

  /**
   * Stays null if loading fails; play and stop then do nothing.
   */
  private AudioClip clip;
  private String title, artist, filePath;
  private int duration, playCount;

  /**
   * Constructs a Song with the given attributes.
   * @param title The title of the song.
   * @param artist The artist of the song.
   * @param duration The duration of the song (in seconds).
   * @param filePath The path to the audio file for the song.
   */
  public Song(String title, String artist, int duration, String filePath) {
    this.title = title;
    this.artist = artist;
    this.duration = duration;
    this.filePath = filePath;
    this.playCount = 0;
    // Load the audio clip
    String absolutePath = new File(filePath).getAbsolutePath();
    try {
      // The file's URI escapes characters such as '#' and '%' that a URL would misread.
      clip = Applet.newAudioClip(new File(filePath).toURI().toURL());
    } catch (Exception e) {
      System.out.println("Error loading sound clip for " + absolutePath);
      System.out.println(e.getMessage());
    }
  }
  
  /**
   * Getter - returns the title for this song
   * @return the title for this song.
   */
  public final String getTitle() {
    return title;
  }
  
  /**
   * Getter - returns the artist of this song.
   * @return the artist of this song.
   */
  public final String getArtist() {
    return artist;
  }
  
  /**
   * Getter - returns the duration of this song.
   * @return the duration of this song in seconds.
   */
  public final int getDuration() {
    return duration;
  }
  
  /**
   * Getter - returns the play count of this song.
   * @return the play count of this song.
   */
  public final int getPlayCount() {
    return playCount;
  }
  
  /**
   * Starts playback of the song.
   */
  public final void play() {
    if (clip != null) {
      clip.play();
      // Only counted when a clip exists; the count drives the grid colour.
      playCount++;
    }
  }
  
  /**
   * Stops playback of the song.
   */
  public final void stop() {
    if (clip != null) {
      clip.stop();
    }
  }
  
  /**
   * Getter that returns a String representing a Song.
   * @return a String representing a Song.
   */
  @Override
  public final String toString() {
    // Fixed-width columns suit the monospaced list font; longer values push later columns right.
    return String.format("%-20s %-20s %-25s %10d", title, artist, filePath, duration);
  }
}
