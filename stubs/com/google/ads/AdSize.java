/*
 * Stand-in for the legacy ad SDK's AdSize, which no registry serves: only the banner size that
 * AngryMonstersAndroid asks for.
 */
package com.google.ads;

public enum AdSize {
	BANNER
}
