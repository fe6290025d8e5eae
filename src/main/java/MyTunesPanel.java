import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;

/**
 * The main panel of the MyTunes app.
 */
public final class MyTunesPanel extends JPanel {
  static final ImageIcon playIcon = new ImageIcon("images/play-32.gif");
  private static final ImageIcon stopIcon = new ImageIcon("images/stop-32.gif");
  private static final ImageIcon skipBackIcon = new ImageIcon("images/media-skip-backward-32.gif");
  private static final ImageIcon skipForwardIcon = new ImageIcon("images/media-skip-forward-32.gif");
  private static final ImageIcon moveUpIcon = new ImageIcon("images/move-up-24.gif");
  private static final ImageIcon moveDownIcon = new ImageIcon("images/move-down-24.gif");

  // The playlist (contains an ArrayList of Songs)
  Playlist playlist = new Playlist("Test List");
  // The contents of the grid as a 2D array
  Song[][] songGrid;

  // The event listeners for the program
  private ControlListener controlListener;
  SongTimer songTimer;
  private GridButtonListener gridListener;

  // Variables for the main gui components
  private JLabel titleLabel;
  JButton playPauseButton;
  boolean continuous;
  private JLabel songCountLabel, totalMinutesLabel;
  private JPanel sidePanel, gridPanel;
  JButton[][] gridButtons;

  // Variables for the List panel gui components
  JList songList;
  JButton addButton, removeButton, moveUpButton, moveDownButton;
  JButton playButton, nextButton, previousButton;
  private JLabel nowTitleLabel, nowArtistLabel;
  
  // Variables for the Add Song dialog box
  JPanel addSongPanel;
  JTextField titleField, artistField, timeField, fileField;
  JFileChooser fileChooser;

  /**
   * Constructs a new MyTunesPanel.
   */
  public MyTunesPanel() {
    // Load the songs from a file
    playlist.loadPlaylist(new File("playlist.txt"));
    
    // The event listeners for the program
    songTimer = new SongTimer(this);
    controlListener = new ControlListener(this);
    gridListener = new GridButtonListener(this);
    
    // Set up the main panel
    setLayout(new BorderLayout());
    
      // Create the north panel
      JPanel northPanel = new JPanel();
      northPanel.setLayout(new BoxLayout(northPanel, BoxLayout.Y_AXIS));
        // Title label
        JPanel titlePanel = new JPanel();
        titleLabel = new JLabel(playlist.getName());
        titleLabel.setFont(new Font("Arial", Font.BOLD, 36));
        titlePanel.add(titleLabel);
        // Play button
        playPauseButton = new JButton(playIcon);
        playPauseButton.addActionListener(controlListener);
        titlePanel.add(playPauseButton);

        // Song count and total minutes label
        JPanel headerLabelPanel = new JPanel();
        songCountLabel = new JLabel("0");
        totalMinutesLabel = new JLabel("0");
        headerLabelPanel.add(songCountLabel);
        headerLabelPanel.add(new JLabel(" Songs ~ "));
        headerLabelPanel.add(totalMinutesLabel);
        headerLabelPanel.add(new JLabel(" Minutes"));

      northPanel.add(titlePanel);
      northPanel.add(headerLabelPanel);
    // Add the north panel
    add(northPanel, BorderLayout.NORTH);

      // Create the center panel
      JPanel centerPanel = new JPanel();
      centerPanel.setLayout(new BoxLayout(centerPanel, BoxLayout.Y_AXIS));
        // Create a panel for the list
        JPanel listPanel = new JPanel();
        listPanel.setPreferredSize(new Dimension(200, 600));
        listPanel.setLayout(new BoxLayout(listPanel, BoxLayout.X_AXIS));
          songList = new JList(playlist.getSongs());      
          songList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
          songList.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 12));
          JScrollPane scrollPane = new JScrollPane(songList,
            ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
            ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
          songList.setSelectedIndex(0);
          // Move up and down buttons
          JPanel moveButtonPanel = new JPanel();
          moveButtonPanel.setLayout(new BoxLayout(moveButtonPanel, BoxLayout.Y_AXIS));
          moveUpButton = new JButton(moveUpIcon);
          moveUpButton.addActionListener(controlListener);
          moveDownButton = new JButton(moveDownIcon);
          moveDownButton.addActionListener(controlListener);
          moveButtonPanel.add(moveUpButton);
          moveButtonPanel.add(moveDownButton);
        listPanel.add(moveButtonPanel);
        listPanel.add(scrollPane);
      
        // Create a panel for the add/remove buttons
        JPanel addRemovePanel = new JPanel();
        addButton = new JButton("Add Song");
        addButton.addActionListener(controlListener);
        removeButton = new JButton("Remove Song");
        removeButton.addActionListener(controlListener);
        addRemovePanel.add(addButton);
        addRemovePanel.add(Box.createHorizontalGlue());
        addRemovePanel.add(removeButton);
        
        // Create a panel for the now playing song information
        JPanel nowInfoPanel = new JPanel();
        nowTitleLabel = new JLabel("(nothing)");
        nowTitleLabel.setFont(new Font(Font.MONOSPACED, Font.BOLD, 20));
        nowTitleLabel.setHorizontalAlignment(JLabel.CENTER);
        nowArtistLabel = new JLabel("(nobody)");
        nowArtistLabel.setFont(new Font(Font.MONOSPACED, Font.BOLD, 20));
        nowArtistLabel.setHorizontalAlignment(JLabel.CENTER);
        nowInfoPanel.add(new JLabel(""));
        nowInfoPanel.add(nowTitleLabel);
        JLabel nowByLabel = new JLabel(" by ");
        nowByLabel.setVerticalTextPosition(JLabel.BOTTOM);
        nowInfoPanel.add(nowByLabel);
        nowInfoPanel.add(nowArtistLabel);
        
        // Create a panel for the song control buttons
        previousButton = new JButton(skipBackIcon);
        previousButton.addActionListener(controlListener);
        previousButton.setEnabled(false);
        playButton = new JButton(playIcon);
        playButton.addActionListener(controlListener);
        nextButton = new JButton(skipForwardIcon);
        nextButton.addActionListener(controlListener);
        nextButton.setEnabled(false);
        // Add a panel for the now playing information
        JPanel nowPlayingPanel = new JPanel(new GridLayout(2, 1));
        nowPlayingPanel.setBorder(BorderFactory.createTitledBorder("Now Playing"));
          JPanel browsePanel = new JPanel();
          browsePanel.add(previousButton);
          browsePanel.add(playButton);
          browsePanel.add(nextButton);
        nowPlayingPanel.add(nowInfoPanel);
        nowPlayingPanel.add(browsePanel);

      centerPanel.add(listPanel);
      centerPanel.add(addRemovePanel);
      centerPanel.add(nowPlayingPanel);
    // Add the center panel
    add(centerPanel, BorderLayout.CENTER);

      // Create the side panel
      sidePanel = new JPanel();
      sidePanel.setLayout(new BoxLayout(sidePanel, BoxLayout.Y_AXIS));
        // Create the legend
        JPanel legendPanel = new GradientPanel(this);
        legendPanel.setLayout(new GridLayout(1, 2));
        legendPanel.setBackground(Color.BLACK);
        legendPanel.add(new JLabel("0 plays", JLabel.LEFT));
        legendPanel.add(new JLabel(Integer.toString(50) + " plays", JLabel.RIGHT));

        // Initialize and add the grid
        updateGrid();

      sidePanel.add(legendPanel);
    // Add the side panel
    add(sidePanel, BorderLayout.EAST);

    // Refresh the list in the list panel
    refreshSongs();
  }

  /**
   * This method will update the contents of the grid panel according to
   * the selected playlist.
   */
  private void updateGrid() {
    // Update the grid
    songGrid = playlist.getSongGrid();
    // Empty playlist gives size 0, so no buttons are made; GridLayout needs a row or a column, so
    // the empty grid gets one row.
    int size = songGrid.length;
    if (gridPanel != null) {
      // Drop the previous grid so repeated refreshes do not stack grids in the side panel.
      sidePanel.remove(gridPanel);
    }
    // Create a panel to hold the grid
    gridPanel = new JPanel(new GridLayout(Math.max(size, 1), size));
    // Fixed size keeps the grid square; the GridLayout splits it into size x size cells.
    gridPanel.setPreferredSize(new Dimension(550, 550));
    // Load the grid with buttons
    gridButtons = new JButton[size][size];
    for (int i = 0; i < gridButtons.length; i++) {
      for (int j = 0; j < gridButtons[i].length; j++) {
        Song song = songGrid[i][j];
        // With at least one song the grid is always full because it wraps round the list, so this
        // check only matters for an empty grid.
        if (song != null) {
          gridButtons[i][j] = new JButton(song.getTitle());
          gridButtons[i][j].setFont(new Font(Font.MONOSPACED, Font.PLAIN, 10));
          gridButtons[i][j].setBackground(gradientColor(song.getPlayCount()));
          // One shared listener finds which song was pressed by matching the button against
          // gridButtons.
          gridButtons[i][j].addActionListener(gridListener);
          gridPanel.add(gridButtons[i][j]);
        }
      }
    }
    // Add the grid to the main panel
    sidePanel.add(gridPanel);
    // Needed after swapping children so the layout picks up the new grid.
    sidePanel.revalidate();
  }
  
  /**
   *  This method will begin playback of a song (also updates icons
   *  and the "Now Playing" area.
   */
  final void startPlayback() {
    // With no current song (nothing selected, or no songs) nothing starts.
    if (playlist.getCurrentSong() == null) {
      return;
    }
    // Update gui
    nextButton.setEnabled(true);
    previousButton.setEnabled(true);
    // Start the timer for the current song
    songTimer.schedule(playlist.getCurrentSong());
    updateNowPlaying();
    // Update the play button icons
    playButton.setIcon(stopIcon);
    // Both play buttons show stop while a song plays; every path that stops playback sets both
    // back to play.
    playPauseButton.setIcon(stopIcon);
  }
  
  /**
   * This method will update the "Now Playing" information in the app.
   */
  final void updateNowPlaying() {
    final Song song = playlist.getCurrentSong();
    if (song != null) {
      // Keeps the list selection on the current song; next, previous and the timer step from this
      // selection.
      songList.setSelectedValue(song, true);
      nowTitleLabel.setText(song.getTitle());
      nowArtistLabel.setText(song.getArtist());
      // Update every grid button showing this song
      // A song can fill several cells when the grid wraps, so every match is recoloured for its
      // new play count.
      for (int i = 0; i < songGrid.length; i++) {
        for (int j = 0; j < songGrid[i].length; j++) {
          // Identity compare: grid cells hold the same Song objects as the playlist.
          if (song == songGrid[i][j]) {
            gridButtons[i][j].setBackground(gradientColor(song.getPlayCount()));
          }
        }
      }
    } else {
      nowTitleLabel.setText("(nothing)");
      nowArtistLabel.setText("(nobody)");
    }
  }
  
  /**
   * This static method returns a Color for the "on fire" grid which should
   * range from Cyan to Red depending on play counts of 0 through 50
   * @param playCount the play count of the song to determine gradient color.
   * @return The Color associated with a play count.
   */
  static Color gradientColor(int playCount) {
    // The position in the gradient (0.0 to 1.0)
    double position = playCount / 50.0;
    // Possible start/end colors for the gradient
    Color[] endPoints = {Color.CYAN, Color.GREEN, Color.YELLOW, Color.ORANGE, Color.RED};
    // Find the points near where we are in the gradient
    int e1, e2;
    // Stays 0 at the ends, so e1 == e2 and the end colour comes back unchanged.
    float percent = 0.0f;
    // Counts at or below 0 clamp to cyan, counts at or above 50 clamp to red.
    if (position <= 0.0) {
      e1 = 0; e2 = 0;
    } else if (position >= 1.0) {
      e1 = 4; e2 = 4;
    } else {
      // Four segments between five colours. Example: 30 plays gives position 0.6, idx 2.4, so
      // yellow to orange at 40%.
      double idx = position * 4.0;
      e1 = (int)Math.floor(idx);
      e2 = e1 + 1;
      percent = (float)idx - e1;
    }
    // Go a percentage of the difference between the RGB values
    int red = (int)((endPoints[e2].getRed() - endPoints[e1].getRed()) * percent) + endPoints[e1].getRed();
    int green = (int)((endPoints[e2].getGreen() - endPoints[e1].getGreen()) * percent) + endPoints[e1].getGreen();
    int blue = (int)((endPoints[e2].getBlue() - endPoints[e1].getBlue()) * percent) + endPoints[e1].getBlue();
    // Objects in a GradientPanel match the color of the play count they represent
    return new Color(red, green, blue);
  }
  
  /**
   * This method will update the song list, the song count,
   * and the total duration whenever the list must be refreshed.
   */
  final void refreshSongs() {
    // Save the selection, because setListData clears it.
    int index = songList.getSelectedIndex();
    songList.setListData(playlist.getSongs());
    // If the list got shorter the old index can be past the end; JList then leaves nothing
    // selected.
    songList.setSelectedIndex(index);
    songCountLabel.setText(Integer.toString(playlist.getSongCount()));
    // Total seconds shown as decimal minutes, e.g. 150 s shows "2.50".
    totalMinutesLabel.setText(String.format("%.2f", playlist.getTotalDuration() / 60.0));
    // The grid size depends on the song count, so it is rebuilt every time.
    updateGrid();
  }
  
  /**
   * This method displays a modal dialog box allowing the user to add a song
   * to the playlist.
   */
  final void addSong() {
    boolean valid = false;
    while (!valid) {
      // Loops until the input is valid or the user cancels; the fields keep their text between
      // tries.
      int result = JOptionPane.showConfirmDialog(null, addSongPanel, "Add Song", JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
      if (result == JOptionPane.OK_OPTION) {
        // Retrieve the text from the fields
        final String title = titleField.getText().trim();
        final String artist = artistField.getText().trim();
        final String timeStr = timeField.getText().trim();
        // Parse the time
        int time = -1;
        try {
          int colonIdx = timeStr.indexOf(":");
          if (colonIdx >= 0) {
            final String minutesStr = timeStr.substring(0, colonIdx);
            final String secondsStr = timeStr.substring(colonIdx + 1);
            // "3:05" gives 185 s. Seconds are not limited to 59, so "1:90" gives 150. A negative
            // part can make the total negative, and that is rejected below.
            time = Integer.parseInt(minutesStr) * 60 + Integer.parseInt(secondsStr);
          }
        } catch (NumberFormatException e) {
          // Exception is expected but ignored
        }
        final String filePath = fileField.getText().trim();
        if (title.isEmpty()) {
          JOptionPane.showMessageDialog(null, "Please enter valid title.");
        } else if (artist.isEmpty()) {
          JOptionPane.showMessageDialog(null, "Please enter valid artist.");
        } else if (time < 0) {
          JOptionPane.showMessageDialog(null, "Please enter valid play time (mm:ss).");
        } else {
          Song song = new Song(title, artist, time, filePath);
          playlist.addSong(song);
          JOptionPane.showMessageDialog(null, song.getTitle() + " added!");
          valid = true;
          refreshSongs();
        }
      } else {
        valid = true;
      }
    }
  }
}
