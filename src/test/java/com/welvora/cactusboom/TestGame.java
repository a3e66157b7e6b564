package com.welvora.cactusboom;

import com.samskivert.util.Interval;
import com.threerings.crowd.data.BodyObject;
import com.threerings.crowd.server.BodyLocator;
import com.threerings.presents.dobj.AccessController;
import com.threerings.presents.dobj.CompoundEvent;
import com.threerings.presents.dobj.DEvent;
import com.threerings.presents.dobj.DObject;
import com.threerings.presents.dobj.RootDObjectManager;
import com.threerings.presents.dobj.ServerMessageEvent;
import com.threerings.presents.dobj.Subscriber;
import com.threerings.toybox.data.ToyBoxGameConfig;
import com.threerings.toybox.xml.GameParser;
import com.threerings.util.Name;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * A started game of Cactus Boom for tests: the manager runs on its game object as on the server,
 * with this class in place of the server's event loop (events and runnables run in the order
 * posted) and the players' clients reduced to the invocations they send.
 */
public class TestGame implements RootDObjectManager
{
    public final CBObject obj = new CBObject();
    public final BodyObject[] bodies;
    public final CBManager mgr = new CBManager() {
        // no chat service, access control, waiting for absent players or empty-room shutdown
        @Override protected boolean shouldCreateSpeakService () { return false; }
        @Override protected AccessController getAccessController () { return null; }
        @Override protected boolean needsNoShowTimer () { return false; }
        @Override protected void checkShutdownInterval () {}
    };

    public TestGame (int players)
    {
        ToyBoxGameConfig config;
        try {
            config = new ToyBoxGameConfig(-1, new GameParser().parseGame(new File("etc/cactusboom.xml")));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        config.players = new Name[players];
        bodies = new BodyObject[players];
        for (int i = 0; i < players; i++) {
            bodies[i] = registerObject(new BodyObject());
            bodies[i].username = config.players[i] = new Name("player" + i);
        }
        registerObject(obj);
        mgr.init(null, null, this, new BodyLocator() {
            @Override public BodyObject lookupBody (Name name) { return null; }
        }, config);
        mgr.startup(obj);
        // the game starts once every player's client says it is ready
        for (int i = 0; i < players; i++) {
            invoke(i, "playerReady");
        }
    }

    /** The index of the player whose turn it is. */
    public int turn ()
    {
        return obj.getPlayerIndex(obj.turnHolder);
    }

    /** Sends an invocation to the manager from the given player's client. */
    public void invoke (int player, String method, Object... args)
    {
        ServerMessageEvent event = new ServerMessageEvent(obj.getOid(), method, args);
        event.setSourceOid(bodies[player].getOid());
        postEvent(event);
    }

    /** Sends the same invocation from every player's client before any is handled, as when each
     * reports what it saw. */
    public void invokeAll (final String method, final Object... args)
    {
        postRunnable(new Runnable() {
            public void run () {
                for (int i = 0; i < bodies.length; i++) {
                    invoke(i, method, args);
                }
            }
        });
    }

    /** Puts a player's cowboy on the given square. */
    public void putCowboy (int player, int x, int y)
    {
        CBObject.Cowboy cowboy = obj.cowboys.get(player);
        cowboy.x = x;
        cowboy.y = y;
        obj.updateCowboys(cowboy);
    }

    /** Places a cactus of the owner's with the given spikes filled, and returns it. */
    public CBObject.Cactus putCactus (int owner, int x, int y, int filled)
    {
        CBObject.Cactus cactus = new CBObject.Cactus(obj.NUMSPIKES);
        cactus.owner = owner;
        cactus.x = x;
        cactus.y = y;
        for (int i = 0; i < filled; i++) {
            cactus.spikes[i] = owner;
        }
        obj.placeCactus(cactus);
        return cactus;
    }

    /** The board cursor's cactus on the given square, as a client sends it. */
    public CBObject.Cactus cursorAt (int x, int y)
    {
        CBObject.Cactus cactus = new CBObject.Cactus();
        cactus.x = x;
        cactus.y = y;
        return cactus;
    }

    /** The cactus on the given square. */
    public CBObject.Cactus cactusAt (int x, int y)
    {
        return new CBLogic(8).getOverlap(obj.pieces, x, y);
    }

    /** A copy of the cactus on the square, as a client reports it once a spike of the color hit it. */
    public CBObject.Cactus hitAt (int x, int y, int color)
    {
        CBObject.Cactus held = cactusAt(x, y), hit = new CBObject.Cactus();
        hit.pieceId = held.pieceId;
        hit.owner = held.owner;
        hit.x = x;
        hit.y = y;
        hit.spikes = held.spikes.clone();
        hit.addSpike(color);
        return hit;
    }

    /** Spends the turn holder's moves, so that his board move is next. */
    public void spendMoves ()
    {
        obj.setMovePointsAt(0, turn());
    }

    /** Has the turn holder spend his moves and plant a cactus on the first empty square. */
    public void passTurn ()
    {
        spendMoves();
        int i = 0;
        while (cactusAt(i % 8, i / 8) != null) {
            i++;
        }
        invoke(turn(), "placeCactus", cursorAt(i % 8, i / 8));
    }

    // documentation inherited from interface DObjectManager
    public void postEvent (DEvent event)
    {
        _queue.add(event);
        drain();
    }

    // documentation inherited from interface RunQueue
    public void postRunnable (Runnable runnable)
    {
        _queue.add(runnable);
        drain();
    }

    protected void drain ()
    {
        if (_draining) {
            return;
        }
        _draining = true;
        try {
            while (!_queue.isEmpty()) {
                Object unit = _queue.remove(0);
                if (unit instanceof Runnable) {
                    ((Runnable)unit).run();
                } else {
                    dispatch((DEvent)unit);
                }
            }
        } finally {
            _draining = false;
        }
    }

    protected void dispatch (DEvent event)
    {
        if (event instanceof CompoundEvent) {
            for (DEvent sub : ((CompoundEvent)event).getEvents()) {
                dispatch(sub);
            }
            return;
        }
        DObject target = _objects.get(event.getTargetOid());
        try {
            if (event.applyToObject(target)) {
                target.notifyListeners(event);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public boolean isManager (DObject object) { return true; }
    public <T extends DObject> void subscribeToObject (int oid, Subscriber<T> target) {}
    public <T extends DObject> void unsubscribeFromObject (int oid, Subscriber<T> target) {}
    public void removedLastSubscriber (DObject object, boolean deathWish) {}
    public DObject getObject (int oid) { return _objects.get(oid); }
    public void destroyObject (int oid) { _objects.remove(oid); }
    public void execute (Runnable runnable) { postRunnable(runnable); }
    public boolean isDispatchThread () { return true; }
    public boolean isRunning () { return true; }

    public <T extends DObject> T registerObject (T object)
    {
        object.setOid(_objects.size() + 1);
        object.setManager(this);
        _objects.put(object.getOid(), object);
        return object;
    }

    public Interval newInterval (final Runnable runnable)
    {
        return new Interval(this) {
            public void expired () {
                runnable.run();
            }
        };
    }

    protected HashMap<Integer, DObject> _objects = new HashMap<Integer, DObject>();
    protected ArrayList<Object> _queue = new ArrayList<Object>();
    protected boolean _draining;
}
