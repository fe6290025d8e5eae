/*
 * Builds Playlist objects directly, without Swing, and checks loading from a file, the square song
 * grid and the numbered text listing.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The playlist's own rules: loading its file, the song grid and the listing.
 */
class PlaylistTest {

  @Test
  void loadReadsFourLinesASongInOrder(@TempDir Path dir) throws Exception {
    Path file = dir.resolve("list.txt");
    // A blank line at the end starts no record.
    Files.writeString(file, "Long\nFirst Band\n3:05\nsongs/evening-tone.wav\n"
        + "Short\nSecond Band\n0:02\nsongs/night-tone.wav\n\n");
    Playlist playlist = new Playlist("Loaded");
    // Each record is four lines: title, artist, minutes:seconds and a file path, so 3:05 becomes
    // 185 seconds.
    playlist.loadPlaylist(file.toFile());
    Song[] songs = playlist.getSongs();
    assertEquals(2, songs.length);
    assertEquals("Long", songs[0].getTitle());
    assertEquals("First Band", songs[0].getArtist());
    assertEquals(185, songs[0].getDuration());
    assertEquals("Short", songs[1].getTitle());

    Playlist missing = new Playlist("Missing");
    // A file that does not exist loads no songs and raises nothing.
    missing.loadPlaylist(dir.resolve("none.txt").toFile());
    assertEquals(0, missing.getSongCount());
  }

  @Test
  void fiveSongsFillAThreeByThreeGridFromTheFront() {
    Playlist playlist = new Playlist("Five");
    for (int i = 0; i < 5; i++) {
      playlist.addSong(new Song("Song " + i, "Band", 2, "songs/night-tone.wav"));
    }
    Song[] songs = playlist.getSongs();
    // Five songs need a three-by-three grid whose cells are filled row by row, wrapping round the
    // list: cell 4 is song 4, cell 5 is song 0 and cell 8 is song 3.
    Song[][] grid = playlist.getSongGrid();
    assertEquals(3, grid.length);
    assertEquals(3, grid[2].length);
    assertSame(songs[4], grid[1][1]);
    assertSame(songs[0], grid[1][2]);
    assertSame(songs[3], grid[2][2]);
  }

  @Test
  void listingNumbersEachSong() {
    Playlist playlist = new Playlist("Listed");
    // An empty playlist lists a fixed line; otherwise a heading with the count comes before each
    // song's toString, numbered from 0.
    assertTrue(playlist.toString().contains("There are no songs.\n"));
    Song first = new Song("One", "Band", 2, "songs/night-tone.wav");
    Song second = new Song("Two", "Band", 3, "songs/evening-tone.wav");
    playlist.addSong(first);
    playlist.addSong(second);
    String listing = playlist.toString();
    assertTrue(listing.contains("Listed (2 songs)\n"));
    assertTrue(listing.contains("(0) " + first + "\n(1) " + second + "\n"));
  }
}
