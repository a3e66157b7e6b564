package com.welvora.cactusboom;

import com.threerings.crowd.client.PlaceView;
import com.threerings.crowd.data.PlaceObject;
import com.threerings.crowd.util.CrowdContext;
import com.threerings.parlor.game.client.GameController;
import com.threerings.parlor.turn.client.TurnGameController;
import com.threerings.parlor.turn.client.TurnGameControllerDelegate;
import com.threerings.toybox.util.ToyBoxContext;
import com.threerings.util.Name;

import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/**
 * The game controller for Cactus Boom: creates the game panel, follows the turns and hands the
 * player's moves to the manager.
 */
public class CBController extends GameController
    implements TurnGameController
{
    public CBController ()
    {
        addDelegate(new TurnGameControllerDelegate(this));
    }

    // documentation inherited
    @Override
    public void willEnterPlace (PlaceObject plobj)
    {
        _gameobj = (CBObject)plobj;
        super.willEnterPlace(plobj);
    }

    /**
     * Asks the manager to move the turn holder's cowboy one square.
     */
    public void moveCowboy (int direction)
    {
        _gameobj.manager.invoke("moveCowboy", direction);
    }

    /**
     * Puts the cactus board view in the territory view's place once the moves are spent. Further
     * calls leave it there until the next turn starts.
     */
    public void toggleView ()
    {
        putOnTop(_panel.bview);
    }

    /**
     * Puts the given view at the top of the board container, above the other one.
     */
    protected void putOnTop (JComponent view)
    {
        if (_panel.boardContainer.getComponent(0) != view) {
            _panel.boardContainer.add(view, 0);
            _panel.boardContainer.revalidate();
        }
    }

    // documentation inherited from interface TurnGameController
    public void turnDidChange (Name turnHolder)
    {
        // the score view outlines the turn holder
        _panel.sview.repaint();
        int color = _gameobj.getPlayerIndex(turnHolder);
        if (color >= 0) {
            putOnTop(_panel.tview);
            _panel.tview.setPlacingMode(color);
            _panel.bview.setPlacingMode(color);
        }
    }

    // documentation inherited
    @Override
    public boolean handleAction (ActionEvent action)
    {
        if ("backToLobby".equals(action.getActionCommand())) {
            _ctx.getLocationDirector().moveBack();
            return true;
        }
        return super.handleAction(action);
    }

    // documentation inherited
    @Override
    protected PlaceView createPlaceView (CrowdContext ctx)
    {
        _panel = new CBPanel((ToyBoxContext)ctx, this);
        return _panel;
    }

    // documentation inherited
    @Override
    protected void gameDidStart ()
    {
        super.gameDidStart();
        _panel.enableCursor();
        // the stacked views may need a taller window than the host opens
        Window window = SwingUtilities.getWindowAncestor(_panel);
        int grow = _panel.getPreferredSize().height - _panel.getHeight();
        if (window != null && grow > 0) {
            window.setSize(window.getWidth(), window.getHeight() + grow);
        }
    }

    // documentation inherited
    @Override
    protected void gameDidEnd ()
    {
        super.gameDidEnd();
        putOnTop(_panel.tview);
        _panel.tview.setPlacingMode(-1);
        _panel.bview.setPlacingMode(-1);
        _panel.tview.addGameOverSprite();
        // the game over sprite paints well beyond its bounds
        _panel.tview.repaint();
    }

    /** Our game panel. */
    protected CBPanel _panel;

    /** Our game object. */
    protected CBObject _gameobj;
}
