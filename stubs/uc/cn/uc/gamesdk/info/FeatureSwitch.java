/*
 * Keeps two constructor flags that nothing here reads back.
 */
package cn.uc.gamesdk.info;

/**
 * Stand-in for the UC game SDK, written from the game's calls: two feature switches.
 */
public class FeatureSwitch {
	private boolean mFirst;
	private boolean mSecond;

	public FeatureSwitch(boolean first, boolean second) {
		mFirst = first;
		mSecond = second;
	}
}
