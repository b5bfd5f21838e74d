package app.model;

/** The name HomeMenuFragment's menu list uses for a menu entry. */
public class Assignment extends MenuEntry {
}
