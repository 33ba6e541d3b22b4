package best.live_wallpapers.birds_3d_live_wallpaper_2014;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.FileProvider;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Map;

import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowContentResolver;

/** Test helpers: a photo as a gallery picker hands it over, a tap, and FileProvider's cached roots cleared. */
public final class PickedImage {
    /** A w x h JPEG with that EXIF orientation (0: no EXIF) at content://picked/NAME, its "_data" the file path (-1: not an image, -2: no such column). */
    public static Uri publish(Context context, String name, int w, int h, int orientation) throws Exception {
        File file = new File(context.getCacheDir(), name + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        if (orientation > 0) {
            ExifInterface exif = new ExifInterface(file.getPath());
            exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
            exif.saveAttributes();
        }
        if (orientation == -1) {
            Files.write(file.toPath(), new byte[1]);
            ShadowBitmapFactory.setAllowInvalidImageData(false);
        }
        ShadowContentResolver.registerProviderInternal("picked", new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
                MatrixCursor c = new MatrixCursor(orientation == -2 ? new String[0] : new String[]{"_data"});
                c.addRow(orientation == -2 ? new Object[0] : new Object[]{file.getPath()});
                return c;
            }
            public String getType(Uri u) { return "image/jpeg"; }
            public Uri insert(Uri u, ContentValues v) { return null; }
            public int delete(Uri u, String s, String[] a) { return 0; }
            public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
        });
        Uri uri = Uri.parse("content://picked/" + name);
        byte[] jpeg = Files.readAllBytes(file.toPath());
        shadowOf(context.getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(jpeg));
        return uri;
    }

    /** FileProvider caches its roots across tests, while each test gets a new storage folder. */
    public static void clearFileProviderRoots() throws Exception {
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /** DOWN + UP at the centre of child, dispatched through its parent. */
    public static void tap(View parent, View child) {
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            parent.dispatchTouchEvent(MotionEvent.obtain(0, 0, action,
                    child.getLeft() + child.getWidth() / 2f, child.getTop() + child.getHeight() / 2f, 0));
        }
    }
}
