/* Stand-in for a TapTap SDK billing tracker (a billing service, not rebuilt here): records each run. */
package com.taptap.sdk.db.biz.iap.lib2minus;

public final class BillingLib2MinusTracker$initializeIfNotInitialized$2 {
    public static int aRuns;
    public static int bRuns;

    private BillingLib2MinusTracker$initializeIfNotInitialized$2() {
    }

    public static void a() {
        aRuns++;
    }

    public static void b() {
        bRuns++;
    }
}
