/*
 * Paints a Swing background: one image tiled over the component, and a second drawn in the
 * top-left corner.
 */
package com.welvora.cactusboom;

import com.threerings.toybox.util.ToyBoxContext;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;

public class bgPanel extends JComponent
{
	public bgPanel (ToyBoxContext ctx) {
		_bgTile = ctx.loadImage("media/bg.png");
		_bgCorner = ctx.loadImage("media/graphic.png");
	}
	
	private BufferedImage _bgTile;
	private BufferedImage _bgCorner;
	
	
	public void paintComponent (Graphics g) {
		Rectangle cbounds = getBounds();
		
		// Draw Background Tiled
		for (int x = 0; x < cbounds.getWidth(); x += _bgTile.getWidth()) {
			// Steps by the tile size; on a 100-wide area with 64-wide tiles, tiles start at 0 and
			// 64 and the last is clipped.
			for (int y = 0; y < cbounds.getHeight(); y += _bgTile.getHeight()) {
				g.drawImage(_bgTile, x,y, null);			
			}	
		}
		
		// Draw the corner graphic scaled to a quarter of our width
		g.drawImage(_bgCorner, 0,0, (int)(cbounds.getWidth()/4.0), (int)(cbounds.getWidth()/4.0 * 2/3), null);
		
	}
	
}
