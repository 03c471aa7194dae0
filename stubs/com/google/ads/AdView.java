/*
 * Stand-in for the AdMob SDK's ad view (stubs/): only the type, which the settings screen
 * declares a field of.
 */
package com.google.ads;

public class AdView {
}
