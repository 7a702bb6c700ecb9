package sg.bigo.svcapi.stat;

/**
 * Collects the client's statistics reports.
 */
public interface IStatManager {
}
