// Stand-in for the game platform SDK (sign-in, billing, float button): the real SDK and its servers
// are not rebuilt. Every call is answered through the listener it was handed, from its input: nobody
// signs in and billing answers unpaid unless a test's own call says otherwise.
package com.game.sdk;

import android.content.Context;

import com.game.sdk.domain.CustomPayParam;
import com.game.sdk.domain.LoginErrorMsg;
import com.game.sdk.domain.LogincallBack;
import com.game.sdk.domain.PaymentCallbackInfo;
import com.game.sdk.domain.PaymentErrorMsg;
import com.game.sdk.domain.RoleInfo;
import com.game.sdk.domain.SubmitRoleInfoCallBack;
import com.game.sdk.listener.OnInitSdkListener;
import com.game.sdk.listener.OnLoginListener;
import com.game.sdk.listener.OnLogoutListener;
import com.game.sdk.listener.OnPaymentListener;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class HuosdkManager {
	private static final HuosdkManager instance = new HuosdkManager();

	private final List<OnLoginListener> loginListeners = new ArrayList<OnLoginListener>();
	private final List<OnLogoutListener> logoutListeners = new ArrayList<OnLogoutListener>();
	private String initRefusal;
	private String account;
	private boolean signedIn;
	private boolean paid;
	private boolean floatViewShown;
	private RoleInfo roleInfo;
	private CustomPayParam lastPayParam;

	public static HuosdkManager getInstance() {
		return instance;
	}

	public void initSdk(Context context, OnInitSdkListener listener) {
		if (initRefusal != null) {
			listener.initError("-1", initRefusal);
		} else {
			listener.initSuccess("1", "init ok");
		}
	}

	public void addLoginListener(OnLoginListener listener) {
		loginListeners.add(listener);
	}

	public void addLogoutListener(OnLogoutListener listener) {
		logoutListeners.add(listener);
	}

	/** Signs in the account a test set; with none set, the sign-in fails. */
	public void showLogin(boolean isShowQuikLogin) {
		signedIn = account != null;
		for (OnLoginListener listener : loginListeners) {
			if (signedIn) {
				String token = UUID.nameUUIDFromBytes(account.getBytes(StandardCharsets.UTF_8)).toString();
				listener.loginSuccess(new LogincallBack(account, token));
			} else {
				listener.loginError(new LoginErrorMsg(1, "no account signed in"));
			}
		}
	}

	public void logout() {
		for (OnLogoutListener listener : logoutListeners) {
			if (signedIn) {
				listener.logoutSuccess(1, "1", "logout ok");
			} else {
				listener.logoutError(1, "-1", "nobody is signed in");
			}
		}
		signedIn = false;
	}

	/** Stands in for the float menu's account switch: signs out with logout type 3. */
	public void switchAccount() {
		signedIn = false;
		for (OnLogoutListener listener : logoutListeners) {
			listener.logoutSuccess(3, "1", "switch account");
		}
	}

	public void setRoleInfo(RoleInfo roleInfo, SubmitRoleInfoCallBack callBack) {
		this.roleInfo = roleInfo;
		if (signedIn) {
			callBack.submitSuccess();
		} else {
			callBack.submitFail("nobody is signed in");
		}
	}

	/** Billing answers unpaid unless a test marked orders paid. */
	public void showPay(CustomPayParam payParam, OnPaymentListener listener) {
		lastPayParam = payParam;
		if (paid) {
			listener.paymentSuccess(new PaymentCallbackInfo(payParam.getProduct_price()));
		} else {
			listener.paymentError(new PaymentErrorMsg(payParam.getProduct_price()));
		}
	}

	public void showFloatView() {
		floatViewShown = true;
	}

	public void removeFloatView() {
		floatViewShown = false;
	}

	public void recycle() {
		loginListeners.clear();
		logoutListeners.clear();
		floatViewShown = false;
	}

	/** A test's own call: the SDK refuses to start with this message, or starts when it is null. */
	public void setInitRefusal(String message) {
		initRefusal = message;
	}

	/** A test's own call: the account the next sign-in gives, or null for none. */
	public void setAccount(String account) {
		this.account = account;
	}

	/** A test's own call: billing answers paid from now on, or unpaid again. */
	public void setPaid(boolean paid) {
		this.paid = paid;
	}

	public boolean isFloatViewShown() {
		return floatViewShown;
	}

	public RoleInfo getRoleInfo() {
		return roleInfo;
	}

	public CustomPayParam getLastPayParam() {
		return lastPayParam;
	}
}
