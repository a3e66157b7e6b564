package com.welvora.cactusboom;

import com.threerings.crowd.client.PlaceView;
import com.threerings.crowd.data.PlaceObject;
import com.threerings.media.VirtualMediaPanel;
import com.threerings.media.image.BufferedMirage;
import com.threerings.presents.dobj.EntryAddedEvent;
import com.threerings.presents.dobj.EntryRemovedEvent;
import com.threerings.presents.dobj.EntryUpdatedEvent;
import com.threerings.presents.dobj.SetListener;
import com.threerings.toybox.util.ToyBoxContext;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.HashMap;

/**
 * Board view for the cactus phase. It keeps a cactus sprite for every piece, flies the spikes of
 * each cactus that explodes, and hands the turn holder's board move to the manager.
 */
public class CBBoardView extends VirtualMediaPanel implements PlaceView, SetListener
{
    public CBBoardView (ToyBoxContext ctx, CBController ctrl)
    {
        super(ctx.getFrameManager());
        _ctx = ctx;
        _logic = new CBLogic(8);
        _cursor.setRenderOrder(50);

        addMouseListener(new MouseAdapter() {
            public void mousePressed (MouseEvent e) {
                if (isManaged(_cursor)) {
                    _gameobj.manager.invoke("placeCactus", _cursor.getPiece());
                }
            }
        });
        addMouseMotionListener(new MouseMotionAdapter() {
            public void mouseMoved (MouseEvent e) {
                if (isManaged(_cursor)) {
                    _cursor.setPosition(e.getX(), e.getY(), _logic, _gameobj);
                }
            }
        });
    }

    /**
     * Sizes the cursor to the game's spike count; it shows once a placing colour is set.
     */
    public void enableCursor ()
    {
        _cursor.fixCactus(_gameobj.NUMSPIKES);
    }

    /**
     * Shows the cursor in the given player's colour, or hides it for -1.
     */
    public void setPlacingMode (int color)
    {
        if (isManaged(_cursor)) {
            removeSprite(_cursor);
        }
        if (color != -1) {
            _cursor.setColor(color);
            _cursor.setMirage(_images[color]);
            addSprite(_cursor);
        }
    }

    /**
     * Sends a cactus that a spike hit to the manager.
     */
    public void quickUpdateCactus (CBObject.Cactus cactus)
    {
        _gameobj.manager.invoke("quickUpdateCactus", cactus);
    }

    /**
     * Asks the manager to remove a hit cactus without an explosion.
     */
    public void killCactusQuietly (CBObject.Cactus cactus)
    {
        _gameobj.manager.invoke("killCactusQuietly", cactus);
    }

    // documentation inherited from interface PlaceView
    public void willEnterPlace (PlaceObject plobj)
    {
        _gameobj = (CBObject)plobj;
        _gameobj.addListener(this);

        for (int i = 0; i < CACTUS_IMAGES.length; i++) {
            _images[i] = new BufferedMirage(_ctx.loadImage(CACTUS_IMAGES[i]));
        }
        _spikeImage = new BufferedMirage(_ctx.loadImage("media/spike.png"));

        for (CBObject.Cactus cactus : _gameobj.pieces) {
            addCactusSprite(cactus);
        }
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
        if (event.getName().equals(CBObject.PIECES)) {
            addCactusSprite((CBObject.Cactus)event.getEntry());
        }
    }

    // documentation inherited from interface SetListener
    public void entryUpdated (EntryUpdatedEvent event)
    {
        if (event.getName().equals(CBObject.PIECES)) {
            CBObject.Cactus cactus = (CBObject.Cactus)event.getEntry();
            _cactusSprites.get(cactus.getKey()).updateCactus(cactus);
        }
    }

    // documentation inherited from interface SetListener
    public void entryRemoved (EntryRemovedEvent event)
    {
        if (event.getName().equals(CBObject.PIECES)) {
            CBObject.Cactus cactus = (CBObject.Cactus)event.getOldEntry();
            removeSprite(_cactusSprites.remove(cactus.getKey()));
            // a full cactus that leaves the board has exploded, unless only quiet removals remain
            if (CBObject.isFull(cactus) && !_gameobj.localsOnly) {
                for (int i = 0; i < cactus.spikes.length; i++) {
                    addSprite(new SpikeSprite(cactus, i, _size, _gameobj, this, _spikeImage));
                }
            }
        }
    }

    protected void addCactusSprite (CBObject.Cactus cactus)
    {
        CactusSprite s = new CactusSprite(cactus, _images[cactus.owner]);
        _cactusSprites.put(cactus.getKey(), s);
        addSprite(s);
    }

    // documentation inherited
    @Override
    public Dimension getPreferredSize ()
    {
        return new Dimension(_size.width*48+1, _size.height*48+1);
    }

    // documentation inherited
    @Override
    protected void paintBehind (Graphics2D gfx, Rectangle dirtyRect)
    {
        super.paintBehind(gfx, dirtyRect);
        gfx.setColor(new Color(196, 219, 196));
        gfx.fill(dirtyRect);
        gfx.setColor(Color.black);
        for (int i = 0; i < _size.width; i++) {
            for (int j = 0; j < _size.height; j++) {
                gfx.drawRect(i*48, j*48, 47, 47);
            }
        }
    }

    /** The cactus images, indexed by owner. */
    protected static final String[] CACTUS_IMAGES = {
        "media/cactus_blue.png", "media/cactus_red.png",
        "media/cactus_green.png", "media/cactus_yellow.png" };

    protected CursorSprite _cursor = new CursorSprite();
    protected HashMap<Comparable, CactusSprite> _cactusSprites =
        new HashMap<Comparable, CactusSprite>();
    protected BufferedMirage[] _images = new BufferedMirage[4];
    protected BufferedMirage _spikeImage;

    protected Dimension _size = new Dimension(8, 8);

    protected CBObject _gameobj;
    protected ToyBoxContext _ctx;
    protected CBLogic _logic;
}
