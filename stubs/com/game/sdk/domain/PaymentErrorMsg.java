// Stand-in for the game platform SDK: an order that was not paid.
package com.game.sdk.domain;

public class PaymentErrorMsg {
	public final float money;

	public PaymentErrorMsg(float money) {
		this.money = money;
	}
}
