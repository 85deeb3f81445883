package com.pelnefen.player;

/** Loads and unloads the engine's libraries, which libmain.so finds in libDir. */
public class NativeLoader
{
	static final native boolean load(String libDir);
	static final native boolean unload();
}
