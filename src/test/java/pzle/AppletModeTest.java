/*
 * Tests Pzle in applet mode by hosting it in a Frame with a fake browser page that supplies
 * parameters and records showDocument calls. The checks are that the col and row parameters shape
 * the tile grid and that solving the board sends the browser to the end page, carrying the swap
 * count as score. They also check that reinit rebuilds a new grid with the counter reset and that
 * a non-numeric column falls back to a six by six grid. Image creation and solving come from
 * PzleTest.
 */
package pzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Toolkit;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The applet API is deprecated for removal, so its warnings are suppressed.
 */
@SuppressWarnings("removal")
public class AppletModeTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** Plays the browser: page parameters, code base, and the document it is asked to show. */
	static class Page implements AppletStub, AppletContext
	{
		final Map<String, String> parameters;
		final URL base;
		/**
		 * Both stay null until showDocument is called; the one-argument form records a null
		 * target.
		 */
		URL shown;
		String target;

		Page(URL base, Map<String, String> parameters)
		{
			this.base = base;
			this.parameters = parameters;
		}

		public boolean isActive()	{ return true; }
		public URL getDocumentBase()	{ return base; }
		public URL getCodeBase()	{ return base; }
		public String getParameter(String name)	{ return parameters.get(name); }
		public AppletContext getAppletContext()	{ return this; }
		public void appletResize(int width, int height)	{ }
		public AudioClip getAudioClip(URL url)	{ return null; }
		public Image getImage(URL url)	{ return Toolkit.getDefaultToolkit().getImage(url); }
		public Applet getApplet(String name)	{ return null; }
		public Enumeration<Applet> getApplets()	{ return Collections.emptyEnumeration(); }
		public void showDocument(URL url)	{ showDocument(url, null); }
		public void showDocument(URL url, String target)	{ shown = url; this.target = target; }
		public void showStatus(String status)	{ }
		public void setStream(String key, InputStream stream)	{ }
		public InputStream getStream(String key)	{ return null; }
		public Iterator<String> getStreamKeys()	{ return Collections.emptyIterator(); }
	}

	/**
	 * Sets the stub before init so Pzle can read its parameters, and shows the frame before init;
	 * start() is not called. Callers dispose the frame through getParent.
	 */
	Pzle start(Page page)
	{
		Pzle applet = new Pzle();
		applet.setStub(page);
		Frame frame = new Frame();
		frame.add(applet);
		frame.setSize(300, 240);
		applet.setSize(300, 240);
		frame.setVisible(true);
		applet.init();
		return applet;
	}

	/**
	 * Expects a GridLayout, which the cast needs; for col=3 and row=4 this means 4 rows, 3 columns
	 * and 12 tiles.
	 */
	static void assertGrid(Pzle applet, int rows, int columns)
	{
		GridLayout grid = (GridLayout) applet.getLayout();
		assertEquals(rows, grid.getRows());
		assertEquals(columns, grid.getColumns());
		assertEquals(rows * columns, applet.tiles.length);
	}

	@Test
	public void solvedBoardShowsScorePageAndReinitRebuilds() throws Exception
	{
		// The image is written into the folder that also serves as the page base, so "picture.png"
		// resolves to it.
		PzleTest.picture(folder.getRoot());
		URL base = folder.getRoot().toURI().toURL();
		Page page = new Page(base, Map.of("img", "picture.png", "end", "score.html", "col", "3", "row", "4"));
		Pzle applet = start(page);
		assertGrid(applet, 4, 3);

		int swaps = PzleTest.solve(applet);
		assertTrue(swaps > 0);
		// With 7 swaps, for example, the expected URL is the base plus "score.html?score=7", shown
		// in the frame named "score".
		assertEquals(new URL(base, "score.html?score=" + swaps), page.shown);
		assertEquals("score", page.target);

		// The first argument is taken as columns and the second as rows, giving 5 rows, 4 columns
		// and 20 tiles.
		applet.reinit(4, 5);
		assertGrid(applet, 5, 4);
		// The swap counter starts again from zero after the rebuild.
		assertEquals(0, applet.counter);
		((Frame) applet.getParent()).dispose();
	}

	@Test
	public void nonNumberColumnKeepsSixBySix() throws Exception
	{
		PzleTest.picture(folder.getRoot());
		// Although row is a valid "4", the test expects both dimensions to fall back to 6 when col
		// is not a number.
		Page page = new Page(folder.getRoot().toURI().toURL(), Map.of("img", "picture.png", "col", "x", "row", "4"));
		Pzle applet = start(page);
		assertGrid(applet, 6, 6);
		((Frame) applet.getParent()).dispose();
	}
}
