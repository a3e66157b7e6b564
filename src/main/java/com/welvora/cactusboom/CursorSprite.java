package com.welvora.cactusboom;

import com.threerings.media.image.BufferedMirage;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

/**
 * Placement cursor that previews the cactus the current position would produce.
 */
public class CursorSprite extends CactusSprite
{
	public CBObject.Cactus overlap;
	public int moveType;
	public int quadrant;

    /**
     * Construct the cursor sprite.
     */
    public CursorSprite () 
    {
        // Blank 48x48 image until the board view sets the placer's cactus. All drawing happens in paint.
        super(new CBObject.Cactus(), new BufferedMirage(new BufferedImage(SIZE, SIZE, BufferedImage.TYPE_3BYTE_BGR)));
    }

    /**
     * Update cursor's color. Might want
     * to get a little fancy later for animation.
     */
    public void setColor (int color) 
    {
		_cactus.owner = color;
    }

	/**
	 * Pass down the right number of neighbors.
	 *
	 * @param rightNum is the number of neighbors
	 * to fill.
	 */
	public void fixCactus (int rightNum) {
		_cactus.fixNumSpikes(rightNum);
	}

    /**
     * Update cactus sprite. Might want
     * to get a little fancy later for animation.
     */
    public void setPosition (int x, int y, CBLogic logic, CBObject game)
    {

		if ((_cactus != null) && (game != null)) {
			logic.setState(game);
			// Pixel to tile by integer division: 100 / 48 = 2.
			_cactus.x = x / SIZE;	
			_cactus.y = y / SIZE;
	
			// See if it'll be legal in this position. If so, we display it differently
			// (and if not, we don't even draw it.)
			_legal = logic.isLegalMove(_cactus, 1);
			// Queries here pass 1, while the territory cursor passes 2.
			moveType = logic.getMoveType(_cactus, 1);
			overlap = logic.getOverlap(game.pieces, _cactus.x, _cactus.y);
	
			//If I overlap a cactus, I take its spikes plus one of my own.
			if ((moveType == 2) && (overlap != null)) {
				if  (overlap.spikes.length != _cactus.spikes.length) {
					// The arrays are resized to match so the copy loop stays within both of them.
					_cactus.spikes = new int[overlap.spikes.length];
				}
				int lowestEmpty = -1;
				for (int i = 0; i < _cactus.spikes.length; i++) {
					_cactus.spikes[i] = overlap.spikes[i];
					if ((overlap.spikes[i] == -1) && (lowestEmpty == -1)){
						lowestEmpty = i;
					}
				}
				if (lowestEmpty != -1) {
					_cactus.spikes[lowestEmpty] = _cactus.owner;
				}
			}
			else {
				// Any other position shows all slots empty, so the preview draws at its smallest.
				for (int i = 0; i < _cactus.spikes.length; i++) {
					_cactus.spikes[i] = -1;
				}
			}
	
	
	       	updateCactus(_cactus);
        }
    }

	public CBObject.Cactus getPiece () {
		return _cactus;
	}

    /**
     * Do paint, but only if legal move.
     */
    public void paint (Graphics2D gfx) 
    {
		// Illegal positions paint nothing.
		if (_legal) {
			//First paint a solid clearing for the cursor to appear in.
			gfx.setColor(Color.black);
			gfx.fillRect(_bounds.x, _bounds.y, _bounds.width, _bounds.height);
			Composite ocomp = gfx.getComposite();
            if (moveType != 3) {
				//Switch to the translucent composite.
				gfx.setComposite(_comp);
				//Paint the previewed cactus, half transparent.
				super.paint(gfx);
		
				//Set up a white font for overlay text.
				Font font = new Font("arial", Font.PLAIN, 18);
				gfx.setFont(font);
				gfx.setColor(Color.white);
		
				gfx.setComposite(ocomp);
            }
        }
    }

    protected boolean _legal = false;
	protected AlphaComposite _comp = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f);
}
