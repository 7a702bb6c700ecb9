/*
 * Holds one session's stats record. Gson serializes it under the given field names, and
 * toReportMap flattens it to strings for the event SDK.
 */
package sg.bigo.game.gameplayer.stat;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public class GameStat {
	@SerializedName(value = "sessionId")
	public String sessionId;
	@SerializedName(value = "uid")
	public int uid;
	@SerializedName(value = "gameType")
	public int gameType;
	@SerializedName(value = "playerCount")
	public int playerCount;
	@SerializedName(value = "step")
	private int step;
	@SerializedName(value = "failCode")
	public int failCode;
	@SerializedName(value = "roomId")
	public String roomId;
	@SerializedName(value = "matchStartTime")
	public long matchStartTime;
	@SerializedName(value = "gameStartTime")
	public long gameStartTime;
	@SerializedName(value = "occurTime")
	public long occurTime;

	public GameStat() {
	}

	/**
	 * Every step change stamps occurTime, so the reported time is that of the last step set.
	 */
	public void setStep(int step) {
		this.step = step;
		this.occurTime = System.currentTimeMillis();
	}

	/**
	 * sessionId is left out of the report map. roomId stays null until a game start sets it, and
	 * HashMap stores that null as is.
	 */
	public Map<String, String> toReportMap() {
		Map<String, String> extraInfo = new HashMap<>();
		extraInfo.put("gameType", String.valueOf(gameType));
		extraInfo.put("playerCount", String.valueOf(playerCount));
		extraInfo.put("uid", String.valueOf(uid));
		extraInfo.put("step", String.valueOf(step));
		extraInfo.put("roomId", roomId);
		extraInfo.put("failCode", String.valueOf(failCode));
		extraInfo.put("matchStartTime", String.valueOf(matchStartTime));
		extraInfo.put("gameStartTime", String.valueOf(gameStartTime));
		extraInfo.put("occurTime", String.valueOf(occurTime));
		return extraInfo;
	}
}
