// Stand-in for the screen framework (ua.com.integer.dde), written from this project's callers.
package ua.com.integer.dde.res.screen;

public interface ScreenListener {
    void eventHappened(AbstractScreen screen, ScreenEvent event);
}
