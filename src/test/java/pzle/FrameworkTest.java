/*
 * Tests Framework, the windowed base class. Its main must open a visible "TEST" window settling at
 * 200 by 160. Both the first menu item and closing the window must dispose the window after
 * calling stop and then destroy. Recorded's destroy sets destroyed only when stop has already run,
 * so a true value proves that order.
 */
package pzle;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.awt.MenuItem;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

import org.junit.Test;

@SuppressWarnings("removal")
public class FrameworkTest
{
	static class Recorded extends Framework
	{
		boolean stopped, destroyed;

		Recorded()	{ super("Recorded", 200, 160); }
		public void stop()	{ stopped = true; }
		public void destroy()	{ destroyed = stopped; }
	}

	@Test
	public void mainOpensTestWindow() throws Exception
	{
		Framework.main(new String[0]);
		Frame test = null;
		// isDisplayable skips TEST frames left disposed by earlier runs; the last match wins.
		for (Frame frame : Frame.getFrames())	if ("TEST".equals(frame.getTitle()) && frame.isDisplayable())	test = frame;
		PzleTest.assertSettledSize(test, 200, 160);
		assertTrue(test.isVisible());
		test.dispose();
	}

	@Test
	public void exitItemAndWindowCloseTearDown()
	{
		Recorded byMenu = new Recorded();
		// The first item of the first menu is expected to be the exit item.
		MenuItem exit = byMenu.menubar.getMenu(0).getItem(0);
		exit.dispatchEvent(new ActionEvent(exit, ActionEvent.ACTION_PERFORMED, "Exit"));
		assertFalse(byMenu.window.isDisplayable());
		assertTrue(byMenu.destroyed);

		Recorded byClose = new Recorded();
		byClose.window.dispatchEvent(new WindowEvent(byClose.window, WindowEvent.WINDOW_CLOSING));
		assertFalse(byClose.window.isDisplayable());
		assertTrue(byClose.destroyed);
	}
}
