/*
 * Exercises small platform helpers with Robolectric, using a reflective recorder in place of real
 * framework objects. One test checks which profile-install callbacks ProfileInstallListener logs
 * under the ProfileInstaller tag, and that a non-Throwable argument fails. The other checks
 * property mapping, display cutout modes, and the priorities under which back callbacks are
 * registered.
 */
package androidx.activity;

import static org.junit.Assert.*;

import android.util.Log;
import android.view.WindowManager.LayoutParams;
import android.view.inspector.PropertyMapper;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

import install.DiagnosticsListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ActivityHelpersTest {

    final List<Object[]> calls = new ArrayList<>();

    // Records each call's arguments and answers with the id passed in
    <T> T recorder(Class<T> type) {
        // The proxy implements the given interface, and every call lands in the handler below.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type},
                (proxy, method, args) -> {
                    calls.add(args);
                    // Methods that return anything other than int get null, so a method with
                    // another primitive return type would throw on unboxing; a call with no
                    // arguments has null args, and for an int method args[1] would throw.
                    return method.getReturnType() == int.class ? args[1] : null;
                }));
    }

    @Test
    public void profileInstallDiagnosticsAreLoggedExceptForKind11() {
        // Kind 11 must log nothing for either callback.
        DiagnosticsListener quiet = new ProfileInstallListener(11);
        quiet.onDiagnosticReceived();
        quiet.onResultReceived(1, null);
        DiagnosticsListener listener = new ProfileInstallListener(0);
        IOException failure = new IOException();
        listener.onDiagnosticReceived();
        // Code 7 with a Throwable should log RESULT_IO_EXCEPTION at ERROR level with that
        // throwable attached.
        listener.onResultReceived(7, failure);
        listener.onResultReceived(1, null);

        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("ProfileInstaller");
        // Exactly three lines in call order: the diagnostic, the IO failure, then success for code
        // 1.
        assertEquals(List.of("DIAGNOSTIC_PROFILE_IS_COMPRESSED", "RESULT_IO_EXCEPTION",
                "RESULT_INSTALL_SUCCESS"), logs.stream().map(log -> log.msg).toList());
        assertEquals(Log.ERROR, logs.get(1).type);
        assertSame(failure, logs.get(1).throwable);
        // Code 6 with a String argument must throw ClassCastException.
        assertThrows(ClassCastException.class, () -> listener.onResultReceived(6, "not a throwable"));
    }

    @Test
    public void platformHelpersMapPropertiesCutoutsAndBackCallbacks() {
        PropertyMapper mapper = recorder(PropertyMapper.class);
        // The recorder echoes the attribute id, so getting 5 back shows the helper returns what
        // the mapper answers.
        assertEquals(5, InspectorWindowHelpers.mapAutoSizeStepGranularity(mapper, 5));
        assertEquals(android.R.attr.baselineAligned,
                InspectorWindowHelpers.mapBaselineAligned(mapper));
        // The first argument of the second recorded call is the property name.
        assertEquals("baselineAligned", calls.get(1)[0]);

        LayoutParams lp = new LayoutParams();
        WindowTextBarHelpers.setCutoutModeAlways(lp);
        assertEquals(LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS, lp.layoutInDisplayCutoutMode);
        WindowTextBarHelpers.setCutoutModeShortEdges(lp);
        assertEquals(LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES,
                lp.layoutInDisplayCutoutMode);

        // Cleared so the dispatcher's calls start at index 0.
        calls.clear();
        OnBackInvokedDispatcher dispatcher = recorder(OnBackInvokedDispatcher.class);
        int[] ran = {0};
        // The two runnables add 1 and 10, so a total of 11 shows each callback ran exactly once.
        BackInvokedHelpers.registerDefaultCallback(dispatcher, new RunnableBackCallback(() -> ran[0] += 1));
        BackInvokedHelpers.registerOverlayCallback(dispatcher,
                new androidx.appcompat.app.RunnableBackCallback(() -> ran[0] += 10));
        // The first argument of each recorded call is the priority, and the second is the
        // callback, which is invoked below.
        assertEquals(OnBackInvokedDispatcher.PRIORITY_DEFAULT, calls.get(0)[0]);
        assertEquals(OnBackInvokedDispatcher.PRIORITY_OVERLAY, calls.get(1)[0]);
        ((OnBackInvokedCallback) calls.get(0)[1]).onBackInvoked();
        ((OnBackInvokedCallback) calls.get(1)[1]).onBackInvoked();
        assertEquals(11, ran[0]);
    }
}
