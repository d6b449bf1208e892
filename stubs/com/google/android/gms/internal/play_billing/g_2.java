/*
 * Stand-in for the billing library's internal map type (not served here): response-code numbers
 * to their a_2 constants.
 */
package com.google.android.gms.internal.play_billing;

import java.util.HashMap;

public final class g_2 extends HashMap<Integer, a_2> {
}
