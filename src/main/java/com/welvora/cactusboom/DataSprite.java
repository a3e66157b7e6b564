/*
 * Draws a 120-pixel status panel for one player slot of the game object. When that player holds
 * the turn, it frames the top 70 pixels in a colour picked by slot index. It then prints the
 * player's name and, once turnPoints is set, that player's move points and how many claims they
 * own. paint puts back the caller's composite when done, and a missing game object or out-of-range
 * slot only logs a message.
 */
package com.welvora.cactusboom;

import com.threerings.media.sprite.Sprite;
import com.threerings.util.Name;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.util.Iterator;

/**
 * Displays a player's name, moves and claims.
 */
public class DataSprite extends Sprite
{
	/** The width and height of our sprite. */
    public static final int SIZE = 120;    
    
    /**
     * Index into the game object's player array; it also picks the frame colour.
     */
    public int whichplayer;

	private CBObject _gameobj;
	protected AlphaComposite _comp = AlphaComposite.getInstance(
			   AlphaComposite.SRC_OVER, 1.0f);

    public DataSprite(CBObject gameobj, int whichPlayer)
    {
        // call our superclass constructor
        super(SIZE, SIZE);
        whichplayer = whichPlayer;
        _gameobj = gameobj;
    }
      
    // documentation inherited
    public void paint (Graphics2D gfx)
    {
        Composite ocomp = gfx.getComposite();
        gfx.setComposite(_comp);
		gfx.setColor(Color.black);
        
        if (_gameobj != null) {   
        	Name[] players = _gameobj.getPlayers();
        	if (whichplayer < players.length) {
        		
        		// The frame is four 5-pixel filled bars along the edges of a 70-pixel-high box,
        		// then a black line around its outer and inner edges.
        		if (players[whichplayer].equals(_gameobj.getTurnHolder())) { //Draw outline!
        			
        			int px = _bounds.x;
        		    int py = _bounds.y;
        		    int pwid = _bounds.width;
        		    int phei = 70;
        			final Color[] COLORLIST =  {
        					Color.blue, Color.red, Color.green, Color.orange
        			};      
        		
        			gfx.setColor(COLORLIST[whichplayer]);
        			gfx.fillRect(px,py,pwid,5);      
        			gfx.fillRect(px,py,5,phei);      
        			gfx.fillRect(px,py+phei-5,pwid,5);      
        			gfx.fillRect(px+pwid-5,py,5,phei);         
        			gfx.setColor(Color.black);
        			gfx.drawRect(px,py,pwid-1,phei-1);      
        			gfx.drawRect(px+5,py+5,pwid-10,phei-10);      
        			
        		}
        		
        		//	Draw Nametag for Player
        		Font font = new Font("arial", Font.PLAIN, 14);
        		gfx.setFont(font);
        		String name = players[whichplayer].toString();
        		FontMetrics fm = gfx.getFontMetrics();
        		int nameW = fm.stringWidth(name);        	
        		// Centres the name on x+52: a 40-pixel-wide name starts at x+32.
        		gfx.drawString(name, _bounds.x + 52 -nameW/2, _bounds.y + 64);
        		
        		font = new Font("arial", Font.PLAIN, 10);
        		gfx.setFont(font);
        		
        		int[] numTerrs = new int[_gameobj.getPlayers().length];
        		
        		if (_gameobj.turnPoints != null) {
	        		// Count the claims each player owns
	        		for (Iterator t=_gameobj.claims.iterator(); t.hasNext();) {
	        			CBObject.Claim claim = (CBObject.Claim)t.next();
	        			// Claims with a negative owner belong to nobody and are skipped.
	        			if (claim.owner >= 0) {
	        				numTerrs[claim.owner] += 1;
	        			}                	
	        		}
	        		
	        		gfx.drawString("Moves: "+_gameobj.movePoints[whichplayer], _bounds.x + 52, _bounds.y + 18);
	
	        		gfx.drawString("Claims: "+numTerrs[whichplayer], _bounds.x + 52, _bounds.y + 30);
        		}        		
				
        	} else {
        		System.out.println("Didn't feel like it. ("+whichplayer+" vs "+players.length+")");
        	}

        } else {
        	System.out.println("Seems like gameobj is null.");
        }
        	
		// Puts back the caller's composite so later drawing is not affected.
		gfx.setComposite(ocomp);
    } 
}
