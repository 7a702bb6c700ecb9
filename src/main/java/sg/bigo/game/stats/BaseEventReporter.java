package sg.bigo.game.stats;

import sg.bigo.game.report.StatReporter;

/**
 * Base of the event reporters in this package; they send through the inherited report.
 */
public class BaseEventReporter extends StatReporter {
}
