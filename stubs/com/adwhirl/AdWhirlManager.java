/*
 * Stand-in for the AdWhirl SDK's configuration manager (stubs/): it fetches no configuration, so
 * the timeout has nothing to expire.
 */
package com.adwhirl;

public class AdWhirlManager {
	public static void setConfigExpireTimeout(long timeout) {
	}
}
