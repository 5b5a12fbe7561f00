// Stand-in for the avatars library (net.sectorsieteg.avatars): makes round avatar drawables.
package net.sectorsieteg.avatars;

import android.content.res.Resources;
import android.graphics.Bitmap;

public class AvatarDrawableFactory {

    private final Resources resources;

    public AvatarDrawableFactory(Resources resources) {
        this.resources = resources;
    }

    /** The bitmap clipped to a circle, without a border. */
    public AvatarDrawable getRoundedAvatarDrawable(Bitmap bitmap) {
        return new AvatarDrawable(bitmap, resources.getDisplayMetrics().densityDpi, 0f, 0);
    }
}
