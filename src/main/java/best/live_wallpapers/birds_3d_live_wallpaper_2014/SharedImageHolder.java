package best.live_wallpapers.birds_3d_live_wallpaper_2014;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.ImageView;

/**
 * State shared between the editors and the touch listener.
 */
public class SharedImageHolder {
    /** The frame over the photo, dimmed by MatrixTouchListener while the photo is touched. */
    public static ImageView frameView;
    /** The last saved creation. */
    public static Bitmap capturedBitmap;

    /** Ads are only asked for while the device has a connected network. */
    public static boolean canShowAds(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
