/*
 * Receives compliance result codes from the SDK callback and updates shared static state on
 * TapTapHelper: compliancePassed, complianceRestricted and, on an account switch, currentUser. The
 * passed or failed state is saved through setCompliancePassed only for codes 500, 1000 and 1001,
 * and only when appContext is set. Every code, known or not, ends in exactly one
 * notifyComplianceResult call carrying the code, a fixed message and uid.
 */
package app.renrolor;

import android.content.Context;
import android.util.Log;

import cn.tornerio.rebirth.tap.TapTapHelper;

import com.taptap.sdk.compliance.TapTapComplianceCallback;

import java.util.Map;

/**
 * 监听防沉迷 SDK 回调，并将结果通知 TapTapHelper。
 */
public final class ComplianceResultListener implements TapTapComplianceCallback {

    @Override
    public void onComplianceResult(int code, Map<String,Object> extra) {
        Log.d("TapTapHelper", "防沉迷回调 code=" + code + " extra=" + extra);

        // uid is the whole extra map in string form, or "" for null extra; no single entry is
        // picked out.
        String uid = extra != null ? extra.toString() : "";

        Context context;
        switch (code) {
            case 500: // 认证通过 / 可继续游戏
                TapTapHelper.compliancePassed = true;
                TapTapHelper.complianceRestricted = false;

                context = TapTapHelper.appContext;
                // With no appContext the saving step is skipped, but the static flags above are
                // still changed.
                if (context != null) {
                    TapTapHelper.INSTANCE.setCompliancePassed(context, true);
                }

                TapTapHelper.INSTANCE.notifyComplianceResult(code, "认证通过，可正常游戏", uid);
                break;

            case 1000: // 用户已退出认证
                // complianceRestricted is left unchanged here, unlike for 500.
                TapTapHelper.compliancePassed = false;

                context = TapTapHelper.appContext;
                if (context != null) {
                    TapTapHelper.INSTANCE.setCompliancePassed(context, false);
                }

                TapTapHelper.INSTANCE.notifyComplianceResult(code, "已退出防沉迷认证", uid);
                break;

            case 1001: // 当前用户切换账号
                TapTapHelper.compliancePassed = false;
                TapTapHelper.currentUser = null;

                context = TapTapHelper.appContext;
                if (context != null) {
                    TapTapHelper.INSTANCE.setCompliancePassed(context, false);
                }

                TapTapHelper.INSTANCE.notifyComplianceResult(code, "用户切换账号", uid);
                break;

            case 1030: // 时段限制：当前时间无法游戏
                // The restriction codes 1030, 1100 and 1050 update only the in-memory flags and do
                // not call setCompliancePassed.
                TapTapHelper.complianceRestricted = true;
                TapTapHelper.compliancePassed = false;

                TapTapHelper.INSTANCE.notifyComplianceResult(code, "时段限制：当前时间无法游戏", uid);
                break;

            case 1100: // 年龄限制：当前用户无法进入游戏
                TapTapHelper.complianceRestricted = true;
                TapTapHelper.compliancePassed = false;

                TapTapHelper.INSTANCE.notifyComplianceResult(code, "年龄限制：当前用户无法进入游戏", uid);
                break;

            case 1050: // 时长限制：今日可玩时长已用尽
                TapTapHelper.complianceRestricted = true;
                TapTapHelper.compliancePassed = false;

                TapTapHelper.INSTANCE.notifyComplianceResult(code, "时长限制：今日可玩时长已用尽", uid);
                break;

            case 1200: // 网络异常或应用配置错误
                // Only compliancePassed is cleared here; complianceRestricted keeps its earlier
                // value.
                TapTapHelper.compliancePassed = false;

                TapTapHelper.INSTANCE.notifyComplianceResult(code, "网络异常或应用配置错误", uid);
                break;

            case 9002: // 用户主动关闭实名窗口
                // No flag changes; the result is only forwarded.
                TapTapHelper.INSTANCE.notifyComplianceResult(code, "用户关闭实名认证窗口", uid);
                break;

            default:
                // An unknown code changes no state, and the code number is included in the
                // message.
                TapTapHelper.INSTANCE.notifyComplianceResult(
                        code,
                        "防沉迷通知: " + code,
                        uid
                );
                break;
        }
    }
}
