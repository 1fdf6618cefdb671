package cn.uc.gamesdk;

/**
 * Stand-in for the UC game SDK, written from the game's calls.
 */
public interface UCCallbackListener<T> {
	public void callback(int code, T data);
}
