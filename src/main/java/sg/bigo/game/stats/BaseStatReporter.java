package sg.bigo.game.stats;

import sg.bigo.game.report.StatReporter;

/**
 * Base of the game reporters; they send through the inherited report and reportEvent.
 */
public class BaseStatReporter extends StatReporter {
}
