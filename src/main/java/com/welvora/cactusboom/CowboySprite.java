package com.welvora.cactusboom;

import com.threerings.media.image.BufferedMirage;
import com.threerings.media.sprite.ImageSprite;
import com.threerings.media.util.LinePath;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.geom.AffineTransform;

/**
 * A player's cowboy, placed on the 48 px grid and slid between tiles when the server moves it.
 */
public class CowboySprite extends ImageSprite
{
	
	public double scale = 1.0;

    public static final int SIZE = 48;

    /**
     * Construct the cowboy sprite.
     */
    public CowboySprite (CBObject.Cowboy cowboy, Dimension boardsize, BufferedMirage image) 
    {
        super(image);
		setLocation(cowboy.x * SIZE, cowboy.y * SIZE);
        _cowboy = cowboy;
        _boardsize = boardsize;
        _image = image;
		// This is below the cursor's render order of 50.
		setRenderOrder(10);
    }

	/** 
	 * Return the cowboy.
	 */
	public CBObject.Cowboy getCowboy() {
		return _cowboy;
	}

	/**
	 * Animate the cowboy if the server ever tells us he's changed position.
	 */
    public void updateCowboy (CBObject.Cowboy cowboy) 
    {
		//If I've moved in the server and the client, I'll change position to
		//animate.
		if ((cowboy.x != _cowboy.x) || (cowboy.y != _cowboy.y)) {
			// tD is the Manhattan distance in tiles, and the path length is 500 per tile. Two
			// right and one down gives 1500.
			int tD =  Math.abs(cowboy.x-_cowboy.x) + Math.abs(cowboy.y-_cowboy.y);
			move(new LinePath(new Point(cowboy.x*SIZE, cowboy.y*SIZE), 500 * tD));
		} 
        // The new state is stored only after the comparison, so the next update is compared
        // against this one.
        _cowboy = cowboy;
        invalidate();
    }

    /**
     * Do paint.
     */
    public void paint (Graphics2D gfx) 
    {
		AffineTransform currentRot = gfx.getTransform();
		// The public scale applies only around the image paint, and the transform is restored
		// afterwards.
		gfx.scale(scale, scale);
		super.paint(gfx);
		gfx.setTransform(currentRot);
    }
	
    private CBObject.Cowboy _cowboy;
    private Dimension _boardsize;
    private BufferedMirage _image;
    private CBLogic.movePath _movepath;
}
