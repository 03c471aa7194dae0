/*
 * Stand-in for the AdWhirl SDK's ad targeting (stubs/): it keeps what it is given and sends
 * nothing.
 */
package com.adwhirl;

public class AdWhirlTargeting {
	public enum Gender {
		UNKNOWN, MALE, FEMALE
	}

	public static int age;
	public static Gender gender = Gender.UNKNOWN;
	public static String keywords;
	public static String postalCode;
	public static boolean testMode;

	public static void setAge(int age) {
		AdWhirlTargeting.age = age;
	}

	public static void setGender(Gender gender) {
		AdWhirlTargeting.gender = gender;
	}

	public static void setKeywords(String keywords) {
		AdWhirlTargeting.keywords = keywords;
	}

	public static void setPostalCode(String postalCode) {
		AdWhirlTargeting.postalCode = postalCode;
	}

	public static void setTestMode(boolean testMode) {
		AdWhirlTargeting.testMode = testMode;
	}
}
