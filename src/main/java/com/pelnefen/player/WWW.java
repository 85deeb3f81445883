package com.pelnefen.player;

/**
 * Handed to the engine through nativeInitWWW, which reads it as the engine's web-request class. No
 * Java code calls a member of it.
 */
public class WWW
{
}
