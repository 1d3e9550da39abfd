// Stand-in for the game platform SDK's answer to a submitted role.
package com.game.sdk.domain;

public interface SubmitRoleInfoCallBack {
	void submitSuccess();

	void submitFail(String reason);
}
