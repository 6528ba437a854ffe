/*
 * Runs a picture puzzle, either as an applet set up by the img, end, col and row parameters or
 * standalone from command-line arguments. setComponents scales the image, cuts it into Tile panels
 * and shuffles their layout order through heap. Clicked tiles then swap image regions and call
 * isFinished, which reports the move counter once every heap entry matches its tile's id.
 */
package pzle;

import java.awt.Color;
import java.awt.GridLayout;
import java.awt.HeadlessException;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.net.URL;
import java.util.Random;

public class Pzle
extends Framework
implements Runnable
{
	Image	original;
	Image	actual;
	int	w, h;
	
	int	rows    =  6;
	int	columns =  6;
	Tile[]	tiles;
	/**
	 * heap[i] starts as the id of the tile placed at layout position i; Tile.swap exchanges
	 * entries and isFinished expects heap[i] == i.
	 */
	int[]	heap;

	/**
	 * Id of the tile marked by the first click of a pair, or -1 when none is marked.
	 */
	int	lastclick =  -1;
	public int	counter   =   0;
        
        String endPage;
        /**
         * Cleared only at the end of setComponents, so reinit does nothing before the first build
         * completes or while one runs.
         */
        boolean isOnProcess=true;
	
	public static final String title = "Pzle V0.22";

	public Pzle()
	throws HeadlessException
	{
		super();
	}

	public Pzle(String src)
	throws HeadlessException
	{
		super(title);
		this.window.setMenuBar(null);
		
		this.original = Toolkit.getDefaultToolkit().getImage(src);
		// Blocks until the image loads so its size is known; a failed or interrupted wait is
		// ignored and the size is read anyway.
		try
		{
			MediaTracker tracker = new MediaTracker(this);
			tracker.addImage(this.original, 0);
			tracker.waitForID(0);
		}
		catch (Exception ex)
		{
		}
		
		int width  = this.original.getWidth(this);
		int height = this.original.getHeight(this);
		this.window.setSize(width+10, height+30);
		this.setComponents(width, height);
		this.window.validate();
	}

	public Pzle(String src, int width, int height)
	throws HeadlessException
	{
		super(title, width+10, height+30);
		this.window.setMenuBar(null);
		
		this.original = Toolkit.getDefaultToolkit().getImage(src);
		this.setComponents(width, height);
		this.window.validate();
	}

	public Pzle(String src, int[] param)
	throws HeadlessException
	{
		// param = {width, height, row, column}
		
		super(title, param[0]+10, param[1]+30);
		this.rows = param[2];
		this.columns = param[3];
		this.window.setMenuBar(null);
		
		this.original = Toolkit.getDefaultToolkit().getImage(src);
		this.setComponents(param[0], param[1]);
		this.window.validate();
	}

	public void init()
	{
		super.init();
		
		this.original = this.getImage(this.getCodeBase(),
				this.getParameter("img"));
                this.endPage = this.getParameter("end");
		// A missing or non-numeric value throws and leaves the default of 6; col is parsed first,
		// so a bad row still keeps the new col.
		try
		{
			this.columns = Integer.parseInt(this.getParameter("col"));
			this.rows = Integer.parseInt(this.getParameter("row"));
		}
		catch (Exception ex)
		{
		}
		
		this.setComponents(this.getSize().width, this.getSize().height);
		this.validate();
	}
        
        public void reinit(int col,int row){
            if (isOnProcess)
                return;
            else
                isOnProcess = true;
            counter=0;
            lastclick=-1;
            this.removeAll();
            this.validate();
            this.original = this.getImage(this.getCodeBase(),
                                        this.getParameter("img"));
            this.endPage = this.getParameter("end");
            rows=row;
            columns=col;
            this.setComponents(this.getSize().width, this.getSize().height);
            this.validate();
        }

	void setComponents(int w, int h)
	{
		this.tiles = new Tile[rows*columns];
		this.actual = this.original.getScaledInstance(w, h, Image.SCALE_AREA_AVERAGING);
		
		this.heap = new int[this.tiles.length];
		int i,j;
		for (i=0; i<this.tiles.length; i++)
		{
			// With w=640, h=480 and rows=columns=5, each tile is 128x96, and i=7 gives column 2,
			// row 1, source rectangle (256,96) to (384,192); pixels left over by the integer
			// division are not drawn.
			int tw = w/this.columns;
			int th = h/this.rows;
			int ix = i%this.columns;
			int iy = i/this.columns;
			int xl = ix*tw;
			int yu = iy*th;
			int xr = xl+tw;
			int yd = yu+th;
			this.tiles[i] = new Tile(this, this.actual, i, tw, th, xl, yu, xr, yd);
			this.tiles[i].setBackground(Color.black);
			this.tiles[i].setForeground(Color.yellow);
			this.heap[i] = i;
		}
		
		Random random = new Random();
		// Does 8*n random pair swaps, 288 for a 6x6 grid; drawing the same index twice swaps
		// nothing.
		for (i=0; i<8*this.tiles.length; i++)
		{
			j = random.nextInt(this.tiles.length);
			int k = random.nextInt(this.tiles.length);
			int tmp = this.heap[j];
			this.heap[j] = this.heap[k];
			this.heap[k] = tmp;
		}
		
		this.setBackground(Color.black);
		this.setForeground(Color.yellow);
		this.setLayout(new GridLayout(this.rows, this.columns));
		
		for (i=0; i<this.tiles.length; i++)
		{
			this.add(this.tiles[this.heap[i]]);
		}
		this.validate();
                isOnProcess=false;
	}

	boolean isFinished()
	{
		// Returns false at the first mismatch, so the code below runs only once the puzzle is
		// solved; removing the listeners then freezes the board.
		for (int i=0; i<this.tiles.length; i++)
		{
			if (this.tiles[i].id != this.heap[i])	return false;
		}
                if (this.endPage!=null){
                 try
                {
                   this.getAppletContext().showDocument(new URL(this.getCodeBase(),this.endPage+"?score="+counter),"score");
                }
                catch (Exception ex)
                {
                }
                }
		for (int i=0; i<this.tiles.length; i++)
		{
			this.tiles[i].removeMouseListener(this.tiles[i].click);
		}
		if (this.window != null)	this.window.setTitle(title + " OK  [" + this.counter + "]");
		System.out.println("OK (" + this.counter + ")");
		return true;
	}

	public void start()
	{
		(new Thread(this)).start();
	}
	public void run()
	{
		System.out.println("Pzle");
	}

	public static void main(String[] argv)
	{
		try
		{
			// argv[0] is the image path; with no arguments the index throws and only the error
			// line is printed.
			Pzle pieces = new Pzle(argv[0], getDimensionsFromArgs(argv));
			pieces.start();
		}
		catch (Exception ex)
		{
			System.err.println("Pzle image");
		}
	}

	static int[] getDimensionsFromArgs(String[] argv)
	{
		int[] param = { 640, 480, 5, 5};

		if (argv == null)
		{
			return param;
		}
		
		boolean isX=true;
		boolean isY=true;
		boolean isR=true;
		boolean isH=true;
		// Positive integers fill fields in order: the first sets width and height, the second
		// height, the third both grid counts, the fourth only param[3], then the loop stops.
		// Non-numbers and values below 1 are skipped, so {"pic.png","800","600","4"} gives
		// {800,600,4,4}.
		for (int i=0; i<argv.length; i++)
		{
			try
			{
				int n = Integer.parseInt(argv[i]);
				if (1 <= n)
				{
					if (isX)
					{
						param[0] = n; param[1] = n; isX = false;
					}
					else
					if (isY)
					{
						param[1] = n; isY = false;
					}
					else
					if (isR)
					{
						param[2] = n; param[3] = n; isR = false;
					}
					else
					if (isH)
					{
						param[3] = n; isH = false; break;
					}
				}
			} catch (Exception ex) {

			}
		}
		return param;
	}
}
