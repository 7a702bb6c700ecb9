package sg.bigo.sdk.blivestat.base.generalstat;

public interface GeneralStatListener {
    /**
     * installType 1 is a fresh install, 0 an update.
     */
    void onInstallReported(int installType);
}
