package com.welvora.cactusboom;

import com.threerings.media.image.BufferedMirage;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.Random;

/**
 * Territory cursor with three states: the roll prompt, the dice spin, then the destination
 * preview.
 */
public class CursorSpriteTerr extends CactusSprite
{
	public boolean didRoll = false;
	/**
	 * Counts down once per tick after a click. The view resets it to 30 each turn.
	 */
	public int rollCount = 30;
	public int moveDistance = 0;
	private BufferedMirage _image;

    /**
     * Construct the cursor sprite.
     */
    public CursorSpriteTerr () 
    {
        super(new CBObject.Cactus(), new BufferedMirage(new BufferedImage(SIZE, SIZE, BufferedImage.TYPE_3BYTE_BGR)));
    }

	public void setImage(BufferedMirage image) {
		_image = image;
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
		if ((_cactus != null) && (game != null) && (logic != null)) {
			logic.setState(game);
			_cactus.x = x / SIZE;	
			_cactus.y = y / SIZE;

			if (game.movePoints != null) {
				// The owner must be a valid index into movePoints. This value is the final face
				// the dice show.
				numMoves = game.movePoints[_cactus.owner];
			}
	
			// See if it'll be legal in this position. If so, we display it differently
			// (and if not, we don't even draw it.)
			_legal = logic.isLegalMove(_cactus, 2);
			moveType = logic.getMoveType(_cactus, 2);
			//Fetch distance, and make it indexable if legal.
			moveDist = logic.getPathLength(_cactus) - 1;
			overlap = logic.getOverlap(game.pieces, _cactus.x, _cactus.y);
	
	       	updateCactus(_cactus);
        }
    }

	public CBObject.Cactus getPiece () {
		return _cactus;
	}

	/**
	 * Counts down only while rolling and stops at 0, which means "ready to move".
	 */
	public void tick (long tickstamp) {
		if ((didRoll) && (rollCount > 0)){
			rollCount--;
			invalidate(); //Marks the sprite for redraw.
		}	
	}

    /**
     * Do paint, but only if legal move.
     */
    public void paint (Graphics2D gfx) 
    {
		// Only a legal position after a finished roll shows the destination preview.
		if ((_legal) && (didRoll) && (rollCount == 0)){
			Composite ocomp = gfx.getComposite();
            if (moveType == 3) {
			
				//Paint a cowboy version of this position's owner, but painted 50% transparent,
				//to indicate that you're moving here.
				gfx.setComposite(_comp);
				// setImage must have been called first, because _image holds null until
				// setPlacingMode sets it.
				_image.paint(gfx, _bounds.x, _bounds.y);
				gfx.setComposite(ocomp);
					
				gfx.setColor(Color.black);
				// An 8x8 box 1 px in from the bottom-right corner. On a 48 px tile it starts at
				// +39.
				gfx.fillRect(_bounds.x + _bounds.width - 9, _bounds.y + _bounds.height - 9, 8, 8);

				//Write out the move distance in white.
				Font font = new Font("arial", Font.PLAIN, 10);
				gfx.setFont(font);
				gfx.setColor(Color.white);
				gfx.drawString("" + moveDist, _bounds.x + _bounds.width - 7, _bounds.y + _bounds.height - 1);  
            }
		}
		//Paint the roll count in place.
		else if ((didRoll) && (rollCount > 0)){
			// A random face is drawn every frame for the spin. Once rollCount drops below 2, the
			// real move points are shown, so the spin lands on the actual value.
			Random r = new Random();
			int diceroll = r.nextInt(6) + 1;
			if (rollCount < 2) {
				diceroll = numMoves;
			}

			//Place a small black clearing to draw the text in, in the middle of the tile.
		
			gfx.setColor(Color.black);
			// An 8 px inset on every side leaves a 32x32 box on a 48 px tile.
			int px = _bounds.x + 8;
			int py = _bounds.y + 8;
			int pwid = _bounds.width - 16;
			int phei = _bounds.height - 16;
			gfx.fillRect(px, py, pwid, phei);
		
			//Write out the dice value in white.
			Font font = new Font("arial", Font.PLAIN, 16);
			gfx.setFont(font);
			gfx.setColor(Color.white);
			gfx.drawString("" + diceroll, _bounds.x + _bounds.width / 2 - 4, 
										   _bounds.y + _bounds.height / 2 + 3);
		}
		//Paint the roll prompt in place.
		else if (!didRoll) {
			//Place a small black clearing to draw the text in, in the middle of the tile.

			gfx.setColor(Color.black);
			int px = _bounds.x + 8;
			int py = _bounds.y + 8;
			int pwid = _bounds.width - 16;
			int phei = _bounds.height - 16;
			gfx.fillRect(px, py, pwid, phei);
		
			//Write out the prompt in white.
			Font font = new Font("arial", Font.PLAIN, 10);
			gfx.setFont(font);
			gfx.setColor(Color.white);
			// Three lines stacked 10 px apart around the tile centre.
			gfx.drawString("Click", _bounds.x + _bounds.width / 2 - 12, 
										   _bounds.y + _bounds.height / 2 - 7);
			gfx.drawString("to", _bounds.x + _bounds.width / 2 - 4, 
										   _bounds.y + _bounds.height / 2 + 3);
			gfx.drawString("Roll", _bounds.x + _bounds.width / 2 - 10, 
										   _bounds.y + _bounds.height / 2 + 13);
		}
    }

	public CBObject.Cactus overlap;
	public int moveType, moveDist, numMoves, quadrant;
    protected boolean _legal = false;
	protected AlphaComposite _comp = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f);
}
