package app.callbacks;

import app.model.MenuEntry;

/** Opens the home menu entry the user tapped. */
public interface MenuCallback {
    /**
     * Receives the tapped entry itself, not its position in the menu.
     */
    void openMenuEntry(MenuEntry menuEntry);
}
