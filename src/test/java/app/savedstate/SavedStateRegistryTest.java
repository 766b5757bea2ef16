/*
 * Checks that performSave stores a copy of every registered provider's state under its key,
 * including the Restarter entry that comes from RestarterRegistrar. It also checks that
 * KindAndOwner picks the holder class by kind.
 */
package app.savedstate;

import static org.junit.Assert.*;

import android.os.Bundle;

import androidx.activity.KindAndOwner;
import androidx.activity.SavedStateHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SavedStateRegistryTest {

    @Test
    public void performSaveCollectsACopyOfEachProviderUnderItsKey() {
        SavedStateRegistry registry = new SavedStateRegistry();
        // Constructing RestarterRegistrar with the registry is enough for its class list to appear
        // in the save under androidx.savedstate.Restarter.
        new RestarterRegistrar(registry).getClassesToRestore().add("a.Restarted");
        SavedStateHolder activity = new SavedStateHolder();
        activity.state.putInt("n", 1);
        androidx.lifecycle.SavedStateHolder lifecycle = new androidx.lifecycle.SavedStateHolder();
        lifecycle.state.putString("s", "v");
        registry.registerSavedStateProvider("activity", new KindAndOwner(0, activity));
        registry.registerSavedStateProvider("lifecycle", new KindAndOwner(1, lifecycle));

        Bundle saved = registry.performSave();
        // Changed after the save to show that the saved bundle is a copy that still reads 1.
        activity.state.putInt("n", 2);
        assertEquals(List.of("a.Restarted"), saved.getBundle("androidx.savedstate.Restarter")
                .getStringArrayList("classes_to_restore"));
        assertEquals(1, saved.getBundle("activity").getInt("n"));
        assertEquals("v", saved.getBundle("lifecycle").getString("s"));
        // Kind 1 expects the lifecycle holder, so the activity holder fails the cast.
        assertThrows(ClassCastException.class, () -> new KindAndOwner(1, activity).saveState());
    }
}
