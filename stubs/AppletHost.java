/*
 * main calls init before the frame shows and start after it, and sets game only once start
 * returns; closing the window stops, destroys and exits.
 */
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;

// A plain stand-in for the browser or applet viewer that hosts the applet: it shows vertical in a
// Frame with an inner size of 800x600 and serves the images from the folder the class came from.
public class AppletHost implements AppletStub, AppletContext {

  static vertical game;   //起動したアプレット

  public static void main(String[] args) {
    Frame f = new Frame("VERTICAL");
    vertical a = new vertical();
    a.setStub(new AppletHost());
    a.setVisible(false);
    a.setSize(800, 600);
    a.setPreferredSize(a.getSize());
    f.add(a);
    f.addNotify();
    a.init();
    a.setVisible(true);
    f.pack();
    f.addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        a.stop();
        a.destroy();
        System.exit(0);
      }
    });
    f.setVisible(true);
    a.start();
    game = a;
  }

  public URL getCodeBase() {
    return vertical.class.getProtectionDomain().getCodeSource().getLocation();
  }

  public URL getDocumentBase() {
    return getCodeBase();
  }

  public String getParameter(String name) {
    return null;
  }

  public boolean isActive() {
    return true;
  }

  public AppletContext getAppletContext() {
    return this;
  }

  public void appletResize(int width, int height) {
  }

  public Image getImage(URL url) {
    return Toolkit.getDefaultToolkit().getImage(url);
  }

  public AudioClip getAudioClip(URL url) {
    return null;
  }

  public Applet getApplet(String name) {
    return null;
  }

  public Enumeration<Applet> getApplets() {
    return Collections.emptyEnumeration();
  }

  public void showDocument(URL url) {
  }

  public void showDocument(URL url, String target) {
  }

  public void showStatus(String status) {
  }

  public void setStream(String key, InputStream stream) {
  }

  public InputStream getStream(String key) {
    return null;
  }

  public Iterator<String> getStreamKeys() {
    return Collections.emptyIterator();
  }

}
