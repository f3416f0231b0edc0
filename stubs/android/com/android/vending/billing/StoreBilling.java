// Stand-in for the app store's in-app billing service (the store app that sells the premium upgrade):
// no store runs here, so every purchase answers "not completed" and nothing is owned; only a test's own
// call to setPurchaseAnswerForTest makes it answer otherwise.
package com.android.vending.billing;

public final class StoreBilling {

    private static String sOrderId;

    private StoreBilling() {
    }

    /** Test-only: the order id the next purchases answer with; null (the start) answers unpaid. */
    public static void setPurchaseAnswerForTest(String orderId) {
        sOrderId = orderId;
    }

    /** Asks the store to sell productId: the order id of the completed purchase, or null when it is not completed. */
    public static String purchase(String productId) {
        return sOrderId;
    }
}
