package com.welvora.cactusboom;

import com.threerings.util.Name;

import java.awt.Point;
import java.util.ArrayList;
import java.util.Arrays;

public class CBLogic
{
    protected int _size;
    /**
     * Row-major boards: square (x, y) lives at index y*_size + x; -1 marks an empty square,
     * otherwise the value is the owning color.
     */
    protected int[] _state;

    //-2 marks a pickup, 0..3 is the owner of the cowboy standing there, -1 is empty
    protected int[] _stateTerr;
    protected int[] _turnpoints;
    protected int[] _movepoints;
    /**
     * Owner of each square's claim, or -1 when unclaimed.
     */
    protected int[] _claims;
    protected CBObject.Cowboy _activeCowboy;

    protected final int getColor (int x, int y) {
        if (inBounds(x, y)) {
            // Off-board reads as -1, the same as an empty square, so callers cannot tell the two
            // apart.
            return _state[y*_size + x];
        } else {
            return -1;
        }
    }

    protected final int getTerrainColor (int x, int y){
        // No bounds check here, so callers must test inBounds first.
        return _stateTerr[y*_size + x];
    }

    protected final boolean inBounds (int x, int y)
    {
        return ((x >= 0) && (y >= 0) && (x < _size) && (y < _size));
    }

    /**
     * True when every on-board orthogonal neighbour holds a cactus; off-board sides count as
     * blocked.
     */
    protected boolean isSurrounded(int x, int y){

        int[] moveX= {0, -1, 0, 1};
        int[] moveY={1, 0 , -1 , 0};

        //check the surrounding areas if any are unowned.
        for (int i = 0 ; i<4 ; i++){
            int tx = x + moveX[i];
            int ty = y + moveY[i];
            if (inBounds(tx,ty)){

                //Immediately return false if any surrounding square is cactus-free.
                if (getColor(tx, ty) < 0) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Create a blank field of the specified size.
     */
    public CBLogic (int size)
    {
        _size = size;
        _state = new int[_size * _size];
        _stateTerr = new int[_size * _size];
        // Until setState runs these hold 0, which is a valid owner, not the -1 used for empty.
        _claims = new int[_size * _size];
        _turnpoints = new int[4];
        _movepoints = new int[4];
    }

    /**
     * Set the state of the cactus field to match that defined in the specified
     * game object.
     */
    public void
    setState (CBObject game)
    {
        //Reset the board
        Arrays.fill(_state, -1);
        Arrays.fill(_stateTerr, -1);
        Arrays.fill(_claims, -1);

        // Load cactus pieces into the board.
        for (CBObject.Cactus piece : game.pieces) {
            _state[piece.y*_size+piece.x] = piece.owner;
        }

        //Mark where pickups are on the board
        for (CBObject.Pickup pickup : game.pickups) {
            _stateTerr[pickup.y*_size+pickup.x] = -2;
        }

        //Set the cowboys as occupiers of their respective territories.
        for (CBObject.Cowboy cowboy : game.cowboys) {
            // A cowboy overwrites any pickup mark on its own square.
            _stateTerr[cowboy.y*_size+cowboy.x] = cowboy.owner;
            if (game.movePoints[cowboy.owner] > 0){
                // The last cowboy with move points left becomes active; if none has any, the
                // previous active cowboy is kept.
                _activeCowboy = cowboy;
            }
        }

        //Load up claims of the map
        for (CBObject.Claim claim : game.claims){
            _claims[claim.y*_size + claim.x] = claim.owner;
        }
        // These share the game's arrays rather than copying them.
        _turnpoints = game.turnPoints;
        _movepoints = game.movePoints;
    }

    /*
    Preconditions: none
    Postconditions: returns difficulty level of player specified by whichPlayer,
                    counting the neighbouring squares that share the cowboy's claim, plus one
    */
    public int getDifficulty( CBObject game, int whichPlayer ) {
        int difficulty = 0;
        // The cowboys list is indexed by player.
        CBObject.Cowboy cowboy = game.cowboys.get(whichPlayer);

        if (cowboy != null) {
            int currentLoc = cowboy.y * _size + cowboy.x;
            int currentClaim = _claims[currentLoc];

            // Off-board sides count the same as a matching claim, so the result is 1 to 5. A
            // cowboy in a corner whose two inner neighbours hold other claims scores 2 + 1 = 3.
            if (cowboy.y + 1 >= _size || _claims[currentLoc + _size] == currentClaim) {
                difficulty += 1;
            }
            if (cowboy.x - 1 < 0 || _claims[currentLoc - 1] == currentClaim) {
                difficulty += 1;
            }
            if (cowboy.y - 1 < 0 || _claims[currentLoc - _size] == currentClaim) {
                difficulty += 1;
            }
            if (cowboy.x + 1 >= _size || _claims[currentLoc + 1] == currentClaim) {
                difficulty += 1;
            }
            // Standing on unclaimed ground always gives the minimum of 1.
            if (_claims[currentLoc] == -1) {
                difficulty = 0;
            }
        }

        return difficulty + 1;

    }

    public int getNextTurnHolderIndex( int curTurnIdx, CBObject gameobj)
    {
        //Dealing with whose turn it is, wrapping back to the first player.
        Name[] names = gameobj.getPlayers();
        int nextTurn = curTurnIdx + 1;
        // With four players, index 3 wraps to 0.
        if (nextTurn > names.length - 1) {
            nextTurn = 0;
        }
        return nextTurn;
    }

    public boolean isLegalMove(CBObject.Cactus cactus, int whichLayer){
        boolean legalMove = false;

        if ((cactus != null) && (_movepoints != null)){

            // Either Planting
            if (whichLayer == 1){
                //Moving to a square that is already owned.
                if (inBounds(cactus.x, cactus.y) && (getColor(cactus.x, cactus.y) == cactus.owner)){
                    legalMove = true;
                }
                //Moving to a square with no piece
                if (inBounds(cactus.x, cactus.y) && getColor(cactus.x, cactus.y) == -1){
                    legalMove  = true;
                }
            // Or Moving
            } else {
                // The Manhattan distance is only a quick bound; the path search below also has to
                // reach the square.
                if (getMoveDistance(_activeCowboy, cactus) <= _movepoints[cactus.owner]) {
                    if (inBounds(cactus.x, cactus.y) && (getTerrainColor(cactus.x, cactus.y) < 0)) {
                        if (getPathLength(cactus) > 0) {
                            legalMove = true;
                        }
                    }
                }
            }
        }
        return legalMove;
    }

    public int getMoveDistance(CBObject.Cowboy myPos, CBObject.Cactus cursorPos) {
        return Math.abs(cursorPos.x - myPos.x) + Math.abs(cursorPos.y - myPos.y);
    }

    public int getMoveType(CBObject.Cactus cactus, int whichLayer){
        int type = 0;
        if (isLegalMove(cactus, whichLayer)){
            // 1 = plant
            // 2 = captures cactus
            // 3 = move
            if (whichLayer == 1){
                if (getColor(cactus.x, cactus.y) == -1)
                    type = 1;
                else if (getColor(cactus.x, cactus.y) == cactus.owner){
                    type = 2;
                }
            // You can only move somewhere without a cowboy or pickup
            } else if (getTerrainColor(cactus.x, cactus.y) <= -1)
                type = 3;
        }
        return type;
    }

    /**
     * Codes follow the ghostMove offsets: 0 is larger y, 1 smaller x, 2 smaller y, 3 larger x; -1
     * for diagonals or the cowboy's own square.
     */
    public int getDirection(Point b){
        Point a = new Point(_activeCowboy.x, _activeCowboy.y);
        if (a.x == b.x && a.y < b.y){
            return 0;
        } else if (a.x > b.x && a.y == b.y){
            return 1;
        } else if (a.x == b.x && a.y > b.y){
            return 2;
        } else if (a.x < b.x && a.y == b.y){
            return 3;
        } else {
            return -1;
        }
    }

    public CBObject.Cactus
    getOverlap (Iterable<CBObject.Cactus> pieces, int x, int y)
    {
        // Check exact cactus overlap
        for (CBObject.Cactus cactus : pieces) {
            if ((cactus.x == x) && (cactus.y == y)) {
                return cactus;
            }
        }

        return null;
    }

    public boolean hasLegalMoves(int color){
        //first check for movepoints.
        if (_movepoints[color] > 0){
            return true;
        }

        CBObject.Cactus cactus = new CBObject.Cactus();
        cactus.owner = color;
        for (int yy = 0; yy < _size; yy++) {
            for (int xx = 0; xx < _size; xx++) {
                cactus.x = xx;
                cactus.y = yy;
                // Only a square already holding this color's cactus counts here; planting on empty
                // squares does not.
                if(getMoveType(cactus, 1) == 2){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the number of points on the shortest path from the active cowboy
     * (start included) to the cactus location, or -1 if it cannot be reached.
     */

    public int getPathLength(CBObject.Cactus cactus){
        // Example: a goal two steps away gives 3, counting the start.
        int rVal = -1;
        if (_movepoints != null ) {
            int numMoves = _movepoints[cactus.owner];
            Point currentLoc = new Point(_activeCowboy.x, _activeCowboy.y);
            Point goalLoc = new Point(cactus.x, cactus.y);
            ArrayList<Point> r = new ArrayList<Point>();
            ArrayList<movePath> paths = new ArrayList<movePath>();
            // Tries every route, so the work grows up to four-fold per move point.
            ghostMove(currentLoc, numMoves, r, paths, new movePath(currentLoc));

            //reduce paths to the shortest distance to that point
            movePath quickPath = null;
            for (int i = 0; i < paths.size(); i++) {
                movePath p = paths.get(i);
                if (p.containsPoint(goalLoc) != -1) {
                    if (quickPath == null) {
                        quickPath = new movePath(p, 0, p.containsPoint(goalLoc));
                    }
                    // Only a strictly shorter prefix replaces the one already kept, so ties keep
                    // the earliest path found.
                    if ((p.containsPoint(goalLoc) > 0) && (p.containsPoint(goalLoc) < quickPath.pathPoints.size())) {
                        quickPath = new movePath(p, 0, p.containsPoint(goalLoc));
                    }
                }
            }

            if (quickPath != null){
                rVal = quickPath.pathPoints.size();
            }
        }

        return rVal;

    }

    public movePath getPath(CBObject.Cactus cactus){
        movePath rPath = null;
        if (_movepoints != null ) {
            int numMoves = _movepoints[cactus.owner];
            Point currentLoc = new Point(_activeCowboy.x, _activeCowboy.y);
            Point goalLoc = new Point(cactus.x, cactus.y);
            ArrayList<Point> r = new ArrayList<Point>();
            ArrayList<movePath> paths = new ArrayList<movePath>();
            ghostMove(currentLoc, numMoves, r, paths, new movePath(currentLoc));

            //reduce paths to the shortest distance to that point
            movePath quickPath = null;
            for (int i = 0; i < paths.size(); i++) {
                movePath p = paths.get(i);
                if (p.containsPoint(goalLoc) != -1) {
                    if (quickPath == null) {
                        quickPath = new movePath(p, 0, p.containsPoint(goalLoc));
                    }
                    if ((p.containsPoint(goalLoc) > 0) && (p.containsPoint(goalLoc) < quickPath.pathPoints.size())) {
                        quickPath = new movePath(p, 0, p.containsPoint(goalLoc));
                    }
                }
            }

            //don't include the current location
            if (quickPath != null){
                // Drops the start point, so the size equals the step count.
                rPath = new movePath(quickPath, 1, quickPath.pathPoints.size());
            }
        }
        return rPath;
    }


    /**
     MX[0],MX[1],MX[2],MX[3] : dx[i] gives movements : up, left, down, right
     MY[0],MY[1],MY[2],MY[3] : dy[i] gives movements : up, left, down, right
     fills moveList with all possible areas one might get to given these criteria,
     and paths with every path that uses up all the moves.
     */
    public void ghostMove(Point currentLoc, int numMoves, ArrayList<Point> moveList, ArrayList<movePath> paths, movePath pathSoFar){
        int[] MX = {0,-1,0,1};
        int[] MY = {1,0,-1,0};
        // Only paths that spend every move are recorded. A branch that hits a dead end earlier is
        // dropped, so squares seen only on such branches never appear.
        if (numMoves == 0){
            if (!moveList.contains(currentLoc)){
                moveList.add(currentLoc);
            }
            paths.add(pathSoFar);
            return;
        }
        for (int i = 0; i<4 ; i++){
            int tx = currentLoc.x + MX[i];
            int ty = currentLoc.y + MY[i];
            if (inBounds(tx,ty)){
                // Cowboys and pickups block stepping; this includes the active cowboy's own
                // square, so no route passes back through the start.
                if (getTerrainColor(tx,ty) < 0) {
                    ghostMove(new Point(tx, ty), numMoves - 1, moveList, paths, new movePath(pathSoFar, new Point(tx, ty)));
                }
            }
        }
    }

    public static class movePath{
        ArrayList<Point> pathPoints;
        movePath (Point p){
            pathPoints = new ArrayList<Point>();
            pathPoints.add(p);
        }
        movePath (movePath p, Point np){
            pathPoints = new ArrayList<Point>();
            for (int i = 0; i < p.pathPoints.size(); i++){
                Point pt = p.pathPoints.get(i);
                pathPoints.add(pt);
            }
            pathPoints.add(np);
        }
        /**
         * Copies points low to high-1; the Point objects themselves are shared.
         */
        movePath (movePath p, int low, int high){
            pathPoints = new ArrayList<Point>();
            for (int i = low; i < high; i++){
                Point pt = p.pathPoints.get(i);
                pathPoints.add(pt);
            }
        }
        public String toString(){
            String r = "";
            for (int i = 0; i < pathPoints.size(); i++){
                Point p = pathPoints.get(i);
                r += "(" + p.x + "," + p.y + ") ";
            }
            return r;
        }
        // returns the 1-based position of the point in the path, or -1 if absent
        int containsPoint(Point pt){
            for (int i = 0; i < pathPoints.size(); i++){
                Point p = pathPoints.get(i);
                // Point.equals compares coordinates, so any Point with the same x and y matches.
                if (p.equals(pt)){
                    return i+1;
                }
            }
            return -1;
        }
    }



    /**
     * The eight surrounding offsets, excluding (0,0), row by row starting at dy = -1.
     */
    protected static final int[] DX = {-1, 0, 1, -1, 1, -1, 0, 1};
    protected static final int[] DY = {-1, -1, -1, 0, 0, 1, 1, 1};

}
