/*
 * Holds three ids with getters and setters; the feature switch has a setter but no getter.
 */
package cn.uc.gamesdk.info;

/**
 * Stand-in for the UC game SDK, written from the game's calls.
 */
public class GameParamInfo {
	private int mCpId;
	private int mGameId;
	private int mServerId;
	private FeatureSwitch mFeatureSwitch;

	public int getCpId() {
		return mCpId;
	}

	public void setCpId(int cpId) {
		mCpId = cpId;
	}

	public int getGameId() {
		return mGameId;
	}

	public void setGameId(int gameId) {
		mGameId = gameId;
	}

	public int getServerId() {
		return mServerId;
	}

	public void setServerId(int serverId) {
		mServerId = serverId;
	}

	public void setFeatureSwitch(FeatureSwitch featureSwitch) {
		mFeatureSwitch = featureSwitch;
	}
}
