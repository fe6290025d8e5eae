import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * An instance of this class will handle event-actions triggered by
 * button presses in the MyTunes app.
 */
final class ControlListener implements ActionListener {
  private MyTunesPanel owner;
  
  ControlListener(MyTunesPanel owner) {
    this.owner = owner;
  }

  @Override
  public final void actionPerformed(ActionEvent event) {
    Object source;
    // Listener is shared, so the source is matched against each owner button.
    if ((source = event.getSource()) == owner.addButton) {
      // ADD button was pressed
      // Create a dialog box to input data
      owner.addSongPanel = new JPanel(new GridLayout(4, 2));
      // Add the input fields with labels
      JLabel titleLabel = new JLabel("Title:", JLabel.RIGHT);
      owner.titleField = new JTextField(20);
      titleLabel.setLabelFor(owner.titleField);
      JLabel artistLabel = new JLabel("Artist:", JLabel.RIGHT);
      owner.artistField = new JTextField(20);
      artistLabel.setLabelFor(owner.artistField);
      JLabel timeLabel = new JLabel("Play Time (mm:ss):", JLabel.RIGHT);
      owner.timeField = new JTextField(5);
      timeLabel.setLabelFor(owner.timeField);
      JLabel fileLabel = new JLabel("File:", JLabel.RIGHT);
      owner.fileField = new JTextField(20);
      fileLabel.setLabelFor(owner.fileField);
      // Add components to the panel
      owner.addSongPanel.add(titleLabel);
      owner.addSongPanel.add(owner.titleField);
      owner.addSongPanel.add(artistLabel);
      owner.addSongPanel.add(owner.artistField);
      owner.addSongPanel.add(timeLabel);
      owner.addSongPanel.add(owner.timeField);
      owner.addSongPanel.add(fileLabel);
      owner.addSongPanel.add(owner.fileField);
      
      // Let the user choose the song file
      owner.fileChooser = new JFileChooser(".");
      int result = owner.fileChooser.showOpenDialog(null);
      if (result == JFileChooser.APPROVE_OPTION) {
        owner.fileField.setText(owner.fileChooser.getSelectedFile().getPath());
        // The path comes from the chooser, so it is locked in the dialog.
        owner.fileField.setEditable(false);
        // Add the song to the playlist
        owner.addSong();
      }
    } else if (source == owner.removeButton) {
      // REMOVE button was pressed
      // Ensure an item in the list is selected
      int index = owner.songList.getSelectedIndex();
      if (index < 0) {
        // No item selected
        JOptionPane.showMessageDialog(null, "Please choose a song.");
      } else {
        // Song chosen - ask if we really want to delete
        int result = JOptionPane.showConfirmDialog(null, "Are you sure?");
        // showConfirmDialog returns YES_OPTION, which has the same value as OK_OPTION; No and
        // Cancel keep the song.
        if (result == JOptionPane.OK_OPTION) {
          owner.playlist.removeSong(index);
          owner.refreshSongs();
        }
      }
    } else if (source == owner.playPauseButton) {
      // PLAY button in the upper-right was pressed
      if (owner.playlist.getCurrentSong() != null) {
        // A song is currently playing - stop playback
        owner.playlist.stopSong();
        owner.songTimer.cancel();
        owner.updateNowPlaying();
        // Update the icons appropriately
        owner.playButton.setIcon(MyTunesPanel.playIcon);
        owner.playPauseButton.setIcon(MyTunesPanel.playIcon);
      } else {
        // No song is currently playing - play first song
        owner.continuous = true;
        owner.playlist.playSong(0);
        owner.startPlayback();
      }
    } else if (source == owner.playButton) {
      // PLAY button was pressed
      if (owner.playlist.getCurrentSong() != null) {
        // Stop song
        owner.playlist.stopSong();
        owner.songTimer.cancel();
        owner.updateNowPlaying();
        // Update the icons appropriately
        owner.playButton.setIcon(MyTunesPanel.playIcon);
        owner.playPauseButton.setIcon(MyTunesPanel.playIcon);
      } else {
        // No song is playing - play the selected song
        owner.continuous = false;
        // If nothing is selected the index is -1; playSong ignores it, leaving currentSong null.
        int index = owner.songList.getSelectedIndex();
        owner.playlist.playSong(index);
        owner.startPlayback();
      }
    } else if (source == owner.nextButton) {
      // NEXT button was pressed.
      int index = owner.songList.getSelectedIndex();
      index += 1;
      if (index >= owner.playlist.getSongCount()) {
        // Wraps to the first song after the last.
        index = 0;
      }
      // Play the next song in the list
      owner.playlist.playSong(index);
      owner.startPlayback();
    }else if (source == owner.previousButton) {
      // PREVIOUS button was pressed.
      int index = owner.songList.getSelectedIndex();
      index -= 1;
      if (index < 0) {
        // Wraps to the last song before the first.
        index = owner.playlist.getSongCount() - 1;
      }
      // Play the previous song in the list
      owner.playlist.playSong(index);
      owner.startPlayback();
    } else if (source == owner.moveUpButton) {
      int index = owner.songList.getSelectedIndex();
      index = owner.playlist.moveSongUp(index);
      // Set before refreshSongs, which saves and restores the selection, so the moved song stays
      // selected.
      owner.songList.setSelectedIndex(index);
      // Refresh everything
      owner.refreshSongs();
    } else if (source == owner.moveDownButton) {
      int index = owner.songList.getSelectedIndex();
      index = owner.playlist.moveSongDown(index);
      owner.songList.setSelectedIndex(index);
      // Refresh everything
      owner.refreshSongs();
    }
  }
}
