/*
 * Each test runs against a freshly built MyTunesPanel, and Swing state is read and changed only on
 * the event thread, through onEdt or invokeAndWait. press clicks a button on the event thread.
 * Meanwhile a Swing timer gives each modal dialog that appears the next scripted answer from
 * choose, fill or option, so a click that opens several dialogs in turn runs to the end
 * unattended. option records each answered pane's message in messages for later comparison. all
 * walks component trees to find panes, choosers and labels, and awaitCurrent polls the playlist
 * while the panel's song timer moves playback on.
 */
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Drives a real MyTunesPanel, loaded from the shipped playlist.txt, through its own buttons and
 * dialogs, one test a job.
 */
class MyTunesPanelTest {
  private MyTunesPanel panel;
  /**
   * Set by load to the three loaded songs in list order, so tests can follow them by identity
   * through moves and removals.
   */
  private Song first, second, third;
  /** The messages of the option panes that the tests answered, in order. */
  private final List<Object> messages = new ArrayList<>();

  @BeforeEach
  void load() throws Exception {
    // The three-song check makes every test start from the same list.
    panel = onEdt(MyTunesPanel::new);
    Song[] songs = panel.playlist.getSongs();
    assertEquals(3, songs.length);
    first = songs[0];
    second = songs[1];
    third = songs[2];
  }

  @Test
  void startOpensTheWindowWithThePlaylistInOrder() throws Exception {
    // Because main runs on the event thread, its frame exists by the time invokeAndWait returns
    // and can be found among Frame.getFrames.
    SwingUtilities.invokeAndWait(() -> MyTunesGUI.main(new String[0]));
    JFrame frame = onEdt(() -> {
      for (Frame each : Frame.getFrames()) {
        if (each.isShowing() && each.getTitle().equals("MyTunes")) {
          return (JFrame)each;
        }
      }
      return null;
    });
    MyTunesPanel shown = (MyTunesPanel)frame.getContentPane().getComponent(0);
    List<String> lines = Files.readAllLines(Path.of("playlist.txt"));
    List<String> titles = new ArrayList<>();
    for (int i = 0; i < shown.songList.getModel().getSize(); i++) {
      titles.add(((Song)shown.songList.getModel().getElementAt(i)).getTitle());
    }
    assertEquals(List.of(lines.get(0), lines.get(4), lines.get(8)), titles);
    // Disposed so the window does not stay open after the test.
    SwingUtilities.invokeAndWait(frame::dispose);
  }

  @Test
  void addSongAppendsTheCheckedSongAndRefreshesEverything() throws Exception {
    File file = new File("songs/night-tone.wav");
    // The answers follow the dialogs in order: the file chooser, the song form with a blank title,
    // the error pane that the blank title raises, the form again with a valid title, and the
    // confirmation pane; fill records no message, so messages holds only the two option panes.
    press(panel.addButton, choose(file), fill("", "Someone", "0:05"), option(JOptionPane.OK_OPTION),
        fill("New Tone", "Someone", "0:05"), option(JOptionPane.OK_OPTION));
    assertEquals(List.of("Please enter valid title.", "New Tone added!"), messages);
    Song added = panel.playlist.getSongs()[3];
    assertEquals("New Tone", added.getTitle());
    assertEquals(5, added.getDuration());
    assertEquals(4, panel.songList.getModel().getSize());
    assertSame(added, panel.songList.getModel().getElementAt(3));
    // With 0:05 read as 5 seconds, the header shows four songs, and four songs need a two-by-two
    // grid whose last cell, [1][1], holds the new song.
    assertEquals("4 Songs ~ 0.20 Minutes", header());
    assertEquals(2, panel.gridButtons.length);
    assertEquals("New Tone", panel.gridButtons[1][1].getText());

    // Cancelling the song form after a file is chosen adds nothing.
    press(panel.addButton, choose(file), option(JOptionPane.CANCEL_OPTION));
    assertEquals(4, panel.playlist.getSongCount());
  }

  @Test
  void removeSongAsksFirstAndNeedsASelection() throws Exception {
    SwingUtilities.invokeAndWait(panel.songList::clearSelection);
    // With no selection, the only dialog is the warning pane and nothing is removed.
    press(panel.removeButton, option(JOptionPane.OK_OPTION));
    assertEquals(List.of("Please choose a song."), messages);
    assertEquals(3, panel.playlist.getSongCount());

    SwingUtilities.invokeAndWait(() -> panel.songList.setSelectedIndex(1));
    press(panel.removeButton, option(JOptionPane.YES_OPTION));
    assertArrayEquals(new Song[] {first, third}, panel.playlist.getSongs());

    // NO on the confirmation leaves the list as it was.
    press(panel.removeButton, option(JOptionPane.NO_OPTION));
    assertArrayEquals(new Song[] {first, third}, panel.playlist.getSongs());
  }

  @Test
  void removingEverySongLeavesAnEmptyGridThatANewSongFills() throws Exception {
    for (int i = 0; i < 3; i++) {
      // Selecting index 0 each time removes the songs front to back until none remain.
      SwingUtilities.invokeAndWait(() -> panel.songList.setSelectedIndex(0));
      press(panel.removeButton, option(JOptionPane.YES_OPTION));
    }
    assertEquals(0, panel.playlist.getSongCount());
    // An empty list gives a grid with no rows; one added song then makes a one-by-one grid.
    assertEquals(0, panel.gridButtons.length);

    press(panel.addButton, choose(new File("songs/night-tone.wav")), fill("Only", "One", "0:02"),
        option(JOptionPane.OK_OPTION));
    assertEquals(1, panel.gridButtons.length);
    assertEquals(1, panel.gridButtons[0].length);
    assertEquals("Only", panel.gridButtons[0][0].getText());
  }

  @Test
  void playPlaysTheSelectedSongUntilStoppedOrItsTimeIsUp() throws Exception {
    SwingUtilities.invokeAndWait(() -> panel.songList.setSelectedIndex(1));
    // Play starts the selected song, counts one play, shows its title and artist among the labels
    // and enables next and previous.
    press(panel.playButton);
    assertSame(second, panel.playlist.getCurrentSong());
    assertEquals(1, second.getPlayCount());
    assertTrue(labels().containsAll(List.of(second.getTitle(), second.getArtist())));
    assertTrue(panel.nextButton.isEnabled() && panel.previousButton.isEnabled());

    // A second press while a song plays stops it and restores the play icon.
    press(panel.playButton);
    assertNull(panel.playlist.getCurrentSong());
    assertSame(MyTunesPanel.playIcon, panel.playButton.getIcon());

    SwingUtilities.invokeAndWait(() -> panel.songList.setSelectedIndex(0));
    press(panel.playButton);
    assertSame(first, panel.playlist.getCurrentSong());
    // Waits for the song's timer to end the first song by itself; afterwards both play buttons
    // show the play icon and the labels show "(nothing)".
    awaitCurrent(null);
    assertSame(MyTunesPanel.playIcon, panel.playButton.getIcon());
    assertSame(MyTunesPanel.playIcon, panel.playPauseButton.getIcon());
    assertTrue(labels().contains("(nothing)"));
  }

  @Test
  void playWithNothingSelectedStartsNothing() throws Exception {
    SwingUtilities.invokeAndWait(panel.songList::clearSelection);
    press(panel.playButton);
    assertNull(panel.playlist.getCurrentSong());
    assertSame(MyTunesPanel.playIcon, panel.playButton.getIcon());
    assertFalse(panel.nextButton.isEnabled() || panel.previousButton.isEnabled());
  }

  @Test
  void headerPlayPlaysTheWholeListInTurnUntilStopped() throws Exception {
    assertTrue(SwingUtilities.isDescendingFrom(panel.playPauseButton, panel));
    SwingUtilities.invokeAndWait(() -> panel.songList.setSelectedIndex(2));
    // The selection on the third song is ignored: the header button starts at the first song, and
    // each timer end moves to the next, wrapping from the third back to the first.
    press(panel.playPauseButton);
    assertSame(first, panel.playlist.getCurrentSong());
    awaitCurrent(second);
    awaitCurrent(third);
    awaitCurrent(first);

    press(panel.playPauseButton);
    assertNull(panel.playlist.getCurrentSong());
    assertSame(MyTunesPanel.playIcon, panel.playPauseButton.getIcon());
  }

  @Test
  void nextAndPreviousStepFromTheSelectionAndWrap() throws Exception {
    SwingUtilities.invokeAndWait(() -> panel.songList.setSelectedIndex(2));
    press(panel.playButton);
    // From the third song, next wraps to the first and previous wraps back to the third; the list
    // selection follows the current song.
    press(panel.nextButton);
    assertSame(first, panel.playlist.getCurrentSong());
    press(panel.previousButton);
    assertSame(third, panel.playlist.getCurrentSong());
    press(panel.previousButton);
    assertSame(second, panel.playlist.getCurrentSong());
    assertSame(second, panel.songList.getSelectedValue());
  }

  @Test
  void moveKeepsTheSongSelectedAndWrapsAtTheEnds() throws Exception {
    SwingUtilities.invokeAndWait(() -> panel.songList.setSelectedIndex(1));
    // Moving the second song up swaps it with the first; moving it up again from the top wraps it
    // to the end, and moving it down from the end wraps it to the front, with the selection
    // following it.
    press(panel.moveUpButton);
    assertArrayEquals(new Song[] {second, first, third}, panel.playlist.getSongs());
    press(panel.moveUpButton);
    assertArrayEquals(new Song[] {first, third, second}, panel.playlist.getSongs());
    assertSame(second, panel.songList.getSelectedValue());
    press(panel.moveDownButton);
    assertArrayEquals(new Song[] {second, first, third}, panel.playlist.getSongs());
    assertEquals(0, panel.songList.getSelectedIndex());
    assertSame(second, panel.songList.getModel().getElementAt(0));
  }

  @Test
  void gridCellPlaysItsSongAndRecoloursItsCellsFromCyanToRed() throws Exception {
    assertEquals(2, panel.gridButtons.length);
    // Three songs fill a two-by-two grid by wrapping round the list, so cells [0][0] and [1][1]
    // both hold the first song; pressing one recolours both for one play, while the second song's
    // cell [0][1] stays cyan.
    assertSame(first, panel.songGrid[1][1]);
    press(panel.gridButtons[1][1]);
    assertSame(first, panel.playlist.getCurrentSong());
    Color once = MyTunesPanel.gradientColor(1);
    assertEquals(once, panel.gridButtons[0][0].getBackground());
    assertEquals(once, panel.gridButtons[1][1].getBackground());
    assertEquals(Color.CYAN, panel.gridButtons[0][1].getBackground());

    // gradientColor maps a play count to a colour: 0 is cyan, 50 is red, and 30 has full red, no
    // blue and green between orange and yellow.
    assertEquals(Color.CYAN, MyTunesPanel.gradientColor(0));
    assertEquals(Color.RED, MyTunesPanel.gradientColor(50));
    Color thirty = MyTunesPanel.gradientColor(30);
    assertEquals(255, thirty.getRed());
    assertEquals(0, thirty.getBlue());
    assertTrue(thirty.getGreen() < Color.YELLOW.getGreen() && thirty.getGreen() > Color.ORANGE.getGreen());
  }

  /** The text of the header's count and minutes labels, e.g. "3 Songs ~ 0.12 Minutes". */
  private String header() {
    // The count, the " Songs ~ " text and the minutes are separate labels with one parent, so
    // joining that parent's labels in order rebuilds the header; null if no such label exists.
    for (JLabel label : all(panel, JLabel.class)) {
      if (label.getText().equals(" Songs ~ ")) {
        StringBuilder text = new StringBuilder();
        for (JLabel part : all(label.getParent(), JLabel.class)) {
          text.append(part.getText());
        }
        return text.toString();
      }
    }
    return null;
  }

  /** The texts of every label in the panel. */
  private List<String> labels() {
    List<String> texts = new ArrayList<>();
    for (JLabel label : all(panel, JLabel.class)) {
      texts.add(label.getText());
    }
    return texts;
  }

  /** Waits up to ten seconds for the song timer to make the given song the current one. */
  private void awaitCurrent(Song song) throws Exception {
    long end = System.currentTimeMillis() + 10000;
    // Compares by identity, reading the current song on the event thread each time; passing null
    // waits for playback to stop.
    while (onEdt(panel.playlist::getCurrentSong) != song) {
      assertTrue(System.currentTimeMillis() < end, "waiting for " + song);
      Thread.sleep(50);
    }
  }

  /**
   * Presses the button on the event thread, giving each dialog that it shows the next answer.
   * A dialog beyond the answers is closed, and the press fails.
   */
  @SafeVarargs
  private void press(AbstractButton button, Consumer<JDialog>... answers) throws Exception {
    Deque<Consumer<JDialog>> left = new ArrayDeque<>(Arrays.asList(answers));
    List<JDialog> unexpected = new ArrayList<>();
    // While doClick blocks the event thread, these ticks still run because a modal dialog pumps
    // events while it shows; each tick handles at most one dialog and returns, so each answer
    // waits for its own dialog.
    Timer answerer = new Timer(20, event -> {
      for (Window window : Window.getWindows()) {
        if (window instanceof JDialog && window.isShowing()) {
          if (left.isEmpty()) {
            unexpected.add((JDialog)window);
            // Hiding an unexpected dialog ends its modal loop so the click can finish; the press
            // then fails on it.
            window.setVisible(false);
          } else {
            left.poll().accept((JDialog)window);
          }
          return;
        }
      }
    });
    answerer.start();
    try {
      SwingUtilities.invokeAndWait(button::doClick);
    } finally {
      // Stopped in finally so a failed click leaves no timer answering dialogs in later tests.
      answerer.stop();
    }
    assertEquals(List.of(), unexpected);
    assertEquals(0, left.size(), "dialogs that never showed");
  }

  /** Answers an option pane with the option, keeping its message. */
  private Consumer<JDialog> option(int option) {
    return dialog -> {
      // Setting the pane's value closes the dialog it was shown in and returns that option to the
      // code that showed it.
      JOptionPane pane = all(dialog, JOptionPane.class).get(0);
      messages.add(pane.getMessage());
      pane.setValue(option);
    };
  }

  /** Fills the Add Song dialog's fields and presses its OK. */
  private Consumer<JDialog> fill(String title, String artist, String time) {
    return dialog -> {
      // Fills the panel's own title, artist and time fields, which the form shows, then sets OK;
      // unlike option, no message is recorded.
      panel.titleField.setText(title);
      panel.artistField.setText(artist);
      panel.timeField.setText(time);
      all(dialog, JOptionPane.class).get(0).setValue(JOptionPane.OK_OPTION);
    };
  }

  /** Approves the file chooser with the file. */
  private static Consumer<JDialog> choose(File file) {
    return dialog -> {
      JFileChooser chooser = all(dialog, JFileChooser.class).get(0);
      chooser.setSelectedFile(file);
      // Closes the chooser as if the user picked the file and approved it.
      chooser.approveSelection();
    };
  }

  /** Every component of the type in the container's tree, in order. */
  private static <T> List<T> all(Container container, Class<T> type) {
    List<T> found = new ArrayList<>();
    // Depth first in component order; a matching component that is itself a container is searched
    // too.
    for (Component child : container.getComponents()) {
      if (type.isInstance(child)) {
        found.add(type.cast(child));
      }
      if (child instanceof Container) {
        found.addAll(all((Container)child, type));
      }
    }
    return found;
  }

  private static <T> T onEdt(Callable<T> call) throws Exception {
    FutureTask<T> task = new FutureTask<>(call);
    // invokeAndWait runs the task on the event thread; get then returns the call's result or
    // rethrows its failure wrapped in an ExecutionException.
    SwingUtilities.invokeAndWait(task);
    return task.get();
  }
}
