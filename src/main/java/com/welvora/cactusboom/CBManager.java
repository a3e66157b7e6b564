package com.welvora.cactusboom;

import com.samskivert.util.RandomUtil;
import com.threerings.crowd.data.BodyObject;
import com.threerings.crowd.data.PlaceObject;
import com.threerings.parlor.game.server.GameManager;
import com.threerings.parlor.turn.server.TurnGameManager;
import com.threerings.parlor.turn.server.TurnGameManagerDelegate;
import com.threerings.util.Name;

import java.util.ArrayList;

/**
 * The server side of Cactus Boom: sets up the game, rolls the dice, checks and applies the moves
 * that the clients ask for, passes the turns and ends the game after the last round.
 */
public class CBManager extends GameManager
    implements TurnGameManager
{
    /** The number of rounds in a game. */
    public static final int MAX_ROUNDS = 10;

    public CBManager ()
    {
        addDelegate(_turndel = new TurnGameManagerDelegate(this) {
            @Override
            public void startTurn () {
                _turn = _turnIdx;
                super.startTurn();
            }
            @Override
            protected void setNextTurnHolder () {
                // players who have left the game are passed over; a round is over when the turn
                // comes back to (or, if he has left, passes) the player who went first
                boolean roundOver = false;
                do {
                    _turnIdx = _logic.getNextTurnHolderIndex(_turnIdx, _cbobj);
                    roundOver = roundOver || (_turnIdx == _cbobj.whoWentFirst);
                } while (!isActivePlayer(_turnIdx));
                if (roundOver) {
                    roundDidEnd();
                }
            }
        });
    }

    /**
     * Moves the turn holder's cowboy one square, while he has move points and the square is one
     * he may walk to, and gives him the gold lying there.
     */
    public void moveCowboy (BodyObject caller, int direction)
    {
        int pidx = getTurnHolderIndex(caller);
        if (pidx < 0 || _cbobj.movePoints[pidx] <= 0) {
            return;
        }
        CBObject.Cowboy cowboy = _cbobj.cowboys.get(pidx);
        CBObject.Cowboy step = new CBObject.Cowboy();
        step.x = cowboy.x;
        step.y = cowboy.y;
        step.move(direction);
        _logic.setState(_cbobj);
        if (_logic.isLegalMove(makeCactus(pidx, step.x, step.y), 2)) {
            cowboy.move(direction);
            _cbobj.updateCowboyMove(cowboy);
            for (CBObject.Pickup gold : _cbobj.pickups) {
                if (gold.x == cowboy.x && gold.y == cowboy.y) {
                    youGotTheGold(caller, gold);
                    break;
                }
            }
        }
    }

    /**
     * Gives a gold pickup to the player whose cowboy stands on it. The step onto it or any
     * client's report takes it, and the later reports find it gone.
     */
    public void youGotTheGold (BodyObject caller, CBObject.Pickup pickup)
    {
        CBObject.Pickup gold = _cbobj.pickups.get(pickup.getKey());
        if (gold == null) {
            return;
        }
        for (CBObject.Cowboy cowboy : _cbobj.cowboys) {
            if (cowboy.x == gold.x && cowboy.y == gold.y) {
                _cbobj.removeFromPickups(gold.getKey());
                claim(cowboy.owner, gold.x, gold.y);
                return;
            }
        }
    }

    /**
     * Makes the turn holder's board move once his moves are spent: plants a new cactus on an
     * empty square or adds a spike to one of his own, then ends his turn. The explosions that
     * the move sets off are then taken from his client's reports.
     */
    public void placeCactus (BodyObject caller, CBObject.Cactus cactus)
    {
        int pidx = getTurnHolderIndex(caller);
        if (pidx < 0 || _cbobj.movePoints[pidx] > 0) {
            return;
        }
        CBObject.Cactus planted = makeCactus(pidx, cactus.x, cactus.y);
        _logic.setState(_cbobj);
        switch (_logic.getMoveType(planted, 1)) {
        case 1:
            _cbobj.placeCactus(planted);
            break;
        case 2:
            CBObject.Cactus own = _logic.getOverlap(_cbobj.pieces, cactus.x, cactus.y);
            own.addSpike(pidx);
            updateCactus(own);
            break;
        default:
            return;
        }
        _boardMover = caller.getVisibleName();
        _turndel.endTurn();
    }

    /**
     * Applies a spike's hit on a cactus, as the client of the last board move reports the
     * cactus after the hit. Every client flies the spikes, so the other clients' reports are
     * passed over: each of them could take the same hit again.
     */
    public void quickUpdateCactus (BodyObject caller, CBObject.Cactus cactus)
    {
        CBObject.Cactus piece = _cbobj.pieces.get(cactus.getKey());
        if (piece != null && caller.getVisibleName().equals(_boardMover)) {
            piece.spikes = cactus.spikes;
            updateCactus(piece);
        }
    }

    /**
     * Removes a hit cactus without an explosion, as the client of the last board move reports it.
     */
    public void killCactusQuietly (BodyObject caller, CBObject.Cactus cactus)
    {
        CBObject.Cactus piece = _cbobj.pieces.get(cactus.getKey());
        if (piece != null && caller.getVisibleName().equals(_boardMover)) {
            _cbobj.removeFromPieces(piece.getKey());
        }
    }

    // documentation inherited from interface TurnGameManager
    public void turnWillStart ()
    {
        if (_cbobj.whichRound == 0) {
            _cbobj.setWhoWentFirst(_turn);
            _cbobj.setWhichRound(1);
        }
        // the turn holder's claims burn down by one, and those that burn out are unowned again
        for (CBObject.Claim claim : new ArrayList<CBObject.Claim>(_cbobj.claims.asSet())) {
            if (claim.owner == _turn) {
                claim.strength--;
                if (claim.strength > 0) {
                    _cbobj.updateClaims(claim);
                } else {
                    _cbobj.removeFromClaims(claim.getKey());
                }
            }
        }
        _cbobj.setMovePointsAt(RandomUtil.getInt(6) + 1, _turn);
    }

    // documentation inherited from interface TurnGameManager
    public void turnDidStart ()
    {
    }

    // documentation inherited from interface TurnGameManager
    public void turnDidEnd ()
    {
    }

    /**
     * Starts the next round, or ends the game after the last.
     */
    protected void roundDidEnd ()
    {
        if (_cbobj.whichRound < _cbobj.maxRounds) {
            _cbobj.setWhichRound(_cbobj.whichRound + 1);
        } else {
            endGame();
        }
    }

    // documentation inherited
    @Override
    protected PlaceObject createPlaceObject ()
    {
        return new CBObject();
    }

    // documentation inherited
    @Override
    protected void didStartup ()
    {
        super.didStartup();
        _cbobj = (CBObject)_gameobj;
    }

    /**
     * Sets up the game for the seated players: their scores, one cowboy each in a corner of his
     * own, and a line of gold across the field.
     */
    @Override
    protected void gameWillStart ()
    {
        super.gameWillStart();
        int players = _cbobj.getPlayers().length;
        _cbobj.setTurnPoints(new int[players]);
        _cbobj.setMovePoints(new int[players]);
        _cbobj.setPlayerLevel(new int[players]);
        _cbobj.setPlayerExperience(new int[players]);
        _cbobj.setLivesLeft(new int[players]);
        _cbobj.setExplosions(new int[players]);
        _cbobj.setMaxRounds(MAX_ROUNDS);
        for (int i = 0; i < players; i++) {
            CBObject.Cowboy cowboy = new CBObject.Cowboy();
            cowboy.pieceId = i;
            cowboy.owner = i;
            cowboy.x = START_X[i];
            cowboy.y = START_Y[i];
            _cbobj.addToCowboys(cowboy);
        }
        for (int x = 0; x < 8; x++) {
            CBObject.Pickup gold = new CBObject.Pickup();
            gold.x = x;
            gold.y = 3;
            _cbobj.placePickup(gold);
        }
    }

    /**
     * Names the winner, however the game ends: of the players still in the game, the one with
     * the most claims, then the most explosions.
     */
    @Override
    protected void gameWillEnd ()
    {
        super.gameWillEnd();
        int[] claims = new int[_cbobj.getPlayers().length];
        for (CBObject.Claim claim : _cbobj.claims) {
            claims[claim.owner]++;
        }
        int winner = -1;
        for (int i = 0; i < claims.length; i++) {
            if (isActivePlayer(i) && (winner < 0 || claims[i] > claims[winner] ||
                (claims[i] == claims[winner] && _cbobj.explosions[i] > _cbobj.explosions[winner]))) {
                winner = i;
            }
        }
        _cbobj.setBigWinner(winner);
    }

    // documentation inherited
    @Override
    protected void assignWinners (boolean[] winners)
    {
        if (_cbobj.bigWinner >= 0) {
            winners[_cbobj.bigWinner] = true;
        }
    }

    /**
     * Returns the caller's player index if he holds the turn, or -1.
     */
    protected int getTurnHolderIndex (BodyObject caller)
    {
        return caller.getVisibleName().equals(_cbobj.turnHolder) ?
            getPlayerIndex(_cbobj.turnHolder) : -1;
    }

    /**
     * Updates a cactus in the game object; one that explodes gives its square to its owner.
     */
    protected void updateCactus (CBObject.Cactus cactus)
    {
        boolean boom = CBObject.isFull(cactus) && !_cbobj.localsOnly;
        _cbobj.updateCactus(cactus, false);
        if (boom) {
            claim(cactus.owner, cactus.x, cactus.y);
        }
    }

    /**
     * Gives the square at x, y to the owner, keyed as the territory view reads claims.
     */
    protected void claim (int owner, int x, int y)
    {
        CBObject.Claim claim = new CBObject.Claim();
        claim.pieceId = x*8 + y;
        claim.owner = owner;
        claim.x = x;
        claim.y = y;
        if (_cbobj.claims.containsKey(claim.pieceId)) {
            _cbobj.updateClaims(claim);
        } else {
            _cbobj.addToClaims(claim);
        }
    }

    /**
     * Makes a cactus with the game's number of empty spikes.
     */
    protected CBObject.Cactus makeCactus (int owner, int x, int y)
    {
        CBObject.Cactus cactus = new CBObject.Cactus(_cbobj.NUMSPIKES);
        cactus.owner = owner;
        cactus.x = x;
        cactus.y = y;
        return cactus;
    }

    /** The corners where the cowboys start, by player. */
    protected static final int[] START_X = { 0, 7, 7, 0 };
    protected static final int[] START_Y = { 0, 7, 0, 7 };

    protected CBObject _cbobj;
    protected CBLogic _logic = new CBLogic(8);
    protected TurnGameManagerDelegate _turndel;

    /** The index of the player whose turn is starting or under way. */
    protected int _turn;

    /** The player who made the last board move, whose client reports the hits of its spikes. */
    protected Name _boardMover;
}
