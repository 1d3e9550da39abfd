/*
 * Tests each static bridge method Lua calls on PlatformActivity, passing integer Lua function
 * handles. Each test runs the queued main-looper work, then reads from the stub bridge the JSON
 * strings each handle was called with and whether it was released. The stub bridge's maps are
 * static and never cleared, so a handle reused by another test would show both tests' calls.
 * HuosdkManager is a process-wide singleton, so its test settings are reset before every activity
 * is built.
 */
package org.cocos2dx.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.game.sdk.HuosdkManager;
import com.game.sdk.domain.CustomPayParam;

import org.cocos2dx.lua.AppActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/** The bridge methods Lua calls, from a started AppActivity; each test takes handles of its own. */
@RunWith(RobolectricTestRunner.class)
public class PlatformActivityTest {
	/**
	 * This is the same object in every test, so the values set by one test stay until start()
	 * resets them.
	 */
	private final HuosdkManager sdk = HuosdkManager.getInstance();
	private ActivityController<AppActivity> controller;

	@Before
	public void start() {
		// recycle() clears only the listeners and the float flag, so refusal, account and paid
		// would otherwise leak in from earlier tests.
		sdk.setInitRefusal(null);
		sdk.setAccount(null);
		sdk.setPaid(false);
		controller = Robolectric.buildActivity(AppActivity.class).setup();
	}

	@After
	public void finish() {
		controller.destroy();
	}

	/**
	 * Idling first runs whatever the activity posted to the main thread, so the bridge calls have
	 * happened before the list is read. An unknown handle gives an empty list, not null, because
	 * callsOf creates one.
	 */
	private static List<String> lua(int handle) {
		shadowOf(Looper.getMainLooper()).idle();
		return Cocos2dxLuaJavaBridge.callsOf(handle);
	}

	@Test
	public void initSuccessIsPostedAndReleased() {
		PlatformActivity.initPlatform(11);
		assertEquals(Collections.singletonList("{\"tag\":\"success\"}"), lua(11));
		assertTrue(Cocos2dxLuaJavaBridge.isReleased(11));
	}

	@Test
	public void refusedInitToastsTheMessageAndFails() {
		sdk.setInitRefusal("服务器维护中");
		PlatformActivity.initPlatform(12);
		assertEquals(Collections.singletonList("{\"tag\":\"fail\"}"), lua(12));
		assertEquals("服务器维护中", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void handleOfZeroPostsNothing() {
		// Handle 0 gets no call, so lua(0) returns the fresh empty list.
		PlatformActivity.initPlatform(0);
		assertTrue(lua(0).isEmpty());
	}

	@Test
	public void loginGivesTheAccountAndKeepsTheHandle() {
		sdk.setAccount("10086");
		PlatformActivity.setPlatformChangeAccountCallback(21);
		// Pausing and stopping hides the float button, so the check after login shows that a
		// successful sign-in shows it again.
		controller.pause().stop();
		PlatformActivity.platformLogin();
		// The stub makes its token the same way: a name-based UUID of the account's UTF-8 bytes.
		String token = UUID.nameUUIDFromBytes("10086".getBytes(StandardCharsets.UTF_8)).toString();
		assertEquals(Collections.singletonList("{\"result\":\"success\",\"id\":\"10086\",\"token\":\"" + token
				+ "\",\"productCode\":\"0\"}"), lua(21));
		assertTrue(sdk.isFloatViewShown());
		// The account handle stays registered so later sign-outs and switches can still reach it.
		assertFalse(Cocos2dxLuaJavaBridge.isReleased(21));
	}

	@Test
	public void loginWithoutAccountFailsEvenAfterAnEarlierSuccess() {
		PlatformActivity.setPlatformChangeAccountCallback(22);
		PlatformActivity.platformLogin();
		assertEquals(Collections.singletonList("{\"result\":\"fail\"}"), lua(22));

		// Calls now run fail, then success for 10087, then fail again once the stub has no
		// account, so index 2 is the second failure.
		sdk.setAccount("10087");
		PlatformActivity.platformLogin();
		sdk.setAccount(null);
		PlatformActivity.platformLogin();
		assertEquals("{\"result\":\"fail\"}", lua(22).get(2));
	}

	@Test
	public void newAccountHandleReleasesTheEarlierOne() {
		PlatformActivity.setPlatformChangeAccountCallback(23);
		PlatformActivity.setPlatformChangeAccountCallback(24);
		assertTrue(Cocos2dxLuaJavaBridge.isReleased(23));
		assertFalse(Cocos2dxLuaJavaBridge.isReleased(24));
	}

	@Test
	public void logoutTellsTheAccountHandleAndToasts() {
		sdk.setAccount("10088");
		PlatformActivity.setPlatformChangeAccountCallback(31);
		PlatformActivity.platformLogin();
		// After the sign-in, the stub answers logout with type 1, so index 0 is the login and
		// index 1 is the logout.
		PlatformActivity.platformLogout();
		assertEquals("{\"result\":\"logout\"}", lua(31).get(1));
		assertEquals("退出成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void accountSwitchReopensTheLogin() {
		sdk.setAccount("10089");
		PlatformActivity.setPlatformChangeAccountCallback(32);
		PlatformActivity.platformLogin();
		sdk.setAccount("10090");
		// A type 3 sign-out must tell Lua "logout" and then open a new login with no toast. Index
		// 2 is that login for 10090.
		sdk.switchAccount();
		List<String> got = lua(32);
		assertEquals("{\"result\":\"logout\"}", got.get(1));
		assertTrue(got.get(2).contains("\"id\":\"10090\""));
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void orderCarriesTheLastRoleAndThePriceInUnits() {
		PlatformActivity.setRoleData("7", "剑客", "30", "2", "二区");
		// The price 1999 arrives as 19.99 on the order, so the bridge divides by 100.
		PlatformActivity.platformPay("p1", "o1", 1999, "宝石", 1, "", 41);
		shadowOf(Looper.getMainLooper()).idle();
		CustomPayParam order = sdk.getLastPayParam();
		assertNotNull(sdk.getRoleInfo());
		// The order must carry the very RoleInfo object that setRoleData handed to the SDK.
		assertSame(sdk.getRoleInfo(), order.getRoleinfo());
		assertEquals(19.99f, order.getProduct_price(), 0f);
	}

	@Test
	public void unpaidOrderToastsAndFailsPaidOneSucceeds() {
		// Orders are unpaid from start(), so billing answers with paymentError.
		PlatformActivity.platformPay("p1", "o2", 600, "月卡", 1, "", 42);
		assertEquals(Collections.singletonList("{\"result\":\"fail\"}"), lua(42));
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());

		sdk.setPaid(true);
		PlatformActivity.platformPay("p1", "o3", 600, "月卡", 1, "", 43);
		assertEquals(Collections.singletonList("{\"result\":\"success\"}"), lua(43));
		// Only the success path is checked for release; the failed order's handle is not checked.
		assertTrue(Cocos2dxLuaJavaBridge.isReleased(43));
	}

	@Test
	public void exitRecyclesTheSdkThenTellsLua() {
		PlatformActivity.platformExit(51);
		// Exit recycles the SDK, which drops the listeners and the float button, before Lua hears
		// "exit".
		assertEquals(Collections.singletonList("{\"result\":\"exit\"}"), lua(51));
		assertFalse(sdk.isFloatViewShown());
	}
}
