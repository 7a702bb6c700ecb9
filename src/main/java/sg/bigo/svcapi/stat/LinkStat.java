package sg.bigo.svcapi.stat;

/**
 * A statistics record of a link, reported through LinkdClient.reportStat.
 */
public interface LinkStat {
}
