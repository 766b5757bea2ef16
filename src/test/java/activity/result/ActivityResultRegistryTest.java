/*
 * Checks the registry against a Robolectric lifecycle. A result dispatched before ON_START is kept
 * raw in savedInstanceState. Once the lifecycle starts, both it and a hand-placed pending result
 * reach the callback, the pending one first. It then checks that releasing a second key removes
 * its observer, and that ON_DESTROY leaves the first request code unknown to dispatchResult.
 */
package activity.result;

import static org.junit.Assert.*;

import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.lifecycle.Lifecycle.Event;
import androidx.lifecycle.LifecycleRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ActivityResultRegistryTest {

    @Test
    public void resultsWaitForStartAndKeyIsReleasedOnDestroy() {
        LifecycleRegistry[] lifecycle = new LifecycleRegistry[1];
        // createUnsafe skips main-thread checks, and the one-element array lets the owner lambda
        // refer to the registry before it is assigned.
        lifecycle[0] = LifecycleRegistry.createUnsafe(() -> lifecycle[0]);
        lifecycle[0].handleLifecycleEvent(Event.ON_CREATE);
        ActivityResultRegistry registry = new ActivityResultRegistry();
        List<ActivityResult> heard = new ArrayList<>();
        ActivityResultContracts.StartActivityForResult contract =
                new ActivityResultContracts.StartActivityForResult();
        // The lambda serves as the LifecycleOwner and returns the registry as its lifecycle.
        int code = registry.register("pick", () -> lifecycle[0], contract, heard::add);

        Intent data = new Intent("done");
        // The lifecycle is only CREATED, so no callback is set yet; dispatch still returns true
        // and stores the raw ActivityResult under the key.
        assertTrue(registry.dispatchResult(code, 7, data));
        assertTrue(heard.isEmpty());
        assertNotNull(registry.getSavedInstanceState().getParcelable("pick"));
        ActivityResult pending = new ActivityResult(1, null);
        // Put in directly to show that pending values are delivered as they are, without parsing.
        registry.getPendingResults().put("pick", pending);

        lifecycle[0].handleLifecycleEvent(Event.ON_START);
        assertSame(pending, heard.get(0));
        // The stored raw result arrives second, parsed by the contract into an ActivityResult with
        // code 7 and the same Intent.
        assertEquals(7, heard.get(1).getResultCode());
        assertSame(data, heard.get(1).getData());

        registry.register("other", () -> lifecycle[0], contract, heard::add);
        registry.release("other");
        // Only the observer for pick remains after release removes the one for other.
        assertEquals(1, lifecycle[0].getObserverCount());
        lifecycle[0].handleLifecycleEvent(Event.ON_DESTROY);
        // Destroy released pick, so its request code maps to no key and dispatch returns false.
        assertFalse(registry.dispatchResult(code, 7, data));
    }
}
