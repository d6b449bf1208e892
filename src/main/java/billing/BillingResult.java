/*
 * Holds a billing response code and debug message, and for type 1 results prints the code's name
 * beside the message. The constructor fixes the type: the no-argument one gives type 1, and the
 * int one gives type 0 with an empty message. copy always yields type 1.
 */
package billing;

import com.google.android.gms.internal.play_billing.g_2;

public final class BillingResult {
    public int responseCode;
    public String debugMessage;
    public final int type;

    public BillingResult() {
        this.type = 1;
    }

    public BillingResult(int i) {
        this.type = 0;
        this.debugMessage = "";
    }

    public final BillingResult copy() {
        BillingResult billingResult = new BillingResult();
        billingResult.responseCode = this.responseCode;
        billingResult.debugMessage = this.debugMessage;
        return billingResult;
    }

    @Override
    public final String toString() {
        switch (this.type) {
            case 1:
                g_2 codes = com.google.android.gms.internal.play_billing.a_2.c;
                Integer code = this.responseCode;
                // A code missing from the map prints as RESPONSE_CODE_UNSPECIFIED instead of
                // failing.
                com.google.android.gms.internal.play_billing.a_2 codeName = !codes.containsKey(code) ? com.google.android.gms.internal.play_billing.a_2.RESPONSE_CODE_UNSPECIFIED : codes.get(code);
                return "Response Code: " + codeName.toString() + ", Debug Message: " + this.debugMessage;
            default:
                return super.toString();
        }
    }
}
