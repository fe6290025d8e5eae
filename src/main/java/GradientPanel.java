/*
 * Paints the panel as 50 side-by-side vertical bands, each filled with the play-count gradient
 * colour for counts 0 through 49.
 */
import java.awt.Graphics;

import javax.swing.JPanel;

final class GradientPanel extends JPanel {
  private MyTunesPanel owner;
  
  GradientPanel(MyTunesPanel owner) {
    this.owner = owner;
  }
  
  @Override
  public final void paintComponent(Graphics g) {
    // Get the dimensions of the bands in the gradient
    int w = this.getWidth();
    // Rounding up lets the bands fill the whole width; a width of 120 gives bands 3 pixels wide,
    // so the last bands fall past the edge.
    w = (int)Math.ceil(w / 50.0);
    int h = this.getHeight();
    int x = 0;
    for (int i = 0; i < 50; i++) {
      g.setColor(MyTunesPanel.gradientColor(i));
      g.fillRect(x, 0, w, h);
      x += w;
    }
  }
}
