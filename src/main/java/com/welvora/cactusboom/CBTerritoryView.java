package com.welvora.cactusboom;

import com.samskivert.swing.Label;
import com.threerings.crowd.client.PlaceView;
import com.threerings.crowd.data.PlaceObject;
import com.threerings.media.VirtualMediaPanel;
import com.threerings.media.animation.FloatingTextAnimation;
import com.threerings.media.image.BufferedMirage;
import com.threerings.parlor.media.ScoreAnimation;
import com.threerings.presents.dobj.EntryAddedEvent;
import com.threerings.presents.dobj.EntryRemovedEvent;
import com.threerings.presents.dobj.EntryUpdatedEvent;
import com.threerings.presents.dobj.SetListener;
import com.threerings.toybox.util.ToyBoxContext;
import com.threerings.util.Name;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.HashMap;

/**
 * Board view for the territory phase. It listens to the game object's sets so the cowboy and
 * pickup sprites stay in step with them, and its tick walks the current cowboy along _movePath.
 */
public class CBTerritoryView extends VirtualMediaPanel implements PlaceView, SetListener
{
	public CBTerritoryView (ToyBoxContext ctx, CBController ctrl)
    {
        super(ctx.getFrameManager());
        _ctx = ctx;
		_ctrl = ctrl;
		_logic = new CBLogic(8);
		// This is higher than the cowboys' render order of 10, so the cursor draws over them.
		_cursor.setRenderOrder(50);

		//Set up listeners
        addMouseListener(new MouseAdapter()
        	{
        	public void mousePressed (MouseEvent e)
        		{
					// A click does one of three things. If the dice have not been rolled, it
					// starts the roll. While rollCount counts down it is ignored. Once the count
					// reaches 0, it tries the move.
					if (!_metamgr.isPaused()) {
						if ((_cursor.didRoll) && (_cursor.rollCount == 0)) {
							CBObject.Cactus cactus = _cursor.getPiece();
							// Refresh the logic from the game object before every legality check.
							_logic.setState(_gameobj);
							if (_logic.isLegalMove(cactus, 2) == true) {
								// Only move type 3 produces a path, and tick consumes that path
								// one step at a time.
								if (_cursor.moveType == 3) {
									_movePath = _logic.getPath(cactus);
								}
								_logic.setState(_gameobj);
							}
						}
						else if ((_cursor.didRoll) && (_cursor.rollCount > 0)) {
							System.out.println("Still rolling! Be patient.");
						}
						else {
							_cursor.didRoll = true;
						}
					}
        		}
        	});

        addMouseMotionListener(new MouseMotionAdapter()
        	{
				public void mouseMoved (MouseEvent e)
        		{
					if (!_metamgr.isPaused()) {
						_logic.setState(_gameobj);
						int tx = e.getX();
						int ty = e.getY();
						if ((gameStarted) && (null != _cursor) && (_gameobj != null & _logic != null)){
							// The cursor follows the mouse before a roll and after it finishes. It
							// stays put during the spin so the dice stay on one tile.
							if ((!_cursor.didRoll) || (_cursor.didRoll) && (_cursor.rollCount == 0)) {
								_cursor.setPosition(tx, ty, _logic, _gameobj);
							}
						}
					}
        		}
        	});
    }

	//Load in the overhead TV images for the cowboys.
	public void loadTVImages(){
		String[] filenames = new String[]{"media/cowboy_blue.png",  
										  "media/cowboy_red.png",
			 					     	  "media/cowboy_green.png",
							    	      "media/cowboy_yellow.png"};
		// There can be at most four players, because filenames and TVImages both hold four
		// entries.
		for (int i = 0; i < _gameobj.getPlayers().length; i++) {
			TVImages[i] = new BufferedMirage(_ctx.loadImage(filenames[i]));
		}
	}

	//Get a specific player's overhead TV image.
	public BufferedMirage getTVImage(int whichImage) {
		// Holds null until loadTVImages has run in willEnterPlace.
		return TVImages[whichImage];
	}

	// Once this is called, the cursor follows the mouse.
	public void enableCursor(){
		gameStarted = true;
	}

    /**
     * Displays information on the screen in FloatingText form.
     *
     * @param text is the String we want to see
     *
     */
    public void displayFloatingText (String text)
    {
		Label label = ScoreAnimation.createLabel(
                        text, Color.white, new Font("Helvetica", Font.BOLD, 48), this);
        // This centres the label. For example, a 400 px wide view with a 100 px label gives lx =
        // 150.
        int lx = (getWidth() - label.getSize().width)/2;
        int ly = (getHeight() - label.getSize().height)/2;
        addAnimation(new FloatingTextAnimation(label, lx, ly));
    }

	//Display a piece of text near the cursor.
	public void displayDiceText (String text) {
	
		Label label = ScoreAnimation.createLabel(
                    text, Color.white, new Font("Helvetica", Font.BOLD, 32), this);
        int lx = _cursor.getX(); 
        int ly = _cursor.getY(); 
		// The text is shifted 12 px right of the cursor tile's corner.
		addAnimation(new FloatingTextAnimation(label, lx + 12, ly));
	}

    /**
     * Change the color of the cursor's block.
     *
     * @param color is the integer-coded color of the piece.
     *
     */
    public void setPlacingMode (int color)
    {
		_logic.setState(_gameobj);
		//Clear the cursor from the sprite manager, no matter what.
		if (getSpriteManager().isManaged(_cursor)) {	
			removeSprite(_cursor);
		}	
        // -1 turns placing off. Any other value is a player index used for both the colour and the
        // TV image.
        if (color != -1) {
			_cursor.setColor(color);
			_cursor.setImage(getTVImage(color));
            addSprite(_cursor);
        }
        else { //Placing mode turning off.
			if (isManaged(_cursor)) {
				removeSprite(_cursor); 
			}
        }
    }

    // documentation inherited from interface PlaceView
    public void willEnterPlace (PlaceObject plobj)
    {
        // TV images must load before the cowboy sprites are built, because each cowboy sprite
        // takes its owner's image.
        _gameobj = (CBObject) plobj;
        _gameobj.addListener(this);

		//Load in the TV images from an array.
		loadTVImages();

		//First, add the cowboy sprites to the screen and the sprite list.
		for (CBObject.Cowboy cowboy : _gameobj.cowboys) {
			addCowboySprite(cowboy);
		}

		//Then place the pickups.
		for (CBObject.Pickup pickup : _gameobj.pickups) {
			addPickupSprite(pickup);
		}

		// Start in placing mode with player 0's colour and image.
		setPlacingMode(0);
    }

    // documentation inherited from interface PlaceView
    public void didLeavePlace (PlaceObject plobj)
    {
        _gameobj.removeListener(this);
        _gameobj = null;
    }

    // documentation inherited from interface SetListener
    public void entryAdded (EntryAddedEvent event)
    {
		// Claims are painted behind the sprites, so a claim change repaints the view. Events for
		// any other set are ignored.
		if (event.getName().equals(CBObject.CLAIMS)) repaint();
		if (event.getName().equals(CBObject.COWBOYS)){
			addCowboySprite((CBObject.Cowboy)event.getEntry());
		}
		if (event.getName().equals(CBObject.PICKUPS)){
			addPickupSprite((CBObject.Pickup)event.getEntry());
		}
	}

    // documentation inherited from interface SetListener
    public void entryUpdated (EntryUpdatedEvent event)
    {
		if (event.getName().equals(CBObject.CLAIMS)) repaint();
		//Are we receiving an updated cowboy message?
		if (event.getName().equals(CBObject.COWBOYS)){
			// The cowboy must already have a sprite, added in willEnterPlace or entryAdded.
			CBObject.Cowboy cowboy = (CBObject.Cowboy)event.getEntry();
			//Fetch the cowboy sprite from the cowboy sprites map and update it.
			_cowboySprites.get(cowboy.getKey()).updateCowboy(cowboy);
		}
	}

    // documentation inherited from interface SetListener
    public void entryRemoved (EntryRemovedEvent event)
    {
		if (event.getName().equals(CBObject.CLAIMS)) repaint();
		//Are we receiving a removed pickup message?
		if (event.getName().equals(CBObject.PICKUPS)){
			CBObject.Pickup pickup = (CBObject.Pickup) event.getOldEntry();

			//Get it out of the sprite manager.
			removeSprite(_pickupSprites.get(pickup.getKey()));
		}
	}

	//Helper method for adding a cowboy to the sprite manager
	//and a cowboy to the quick lookup hash table.
	protected void addCowboySprite (CBObject.Cowboy cowboy)
	{
		// A duplicate key is logged and skipped, so one key never gets two sprites.
		if (_cowboySprites.containsKey(cowboy.getKey())) {
			System.out.println("Caught trying to add a dupe!");
		}
		else {
			CowboySprite s = new CowboySprite(cowboy, _size, getTVImage(cowboy.owner));
			_cowboySprites.put(cowboy.getKey(), s);

			System.out.println("Cowboy " + cowboy.getKey() + " added.");

			//Then add the sprite to the sprite manager. This will cause it to be drawn.
			this.addSprite(s);
		}
	}


	//Helper method for adding victory card to sprite manager.
	protected void addGameOverSprite ()
	{
		Name[] plist = _gameobj.getPlayers();
		// bigWinner indexes both the player list and the TV images.
		GameOverSprite s = new GameOverSprite(plist[_gameobj.bigWinner].toString(), getTVImage(_gameobj.bigWinner));
		System.out.println("GameOverSprite added.");
		this.addSprite(s);
	}

	//Helper method for adding sprites.
	protected void addPickupSprite (CBObject.Pickup pickup)
	{
		PickupSprite s = new PickupSprite(pickup, _gameobj);
		_pickupSprites.put(pickup.getKey(), s);
		this.addSprite(s);
	}

    public Dimension getPreferredSize ()
    {
        // The board uses 48 px tiles, plus 1 px so the last outline fits. An 8x8 board gives 385 x
        // 385.
        return new Dimension(_size.width*48+1, _size.height*48+1);
    }

	/**
	 * Each frame, when every player's move points are spent and the cowboy has stopped, the turn's
	 * roll state is reset. Otherwise the next straight run of the path is sent to the controller.
	 */
	public void tick (long tickStamp) {
		super.tick(tickStamp);

		if ((gameStarted) && (_gameobj != null) && (_gameobj.movePoints != null)) {
			boolean allEmpty = true;
			int whoMoving = -1;
			Name[] plist = _gameobj.getPlayers();
			Name cp = _gameobj.getTurnHolder();
			//Determine whose turn it is.
			for (int i = 0; i < _gameobj.movePoints.length; i++) {
				// whoMoving stays -1 if nobody matches the turn holder. The lookup below relies on
				// cowboy keys being player indexes.
				if (plist[i].equals(cp)) {
					whoMoving = i;
				}
				if (_gameobj.movePoints[i] > 0) {
					allEmpty = false;
				}
			}
			if ((_cowboySprites.containsKey(whoMoving))) {
				if ((allEmpty) && !(_cowboySprites.get(whoMoving).isMoving())) {
					System.out.println("No more moves!");
					_ctrl.toggleView(); 
					// This returns the cursor to "Click to Roll" with the full 30-step countdown.
					_cursor.didRoll = false;
					_cursor.rollCount = 30;
				}
				else {
					if ((!_cowboySprites.get(whoMoving).isMoving()) && 
						(_movePath != null) && 
						(_movePath.pathPoints.size() > 0)) {
						// Take the cowboy's position as the last moves left it.
						_logic.setState(_gameobj);
						//Get the next move.
						Point nextLoc = _movePath.pathPoints.get(0);
						int whichDir = _logic.getDirection(nextLoc);
						//Move the cowboy and drop the first path point.
		
						// A negative direction leaves the path untouched.
						if (_logic.getDirection(nextLoc) >= 0) {
							_ctrl.moveCowboy(_logic.getDirection(nextLoc));
							_movePath = new CBLogic.movePath(_movePath, 1, _movePath.pathPoints.size());

							//Keep moving while the path continues in the same direction.
							if (_movePath.pathPoints.size() > 0) {
								nextLoc = _movePath.pathPoints.get(0);

								// Moves are sent for as long as the path keeps the same direction.
								// At a turn the loop stops, and the rest waits until the sprite
								// has stopped moving.
								while((_movePath.pathPoints.size() > 0) && 
									(_logic.getDirection(nextLoc) == whichDir)) {

									_ctrl.moveCowboy(_logic.getDirection(nextLoc));
									_movePath = new CBLogic.movePath(_movePath, 1, _movePath.pathPoints.size());	

									if (_movePath.pathPoints.size() > 0) {
										nextLoc = _movePath.pathPoints.get(0);
									}
								}
							}
						}
					}
				}
			}
		}

		// When the countdown is on its last step, the rolled move points are shown as floating
		// text.
		if (_cursor.rollCount == 1) {
			displayDiceText("" + _gameobj.movePoints[_cursor.getPiece().owner]);
		}
	}

	//Expand the bounds of a rectangle given a new point to encompass.
	protected Rectangle expandBounds (Rectangle r, Point p) {
		System.out.println(p.toString());
		//If p already inside r, don't expand. 
		if (r.contains(p)) {
			return r;
		}
		//Expand on any side necessary.
		//West, north...
		if (p.x  < r.x){
			r.width += r.x - p.x;
			r.x = p.x;
		}
		if (p.y < r.y){
			r.height += r.y - p.y;
			r.y = p.y;
		}
		//South, east
		if (p.x + 48 >= r.x + r.width) {
			r.width += p.x + 48 - (r.x + r.width);
		}
		if (p.y + 48 >= r.y + r.height) {
			r.height += p.y + 48 - (r.y + r.height);
		}
		System.out.println("Expanded: " + r.toString());

		return r;
	}

    protected void paintBehind (Graphics2D gfx, Rectangle dirtyRect) {
        super.paintBehind(gfx, dirtyRect);
		
		// Index 0 is the background colour, so claim.owner + 1 maps player 0 to index 1.
		Color [] COLORLIST = {
			new Color(225, 219, 196),
			new Color(128, 128, 255), 
               		new Color(255, 128, 128), 
			new Color(128, 255, 128),
			new Color(252, 236, 202)
               	    };

		gfx.setColor(new Color(225, 219, 196));
		gfx.fill(dirtyRect);

		//Draw guiding lines, and fill claimed squares.
		for (int i= 0; i < _size.width; i++) {
			for (int j = 0; j < _size.height; j++) {
				// Claims are keyed column-major as i*8 + j. Column 2, row 3 gives key 19.
				if (_gameobj.claims.containsKey(i*8 + j)) {
					CBObject.Claim claim = _gameobj.claims.get(i*8+j);
					gfx.setColor(COLORLIST[claim.owner + 1]);
	
					// Make a box, of player's colour!
					int cx = i*48;
					int cw = 48;
					int cy = j*48;
					int ch = 48;		
					gfx.fillRect(cx, cy, cw, ch);	
	
					// Draw the outlines.
					gfx.setColor(Color.black);
					// drawRect covers width + 1 pixels, so 47 keeps the outline inside its 48 px
					// cell.
					gfx.drawRect(cx, cy, cw - 1 , ch - 1);
	
					// Put the player strength in the middle of this sucker.
					gfx.setColor(new Color(128, 128, 128));
					Font font = new Font("arial", Font.PLAIN, 18);
					gfx.setFont(font);    
					// Strengths of 1000 or more draw no number.
					if (claim.strength < 1000) {
						gfx.drawString("" + claim.strength, cx + cw / 2 - 6, cy + ch / 2 + 5);  
					}
				}
				else {
					// Make a thin bordered guide.
					int cx = i*48;
					int cw = 48;
					int cy = j*48;
					int ch = 48;
		
					// Draw the outlines.
					gfx.setColor(Color.black);
					gfx.drawRect(cx, cy, cw - 1 , ch - 1);
				}
			}
		}
	}

	protected CursorSpriteTerr _cursor = new CursorSpriteTerr();
	boolean gameStarted = false;

	protected HashMap<Comparable, CowboySprite> _cowboySprites = new HashMap<Comparable, CowboySprite>();
	protected HashMap<Comparable, PickupSprite> _pickupSprites = new HashMap<Comparable, PickupSprite>();

	protected CBLogic.movePath _movePath;

	protected BufferedMirage[] TVImages = new BufferedMirage[4];

    protected Dimension _size = new Dimension(8, 8);
	
    protected CBObject _gameobj;
    protected ToyBoxContext _ctx;
	protected CBController _ctrl;
	protected CBLogic _logic;
}
