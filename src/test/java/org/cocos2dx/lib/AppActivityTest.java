/*
 * Checks that the package's launcher intent opens AppActivity, then drives that activity through
 * its lifecycle with Robolectric. Once it is set up, PlatformActivity's static s_instance must
 * hold the activity and sdkmanager the HuosdkManager singleton, and the SDK float button must be
 * shown. Pausing and stopping the activity must hide the button again.
 */
package org.cocos2dx.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.game.sdk.HuosdkManager;

import org.cocos2dx.lua.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

	@Test
	public void launcherStartsAppActivityJoinedToTheBridgeAndTheSdk() {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// The launcher activity is resolved from the merged manifest, so this fails if another
		// activity takes the launcher entry.
		assertEquals(AppActivity.class.getName(), launch.getComponent().getClassName());

		// setup() takes the activity through create, start and resume, so the float button should
		// be up by the next checks.
		ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class, launch).setup();
		HuosdkManager sdk = HuosdkManager.getInstance();
		assertSame(controller.get(), PlatformActivity.s_instance);
		assertSame(sdk, PlatformActivity.sdkmanager);
		assertTrue(sdk.isFloatViewShown());

		controller.pause().stop();
		assertFalse(sdk.isFloatViewShown());
		// Destroying it here keeps the activity from carrying into the next test in the same run.
		controller.destroy();
	}
}
