/*
 * Hosts an applet either in a browser or, when built with a title, in its own Frame. The titled
 * constructors wrap the applet in a window with a File menu holding an Exit item. Exit and the
 * window's close button both tear the applet down: they remove the frame's peer, then call stop
 * and destroy.
 */
package pzle;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.Label;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;

public class Framework
extends Applet implements ActionListener
{
	protected WindowAdapter windowListener = new FrameworkWindowListener(this);
	
	protected Frame   window	= null;
	protected MenuBar menubar	= null;

	public Framework()
	throws HeadlessException
	{
		super();
		this.setLayout(new BorderLayout());
	}
	
	public Framework(String title)
	throws HeadlessException
	{
		this();
		
		this.window = new Frame(title);
		
		this.menubar = new MenuBar();
		this.menubar.add(new Menu("File"));
		this.menubar.getMenu(0).add(new MenuItem("Exit"));
		this.menubar.getMenu(0).addActionListener(this);
		
		this.window.setMenuBar(this.menubar);
		this.window.addWindowListener(this.windowListener);
		this.window.add(this);
		// Copies the applet's size as it is at this point; the width-and-height constructor
		// replaces it right after.
		this.window.setSize(this.getSize());
		this.window.setVisible(true);
	}

	public Framework(String title, int width, int height)
	throws HeadlessException
	{
		this(title);
		this.window.setSize(width, height);
	}

	// Handle menu selections.
	public void actionPerformed(ActionEvent ae)
	{
		String command = ae.getActionCommand();
			
		// Only the Exit command is handled; any other command is ignored.
		if (command.equals("Exit"))
		{
			this.window.removeNotify();
			this.stop();
			this.destroy();
		}
	}

	public void start()
	{
		this.add(new Label("TEST"));
		this.validate();
	}

	public static void main(String[] argv)
	{
		Framework test = new Framework("TEST", 200, 160);
		
		test.add(new Label("TEST"));
		test.window.validate();
	}
}
