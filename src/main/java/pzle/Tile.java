/*
 * Draws one rectangle of the scaled puzzle image at its own origin. The picture is rearranged by
 * tiles trading source rectangles, not by moving panels in the layout.
 */
package pzle;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.MouseAdapter;

import javax.swing.JPanel;

public class Tile
extends JPanel
{
	int	id = -1;
	int	tileW, tileH, tileXl, tileYu, tileXr, tileYd;
	Image	image;
	Pzle	parent;
	boolean	isLoaded = false;
	boolean	isSelected = false;

	public Tile(Pzle parent, Image image, int id, int tw, int th, int xl, int yu, int xr, int yd)
	{
		this.parent = parent;
		this.image = image;
		this.id = id;
		this.tileW = tw;
		this.tileH = th;
		this.tileXl = xl;
		this.tileYu = yu;
		this.tileXr = xr;
		this.tileYd = yd;
		this.validate();
		// click is a field initializer, so it is already set here though declared below the
		// constructor.
		this.addMouseListener(this.click);
	}

	public void rfsh()
	{
		// Paints directly through getGraphics, without waiting for a repaint.
		this.paintComponent(this.getGraphics());
	}

	public void swap(Tile that)
	{
		int tmp;
		tmp = this.tileW;  this.tileW  = that.tileW;  that.tileW  = tmp;
		tmp = this.tileH;  this.tileH  = that.tileH;  that.tileH  = tmp;
		tmp = this.tileXl; this.tileXl = that.tileXl; that.tileXl = tmp;
		tmp = this.tileYu; this.tileYu = that.tileYu; that.tileYu = tmp;
		tmp = this.tileXr; this.tileXr = that.tileXr; that.tileXr = tmp;
		tmp = this.tileYd; this.tileYd = that.tileYd; that.tileYd = tmp;

		// The heap entries at both tiles' ids are exchanged along with the regions, and each swap
		// adds one to the counter before the completion check.
		tmp = this.parent.heap[this.id];
		this.parent.heap[this.id] = this.parent.heap[that.id];
		this.parent.heap[that.id] = tmp;

		this.isSelected = false; that.isSelected = false;
		this.paintComponent(this.getGraphics());
		that.paintComponent(that.getGraphics());

		this.parent.counter++;
		this.parent.isFinished();
	}

	protected MouseAdapter	click = new TileClickListener(this);

	public void paintComponent(Graphics g)
	{
		// The destination size equals the source rectangle's size, so the region is copied
		// unscaled.
		g.drawImage(this.image, 0, 0, tileW, tileH,
				tileXl, tileYu, tileXr, tileYd, this);

		g.setColor(Color.BLACK);
		g.drawRect(0, 0, tileW-1, tileH-1);
		if (this.isSelected)
		{
			// A selected tile gets a three-pixel yellow frame inside the black outline, edged by a
			// black line within it.
			g.setColor(Color.YELLOW);
			g.drawRect(0, 0, tileW-1, tileH-1);
			g.drawRect(1, 1, tileW-3, tileH-3);
			g.drawRect(2, 2, tileW-5, tileH-5);
			g.setColor(Color.BLACK);
			g.drawRect(3, 3, tileW-7, tileH-7);
		}
	}

	public boolean imageUpdate(Image img, int infoflags, int x, int y, int width, int height)
	{
		boolean isUpdated = super.imageUpdate(img, infoflags, x, y, width, height);
		if (!this.isLoaded && !isUpdated)
		{
			this.isLoaded = true;
		}
		return isUpdated;
	}
}
