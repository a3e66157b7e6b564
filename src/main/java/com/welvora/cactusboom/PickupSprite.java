package com.welvora.cactusboom;

import com.threerings.media.sprite.Sprite;

import java.awt.Color;
import java.awt.Graphics2D;
import java.util.Iterator;

/**
 * Money Pickup
 */
public class PickupSprite extends Sprite
{
	/** The width and height of our sprite. */
    public static final int SIZE = 48;    
    boolean pickedUp = false;
    
	private CBObject.Pickup _pickup;
	private CBObject _gameobj;

    public PickupSprite(CBObject.Pickup pickup, CBObject gameobj)
    {
        // call our superclass constructor
        super(SIZE, SIZE);

        // The pickup's x and y are tile coordinates; updatePickup turns them into pixels.
        System.out.println("PickupSprite created!");
        
        _pickup = pickup;
        _gameobj = gameobj;
        
        updatePickup();
        
        
    }
  
	/**
	 * Move the sprite to the pickup's location.
	 */ 
    public void updatePickup()
    {	    	
        // move our sprite so that it lines up with the pickup
        setLocation(_pickup.x*SIZE, _pickup.y*SIZE);
        invalidate();        	
    }
    
    public void tick (long tickStamp) 
    { 
    	super.tick(tickStamp);
    	
    	// Once a tick finds a cowboy on the tile, later ticks skip the check. Two cowboys on the
    	// tile in one tick each trigger the invoke.
    	if (!pickedUp) {    	
			for (Iterator p = _gameobj.cowboys.iterator(); p.hasNext();) {  
				
				CBObject.Cowboy cowboy = (CBObject.Cowboy)p.next();
				
				if ((cowboy.x == _pickup.x) && (cowboy.y == _pickup.y)) {//This cowboy's in this spot!
					
					System.out.println("Someone grabbed me at ("+_pickup.x+","+_pickup.y+")");
					pickedUp = true;
					// The pickup object is the only argument passed to youGotTheGold.
					_gameobj.manager.invoke("youGotTheGold", new Object[] {_pickup});
				}
			}
    	}
    }    
    
    // documentation inherited
    public void paint (Graphics2D gfx)
    {
        // The coins sit inside a 12-pixel inset. The last oval spans pixels 32 to 38 of the
        // 48-pixel tile.
        int px = _bounds.x + 12;
        int py = _bounds.y + 12;
        
        gfx.setColor(Color.yellow);
        
        gfx.fillOval(px, py, 8,8);
        gfx.fillOval(px+5, py+10, 12,12);
        gfx.fillOval(px+12, py+2, 10,10);
        gfx.fillOval(px+20, py+10, 6,6);
    }    
}
