package org.cocos2dx.lua;

import org.cocos2dx.lib.PlatformActivity;

public class AppActivity extends PlatformActivity {
	
	/**
	 * Hands the runnable to the thread that runs Lua. The engine is a stand-in here and has no
	 * GL thread, so that is the UI thread.
	 */
	public void runOnGLThread(Runnable runnable) {
		runOnUiThread(runnable);
	}
}
