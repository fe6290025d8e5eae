import java.awt.Dimension;

import javax.swing.JFrame;
import javax.swing.UIManager;

/**
 * The main driver class for the MyTunes app.
 */
public class MyTunesGUI {

  /**
   * The main method of the application.
   * @param args the command-line arguments
   */
  public static void main(String[] args) {
    // Make it look pretty
    try {
      // Failure only prints; the default look and feel is used instead.
      UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
    } catch (Exception e) {
      e.printStackTrace();
    }
    
    // Set up the frame and display it
    JFrame frame = new JFrame("MyTunes");
    frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    frame.getContentPane().add(new MyTunesPanel());
    // Set before pack so pack sizes the frame to 1200 x 650.
    frame.setPreferredSize(new Dimension(1200, 650));
    frame.pack();
    frame.setVisible(true);
  } // end main method
}
