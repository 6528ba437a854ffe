/*
 * Closing the hosting frame runs the same teardown as the Exit item: drop the frame's native peer,
 * then stop and destroy the applet.
 */
package pzle;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class FrameworkWindowListener
extends WindowAdapter
{
	private final Framework framework;
	
	FrameworkWindowListener(Framework framework)
	{
		this.framework = framework;
	}

	public void windowClosing(WindowEvent we)
	{
		this.framework.window.removeNotify();
		this.framework.stop();
		this.framework.destroy();
	}
}
