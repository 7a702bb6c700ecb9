package sg.bigo.game.stats;

import sg.bigo.game.report.StatReporter;

/**
 * Base of the user reports; they send through the inherited reportEvent.
 */
public class StatsBase extends StatReporter {
}
