package app.savedstate;

import static org.junit.Assert.*;

import android.os.Bundle;

import androidx.activity.g_2;
import androidx.activity.s_2;
import androidx.lifecycle.k0_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SavedStateRegistryTest {

    @Test
    public void performSaveCollectsACopyOfEachProviderUnderItsKey() {
        SavedStateRegistry registry = new SavedStateRegistry();
        new RestarterRegistrar(registry).getClassesToRestore().add("a.Restarted");
        s_2 activity = new s_2();
        activity.a.putInt("n", 1);
        k0_2 lifecycle = new k0_2();
        lifecycle.b.putString("s", "v");
        registry.registerSavedStateProvider("activity", new g_2(0, activity));
        registry.registerSavedStateProvider("lifecycle", new g_2(1, lifecycle));

        Bundle saved = registry.performSave();
        activity.a.putInt("n", 2);
        assertEquals(List.of("a.Restarted"), saved.getBundle("androidx.savedstate.Restarter")
                .getStringArrayList("classes_to_restore"));
        assertEquals(1, saved.getBundle("activity").getInt("n"));
        assertEquals("v", saved.getBundle("lifecycle").getString("s"));
        assertThrows(ClassCastException.class, () -> new g_2(1, activity).saveState());
    }
}
