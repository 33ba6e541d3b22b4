package best.live_wallpapers.birds_3d_live_wallpaper_2014.picture;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

/**
 * Sizes and colours the drawer icons.
 */
public class BitmapTinter {

    /** A copy whose width is size, the height kept in proportion. */
    public Bitmap scaleTo(Bitmap bitmap, int size) {
        int height = Math.max(1, size * bitmap.getHeight() / bitmap.getWidth());
        return Bitmap.createScaledBitmap(bitmap, size, height, true);
    }

    /** A copy with every opaque pixel painted in colour, keeping its alpha. */
    public Bitmap transform(Bitmap bitmap, int colour) {
        Bitmap tinted = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColorFilter(new PorterDuffColorFilter(colour, PorterDuff.Mode.SRC_IN));
        new Canvas(tinted).drawBitmap(bitmap, 0, 0, paint);
        return tinted;
    }
}
