/*
 * Tests standalone Pzle: window sizing from the image or a given size, parsing of width, height
 * and grid numbers from arguments, and tile clicks that select, deselect and swap. It also covers
 * detection of a finished board, which strips the tiles' mouse listeners, and the usage message.
 * The helpers picture, assertSettledSize, click and solve are shared with the other tests in the
 * package. Every test disposes the window it creates.
 */
package pzle;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PzleTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Writes a blank 120 by 90 PNG named picture.png, overwriting any earlier one, and returns its
	 * path.
	 */
	static String picture(File dir) throws Exception
	{
		File file = new File(dir, "picture.png");
		ImageIO.write(new BufferedImage(120, 90, BufferedImage.TYPE_INT_RGB), "png", file);
		return file.getPath();
	}

	/** The window is shown at an empty size first; the peer may report it after the size set next. */
	static void assertSettledSize(Frame window, int width, int height) throws Exception
	{
		Dimension expected = new Dimension(width, height);
		// Polls up to 50 times at 100 ms, about five seconds, before asserting.
		for (int wait = 0; wait < 50 && !window.getSize().equals(expected); wait++)	Thread.sleep(100);
		assertEquals(expected, window.getSize());
	}

	static void click(Tile tile)
	{
		// Calls the tile's listener directly with a synthetic single click at (1, 1), without
		// going through the event queue.
		tile.click.mouseClicked(new MouseEvent(tile, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false));
	}

	/** Clicks pairs of tiles until every heap entry is in place, at most one swap a tile; returns the swaps made. */
	static int solve(Pzle pzle) throws Exception
	{
		// A one-element array lets the lambda update the count.
		int[] swaps = { 0 };
		// Runs on the event dispatch thread and waits for it to finish.
		EventQueue.invokeAndWait(() -> {
			for (int id = 0; id < pzle.tiles.length; id++)
			{
				// Clicking tile id and then tile heap[id] swaps those heap entries, putting value
				// heap[id] at its own index; for example, heap[0]=2 and heap[2]=0 become 0 and 2
				// after one swap. The cap of tiles.length makes a swap that fails to converge end
				// the loop instead of hanging.
				while (pzle.heap[id] != id && swaps[0] < pzle.tiles.length)
				{
					click(pzle.tiles[id]);
					click(pzle.tiles[pzle.heap[id]]);
					swaps[0]++;
				}
			}
		});
		return swaps[0];
	}

	@Test
	public void standalonePuzzleIsSolvedByClicks() throws Exception
	{
		// Width 300, height 200, then the numbers 3 and 4, which the test expects as 3 rows and 4
		// columns.
		String[] args = { picture(folder.getRoot()), "300", "200", "3", "4" };
		Pzle pzle = new Pzle(args[0], Pzle.getDimensionsFromArgs(args));
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Standard output is captured because a finished board prints "OK (n)"; the finally block
		// restores it.
		System.setOut(new PrintStream(printed, true));
		int swaps;
		try
		{
			swaps = solve(pzle);
		}
		finally
		{
			System.setOut(out);
		}
		AppletModeTest.assertGrid(pzle, 3, 4);
		assertTrue(swaps > 0);
		assertEquals(swaps, pzle.counter);
		assertEquals("Pzle V0.22 OK  [" + swaps + "]", pzle.window.getTitle());
		assertTrue(printed.toString().contains("OK (" + swaps + ")"));
		pzle.window.dispose();
	}

	@Test
	public void mainWithoutArgumentsPrintsUsage()
	{
		PrintStream err = System.err;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setErr(new PrintStream(printed, true));
		try
		{
			Pzle.main(new String[0]);
		}
		finally
		{
			System.setErr(err);
		}
		// With no arguments, only the usage line is written to standard error.
		assertEquals("Pzle image", printed.toString().trim());
	}

	@Test
	public void windowIsSizedFromImageOrGivenSize() throws Exception
	{
		Pzle fromImage = new Pzle(picture(folder.getRoot()));
		// For the 120 by 90 image the window is 130 by 120, and the grid defaults to 6 by 6.
		assertSettledSize(fromImage.window, 130, 120);
		AppletModeTest.assertGrid(fromImage, 6, 6);
		fromImage.window.dispose();

		Pzle given = new Pzle(picture(folder.getRoot()), 300, 240);
		// A given 300 by 240 gets the same 10 and 30 margins, and tiles of 300/6 = 50 by 240/6 =
		// 40.
		assertSettledSize(given.window, 310, 270);
		assertEquals(50, given.tiles[0].tileW);
		assertEquals(40, given.tiles[0].tileH);
		given.window.dispose();
	}

	@Test
	public void dimensionsAreFilledInOrderFromPositiveNumbers()
	{
		assertArrayEquals(new int[] { 640, 480, 5, 5 }, Pzle.getDimensionsFromArgs(null));
		assertArrayEquals(new int[] { 640, 480, 5, 5 }, Pzle.getDimensionsFromArgs(new String[] { "p.png" }));
		// "0", "-3" and "x" are skipped; 800 is the only positive number and is expected as both
		// width and height.
		assertArrayEquals(new int[] { 800, 800, 5, 5 }, Pzle.getDimensionsFromArgs(new String[] { "p.png", "0", "-3", "x", "800" }));
		// A single grid number 4 is expected for both grid slots.
		assertArrayEquals(new int[] { 800, 600, 4, 4 }, Pzle.getDimensionsFromArgs(new String[] { "p.png", "800", "600", "4" }));
		// Numbers past the fourth, here 9, are ignored.
		assertArrayEquals(new int[] { 800, 600, 4, 3 }, Pzle.getDimensionsFromArgs(new String[] { "p.png", "800", "600", "4", "3", "9" }));
	}

	@Test
	public void clicksSelectDeselectAndSwap() throws Exception
	{
		Pzle pzle = new Pzle(picture(folder.getRoot()), 300, 240);
		Tile first = pzle.tiles[0], second = pzle.tiles[1];
		// The saved image offset tileXl must move to the second tile after the swap.
		int firstHeap = pzle.heap[0], secondHeap = pzle.heap[1], firstXl = first.tileXl;
		EventQueue.invokeAndWait(() -> {
			click(first);
			assertTrue(first.isSelected);
			// lastclick holds the index of the selected tile, and -1 when none is selected.
			assertEquals(0, pzle.lastclick);
			click(first);
			assertFalse(first.isSelected);
			assertEquals(-1, pzle.lastclick);
			click(first);
			click(second);
		});
		assertEquals(secondHeap, pzle.heap[0]);
		assertEquals(firstHeap, pzle.heap[1]);
		assertEquals(firstXl, second.tileXl);
		assertFalse(first.isSelected);
		assertEquals(-1, pzle.lastclick);
		assertEquals(1, pzle.counter);
		pzle.window.dispose();
	}

	@Test
	public void finishedOnlyWhenEveryTileIsInPlace() throws Exception
	{
		Pzle pzle = new Pzle(picture(folder.getRoot()), 300, 240);
		for (int i = 0; i < pzle.heap.length; i++)	pzle.heap[i] = i;
		// The heap is the identity except that entries 4 and 5 are exchanged.
		pzle.heap[4] = 5;
		pzle.heap[5] = 4;
		assertFalse(pzle.isFinished());
		// While unfinished the tile keeps its one click listener; once finished, every tile has
		// none.
		assertEquals(1, pzle.tiles[0].getMouseListeners().length);
		pzle.heap[4] = 4;
		pzle.heap[5] = 5;
		assertTrue(pzle.isFinished());
		for (Tile tile : pzle.tiles)	assertEquals(0, tile.getMouseListeners().length);
		pzle.window.dispose();
	}
}
