/*
 * Declares five constants naming scaffold slots, from TopBar through BottomBar.
 */
package app.scaffold;

public enum ScaffoldSlot {
    TopBar,
    MainContent,
    Snackbar,
    Fab,
    BottomBar;

}
