/*
 * Turns clicks into select, deselect or swap: a first click marks the tile, a second on it unmarks
 * it, and a click elsewhere swaps with the marked one.
 */
package pzle;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class TileClickListener
extends MouseAdapter
{
	private final Tile tile;
	
	TileClickListener(Tile tile)
	{
		this.tile = tile;
	}

	public void mouseClicked(MouseEvent me)
	{
		if (this.tile.parent.lastclick == -1)
		{
			this.tile.isSelected = true;
			this.tile.parent.lastclick = this.tile.id;
		}
		else
		if (this.tile.parent.lastclick == this.tile.id)
		{
			this.tile.isSelected = false;
			this.tile.parent.lastclick = -1;
		}
		else
		{
			// tiles[lastclick] finds the marked tile because each tile's id equals its index.
			this.tile.swap(this.tile.parent.tiles[this.tile.parent.lastclick]);
			
			this.tile.isSelected = false;
			this.tile.parent.lastclick = -1;
		}
		
		this.tile.rfsh();
	}
}
