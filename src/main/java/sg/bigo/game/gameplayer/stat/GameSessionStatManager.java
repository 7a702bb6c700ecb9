/*
 * Tracks one stats record per matchmaking and game session and reports it when the session ends.
 * startSession creates a GameStat keyed by the current time in milliseconds. markMatchStart,
 * markMatchCancel, markMatchFailed, markGameStart and markGameExit then move it through steps 1,
 * 2, 3, 4 and 6. markGameStart re-keys the record under the room id, so later calls must use the
 * id it returns. Cancel, failure and exit end the session: the record is removed on the UI thread
 * and then reported in the background.
 */
package sg.bigo.game.gameplayer.stat;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import bolts.Task;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import sg.bigo.game.usersystem.UserCenter;
import sg.bigo.game.utils.BuildModeFlags;
import sg.bigo.game.utils.format.Strings;
import sg.bigo.game.utils.gson.GsonUtil;
import sg.bigo.sdk.blivestat.SdkContextHolder;

public class GameSessionStatManager {

	/**
	 * A ConcurrentHashMap, because the removal in reportStat runs on the UI thread while the mark
	 * methods run on whatever thread calls them.
	 */
	private Map<String, GameStat>  sessionMap = new ConcurrentHashMap<>();

	private GameSessionStatManager() {
	}

	public static GameSessionStatManager getInstance() {
		return InstanceHolder.INSTANCE;
	}

	/**
	 * The holder class creates the single instance lazily and thread-safely on the first
	 * getInstance call.
	 */
	static class InstanceHolder {
		static GameSessionStatManager INSTANCE = new GameSessionStatManager();
	}

	public String startSession(int gameType, int playerCount) {
		Log.d("GameSessionStatManager",
				Strings.format("markGameSessionStart[gameType=%d, playerCount=%d]", gameType, playerCount));
		String sessionId = String.valueOf(System.currentTimeMillis());
		GameStat stat = new GameStat();
		stat.sessionId = sessionId;
		stat.uid = UserCenter.getInstance().getCurrentUser().getUid();
		stat.gameType = gameType;
		stat.playerCount = playerCount;
		sessionMap.put(sessionId, stat);
		return sessionId;
	}

	/**
	 * Does not remove the record itself. Removal happens in reportStat's first task, so a mark
	 * call right after an end may still find the record until that task runs.
	 */
	private void endSession(String sessionId) {
		Log.d("GameSessionStatManager", Strings.format("markGameSessionEnd[sessionId=%s]", sessionId));
		GameStat stat = getSession(sessionId);
		if (stat != null) {
			reportStat(stat);
		}
	}

	@Nullable
	private GameStat getSession(String sessionId) {
		return sessionMap.get(sessionId);
	}

	public void markMatchStart(String sessionId) {
		Log.d("GameSessionStatManager", Strings.format("markMatchStart[sessionId=%s]", sessionId));
		GameStat stat = getSession(sessionId);
		if (stat != null) {
			stat.setStep(1);
			stat.matchStartTime = System.currentTimeMillis();
		}
	}

	public void markMatchCancel(String sessionId) {
		Log.d("GameSessionStatManager", Strings.format("markMatchCancel[sessionId=%s]", sessionId));
		GameStat stat = getSession(sessionId);
		if (stat != null) {
			stat.setStep(2);
			endSession(sessionId);
		}
	}

	/**
	 * 房间分配失败时
	 */
	public void markMatchFailed(String sessionId, int failCode) {
		Log.d("GameSessionStatManager", Strings.format("markMatchFailed[sessionId=%s, failCode=%d]", sessionId, failCode));
		GameStat stat = getSession(sessionId);
		if (stat != null) {
			stat.setStep(3);
			stat.failCode = failCode;
			endSession(sessionId);
		}
	}

	/**
	 * Re-keys the session by the room id and returns the new session id.
	 */
	public String markGameStart(String tempSessionId, String roomId) {
		Log.d("GameSessionStatManager",
				Strings.format("markGameStart[sessionId=%s, roomId=%s]", tempSessionId, roomId));
		// If no record exists under tempSessionId, nothing is stored but the room id is still
		// returned, so callers always get the id to use next.
		GameStat stat = sessionMap.remove(tempSessionId);
		if (stat != null) {
			sessionMap.put(roomId, stat);
			stat.setStep(4);
			stat.sessionId = roomId;
			stat.roomId = roomId;
			stat.gameStartTime = System.currentTimeMillis();
			return stat.sessionId;
		}
		return roomId;
	}

	public void markGameExit(String sessionId) {
		Log.d("GameSessionStatManager", Strings.format("markGameExit[sessionId=%s]", sessionId));
		GameStat stat = getSession(sessionId);
		if (stat != null) {
			stat.setStep(6);
			endSession(sessionId);
		}
	}

	private void reportStat(@NonNull GameStat stat) {
		Log.d("GameSessionStatManager", "reportStat");
		// Three chained steps: remove the record on the UI thread, send it to the event SDK on a
		// background thread, then log any failure and resolve to true or false.
		Task.forResult(stat).onSuccess(task -> {
			GameStat stat2 = task.getResult();
			Log.d("GameSessionStatManager", Strings.format("reportStat[remove, sessionId=%s]", stat2.sessionId));
			sessionMap.remove(stat2.sessionId);
			return stat2;
		}, Task.UI_THREAD_EXECUTOR).onSuccess(task -> {
			Log.d("GameSessionStatManager", "reportStat[reportGeneralEventImmediately]");
			GameStat stat2 = task.getResult();
			if (!BuildModeFlags.isDebugMode()) {
				Log.d("GameSessionStatManager", Strings.format("reportStat[reportGeneralEventImmediately, GameStat=%s]", GsonUtil.toJson(stat2)));
			}
			SdkContextHolder.getInstance().reportEvent("050101081", stat2.toReportMap());
			return stat2;
		} , Task.BACKGROUND_EXECUTOR).continueWith(task -> {
			if (task.isFaulted()) {
				Log.e("GameSessionStatManager", Strings.format("reportStat[error=%s]", task.getError() == null ? "" : task.getError().getMessage()));
				return false;
			}
			return true;
		} , Task.BACKGROUND_EXECUTOR);
	}
}
