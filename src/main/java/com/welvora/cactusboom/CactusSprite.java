package com.welvora.cactusboom;

import com.threerings.media.image.BufferedMirage;
import com.threerings.media.sprite.ImageSprite;

import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;

/**
 * Image sprite on the 48 px grid, drawn smaller when fewer spikes are filled.
 */
public class CactusSprite extends ImageSprite
{

    public static final int SIZE = 48;

    /**
     * Construct the cactus sprite.
     */
    public CactusSprite (CBObject.Cactus cactus, BufferedMirage image) 
    {
        super(image);
        _image = image;
        updateCactus(cactus);
    }

    /**
     * Update cactus sprite. Might want
     * to get a little fancy later for animation.
     */
    public void updateCactus (CBObject.Cactus cactus) 
    {
        _cactus = cactus;
        // Tile to pixels: x = 3 gives 144.
        setLocation(_cactus.x * SIZE, _cactus.y * SIZE);
        invalidate();
    }

    /**
     * Do paint.
     */
    public void paint (Graphics2D gfx) 
    {
		AffineTransform currentRot = gfx.getTransform();
		
		//Scale and shrink the cactus based on how many exist.
		int spikes = 0;
		for (int i = 0; i < _cactus.spikes.length; i++) {
			// Any entry of 0 or more counts as a filled spike, and -1 means empty.
			if (_cactus.spikes[i] >= 0) {
				spikes++;
			}
		}
		// With four slots and one filled, (1+1)/4 = 0.5. Four empty slots give 0.25. A zero-length
		// array gives 1/0, which is infinity, so it draws at full size.
		double scale = Math.min(1.0, ((double)spikes + 1) / _cactus.spikes.length); //range wanted: 0.25,1.0
		//Need to translate the scaled object, so that it's in the center of the box.
		
		gfx.scale(scale, scale);
		//First, translate so that scaling is from the upper-left corner of the box.
		//Then, translate the object so that it's centered in the box.
		gfx.translate(	(int)(getX() - getX() * scale)/ scale ,
					   	(int)(getY() - getY() * scale)/ scale );
		// At scale 0.5 this is (48-24)/2/0.5 = 24 user units, which is 12 px after scaling. That
		// centres the sprite in the tile.
		int offset = (int)((SIZE - SIZE * scale) / 2 / scale);
		gfx.translate(offset, offset);

        super.paint(gfx);
		// Restore the transform so later drawing is not scaled.
		gfx.setTransform(currentRot);
    }

	/*
	 * Return the key.
	 */
	public int getCactusKey() {
		return _cactus.pieceId;
	}

	/**
	 * Is the cactus full?
	 *
	 * @returns true if it's full.
	 */
	public boolean isCactusFull()	{
		return CBObject.isFull(_cactus);
	}

    private BufferedMirage _image;
	protected int numSpikes = 0;
    protected CBObject.Cactus _cactus;
}
