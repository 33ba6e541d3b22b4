/*
 * Renders an SVG raw resource into a bitmap the size of its rendered picture.
 */
package best.live_wallpapers.birds_3d_live_wallpaper_2014.picture;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.graphics.RectF;

import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGParseException;

/**
 * Renders the raw SVG icons into bitmaps.
 */
public class ResourceBitmaps {

    /** A raw resource that is not valid SVG is thrown as a WrappedException. */
    public static Bitmap decodeResource(Resources resources, int rawId) {
        try {
            // A parse failure here is rethrown unchecked by the catch below, so callers need no
            // throws clause.
            Picture picture = SVG.getFromResource(resources, rawId).renderToPicture();
            PictureBounds rendered = new PictureBounds(picture,
                    new RectF(0, 0, picture.getWidth(), picture.getHeight()));
            // The bitmap takes the picture's own width and height, so the icon's size comes from
            // the SVG; any scaling is left to callers.
            Bitmap bitmap = Bitmap.createBitmap(picture.getWidth(), picture.getHeight(), Bitmap.Config.ARGB_8888);
            new Canvas(bitmap).drawPicture(rendered.getPicture());
            return bitmap;
        } catch (SVGParseException e) {
            throw new WrappedException(e);
        }
    }
}
