// Stand-in for the cocos2d-x engine's Lua bridge: no Lua runs here. It keeps, per function handle,
// the strings the handle was called with and whether it was released, so a run can read what Lua got.
package org.cocos2dx.lib;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Cocos2dxLuaJavaBridge {
	private static final Map<Integer, List<String>> calls = new HashMap<Integer, List<String>>();
	private static final Set<Integer> released = new HashSet<Integer>();

	public static void callLuaFunctionWithString(int luaFunctionId, String value) {
		callsOf(luaFunctionId).add(value);
	}

	public static void releaseLuaFunction(int luaFunctionId) {
		released.add(luaFunctionId);
	}

	/** The strings the handle was called with, oldest first. */
	public static List<String> callsOf(int luaFunctionId) {
		return calls.computeIfAbsent(luaFunctionId, id -> new ArrayList<String>());
	}

	public static boolean isReleased(int luaFunctionId) {
		return released.contains(luaFunctionId);
	}
}
