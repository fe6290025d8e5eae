import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

/**
 * An instance of this class will handle event-actions triggered by buttons on
 * the grid in the MyTunes app.
 */
final class GridButtonListener implements ActionListener {
  private MyTunesPanel owner;
  
  GridButtonListener(MyTunesPanel owner) {
    this.owner = owner;
  }

  @Override
  public final void actionPerformed(ActionEvent event) {
    final JButton source = (JButton)event.getSource();
      outer:
      for (int i = 0; i < owner.gridButtons.length; i++) {
        for (int j = 0; j < owner.gridButtons[i].length; j++) {
          if (source == owner.gridButtons[i][j]) {
            // Play the song at this location in the grid
            owner.playlist.playSongObject(owner.songGrid[i][j]);
            owner.startPlayback();
            break outer;
          }
        }
      }
  }
}
