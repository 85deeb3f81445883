package com.pelnefen.player;

/** The way Java reaches the game's Lua: the engine calls the Lua function with that handle. */
public class ReflectionHelper
{
	public static native void nativeCallLuaFunctionWithString(int luaFunctionId, String value);
}
