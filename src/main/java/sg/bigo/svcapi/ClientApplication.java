package sg.bigo.svcapi;

/**
 * Implemented by the Application: the uid the client is logged in with.
 */
public interface ClientApplication {

    int getClientUid();
}
