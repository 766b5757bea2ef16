/*
 * Checks that TextInputConnection deletes a whole EmojiSpan in one backspace, while other text is
 * deleted one unit at a time.
 */
package textinput;

import static org.junit.Assert.*;

import android.text.Spanned;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.emoji2.text.EmojiSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TextInputConnectionTest {

    @Test
    public void emojiSpanIsDeletedWholeOtherTextNormally() {
        EditText editText = new EditText(RuntimeEnvironment.getApplication());
        // The text is "ab" plus a surrogate pair: four chars but three code points.
        editText.setText("ab\uD83D\uDE00");
        // The span covers chars 1 to 4, that is "b" and the pair.
        editText.getText().setSpan(new EmojiSpan(), 1, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        editText.setSelection(4);
        TextInputConnection connection = new TextInputConnection(
                editText, editText.onCreateInputConnection(new EditorInfo()));

        // Deleting one char before the cursor at 4 falls inside the span, so all of 1 to 4 goes
        // and "a" is left.
        assertTrue(connection.deleteSurroundingText(1, 0));
        assertEquals("a", editText.getText().toString());
        // Outside any span, one code point is deleted as usual.
        assertTrue(connection.deleteSurroundingTextInCodePoints(1, 0));
        assertEquals("", editText.getText().toString());
    }
}
