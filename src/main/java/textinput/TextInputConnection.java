/*
 * Wraps a TextView's InputConnection so that deletes first pass through
 * ProfileInstallListener.handleDeleteSurroundingText with the view's editable text. The two delete
 * methods differ only in the last flag they pass, which is true for the code-point variant.
 */
package textinput;

import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.TextView;

import androidx.activity.ProfileInstallListener;

/**
 * Deletes an emoji span whole; other deletes go to the wrapped connection.
 */
public final class TextInputConnection extends InputConnectionWrapper {

    public final TextView textView;

    public TextInputConnection(TextView textView, InputConnection target) {
        // Passing false makes the wrapper immutable, so setTarget cannot replace the wrapped
        // connection later.
        super(target, false);
        this.textView = textView;
    }

    @Override
    public boolean deleteSurroundingText(int beforeLength, int afterLength) {
        // || short-circuits, so the wrapped delete runs only when the helper returns false and a
        // span it removed is not deleted again.
        return ProfileInstallListener.handleDeleteSurroundingText(this, textView.getEditableText(),
                beforeLength, afterLength, false)
                || super.deleteSurroundingText(beforeLength, afterLength);
    }

    @Override
    public boolean deleteSurroundingTextInCodePoints(int beforeLength, int afterLength) {
        // The true flag tells the helper that the lengths count code points, matching this
        // method's units.
        return ProfileInstallListener.handleDeleteSurroundingText(this, textView.getEditableText(),
                beforeLength, afterLength, true)
                || super.deleteSurroundingTextInCodePoints(beforeLength, afterLength);
    }
}
