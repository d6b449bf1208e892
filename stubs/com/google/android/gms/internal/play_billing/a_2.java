/*
 * Stand-in for the billing library's internal table of response codes (not served here): one
 * constant a BillingResponseCode, and map c from each code's number to its constant.
 */
package com.google.android.gms.internal.play_billing;

public enum a_2 {
    RESPONSE_CODE_UNSPECIFIED(-999),
    SERVICE_TIMEOUT(-3),
    FEATURE_NOT_SUPPORTED(-2),
    SERVICE_DISCONNECTED(-1),
    OK(0),
    USER_CANCELED(1),
    SERVICE_UNAVAILABLE(2),
    BILLING_UNAVAILABLE(3),
    ITEM_UNAVAILABLE(4),
    DEVELOPER_ERROR(5),
    ERROR(6),
    ITEM_ALREADY_OWNED(7),
    ITEM_NOT_OWNED(8),
    NETWORK_ERROR(12);

    public static final g_2 c = new g_2();

    static {
        for (a_2 code : values()) {
            c.put(code.number, code);
        }
    }

    public final int number;

    a_2(int number) {
        this.number = number;
    }
}
