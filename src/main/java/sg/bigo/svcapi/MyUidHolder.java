package sg.bigo.svcapi;

/**
 * Implemented by the Application: the current user's uid.
 */
public interface MyUidHolder {

    int getMyUid();
}
