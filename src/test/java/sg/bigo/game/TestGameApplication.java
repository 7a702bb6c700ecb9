package sg.bigo.game;

import sg.bigo.game.testing.Host;

/**
 * The app's Application as Robolectric creates it for a test that names no other: Robolectric
 * takes Test + the manifest's application class from the test class path. The host's part (the
 * stand-in servers, the services to bind) is ready before the Application's onCreate binds them.
 */
public class TestGameApplication extends GameApplication {

    @Override
    public void onCreate() {
        Host.start(this);
        super.onCreate();
    }
}
