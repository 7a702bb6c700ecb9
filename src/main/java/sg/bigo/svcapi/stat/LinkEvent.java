package sg.bigo.svcapi.stat;

/**
 * An event of a link, reported through LinkdClient.reportEvent.
 */
public interface LinkEvent {
}
