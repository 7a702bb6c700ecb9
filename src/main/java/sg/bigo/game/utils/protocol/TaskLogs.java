/*
 * Logs how a bolts Task ended: a fault at error level with its exception, a cancellation at debug
 * level, and a result at info level when BuildModeFlags.debugMode is false.
 */
package sg.bigo.game.utils.protocol;

import android.support.annotation.NonNull;

import bolts.Task;

import sg.bigo.game.utils.BuildModeFlags;
import sg.bigo.log.LevelLogFacade;

/**
 * Logs for task result
 */
public class TaskLogs {

	public static <T> Void logResult(@NonNull String tag, @NonNull Task<T> task) {
		if (task.isFaulted()) {
			LevelLogFacade.error(tag, "task failed: " + task.getError());
		} else if (task.isCancelled()) {
            LevelLogFacade.debug(tag, "task is canceled");
        } else if (!BuildModeFlags.debugMode) {
            LevelLogFacade.info(tag, "task success: " + task.getResult());
        }
		return null;
	}
}
