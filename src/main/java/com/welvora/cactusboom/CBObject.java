package com.welvora.cactusboom;

import com.threerings.parlor.game.data.GameObject;
import com.threerings.parlor.turn.data.TurnGameObject;
import com.threerings.presents.dobj.DSet;
import com.threerings.util.Name;

/**
 * Contains the game data for Cactus Boom.
 */
public class CBObject extends GameObject 
    implements TurnGameObject
{
    /** The field name of the <code>turnHolder</code> field. */
    public static final String TURN_HOLDER = "turnHolder";

    /** The field name of the <code>numClicks</code> field. */
    public static final String NUM_CLICKS = "numClicks";

    /** The field name of the <code>bigWinner</code> field. */
    public static final String BIG_WINNER = "bigWinner";

    /** The field name of the <code>turnPoints</code> field. */
    public static final String TURN_POINTS = "turnPoints";

    /** The field name of the <code>movePoints</code> field. */
    public static final String MOVE_POINTS = "movePoints";

    /** The field name of the <code>playerLevel</code> field. */
    public static final String PLAYER_LEVEL = "playerLevel";

    /** The field name of the <code>playerExperience</code> field. */
    public static final String PLAYER_EXPERIENCE = "playerExperience";

    /** The field name of the <code>livesLeft</code> field. */
    public static final String LIVES_LEFT = "livesLeft";

    /** The field name of the <code>explosions</code> field. */
    public static final String EXPLOSIONS = "explosions";

    /** The field name of the <code>whoWentFirst</code> field. */
    public static final String WHO_WENT_FIRST = "whoWentFirst";

    /** The field name of the <code>whichRound</code> field. */
    public static final String WHICH_ROUND = "whichRound";

    /** The field name of the <code>maxRounds</code> field. */
    public static final String MAX_ROUNDS = "maxRounds";

    /** The field name of the <code>localsOnly</code> field. */
    public static final String LOCALS_ONLY = "localsOnly";

    /** The field name of the <code>NUMSPIKES</code> field. */
    public static final String NUM_SPIKES = "NUMSPIKES";

    /** The field name of the <code>claims</code> field. */
    public static final String CLAIMS = "claims";

    /** The field name of the <code>pickups</code> field. */
    public static final String PICKUPS = "pickups";

    /** The field name of the <code>cowboys</code> field. */
    public static final String COWBOYS = "cowboys";

    /** The field name of the <code>pieces</code> field. */
    public static final String PIECES = "pieces";

    // constants for colors
    public static final int BLUE = 0;
    /**
     * These run 0-3 in turn order, so a player's turn number is also his color. The spikes array
     * holds these values, with -1 marking an empty slot.
     */
    public static final int RED = 1;
    public static final int GREEN = 2;
    public static final int ORANGE = 3;

    // game costs
    public static final int MOVECOST = 1;
    /**
     * Costs are in the same units as movePoints. updateCowboyMove subtracts MOVECOST once for each
     * step a cowboy takes.
     */
    public static final int SPIKECOST = 1;
    public static final int CACTUSCOST = 5;


    /** Reference to the name of the player with the current turn. */
    public Name turnHolder;

    /** Number of times the mouse was pressed. */
    public int numClicks = 0;

    /** This is the winner of the game. */
    public int bigWinner;

    /** Turn points (Accumulate with explosions by the end of a turn.) */
    public int[] turnPoints;

    /** Move points (This is the number of moves they got this turn) */
    public int[] movePoints;

    /** Player level (This is the level reward to globalize.) */
    public int[] playerLevel;

    /** Player experience (This is the level reward to globalize.) */
    public int[] playerExperience;

    /** Lives left (This contains the saved lives for each player over the course of the game.) */
    public int[] livesLeft;

    /** Cacti (This contains the number of explosions for each player over the course of the game.) */
    public int[] explosions;

    /** This is the player that goes first each round. */
    public int whoWentFirst;

    /** This is a cookie to make a round handler class to deal with generic round logic. */
    public int whichRound = 0;

    /** This is a cookie to make a round handler class to deal with generic round logic. */
    public int maxRounds = -1;

    /** Set in AUTOPLAYERWAIT when number of pieces is too many and game should only involve local players */
    public boolean localsOnly = false;

    /** For consistency in cheat checking the server needs to know how many spikes are allowed. */
    public int NUMSPIKES = 4;

    /** Claims on land. */
    public DSet<Claim> claims = new DSet<Claim>();

    /** This contains pickups like treasure gold, etc. */
    public DSet<Pickup> pickups = new DSet<Pickup>();

    /** Each player has one and only one cowboy. */
    public DSet<Cowboy> cowboys = new DSet<Cowboy>();

    /** This contains the cacti. */
    public DSet<Cactus> pieces = new DSet<Cactus>();


    /**
     * A claim is keyed by pieceId, which is the id of the cactus on its square. Two claims that
     * carry the same cactus id share one key in the claims set.
     */
    public static class Claim implements DSet.Entry
    {
        /** This is the piece id of the cactus for this grid square */
        public int pieceId;

        /** This is the owner of the grid square as a turn number (0-3) */
        public int owner = 0;

        /** When the player takes a square he basically has a fuse.
            Several boosts can be applied to this value, and then it burns down by
            one each time the player gets a turn.  If it reaches zero the square
            reverts back to unowned. */
        public int strength = 1000;

        /** These coordinates tell where on the board [0-87][0-47] */
        public int x, y;

        /**
         * Returns the key by which this element is to be indexed.
         */
        public Comparable getKey ()
        {
            // The int is autoboxed to Integer. The set orders and finds entries by this key.
            return pieceId;
        }
    }

    /**
     * Pickup ids come from _nextPickupId, a counter kept apart from the cactus ids. A pickup and a
     * cactus can therefore have equal ids; they do not clash because they live in different sets.
     */
    public static class Pickup implements DSet.Entry
    {
        /** This is the piece id of this pickup */
        public int pieceId;

        /** What type of pick-up is this? */
        public int type = GOLD;

        /** Yes, there's only one type of pick-up right now, but that should change.*/
        public static final int GOLD = 0;

        /** These coordinates tell where on the board [0-87][0-47] */
        public int x, y;

        /**
         * Returns the key by which this element is to be indexed.
         */
        public Comparable getKey ()
        {
            return pieceId;
        }
    }

    /**
     * A cowboy is keyed by pieceId. Changing x or y here alters only this copy. The change reaches
     * listeners only after updateCowboys or updateCowboyMove sends it.
     */
    public static class Cowboy implements DSet.Entry
    {
        /****** FIELDS ******/

        /** This is the piece id of the cowboy, also used to scrutinize moves
            for validity. */
        public int pieceId;

        /** This is the player this cowboy belongs to. */
        public int owner;
        
        /** These tell where on the board [0-87][0-47] */
        public int x, y;

        /** These tell how much health left. */
        public int healthLeft = 3;

        /** Width and height of cowboys. */
        public int width = 8, height = 8;

        /****** MOVES ******/

        /** These tell which way to move. */
        protected static final int[] DX = {0, -1, 0, 1};
        /**
         * These arrays are indexed by direction: 0 is y+1, 1 is x-1, 2 is y-1 and 3 is x+1. For
         * example, move(3) from (10, 5) gives (11, 5).
         */
        protected static final int[] DY = {1, 0, -1, 0};
        /**
         * Moves one square. A direction outside 0-3 is ignored without error. Nothing here keeps x
         * and y inside [0-87][0-47], so callers must check the board range before moving.
         */
        public void move (int whichDirection)
        {
            // be sure it's a valid direction
            if (whichDirection < 0 || whichDirection >= 4) return;

            // update coordinates
            x += DX[whichDirection];
            y += DY[whichDirection];
        }

        /**
         * Returns the key by which this element is to be indexed.
         */
        public Comparable getKey ()
        {
            return pieceId;
        }
    }

    /**
     * A cactus is a turret (and a target).
     *     The spikes are little gadgets that let the current "owner" do
     *     something special (like a buy phase where the spikes are things you
     *     try to buy but only your own color counts)
     *     or let other players take your territory.
     *     The cactus doesn't actually shoot but whenever the cacus is damaged
     *     by another player a spike is removed.  
     *     However, your own color can block a spike on your own turn.
     */
    public static class Cactus implements DSet.Entry
    {
        /** This is the piece id of the cactus for this grid square. */
        public int pieceId = 0;

        /** This is the owner of the grid square as a turn number (0-3) */
        public int owner;

        /** These coordinates tell where on the board [0-87][0-47] */
        public int x, y;

        /** A cactus has up to 4 spikes, some combination of (BLUE, RED, GREEN, ORANGE). */
        public int spikes[] = new int[8];

        /** If false then not a part of the game anymore. */
        boolean active;

        /** Creates a cactus with the given number of empty spikes. */
        public Cactus(int numSpikes)
        {
            // The field initializer first builds eight slots, and this replaces them with
            // numSpikes empty ones. A count of zero gives a cactus that isFull and checkBoom treat
            // as full. A negative count throws.
            active = true;
            spikes = new int[numSpikes];
            for(int i = 0; i < numSpikes; i++) spikes[i] = -1;
        }
        /**
         * Keeps the eight slots made by the field initializer, all marked empty. fixNumSpikes can
         * resize them to the game's count later.
         */
        public Cactus()
        {
            active = true;
            for(int i = 0; i < spikes.length; i++) spikes[i] = -1;
        }

        /** Gets the number of valid spikes. */
        public int getNumSpikes()
        {
            // Counts the filled run from index 0 up to the first -1, so this relies on spikes
            // being packed from the front. For example, {2, 0, -1, -1} gives 2, and a full array
            // gives its length.
            for(int i = 0; i < spikes.length; i++)
                if (spikes[i] == -1) return i;
            return spikes.length;
        }

        /** Makes sure that the spikes array is correct size. */
        public void fixNumSpikes(int correctNum) 
        {
            // A size change throws away every placed spike and starts over with empty slots. A
            // matching size leaves the spikes untouched. For example, a default eight-slot cactus
            // with correctNum 4 becomes {-1, -1, -1, -1}.
            if (spikes.length != correctNum) {
                spikes = new int[correctNum];
                for(int i = 0; i < correctNum; i++) spikes[i] = -1;
            }
        }

        /** Adds this own turns spike to his cactus, or removes an enemies. */
        public boolean addSpike(int whichTurn) 
        {
            // The owner fills the first empty slot. Anyone else clears the slot just before the
            // first empty one, which is the last spike placed. With four slots, {1, 1, -1, -1}
            // becomes {1, 1, 1, -1} for owner 1 and {1, -1, -1, -1} for player 0. A non-owner on
            // an empty cactus gets false with nothing changed.
            if (whichTurn == this.owner) {
                // if which turn is the owner then add a spike on your turn
                for(int i = 0; i < spikes.length; i++) {
                    // add me to next empty space in array
                    if (spikes[i] == -1) {
                        spikes[i] = whichTurn;
                        return false;
                    }
                }
            } else {
                // find out if a player wants to remove another players spike
                for(int i = 0; i < spikes.length-1; i++) {
                    // remove enemy's turn after enemies turn
                    if (spikes[i+1] == -1) {
                        // empty out array 
                        spikes[i] = -1; 
                        return false;
                    }
                }
            }
            // Reached only when neither loop found a slot: the owner on a full cactus, or anyone
            // else on a full cactus or on one with fewer than two slots.
            return true;
        }
        /** Adds this exact spike, for customized version */
        public void addSpike(int whichSpike, int whichColor)
        {
            // A slot number out of range is ignored. Writing -1 into a middle slot makes
            // getNumSpikes stop there, which hides the spikes after it.
            if (whichSpike >= 0 && whichSpike < spikes.length)
                spikes[whichSpike] = whichColor;
        }

        /**
         * Returns the key by which this element is to be indexed.
         */
        public Comparable getKey ()
        {
            return pieceId;
        }
    }

    /**
     * Get the <code>turnHolder</code> field.
     */
    public Name getTurnHolder ()
    {
        return turnHolder;
    }

    /**
     * Get the array of players in the game.
     */
    public Name[] getPlayers ()
    {
        return players;
    }

    /**
     * Returns the name of the field containing the turn holder.
     */
    public String getTurnHolderFieldName ()
    {
        return TURN_HOLDER;
    }


    /**
     * Called by someone setting up a new game as they see fit.
     */
    public void placeCactus (Cactus cactus)
    {
        // Pre-increment, so the first cactus gets id 1. A Cactus still at its default pieceId of 0
        // was not placed through here. The counter is transient and counts only within this
        // instance.
        cactus.pieceId = ++_nextPieceId;
        addToPieces(cactus);
    }

    /**
     * Puts out a line of pickups. Not sure about their lifetime...
     */
    public void placePickup (Pickup pickup)
    {
        // Pickups draw from their own counter, which also starts at 1.
        pickup.pieceId = ++_nextPickupId;
        addToPickups(pickup);
    }

    /**
     * Updates a piece when it is modified as an ELEMENT and not just
     * changing owner and strength.
     */
    public void updateCactus (Cactus cactus, boolean subPoints)
    {
        // update the piece
        if (pieces.contains(cactus)) { 
            // Only a cactus whose key is already in pieces is sent and checked; any other is
            // dropped silently. The update is sent before checkBoom runs, so a full cactus is
            // first updated and then removed.
            updatePieces(cactus); 
            checkBoom(cactus);
        }
    }

    /**
     * update the cowboy and make him lose a move
     */
    public void updateCowboyMove (Cowboy cowboy)
    {
        updateCowboys(cowboy);
        // Takes MOVECOST from the owner's move points with no floor, so the value can go below
        // zero. For example, 3 points become 2. The owner must be a valid index into movePoints.
        setMovePointsAt(movePoints[cowboy.owner] - CBObject.MOVECOST, cowboy.owner);
    }

    /**
     * Explodes the cactus if all its spikes are filled and counts the
     * explosion for its owner.
     */
    public void checkBoom (Cactus cactus)
    {
        // this is expensive to calculate every time a spike is placed, perhaps
        // when spike count is full this could be called.

        boolean kablooey = true;
        // Full means no slot holds -1. A zero-length spikes array therefore counts as full.
        for(int i = 0; i < cactus.spikes.length; i++) {
            if (cactus.spikes[i] == -1) kablooey = false;
        }
        // While localsOnly is set, nothing explodes. Nothing in this class clears the flag, so
        // once the piece limit trips, no further cactus is removed or counted.
        if (kablooey && !localsOnly) {
            // explode the cactus
            if (pieces.contains(cactus))
                removeFromPieces(cactus.getKey());

            // add to the player's explosions
            setExplosionsAt(explosions[cactus.owner]+1, cactus.owner);

            // now, limit size
            int numPieces = pieces.size();
            // removeFromPieces does not change the set until its event is applied, so this size
            // still includes the cactus that just exploded. For example, 25 pieces before the
            // explosion still read 25 here and turn on localsOnly.
            if (numPieces >= 25) 
                setLocalsOnly(true);
        }
    }

    /**
     * Returns true if every spike of the cactus is filled.
     */
    public static boolean isFull (Cactus cactus)
    {
        // Same test as checkBoom but with no side effects. It is static, so it works on a Cactus
        // that is not in any set.
        boolean kablooey = true;
        for(int i = 0; i < cactus.spikes.length; i++) {
            if (cactus.spikes[i] == -1) kablooey = false;
        }
        return kablooey;
    }

    /**
     * Used internally when adding objects to the pieces set to
     * generate unique and appropriate resourceIds.
     */
    protected transient int _nextPieceId;
    protected transient int _nextPickupId;

    /**
     * Requests that the <code>turnHolder</code> field be set to the
     * specified value. Generally one only adds, updates and removes
     * entries of a distributed set, but certain situations call for a
     * complete replacement of the set value. The local value will be
     * updated immediately and an event will be propagated through the
     * system to notify all listeners that the attribute did
     * change. Proxied copies of this object (on clients) will apply the
     * value change when they received the attribute changed notification.
     */
    public void setTurnHolder (Name value)
    {
        // Every setter below follows this order: request the change with the old value, then
        // assign the field locally.
        Name ovalue = this.turnHolder;
        requestAttributeChange(TURN_HOLDER, value, ovalue);
        this.turnHolder = value;
    }

    /**
     * Requests that the <code>numClicks</code> field be set to the
     * specified value. Generally one only adds, updates and removes
     * entries of a distributed set, but certain situations call for a
     * complete replacement of the set value. The local value will be
     * updated immediately and an event will be propagated through the
     * system to notify all listeners that the attribute did
     * change. Proxied copies of this object (on clients) will apply the
     * value change when they received the attribute changed notification.
     */
    public void setNumClicks (int value)
    {
        int ovalue = this.numClicks;
        requestAttributeChange(NUM_CLICKS, value, ovalue);
        this.numClicks = value;
    }

    /**
     * Requests that the <code>bigWinner</code> field be set to the
     * specified value. Generally one only adds, updates and removes
     * entries of a distributed set, but certain situations call for a
     * complete replacement of the set value. The local value will be
     * updated immediately and an event will be propagated through the
     * system to notify all listeners that the attribute did
     * change. Proxied copies of this object (on clients) will apply the
     * value change when they received the attribute changed notification.
     */
    public void setBigWinner (int value)
    {
        int ovalue = this.bigWinner;
        requestAttributeChange(BIG_WINNER, value, ovalue);
        this.bigWinner = value;
    }

    /**
     * Requests that the <code>turnPoints</code> field be set to the
     * specified value. Generally one only adds, updates and removes
     * entries of a distributed set, but certain situations call for a
     * complete replacement of the set value. The local value will be
     * updated immediately and an event will be propagated through the
     * system to notify all listeners that the attribute did
     * change. Proxied copies of this object (on clients) will apply the
     * value change when they received the attribute changed notification.
     */
    public void setTurnPoints (int[] value)
    {
        int[] ovalue = this.turnPoints;
        requestAttributeChange(TURN_POINTS, value, ovalue);
        // Stores a copy, so later writes to the caller's array do not alter this field without an
        // event. A null value is stored as null.
        this.turnPoints = (value == null) ? null : (int[])value.clone();
    }

    /**
     * Requests that the <code>index</code>th element of
     * <code>turnPoints</code> field be set to the specified value.
     * The local value will be updated immediately and an event will be
     * propagated through the system to notify all listeners that the
     * attribute did change. Proxied copies of this object (on clients)
     * will apply the value change when they received the attribute
     * changed notification.
     */
    public void setTurnPointsAt (int value, int index)
    {
        // The old value is read first, so a null array or an index out of range throws before any
        // event is requested.
        int ovalue = this.turnPoints[index];
        requestElementUpdate(TURN_POINTS, index, value, ovalue);
        this.turnPoints[index] = value;
    }

    /**
     * Requests that the <code>movePoints</code> field be set to the
     * specified value. Generally one only adds, updates and removes
     * entries of a distributed set, but certain situations call for a
     * complete replacement of the set value. The local value will be
     * updated immediately and an event will be propagated through the
     * system to notify all listeners that the attribute did
     * change. Proxied copies of this object (on clients) will apply the
     * value change when they received the attribute changed notification.
     */
    public void setMovePoints (int[] value)
    {
        int[] ovalue = this.movePoints;
        requestAttributeChange(MOVE_POINTS, value, ovalue);
        this.movePoints = (value == null) ? null : (int[])value.clone();
    }

    /**
     * Requests that the <code>index</code>th element of
     * <code>movePoints</code> field be set to the specified value.
     * The local value will be updated immediately and an event will be
     * propagated through the system to notify all listeners that the
     * attribute did change. Proxied copies of this object (on clients)
     * will apply the value change when they received the attribute
     * changed notification.
     */
    public void setMovePointsAt (int value, int index)
    {
        int ovalue = this.movePoints[index];
        requestElementUpdate(MOVE_POINTS, index, value, ovalue);
        this.movePoints[index] = value;
    }

    /**
     * Requests that the <code>playerLevel</code> field be set to the
     * specified value. Generally one only adds, updates and removes
     * entries of a distributed set, but certain situations call for a
     * complete replacement of the set value. The local value will be
     * updated immediately and an event will be propagated through the
     * system to notify all listeners that the attribute did
     * change. Proxied copies of this object (on clients) will apply the
     * value change when they received the attribute changed notification.
     */
    public void setPlayerLevel (int[] value)
    {
        int[] ovalue = this.playerLevel;
        requestAttributeChange(PLAYER_LEVEL, value, ovalue);
        this.playerLevel = (value == null) ? null : (int[])value.clone();
    }

    /**
     * Requests that the <code>index</code>th element of
     * <code>playerLevel</code> field be set to the specified value.
     * The local value will be updated immediately and an event will be
     * propagated through the system to notify all listeners that the
     * attribute did change. Proxied copies of this object (on clients)
     * will apply the value change when they received the attribute
     * changed notification.
     */
    public void setPlayerLevelAt (int value, int index)
    {
        int ovalue = this.playerLevel[index];
        requestElementUpdate(PLAYER_LEVEL, index, value, ovalue);
        this.playerLevel[index] = value;
    }

    /**
     * Requests that the <code>playerExperience</code> field be set to the
     * specified value. Generally one only adds, updates and removes
     * entries of a distributed set, but certain situations call for a
     * complete replacement of the set value. The local value will be
     * updated immediately and an event will be propagated through the
     * system to notify all listeners that the attribute did
     * change. Proxied copies of this object (on clients) will apply the
     * value change when they received the attribute changed notification.
     */
    public void setPlayerExperience (int[] value)
    {
        int[] ovalue = this.playerExperience;
        requestAttributeChange(PLAYER_EXPERIENCE, value, ovalue);
        this.playerExperience = (value == null) ? null : (int[])value.clone();
    }

    /**
     * Requests that the <code>index</code>th element of
     * <code>playerExperience</code> field be set to the specified value.
     * The local value will be updated immediately and an event will be
     * propagated through the system to notify all listeners that the
     * attribute did change. Proxied copies of this object (on clients)
     * will apply the value change when they received the attribute
     * changed notification.
     */
    public void setPlayerExperienceAt (int value, int index)
    {
        int ovalue = this.playerExperience[index];
        requestElementUpdate(PLAYER_EXPERIENCE, index, value, ovalue);
        this.playerExperience[index] = value;
    }

    /**
     * Requests that the <code>livesLeft</code> field be set to the
     * specified value. Generally one only adds, updates and removes
     * entries of a distributed set, but certain situations call for a
     * complete replacement of the set value. The local value will be
     * updated immediately and an event will be propagated through the
     * system to notify all listeners that the attribute did
     * change. Proxied copies of this object (on clients) will apply the
     * value change when they received the attribute changed notification.
     */
    public void setLivesLeft (int[] value)
    {
        int[] ovalue = this.livesLeft;
        requestAttributeChange(LIVES_LEFT, value, ovalue);
        this.livesLeft = (value == null) ? null : (int[])value.clone();
    }

    /**
     * Requests that the <code>index</code>th element of
     * <code>livesLeft</code> field be set to the specified value.
     * The local value will be updated immediately and an event will be
     * propagated through the system to notify all listeners that the
     * attribute did change. Proxied copies of this object (on clients)
     * will apply the value change when they received the attribute
     * changed notification.
     */
    public void setLivesLeftAt (int value, int index)
    {
        int ovalue = this.livesLeft[index];
        requestElementUpdate(LIVES_LEFT, index, value, ovalue);
        this.livesLeft[index] = value;
    }

    /**
     * Requests that the <code>explosions</code> field be set to the
     * specified value. Generally one only adds, updates and removes
     * entries of a distributed set, but certain situations call for a
     * complete replacement of the set value. The local value will be
     * updated immediately and an event will be propagated through the
     * system to notify all listeners that the attribute did
     * change. Proxied copies of this object (on clients) will apply the
     * value change when they received the attribute changed notification.
     */
    public void setExplosions (int[] value)
    {
        int[] ovalue = this.explosions;
        requestAttributeChange(EXPLOSIONS, value, ovalue);
        this.explosions = (value == null) ? null : (int[])value.clone();
    }

    /**
     * Requests that the <code>index</code>th element of
     * <code>explosions</code> field be set to the specified value.
     * The local value will be updated immediately and an event will be
     * propagated through the system to notify all listeners that the
     * attribute did change. Proxied copies of this object (on clients)
     * will apply the value change when they received the attribute
     * changed notification.
     */
    public void setExplosionsAt (int value, int index)
    {
        int ovalue = this.explosions[index];
        requestElementUpdate(EXPLOSIONS, index, value, ovalue);
        this.explosions[index] = value;
    }

    /**
     * Requests that the <code>whoWentFirst</code> field be set to the
     * specified value. Generally one only adds, updates and removes
     * entries of a distributed set, but certain situations call for a
     * complete replacement of the set value. The local value will be
     * updated immediately and an event will be propagated through the
     * system to notify all listeners that the attribute did
     * change. Proxied copies of this object (on clients) will apply the
     * value change when they received the attribute changed notification.
     */
    public void setWhoWentFirst (int value)
    {
        int ovalue = this.whoWentFirst;
        requestAttributeChange(WHO_WENT_FIRST, value, ovalue);
        this.whoWentFirst = value;
    }

    /**
     * Requests that the <code>whichRound</code> field be set to the
     * specified value. Generally one only adds, updates and removes
     * entries of a distributed set, but certain situations call for a
     * complete replacement of the set value. The local value will be
     * updated immediately and an event will be propagated through the
     * system to notify all listeners that the attribute did
     * change. Proxied copies of this object (on clients) will apply the
     * value change when they received the attribute changed notification.
     */
    public void setWhichRound (int value)
    {
        int ovalue = this.whichRound;
        requestAttributeChange(WHICH_ROUND, value, ovalue);
        this.whichRound = value;
    }

    /**
     * Requests that the <code>maxRounds</code> field be set to the
     * specified value. Generally one only adds, updates and removes
     * entries of a distributed set, but certain situations call for a
     * complete replacement of the set value. The local value will be
     * updated immediately and an event will be propagated through the
     * system to notify all listeners that the attribute did
     * change. Proxied copies of this object (on clients) will apply the
     * value change when they received the attribute changed notification.
     */
    public void setMaxRounds (int value)
    {
        int ovalue = this.maxRounds;
        requestAttributeChange(MAX_ROUNDS, value, ovalue);
        this.maxRounds = value;
    }

    /**
     * Requests that the <code>localsOnly</code> field be set to the
     * specified value. Generally one only adds, updates and removes
     * entries of a distributed set, but certain situations call for a
     * complete replacement of the set value. The local value will be
     * updated immediately and an event will be propagated through the
     * system to notify all listeners that the attribute did
     * change. Proxied copies of this object (on clients) will apply the
     * value change when they received the attribute changed notification.
     */
    public void setLocalsOnly (boolean value)
    {
        boolean ovalue = this.localsOnly;
        // The boolean is boxed to travel in the change event.
        requestAttributeChange(LOCALS_ONLY, Boolean.valueOf(value), Boolean.valueOf(ovalue));
        this.localsOnly = value;
    }

    /**
     * Requests that the <code>NUMSPIKES</code> field be set to the
     * specified value. Generally one only adds, updates and removes
     * entries of a distributed set, but certain situations call for a
     * complete replacement of the set value. The local value will be
     * updated immediately and an event will be propagated through the
     * system to notify all listeners that the attribute did
     * change. Proxied copies of this object (on clients) will apply the
     * value change when they received the attribute changed notification.
     */
    public void setNUMSPIKES (int value)
    {
        int ovalue = this.NUMSPIKES;
        requestAttributeChange(NUM_SPIKES, value, ovalue);
        this.NUMSPIKES = value;
    }

    /**
     * Requests that the specified entry be added to the
     * <code>claims</code> set. The set will not change until the event is
     * actually propagated through the system.
     */
    public void addToClaims (Claim elem)
    {
        requestEntryAdd(CLAIMS, claims, elem);
    }

    /**
     * Requests that the entry matching the supplied key be removed from
     * the <code>claims</code> set. The set will not change until the
     * event is actually propagated through the system.
     */
    public void removeFromClaims (Comparable key)
    {
        requestEntryRemove(CLAIMS, claims, key);
    }

    /**
     * Requests that the specified entry be updated in the
     * <code>claims</code> set. The set will not change until the event is
     * actually propagated through the system.
     */
    public void updateClaims (Claim elem)
    {
        requestEntryUpdate(CLAIMS, claims, elem);
    }

    /**
     * Requests that the <code>claims</code> field be set to the
     * specified value. Generally one only adds, updates and removes
     * entries of a distributed set, but certain situations call for a
     * complete replacement of the set value. The local value will be
     * updated immediately and an event will be propagated through the
     * system to notify all listeners that the attribute did
     * change. Proxied copies of this object (on clients) will apply the
     * value change when they received the attribute changed notification.
     */
    public void setClaims (DSet<Claim> value)
    {
        requestAttributeChange(CLAIMS, value, this.claims);
        // The event carries the set as passed in, while the field keeps its own clone.
        DSet<Claim> clone = (value == null) ? null : value.typedClone();
        this.claims = clone;
    }

    /**
     * Requests that the specified entry be added to the
     * <code>pickups</code> set. The set will not change until the event is
     * actually propagated through the system.
     */
    public void addToPickups (Pickup elem)
    {
        requestEntryAdd(PICKUPS, pickups, elem);
    }

    /**
     * Requests that the entry matching the supplied key be removed from
     * the <code>pickups</code> set. The set will not change until the
     * event is actually propagated through the system.
     */
    public void removeFromPickups (Comparable key)
    {
        requestEntryRemove(PICKUPS, pickups, key);
    }

    /**
     * Requests that the specified entry be updated in the
     * <code>pickups</code> set. The set will not change until the event is
     * actually propagated through the system.
     */
    public void updatePickups (Pickup elem)
    {
        requestEntryUpdate(PICKUPS, pickups, elem);
    }

    /**
     * Requests that the <code>pickups</code> field be set to the
     * specified value. Generally one only adds, updates and removes
     * entries of a distributed set, but certain situations call for a
     * complete replacement of the set value. The local value will be
     * updated immediately and an event will be propagated through the
     * system to notify all listeners that the attribute did
     * change. Proxied copies of this object (on clients) will apply the
     * value change when they received the attribute changed notification.
     */
    public void setPickups (DSet<Pickup> value)
    {
        requestAttributeChange(PICKUPS, value, this.pickups);
        DSet<Pickup> clone = (value == null) ? null : value.typedClone();
        this.pickups = clone;
    }

    /**
     * Requests that the specified entry be added to the
     * <code>cowboys</code> set. The set will not change until the event is
     * actually propagated through the system.
     */
    public void addToCowboys (Cowboy elem)
    {
        requestEntryAdd(COWBOYS, cowboys, elem);
    }

    /**
     * Requests that the entry matching the supplied key be removed from
     * the <code>cowboys</code> set. The set will not change until the
     * event is actually propagated through the system.
     */
    public void removeFromCowboys (Comparable key)
    {
        requestEntryRemove(COWBOYS, cowboys, key);
    }

    /**
     * Requests that the specified entry be updated in the
     * <code>cowboys</code> set. The set will not change until the event is
     * actually propagated through the system.
     */
    public void updateCowboys (Cowboy elem)
    {
        requestEntryUpdate(COWBOYS, cowboys, elem);
    }

    /**
     * Requests that the <code>cowboys</code> field be set to the
     * specified value. Generally one only adds, updates and removes
     * entries of a distributed set, but certain situations call for a
     * complete replacement of the set value. The local value will be
     * updated immediately and an event will be propagated through the
     * system to notify all listeners that the attribute did
     * change. Proxied copies of this object (on clients) will apply the
     * value change when they received the attribute changed notification.
     */
    public void setCowboys (DSet<Cowboy> value)
    {
        requestAttributeChange(COWBOYS, value, this.cowboys);
        DSet<Cowboy> clone = (value == null) ? null : value.typedClone();
        this.cowboys = clone;
    }

    /**
     * Requests that the specified entry be added to the
     * <code>pieces</code> set. The set will not change until the event is
     * actually propagated through the system.
     */
    public void addToPieces (Cactus elem)
    {
        requestEntryAdd(PIECES, pieces, elem);
    }

    /**
     * Requests that the entry matching the supplied key be removed from
     * the <code>pieces</code> set. The set will not change until the
     * event is actually propagated through the system.
     */
    public void removeFromPieces (Comparable key)
    {
        requestEntryRemove(PIECES, pieces, key);
    }

    /**
     * Requests that the specified entry be updated in the
     * <code>pieces</code> set. The set will not change until the event is
     * actually propagated through the system.
     */
    public void updatePieces (Cactus elem)
    {
        requestEntryUpdate(PIECES, pieces, elem);
    }

    /**
     * Requests that the <code>pieces</code> field be set to the
     * specified value. Generally one only adds, updates and removes
     * entries of a distributed set, but certain situations call for a
     * complete replacement of the set value. The local value will be
     * updated immediately and an event will be propagated through the
     * system to notify all listeners that the attribute did
     * change. Proxied copies of this object (on clients) will apply the
     * value change when they received the attribute changed notification.
     */
    public void setPieces (DSet<Cactus> value)
    {
        requestAttributeChange(PIECES, value, this.pieces);
        DSet<Cactus> clone = (value == null) ? null : value.typedClone();
        this.pieces = clone;
    }
}
