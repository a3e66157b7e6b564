/*
 * Drives CBManager through the invocations the clients send and checks the shared game object
 * after each one. Each test builds a fresh two or three player game that is already in play with a
 * first turn started, reads the turn holder from it, and then spends moves, passes turns or ends
 * players' games to reach the case it checks. Nearly every assertion reads CBObject fields that
 * the manager's guards and updates are expected to have set or left alone.
 */
package com.welvora.cactusboom;

import com.threerings.media.image.BufferedMirage;
import com.threerings.parlor.game.data.GameObject;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import org.junit.Test;

import static org.junit.Assert.*;

/**
 * Plays Cactus Boom on its manager as the clients do, through the invocations they send.
 */
public class CBManagerTest
{
    @Test
    public void gameStartSetsUpTheSeatedPlayers ()
    {
        // gameWillStart sizes every per-player array by the seat count and gives each player a
        // cowboy, and the first turnWillStart sets round 1 and whoWentFirst.
        TestGame game = new TestGame(3);
        CBObject obj = game.obj;
        assertEquals(GameObject.IN_PLAY, obj.state);
        assertEquals(3, obj.movePoints.length);
        assertEquals(3, obj.explosions.length);
        assertEquals(3, obj.cowboys.size());
        for (int i = 0; i < 3; i++) {
            CBObject.Cowboy cowboy = obj.cowboys.get(i);
            assertEquals(i, cowboy.owner);
            // The cowboys come from START_X and START_Y by player, so three players stand on
            // (0,0), (7,7) and (7,0), each on a different square.
            for (int j = 0; j < i; j++) {
                CBObject.Cowboy other = obj.cowboys.get(j);
                assertFalse(cowboy.x == other.x && cowboy.y == other.y);
            }
        }
        // One gold lies in each column x 0 to 7 of row 3.
        assertEquals(8, obj.pickups.size());
        assertEquals(CBManager.MAX_ROUNDS, obj.maxRounds);
        assertEquals(1, obj.whichRound);
        int turn = game.turn();
        assertEquals(turn, obj.whoWentFirst);
        // RandomUtil.getInt(6) returns 0 to 5, and the manager adds one, so a roll is 1 to 6.
        assertTrue(obj.movePoints[turn] >= 1 && obj.movePoints[turn] <= 6);
    }

    @Test
    public void turnHolderWalksHisCowboy ()
    {
        TestGame game = new TestGame(2);
        int turn = game.turn(), points = game.obj.movePoints[turn];
        // Starting from (4,4), direction 3 is expected to step x to 5 and leave y at 4.
        game.putCowboy(turn, 4, 4);
        game.invoke(turn, "moveCowboy", 3);
        CBObject.Cowboy cowboy = game.obj.cowboys.get(turn);
        assertEquals(5, cowboy.x);
        assertEquals(4, cowboy.y);
        assertEquals(points - 1, game.obj.movePoints[turn]);
    }

    @Test
    public void cowboyMovesThatAreRefused ()
    {
        TestGame game = new TestGame(2);
        // Writing other as 1 - turn only works because this game has two seats.
        int turn = game.turn(), other = 1 - turn;
        game.obj.setMovePointsAt(3, turn);
        game.putCowboy(turn, 0, 5);
        game.putCowboy(other, 0, 6);
        // Each refused call returns before cowboy.move, so neither cowboy changes square and the
        // turn holder's points do not change.
        game.invoke(turn, "moveCowboy", 1);      // off the board
        game.invoke(turn, "moveCowboy", 0);      // onto the other cowboy
        game.invoke(other, "moveCowboy", 3);     // not his turn
        // With zero points, the movePoints guard returns before the legality check is reached.
        game.obj.setMovePointsAt(0, turn);
        game.invoke(turn, "moveCowboy", 3);      // no moves left
        CBObject.Cowboy cowboy = game.obj.cowboys.get(turn);
        assertEquals(0, cowboy.x);
        assertEquals(5, cowboy.y);
        // The other player's call fails getTurnHolderIndex, which returns -1 when his name is not
        // the turn holder's.
        assertEquals(0, game.obj.cowboys.get(other).x);
        assertEquals(0, game.obj.movePoints[turn]);
    }

    @Test
    public void goldIsTakenOnceByTheCowboyOnIt ()
    {
        TestGame game = new TestGame(2);
        int turn = game.turn();
        CBObject.Pickup gold = game.obj.pickups.iterator().next();
        // The cowboys start in rows 0 and 7, and youGotTheGold needs a cowboy on the gold's own
        // square, so nothing is taken yet.
        game.invoke(turn, "youGotTheGold", gold);  // nobody stands on it yet
        assertEquals(8, game.obj.pickups.size());

        game.putCowboy(turn, gold.x, gold.y);
        // The first report removes the pickup and claims its square; each later report finds
        // pickups.get(key) null and returns, so there is still exactly one claim.
        game.invokeAll("youGotTheGold", gold);
        assertEquals(7, game.obj.pickups.size());
        assertEquals(1, game.obj.claims.size());
        // Claims are keyed x*8 + y, as claim() builds them.
        CBObject.Claim claim = game.obj.claims.get(gold.x*8 + gold.y);
        assertEquals(turn, claim.owner);

        // a cowboy walking over gold takes it on the step, before any client reports it
        for (CBObject.Pickup next : game.obj.pickups) {
            // This picks the gold in column 4, which lies at (4,3).
            if (next.x == 4) {
                gold = next;
            }
        }
        game.obj.setMovePointsAt(2, turn);
        game.putCowboy(turn, 4, 2);
        // Direction 0 raises y, so the first step lands on (4,3) and moveCowboy's pickup loop
        // takes the gold there; the second step goes on to (4,4).
        game.invoke(turn, "moveCowboy", 0);
        game.invoke(turn, "moveCowboy", 0);
        // The reports that follow find the pickup already gone, so the count goes from 7 to 6 and
        // there is no second claim on the square.
        game.invokeAll("youGotTheGold", gold);
        assertEquals(6, game.obj.pickups.size());
        assertEquals(2, game.obj.claims.size());
        assertEquals(turn, game.obj.claims.get(4*8 + 3).owner);
    }

    @Test
    public void boardMovePlantsACactusAndPassesTheTurn ()
    {
        TestGame game = new TestGame(2);
        int turn = game.turn();
        game.spendMoves();
        // the cursor previews the new cactus, half transparent and at its smallest, over black
        CursorSprite cursor = new CursorSprite();
        BufferedImage red = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        BufferedImage screen = new BufferedImage(384, 384, BufferedImage.TYPE_INT_RGB);
        Graphics gfx = red.getGraphics();
        gfx.setColor(Color.red);
        gfx.fillRect(0, 0, 48, 48);
        cursor.setMirage(new BufferedMirage(red));
        cursor.fixCactus(game.obj.NUMSPIKES);
        cursor.setColor(turn);
        // With 48-pixel squares, x 101 and y 245 fall in square (2,5).
        cursor.setPosition(2*48 + 5, 5*48 + 5, new CBLogic(8), game.obj);
        cursor.paint(screen.createGraphics());
        // The mask clears the lowest bit of each channel, so a half-blend of red over black passes
        // as either 0x80 or 0x81.
        assertEquals(0x800000, screen.getRGB(2*48 + 24, 5*48 + 24) & 0xfefefe);
        // A point 12 pixels inside the square is outside the shrunken image, so it stays black.
        assertEquals(0, screen.getRGB(2*48 + 12, 5*48 + 12) & 0xffffff);
        // With no points left, getMoveType 1 plants a new cactus with NUMSPIKES empty spikes, and
        // endTurn then starts the other player's turn, which rolls his points.
        game.invoke(turn, "placeCactus", game.cursorAt(2, 5));
        CBObject.Cactus cactus = game.cactusAt(2, 5);
        assertEquals(turn, cactus.owner);
        assertEquals(game.obj.NUMSPIKES, cactus.spikes.length);
        assertEquals(0, cactus.getNumSpikes());
        assertEquals(1 - turn, game.turn());
        assertTrue(game.obj.movePoints[1 - turn] > 0);
    }

    @Test
    public void boardMovesThatAreRefused ()
    {
        TestGame game = new TestGame(2);
        int turn = game.turn(), other = 1 - turn;
        game.putCactus(other, 1, 1, 1);
        // Each call here is refused before endTurn: the first by the movePoints guard, the second
        // by the turn check, and the others by getMoveType returning neither 1 nor 2.
        game.invoke(turn, "placeCactus", game.cursorAt(2, 2));    // moves not spent yet
        game.spendMoves();
        game.invoke(other, "placeCactus", game.cursorAt(2, 2));   // not his turn
        game.invoke(turn, "placeCactus", game.cursorAt(1, 1));    // an enemy's cactus
        game.invoke(turn, "placeCactus", game.cursorAt(8, 2));    // off the board
        assertEquals(1, game.obj.pieces.size());
        assertEquals(1, game.cactusAt(1, 1).getNumSpikes());
        assertEquals(turn, game.turn());
    }

    @Test
    public void fullCactusExplodesAndGivesItsSquareToItsOwner ()
    {
        TestGame game = new TestGame(2);
        int turn = game.turn();
        game.putCactus(turn, 4, 4, game.obj.NUMSPIKES - 2);
        game.spendMoves();
        // The cactus is the mover's own, so move type 2 adds one spike and the count rises from
        // NUMSPIKES - 2 to NUMSPIKES - 1.
        game.invoke(turn, "placeCactus", game.cursorAt(4, 4));
        assertEquals(game.obj.NUMSPIKES - 1, game.cactusAt(4, 4).getNumSpikes());
        game.passTurn();
        game.spendMoves();
        // This spike fills the cactus, so updateCactus gives square (4,4), key 36, to the mover,
        // and the test expects the full cactus to be gone with one explosion counted.
        game.invoke(turn, "placeCactus", game.cursorAt(4, 4));
        assertNull(game.cactusAt(4, 4));
        assertEquals(1, game.obj.explosions[turn]);
        assertEquals(turn, game.obj.claims.get(4*8 + 4).owner);
    }

    @Test
    public void eachSpikeHitCountsOnceAndChains ()
    {
        TestGame game = new TestGame(2);
        int turn = game.turn(), other = 1 - turn, spikes = game.obj.NUMSPIKES;
        game.putCactus(turn, 2, 2, spikes - 1);
        game.putCactus(other, 2, 5, 2);             // in the way of the spike flying down
        game.putCactus(turn, 5, 2, spikes - 2);     // in the way of the spike flying right
        game.spendMoves();
        game.invoke(turn, "placeCactus", game.cursorAt(2, 2));
        assertNull(game.cactusAt(2, 2));
        assertEquals(1, game.obj.explosions[turn]);
        // both clients report each hit, the second from the cactus as the first report left it
        game.invoke(turn, "quickUpdateCactus", game.hitAt(2, 5, turn));
        // Only the board mover's name passes the check in quickUpdateCactus, so this report is
        // dropped even though it is built from the cactus the first report left.
        game.invoke(other, "quickUpdateCactus", game.hitAt(2, 5, turn));
        assertEquals(1, game.cactusAt(2, 5).getNumSpikes());
        // The other client's report is dropped, and the mover's raises (5,2) to NUMSPIKES - 1
        // spikes, which is not full, so no explosion is added.
        game.invoke(other, "quickUpdateCactus", game.hitAt(5, 2, turn));
        game.invoke(turn, "quickUpdateCactus", game.hitAt(5, 2, turn));
        assertEquals(spikes - 1, game.cactusAt(5, 2).getNumSpikes());
        assertEquals(1, game.obj.explosions[turn]);
        // a later hit that fills a cactus chains the explosion
        game.invoke(turn, "quickUpdateCactus", game.hitAt(5, 2, turn));
        assertNull(game.cactusAt(5, 2));
        assertEquals(2, game.obj.explosions[turn]);
        assertEquals(turn, game.obj.claims.get(5*8 + 2).owner);
        // a quiet kill counts no explosion, and is taken from the same client alone
        game.invoke(other, "killCactusQuietly", game.cactusAt(2, 5));
        assertNotNull(game.cactusAt(2, 5));
        game.invoke(turn, "killCactusQuietly", game.cactusAt(2, 5));
        assertNull(game.cactusAt(2, 5));
        assertEquals(0, game.obj.explosions[other]);
    }

    @Test
    public void claimsBurnDownOnTheirOwnersTurns ()
    {
        TestGame game = new TestGame(2);
        int turn = game.turn(), other = 1 - turn;
        game.obj.addToClaims(claim(0, other, 2));
        game.obj.addToClaims(claim(1, turn, 5));
        // Only claims owned by the player whose turn starts lose strength: key 0 drops from 2 to 1
        // here, and key 1 keeps 5.
        game.passTurn();
        assertEquals(1, game.obj.claims.get(0).strength);
        assertEquals(5, game.obj.claims.get(1).strength);
        game.passTurn();
        assertEquals(4, game.obj.claims.get(1).strength);
        game.passTurn();
        // On the other player's next turn, key 0 drops to 0, so it is removed instead of updated.
        assertFalse(game.obj.claims.containsKey(0));
    }

    @Test
    public void lastRoundEndsTheGameForTheMostClaims ()
    {
        TestGame game = new TestGame(2);
        int first = game.turn(), second = 1 - first;
        // A strength of 1000 keeps the claim alive through ten decrements, one on each of the
        // second player's turns.
        game.obj.addToClaims(claim(0, second, 1000));
        for (int round = 1; round <= CBManager.MAX_ROUNDS; round++) {
            assertEquals(round, game.obj.whichRound);
            assertEquals(first, game.turn());
            // When the turn comes back to whoWentFirst, setNextTurnHolder calls roundDidEnd; after
            // round MAX_ROUNDS that ends the game.
            game.passTurn();
            assertEquals(second, game.turn());
            game.passTurn();
        }
        assertEquals(GameObject.GAME_OVER, game.obj.state);
        assertEquals(second, game.obj.bigWinner);
        assertTrue(game.obj.winners[second]);
        assertNull(game.obj.turnHolder);
        // With the game over, turnHolder is null, so the name check fails and the cactus count
        // expected for the passed turns stays the same.
        game.invoke(second, "placeCactus", game.cursorAt(7, 7));
        assertEquals(2 * CBManager.MAX_ROUNDS, game.obj.pieces.size());
    }

    @Test
    public void equalClaimsGoToTheMostExplosions ()
    {
        TestGame game = new TestGame(3);
        game.obj.setWhichRound(game.obj.maxRounds);
        // The setters take the value first and the index second, so explosions[1] is 2 and
        // explosions[2] is 1.
        game.obj.setExplosionsAt(2, 1);
        game.obj.setExplosionsAt(1, 2);
        game.passTurn();
        game.passTurn();
        game.passTurn();
        assertEquals(GameObject.GAME_OVER, game.obj.state);
        // No one has a claim, so all tie at zero: player 0 becomes the winner first, then player 1
        // replaces him with 2 explosions against 0, and player 2 with 1 does not.
        assertEquals(1, game.obj.bigWinner);
    }

    @Test
    public void playersWhoLeaveArePassedOverAndTheLastOneWins ()
    {
        TestGame game = new TestGame(3);
        int first = game.turn(), second = (first + 1) % 3, third = (first + 2) % 3;
        game.mgr.endPlayerGame(second);
        game.passTurn();
        // The player who left is not active, so the do-while in setNextTurnHolder goes past him.
        assertEquals(third, game.turn());
        game.obj.addToClaims(claim(0, first, 1000));
        game.mgr.endPlayerGame(first);
        assertEquals(GameObject.GAME_OVER, game.obj.state);
        // gameWillEnd considers only active players, so the departed first player's claim does not
        // count, and the third player wins.
        assertEquals(third, game.obj.bigWinner);
    }

    /**
     * The key is set freely here rather than as x*8 + y, and x and y are left unset.
     */
    protected static CBObject.Claim claim (int key, int owner, int strength)
    {
        CBObject.Claim claim = new CBObject.Claim();
        claim.pieceId = key;
        claim.owner = owner;
        claim.strength = strength;
        return claim;
    }
}
