/*
 * Shows a score block for each player of the game. willEnterPlace stores the game object,
 * subscribes to its events and builds a cowboy sprite and a DataSprite for each player. Any add,
 * update or remove in the claims set rebuilds every sprite. Updates to single elements of the
 * per-player arrays refresh one DataSprite or rebuild all. willEnterPlace must run before any
 * event arrives, because addSprites reads the player list from _gameobj.
 */
package com.welvora.cactusboom;

import com.threerings.crowd.client.PlaceView;
import com.threerings.crowd.data.PlaceObject;
import com.threerings.media.VirtualMediaPanel;
import com.threerings.presents.dobj.ElementUpdateListener;
import com.threerings.presents.dobj.ElementUpdatedEvent;
import com.threerings.presents.dobj.EntryAddedEvent;
import com.threerings.presents.dobj.EntryRemovedEvent;
import com.threerings.presents.dobj.EntryUpdatedEvent;
import com.threerings.presents.dobj.SetListener;
import com.threerings.toybox.util.ToyBoxContext;
import com.threerings.util.Name;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;

/**
 * A scoring panel showing the scores for each player.
 */
public class CBScoreView extends VirtualMediaPanel
    implements PlaceView, SetListener, ElementUpdateListener
{
    CowboySprite[] cSprites = new CowboySprite[4]; // could make these dynamic
    /**
     * elementUpdated looks up this array by the event's player index, and an empty slot there
     * makes it rebuild all sprites.
     */
    DataSprite[] dSprites = new DataSprite[4];

    /** Constructs the score view. */
    public CBScoreView (ToyBoxContext ctx, CBController ctrl, CBTerritoryView tview)
    {
        super(ctx.getFrameManager());
        _ctx = ctx;
        _ctrl = ctrl;
        _tview = tview;
    }

    /**
     * Clears every sprite and then recreates them, so it can be called again after any change
     * without leaving duplicates.
     */
    public void addSprites ()
    {
        clearSprites();
        Name[] names = _gameobj.getPlayers();
        CowboySprite[] cSprites = new CowboySprite[names.length];
        DataSprite[] dSprites = new DataSprite[names.length];
        // The two tables lay out at most four slots in a 2x2 grid of 110x70 blocks. For example,
        // player 2 goes at (110, 0) and player 1 at (0, 70).
        int[] locX = {0, 0, 110, 110};
        int[] locY = {0, 70, 0, 70};
        for (int i = 0; i < names.length; i++) {
            // A throwaway cowboy at the origin, used only to draw player i's picture in the panel.
            CBObject.Cowboy cowboy = new CBObject.Cowboy();
            cowboy.pieceId = i;
            cowboy.owner = i;
            cowboy.x = 0;
            cowboy.y = 0;
            CowboySprite cowboySprite= new CowboySprite(cowboy, new Dimension(8, 8),
                                                        _tview.getTVImage(i));
            cowboySprite.scale = 1.0;
            addSprite(cowboySprite);
            // The cowboy is inset 2 pixels inside its player's data block.
            cowboySprite.setLocation(locX[i]+2, locY[i]+2);
			cSprites[i] = cowboySprite;
            cowboySprite.invalidate();

            DataSprite ds = new DataSprite(_gameobj, i);
            addSprite(ds);
            ds.setLocation(locX[i], locY[i]);
			dSprites[i] = ds;
            ds.invalidate();
        }
    }

    // documentation inherited
    public void willEnterPlace (PlaceObject plobj)
    {
        // _gameobj is set before the listener is added and before addSprites runs, because both
        // paths read it.
        _gameobj = (CBObject)plobj;
        _gameobj.addListener(this);

		addSprites();
    }

    // documentation inherited
    public void didLeavePlace (PlaceObject plobj)
    {
        // The listener is removed before the field is nulled, so no later event reaches handlers
        // that would use a null game object.
        _gameobj.removeListener(this);
        _gameobj = null;
    }

    // documentation inherited
    public void entryAdded (EntryAddedEvent event) 
    {
        // a claim gained, changed or lost changes the claim counts
        if (event.getName().equals(CBObject.CLAIMS)) addSprites();
    } 

    // documentation inherited
    public void entryUpdated (EntryUpdatedEvent event) 
    {
        if (event.getName().equals(CBObject.CLAIMS)) addSprites();
    } 

    // documentation inherited
    public void elementUpdated (ElementUpdatedEvent event) 
    {
        // Each of these per-player arrays reports the player's index as the event index.
        if (event.getName().equals(CBObject.TURN_POINTS) ||
            event.getName().equals(CBObject.EXPLOSIONS) ||
            event.getName().equals(CBObject.LIVES_LEFT) ||
            event.getName().equals(CBObject.PLAYER_EXPERIENCE) ||
            event.getName().equals(CBObject.PLAYER_LEVEL) ||
            event.getName().equals(CBObject.MOVE_POINTS))
        {
            // this event get's sent when new players join at start of game
            if (dSprites[event.getIndex()] != null)
                dSprites[event.getIndex()].invalidate();
            else
                addSprites(); // recompute here
        }
    }

    // documentation inherited
    public void entryRemoved (EntryRemovedEvent event) 
    {
        if (event.getName().equals(CBObject.CLAIMS)) addSprites();
    } 

    // documentation inherited
    @Override
    public Dimension getPreferredSize ()
    {
        // A fixed 220x140 size, which holds exactly the 2x2 grid of 110x70 blocks.
        return _size;
    }

    // documentation inherited
    @Override
    protected void paintBehind (Graphics2D gfx, Rectangle dirtyRect)
    {
        super.paintBehind(gfx, dirtyRect);

        // paint the background
        gfx.setColor(new Color(252, 236, 202));
        // Only the dirty area is filled, using the same colour as the chat panel's background.
        gfx.fill(dirtyRect);
    }

    protected Dimension _size = new Dimension(220, 140);

    protected CBTerritoryView _tview;
    protected ToyBoxContext _ctx;
    protected CBObject _gameobj;
    protected CBController _ctrl;
}
