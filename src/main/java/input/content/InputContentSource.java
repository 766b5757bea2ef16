/*
 * Describes a committed content item: its URIs, description, permission request and underlying
 * object.
 */
package input.content;

import android.content.ClipDescription;
import android.net.Uri;

public interface InputContentSource {

    Uri getContentUri();

    void requestPermission();

    Uri getLinkUri();

    ClipDescription getDescription();

    Object unwrap();
}
