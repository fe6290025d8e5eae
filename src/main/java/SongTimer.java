import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

/**
 * An instance of this class allows scheduling song completion events
 * in the MyTunes app.
 */
final class SongTimer implements ActionListener {
  private Timer timer;
  private MyTunesPanel owner;
  
  /**
   * Constructs a SongTimer to allow scheduling song completion events.
   * @param owner the owner of the SongTimer.
   */
  public SongTimer(MyTunesPanel owner) {
    this.owner = owner;
    // The delay is set per song in schedule; it fires once and does not repeat.
    timer = new Timer(0, this);
    timer.setRepeats(false);
  }
  
  /**
   * Start the timer according to the duration of the given song.
   * @param song the song to run the timer for.
   */
  protected final void schedule(Song song) {
    // Restarting cancels any pending end, so only the newest song's end fires.
    timer.stop();
    // Duration is in seconds and Timer wants milliseconds, e.g. 185 s gives 185000.
    timer.setInitialDelay(song.getDuration() * 1000);
    timer.start();
  }
  
  /**
   * Cancel the timer.
   */
  protected final void cancel() {
    timer.stop();
  }
  
  /**
   * This method will be called every time this class's timer completes.
   * @param event The event triggering this call.
   */
  @Override
  public final void actionPerformed(ActionEvent event) {
    if (owner.continuous) {
      // Steps from the list selection, which updateNowPlaying keeps on the current song, and wraps
      // back to the start.
      int index = owner.songList.getSelectedIndex();
      index += 1;
      if (index >= owner.playlist.getSongCount()) {
        index = 0;
      }
      // Play the next song in the list
      owner.playlist.playSong(index);
      owner.startPlayback();
    } else {
      // Stop playback after this song completes
      owner.playlist.stopSong();
      // Only stops the one-shot timer again.
      owner.songTimer.cancel();
      owner.updateNowPlaying();
      // Update the appropriate buttons
      owner.playButton.setIcon(MyTunesPanel.playIcon);
      owner.playPauseButton.setIcon(MyTunesPanel.playIcon);
    }
    owner.updateNowPlaying();
  }
}
