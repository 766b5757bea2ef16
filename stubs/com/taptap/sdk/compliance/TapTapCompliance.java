/*
 * Stand-in for the TapTap anti-addiction SDK (a sign-in and compliance service, not rebuilt here).
 * There is no compliance server: startup answers 1200 (network error) and payment checks and reports
 * are refused, unless a test's own call sets another answer. exit() answers 1000. Answers are posted
 * to the main thread, as the SDK's are.
 */
package com.taptap.sdk.compliance;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public final class TapTapCompliance {
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static TapTapComplianceCallback callback;
    private static int startupAnswer = 1200;
    private static boolean paymentAnswer = false;

    private TapTapCompliance() {
    }

    /** Answers a check or report of a payment. */
    public interface PaymentCallback {
        void onResult(boolean allowed, String message);
    }

    /** For tests: the code that the next startups answer. */
    public static void setStartupAnswer(int code) {
        startupAnswer = code;
    }

    /** For tests: whether payment checks and reports are accepted. */
    public static void setPaymentAnswer(boolean allowed) {
        paymentAnswer = allowed;
    }

    public static void registerComplianceCallback(TapTapComplianceCallback complianceCallback) {
        callback = complianceCallback;
    }

    public static void startup(Activity activity, String userIdentifier) {
        answer(startupAnswer);
    }

    public static void exit() {
        answer(1000);
    }

    public static void checkPaymentLimit(long amount, PaymentCallback paymentCallback) {
        answerPayment(paymentCallback);
    }

    public static void submitPayment(long amount, PaymentCallback paymentCallback) {
        answerPayment(paymentCallback);
    }

    private static void answerPayment(PaymentCallback paymentCallback) {
        handler.post(() -> paymentCallback.onResult(paymentAnswer, paymentAnswer ? "" : "无法连接防沉迷服务"));
    }

    private static void answer(int code) {
        TapTapComplianceCallback target = callback;
        if (target != null) {
            handler.post(() -> target.onComplianceResult(code, null));
        }
    }
}
