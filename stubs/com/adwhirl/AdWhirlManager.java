/*
 * Stand-in for the AdWhirl SDK's configuration manager (stubs/): it keeps the timeout and
 * fetches no configuration.
 */
package com.adwhirl;

public class AdWhirlManager {
	public static long configExpireTimeout;

	public static void setConfigExpireTimeout(long timeout) {
		configExpireTimeout = timeout;
	}
}
