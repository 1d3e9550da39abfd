// Stand-in for the game platform SDK: a paid order.
package com.game.sdk.domain;

public class PaymentCallbackInfo {
	public final float money;

	public PaymentCallbackInfo(float money) {
		this.money = money;
	}
}
