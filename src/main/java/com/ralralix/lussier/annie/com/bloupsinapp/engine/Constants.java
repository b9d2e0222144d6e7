/*
 * Shared physics tuning values; `restitution` damps every bounce handled by the engine.
 */
package com.ralralix.lussier.annie.com.bloupsinapp.engine;

public class Constants {
	// Physics Constants
	public static float gravity     =  2000;
	public static float restitution = 0.98f;
	public static float epsilon     = 9e-6f;
}
