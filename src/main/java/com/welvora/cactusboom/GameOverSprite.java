package com.welvora.cactusboom;

import com.threerings.media.image.BufferedMirage;
import com.threerings.media.sprite.ImageSprite;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;

/**
 * Displays who won the game.
 */
public class GameOverSprite extends ImageSprite
{
	/** The width and height of a board tile. */
    public static final int SIZE = 48;    
    public double scale = 1.0;

	private CBObject.Cowboy _cowboy;
	private Dimension _boardsize;
	
	/** The image to draw. */
	private BufferedMirage _image;
	private String _whichPlayer;

	private CBLogic.movePath _movepath;		

    public GameOverSprite(String whichPlayer, BufferedMirage image)
    {
        // call our superclass constructor
        super(image);
        // setRenderOrder(100) draws it above sprites with a lower render order.
        setLocation(100, 100);
        
        _whichPlayer = whichPlayer;
        _image = image;
        
        setRenderOrder(100);
    } 

    // documentation inherited
    public void paint (Graphics2D gfx)
    {
    	// Save the transform so we can restore it afterwards
    	AffineTransform currentRot = gfx.getTransform();
        
        gfx.setColor(Color.black);
        
        // The image is drawn at three times its size. Scaling by .2 then leaves a net 0.6, so the
        // text at (200,175) lands near (170,205) and the 32-point font shows about 19 pixels high.
        gfx.translate(50, 100);
        gfx.scale(3, 3);
        _image.paint(gfx,0,0);
        gfx.scale(.2,.2);
        
        Font font = new Font("arial", Font.PLAIN, 32);
        gfx.setFont(font);
        gfx.drawString(_whichPlayer +" WINS!", 200, 175);
        /*********** Restore the transform ******************/
        gfx.setTransform(currentRot);        
    }
}
