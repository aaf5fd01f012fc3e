package pvcs.gui;

import java.awt.event.KeyListener;

/**
 * Marker interface extending KeyListener.
 */
public interface PvcsKeyListener14
        extends KeyListener
{
}
