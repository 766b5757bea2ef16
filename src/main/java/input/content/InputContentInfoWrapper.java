/*
 * Adapts the platform InputContentInfo to the InputContentSource interface by holding one instance
 * and forwarding each call to it.
 */
package input.content;

import android.content.ClipDescription;
import android.net.Uri;
import android.view.inputmethod.InputContentInfo;

public final class InputContentInfoWrapper implements InputContentSource {

    public final InputContentInfo info;

    /**
     * Throws ClassCastException when source is not an InputContentInfo.
     */
    public InputContentInfoWrapper(Object source) {
        this.info = (InputContentInfo) source;
    }

    /**
     * Builds a new platform object from the content URI, its description and an optional link URI.
     */
    public InputContentInfoWrapper(Uri contentUri, ClipDescription description, Uri linkUri) {
        this.info = new InputContentInfo(contentUri, description, linkUri);
    }

    @Override
    public final Uri getContentUri() {
        return info.getContentUri();
    }

    @Override
    public final void requestPermission() {
        info.requestPermission();
    }

    @Override
    public final Uri getLinkUri() {
        return info.getLinkUri();
    }

    @Override
    public final ClipDescription getDescription() {
        return info.getDescription();
    }

    /**
     * Returns the held platform object so it can be handed back to framework calls that need the
     * real type.
     */
    @Override
    public final Object unwrap() {
        return info;
    }
}
