package com.welvora.cactusboom;

import com.threerings.media.image.BufferedMirage;
import com.threerings.media.sprite.ImageSprite;
import com.threerings.media.util.LinePath;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.geom.AffineTransform;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * A spike flying out from a cactus.
 */
public class SpikeSprite extends ImageSprite
{
	/** The width and height of a board tile. */
    public static final int SIZE = 48;    
    
    /** Milliseconds the spike takes to cross one tile. */ 
    public static final float SPEED = 175;    
	
	private int _startX;
	private int _startY;
	private int _color;
	private int _angle;
	private int _numSpikes;
	private Dimension _boardsize;
	
	/** So the spike knows what image to draw...*/
	private BufferedMirage _image;
	
	public boolean notSpent = true;
	/** So the spike knows how to move! */
	private int _myDX;
	private int _myDY;

    private CBObject _gameobj;
	private CBBoardView _bv;

    /**
     * whichSpike indexes both cactus.spikes and the direction table, so it must be below the
     * length of each.
     */
    public SpikeSprite(CBObject.Cactus cactus, int whichSpike, Dimension boardSize, CBObject gameobj, CBBoardView bv, BufferedMirage image)
    {
        // call our superclass constructor
        super(image);
        setLocation(cactus.x*SIZE, cactus.y*SIZE);
        _image = image;

        /* What color are these spikes? */
        _color = cactus.spikes[whichSpike];
        _angle = whichSpike;
        _numSpikes = cactus.spikes.length;
        _startX = cactus.x;
        _startY = cactus.y;       
        _gameobj = gameobj;
        _boardsize = boardSize;
        _bv = bv;
        
        /******** Now let's set up our movement pattern! **********/

        /* What angles can the spikes go in? */
        int[] DX = {0,-1,-1,-1, 0, 1, 1, 1};
        // Index 0 points down (+y), and each step turns clockwise. This matches the rotation used
        // in paint.
        int[] DY = {1, 1, 0,-1,-1,-1, 0, 1};

    	// A four-spike cactus fires only straight up, down, left and right.
    	if (_numSpikes == 4) { /* For Square Cacti, we need a different algorithm */
        	DX = new int[] {0,-1, 0, 1};    	
        	DY = new int[] {1, 0,-1, 0};    	
    	}        
        
        // The walk stops on the first tile off the board. From x=2 on a width of 5, moving +x, it
        // ends at x=5, three tiles away.
        int tX = cactus.x;
        int tY = cactus.y;
        
    	_myDX = DX[whichSpike];
    	_myDY = DY[whichSpike];
        
        // Walk in the spike's direction until we leave the board
        while (tX > -1 && tX < boardSize.width && 
        		tY > -1 && tY < boardSize.height) {
        	tX += DX[whichSpike];
        	tY += DY[whichSpike];
    	}
    	
    	// This is the distance in tiles. Three diagonal steps give about 4.24 tiles, or 742 ms at
    	// 175 ms per tile.
    	double dist = Math.sqrt(Math.pow(tX - cactus.x, 2) + Math.pow(tY - cactus.y, 2));
    	
    	move(new LinePath(new Point(tX*SIZE, tY*SIZE), Math.round(dist * SPEED)));
        
    }
    
	public void tick(long tickStamp){  
		
		super.tick(tickStamp);
		
		if (notSpent) {

			// The tile is probed ahead of the spike, 32 pixels when moving forward and 16 when
			// moving back. Moving right from x=100 gives (100+32)/48 = tile 2.
			int tx = 0;
			int ty = 0;
			if (_myDX < 0) {
				tx = (getX() - _myDX*16)/SIZE;
			} else {
				tx = (getX() + _myDX*32)/SIZE; 
			}
	    	if (_myDY < 0) {
	    		ty= (getY() - _myDY*16)/SIZE;
	    	} else {
	    		ty= (getY() + _myDY*32)/SIZE; 
	    	}
    		
    		// Passing the last tile's origin spends the spike, but this tick still checks for
    		// cactus hits.
    		if (getX() < 0 || getY() < 0 || 
    				getX() > (_boardsize.width-1) * SIZE || getY() > (_boardsize.height-1) * SIZE) {
				notSpent = false; //Don't allow spikes to move off board.
    		}
    		
    		// Hit cacti are collected and handed to the board view only after the scan of pieces
    		// finishes.
    		ArrayList<CBObject.Cactus> updateList = new ArrayList<CBObject.Cactus>();
			
			//For CACTI!

    		for (Iterator p = _gameobj.pieces.iterator(); p.hasNext();) {  
    			
    			// Every entry in pieces is cast to Cactus.
    			CBObject.Cactus cactus = (CBObject.Cactus)p.next();
    			
    			// The spike never hits its own starting cactus or an inactive one.
    			if ((cactus.x == tx) && (cactus.y == ty) && (cactus.active) && ((cactus.x != _startX) || (cactus.y != _startY))) {//This cactus is in this spot, and it ain't the start cactus
    				cactus.addSpike(_color); //So that he'll update himself!
    				updateList.add(cactus);
    				notSpent = false;
    			}
    		}  
    		
    		for (Iterator u = updateList.iterator(); u.hasNext();) {
    			CBObject.Cactus cactus = (CBObject.Cactus)u.next();
    			// localsOnly chooses between updating the cactus and removing it quietly.
    			if (!_gameobj.localsOnly) {
    				_bv.quickUpdateCactus(cactus); 
    			} else { 
    				_bv.killCactusQuietly(cactus);
    			}
    		}

			//For PLAYERS! Spikes pass through cowboys.
    		for (Iterator p = _gameobj.cowboys.iterator(); p.hasNext();) {  
    			
    			CBObject.Cowboy cowboy = (CBObject.Cowboy)p.next();
    			
    			if ((cowboy.x == tx) && (cowboy.y == ty)) {
    			}
    		}
		}
	}

    // documentation inherited
    public void paint (Graphics2D gfx)
    {
    	// A spent spike still ticks but is no longer drawn.
    	if (notSpent) {

			final Color[] COLORLIST =  {
					Color.blue, Color.red, Color.green, Color.orange
			};   
			
	        int px = _bounds.x + 12;
	        int py = _bounds.y + 12;
	        int pwid = _bounds.width - 24;
	        
	        // Save the transform so we can restore it afterwards
	    	AffineTransform currentRot = gfx.getTransform();
	    	
			/*********** Rotate and Draw *******/
	    	gfx.translate(px + pwid/2, py + pwid/2);
			// The angle is pi plus the spike's share of a full turn. With eight spikes, index 2
			// gives 3*pi/2.
			gfx.rotate(Math.PI + 2.0*_angle*Math.PI / _numSpikes);
	    	_image.paint(gfx,-24,-24);
	    	/*********** Rotate Back and Return******************/
	        gfx.setTransform(currentRot);
    	}
    	
    }    
}
