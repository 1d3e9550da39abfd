// Stand-in for the game platform SDK's logout listener; type 1 is a sign-out the game asked for, type 3 an account switch.
package com.game.sdk.listener;

public interface OnLogoutListener {
	void logoutSuccess(int type, String code, String msg);

	void logoutError(int type, String code, String msg);
}
