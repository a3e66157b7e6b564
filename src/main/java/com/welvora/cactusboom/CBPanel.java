package com.welvora.cactusboom;

import com.samskivert.swing.GroupLayout;
import com.samskivert.swing.MultiLineLabel;
import com.threerings.crowd.client.PlacePanel;
import com.threerings.toybox.client.ChatPanel;
import com.threerings.toybox.client.ToyBoxUI;
import com.threerings.toybox.util.ToyBoxContext;
import com.threerings.util.MessageBundle;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.image.BufferedImage;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * The user interface for the Cactus Boom game.
 */
public class CBPanel extends PlacePanel
{
    /** Creates the Cactus Boom user interface. */
    public CBPanel (ToyBoxContext ctx, CBController ctrl)
    {
        super(ctrl);
        this.ctx = ctx;

        // The keys m.title and m.back_to_lobby are looked up in the cactusboom bundle.
        MessageBundle msgs = ctx.getMessageManager().getBundle("cactusboom");

        // make a fancy tiled background so we look cool
        bgPanel back = new bgPanel(ctx);
        back.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        back.setLayout(new BorderLayout());

        // add the board
        JPanel box = GroupLayout.makeVBox();

        // put the territory view up top and the board below (vbox)
        boardContainer = GroupLayout.makeVBox();
        // tview must exist before the score view is built, because CBScoreView takes it to draw
        // each player's image.
        tview = new CBTerritoryView(ctx, ctrl);
        bview = new CBBoardView(ctx, ctrl);
        boardContainer.add(tview);
        boardContainer.add(bview);
        box.add(boardContainer);
        box.setOpaque(false);
        back.add(box, BorderLayout.CENTER);

        // add various UI elements
        JPanel sidePanel = GroupLayout.makeVStretchBox(10);

        MultiLineLabel vlabel = new MultiLineLabel(msgs.get("m.title"));
        vlabel.setAntiAliased(true);
        vlabel.setFont(ToyBoxUI.fancyFont);
        vlabel.setForeground(Color.WHITE);
        // An alpha of 0 makes the label and side panel transparent, so the tiled background shows
        // through.
        vlabel.setBackground(new Color(255, 255, 255, 0));
        vlabel.setAlignmentX(0.5f);
        sidePanel.setBackground(new Color(255, 255, 255, 0));
        sidePanel.add(vlabel, GroupLayout.FIXED);

        sidePanel.add(sview = new CBScoreView(ctx, ctrl, tview));

        ChatPanel chat = new ChatPanel(ctx);
        // This is the same beige that CBScoreView paints behind its sprites.
        chat.setBackground(new Color(252, 236, 202));
        sidePanel.add(chat);

        // The button fires the action command backToLobby, which the controller has to handle.
        JButton backLobby = CBController.createActionButton(msgs.get("m.back_to_lobby"),
                                                            "backToLobby");
        sidePanel.add(backLobby, GroupLayout.FIXED);

        // add the side panel to the main game panel
        back.add(sidePanel, BorderLayout.EAST);

        setLayout(new BorderLayout());
        add(back, BorderLayout.CENTER);
    }

    /**
     * Attempts to enable the cursor in the board view.
     */
    public void enableCursor ()
    {
        tview.enableCursor();
        bview.enableCursor();
    }

    private BufferedImage _bgTile;
    private BufferedImage _bgCorner;

    // reference to the context
    public ToyBoxContext ctx;

    /** View containing the board. */
    public JPanel boardContainer;
    public CBBoardView bview;
    public CBTerritoryView tview;
    public CBScoreView sview;
}
