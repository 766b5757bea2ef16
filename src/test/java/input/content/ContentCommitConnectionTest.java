/*
 * Checks that ContentCommitConnection offers committed content to its listener first and forwards
 * it to the wrapped InputConnection only when the listener declines. The counters live in
 * one-element arrays so the anonymous class and the lambda can change them.
 */
package input.content;

import static org.junit.Assert.*;

import android.content.ClipDescription;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.InputContentInfo;

import androidx.activity.KindAndOwner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ContentCommitConnectionTest {

    @Test
    public void listenerGetsContentFirstAndWrappedOnlyWhenDeclined() {
        int[] wrapped = {0};
        BaseInputConnection target = new BaseInputConnection(
                new View(RuntimeEnvironment.getApplication()), false) {
            @Override
            public boolean commitContent(InputContentInfo content, int flags, Bundle opts) {
                wrapped[0]++;
                return true;
            }
        };
        List<KindAndOwner> heard = new ArrayList<>();
        boolean[] accept = {true};
        ContentCommitConnection connection = new ContentCommitConnection(target,
                (info, flags, opts) -> heard.add(info) && accept[0]);
        InputContentInfo content = new InputContentInfo(Uri.parse("content://pics/1"),
                new ClipDescription("pic", new String[] {"image/png"}));

        // When the listener accepts, the call returns true and the target is never called.
        assertTrue(connection.commitContent(content, 0, null));
        assertEquals(0, wrapped[0]);
        // The listener receives a KindAndOwner of kind 9 whose owner wraps the very same
        // InputContentInfo object.
        assertEquals(9, heard.get(0).kind);
        assertSame(content, ((InputContentInfoWrapper) heard.get(0).owner).unwrap());

        // Once declined, the call falls through to the target, and the target's true becomes the
        // result.
        accept[0] = false;
        assertTrue(connection.commitContent(content, 0, null));
        assertEquals(1, wrapped[0]);
    }
}
