/*
 * Pairs a Picture with its bounds rectangle and an optional clip rectangle that starts null.
 * Creation and clip setting are package-private, and only the picture has a public getter.
 */
package best.live_wallpapers.birds_3d_live_wallpaper_2014.picture;

import android.graphics.Picture;
import android.graphics.RectF;

public class PictureBounds {
    private Picture picture;
    private RectF bounds;
    private RectF clipBounds = null;

    PictureBounds(Picture picture, RectF bounds) {
        this.picture = picture;
        this.bounds = bounds;
    }

    public Picture getPicture() {
        return picture;
    }

    void setClipBounds(RectF clipBounds) {
        this.clipBounds = clipBounds;
    }
}
