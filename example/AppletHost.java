/*
 * Example host for applet mode, standing in for the browser: it gives a new Pzle its page
 * parameters from name=value arguments, prints what showDocument would open, and plays the page's
 * script by calling reinit(col, row) for each "col row" line read from standard input.
 * Run: java -cp target/classes example/AppletHost.java img=picture.png end=score.html col=4 row=3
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
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import pzle.Pzle;

/**
 * The java.applet types used here are deprecated for removal, so the warnings they raise are
 * suppressed for the whole class.
 */
@SuppressWarnings("removal")
public class AppletHost implements AppletStub, AppletContext
{
	/**
	 * Keyed by the text before the first '=' of each argument; a repeated name keeps its last
	 * value.
	 */
	private final Map<String, String> parameters = new HashMap<>();
	/**
	 * The working directory serves as both document base and code base, so relative names such as
	 * img=picture.png resolve where the program is started.
	 */
	private final URL base;

	AppletHost(String[] args) throws Exception
	{
		for (String arg : args)
		{
			int eq = arg.indexOf('=');
			// Arguments with no '=' or a leading '=' (eq 0) are skipped; only the first '='
			// splits, so "a=b=c" maps a to "b=c".
			if (eq > 0)	this.parameters.put(arg.substring(0, eq), arg.substring(eq + 1));
		}
		// File.toURI ends a directory's URI with a slash, so new URL(base, "picture.png") resolves
		// inside the directory instead of replacing its last segment.
		this.base = new File("").getAbsoluteFile().toURI().toURL();
	}

	public boolean isActive()	{ return true; }
	public URL getDocumentBase()	{ return this.base; }
	public URL getCodeBase()	{ return this.base; }
	public String getParameter(String name)	{ return this.parameters.get(name); }
	public AppletContext getAppletContext()	{ return this; }
	public void appletResize(int width, int height)	{ }

	public AudioClip getAudioClip(URL url)	{ return null; }
	/**
	 * Toolkit.getImage returns at once and loads the pixels asynchronously.
	 */
	public Image getImage(URL url)	{ return Toolkit.getDefaultToolkit().getImage(url); }
	public Applet getApplet(String name)	{ return null; }
	public Enumeration<Applet> getApplets()	{ return Collections.emptyEnumeration(); }
	/**
	 * The one-argument form is reported with target "_self".
	 */
	public void showDocument(URL url)	{ this.showDocument(url, "_self"); }
	/**
	 * Nothing is opened; the URL and target are printed to standard output.
	 */
	public void showDocument(URL url, String target)	{ System.out.println("showDocument " + url + " " + target); }
	public void showStatus(String status)	{ }
	public void setStream(String key, InputStream stream)	{ }
	public InputStream getStream(String key)	{ return null; }
	public Iterator<String> getStreamKeys()	{ return Collections.emptyIterator(); }

	public static void main(String[] args) throws Exception
	{
		Pzle applet = new Pzle();
		// The stub must be set before init, since Applet.getParameter and getAppletContext
		// delegate to it.
		applet.setStub(new AppletHost(args));

		Frame frame = new Frame(Pzle.title);
		frame.addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent we)	{ System.exit(0); }
		});
		frame.add(applet);
		frame.setSize(640, 480);
		applet.setSize(640, 480);
		frame.setVisible(true);
		// The applet is initialised and started only after the frame is shown, in the order a
		// browser uses.
		applet.init();
		applet.start();

		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		// Reads until end of input; the open frame keeps the AWT thread alive afterwards until the
		// window is closed.
		for (String line; (line = in.readLine()) != null; )
		{
			// A line such as " 4 3 " gives ["4","3"]; lines with any other token count are
			// ignored, while a non-numeric pair throws NumberFormatException out of main and ends
			// the loop.
			String[] grid = line.trim().split("\\s+");
			if (grid.length == 2)	applet.reinit(Integer.parseInt(grid[0]), Integer.parseInt(grid[1]));
		}
	}
}
