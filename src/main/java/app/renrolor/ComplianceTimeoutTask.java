/*
 * Runs one of five fixed static actions chosen by taskId: 0 handles a compliance timeout in
 * TapTapHelper, 1 and 2 call the two BillingLib2PlusTracker methods, and 3 calls one of the two
 * lib2minus methods.
 */
package app.renrolor;

import cn.tornerio.rebirth.tap.TapTapHelper;

import com.taptap.sdk.db.biz.iap.lib2minus.BillingLib2MinusTracker$initializeIfNotInitialized$2;
import com.taptap.sdk.db.biz.iap.lib2plus.BillingLib2PlusTracker;

/**
 * 按 taskId 分派到对应的延后任务。
 */
public final class ComplianceTimeoutTask implements Runnable {
    public final int taskId;

    public ComplianceTimeoutTask(int taskId) {
        this.taskId = taskId;
    }

    @Override
    public void run() {
        switch (taskId) {
            case 0:
                TapTapHelper.handleComplianceTimeout();
                break;
            case 1:
                BillingLib2PlusTracker.a();
                break;
            case 2:
                BillingLib2PlusTracker.b();
                break;
            case 3:
                BillingLib2MinusTracker$initializeIfNotInitialized$2.b();
                break;
            // Any taskId other than 0 to 3, negatives included, runs this branch.
            default:
                BillingLib2MinusTracker$initializeIfNotInitialized$2.a();
                break;
        }
    }
}
