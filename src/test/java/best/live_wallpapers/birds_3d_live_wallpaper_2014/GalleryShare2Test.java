package best.live_wallpapers.birds_3d_live_wallpaper_2014;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class GalleryShare2Test {

    static File jpeg() throws Exception {
        File f = File.createTempFile("creation", ".jpg");
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f;
    }

    /** file:// and provider URIs reach ImageDecoder's fd path, which fails here without --add-opens java.base/java.io. */
    static Uri served(File file) throws Exception {
        Uri uri = Uri.parse("content://creations/" + file.getName());
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStream(uri, new FileInputStream(file));
        return uri;
    }

    static GalleryShare2 open(Intent extras) {
        return Robolectric.buildActivity(GalleryShare2.class,
                extras.setClass(RuntimeEnvironment.getApplication(), GalleryShare2.class)).setup().get();
    }

    /** Job 8: shows the image; Share wraps ACTION_SEND image/jpeg with the URI and read grant in a chooser; no Delete without "delete". */
    @Test
    public void showsAndSharesWithoutDelete() throws Exception {
        Uri uri = served(jpeg());
        GalleryShare2 screen = open(new Intent().putExtra("uripath", uri.toString()));
        assertNotNull(((ImageView) screen.findViewById(R.id.share_image)).getDrawable());
        assertEquals(View.GONE, screen.findViewById(R.id.delete_btn).getVisibility());

        screen.findViewById(R.id.share_btn).performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        assertEquals(uri, send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    /** Job 8: with "delete", Delete removes the "filepath" file, returns 101 with "deleted" and finishes. */
    @Test
    public void deleteRemovesFileAndReportsBack() throws Exception {
        File file = jpeg();
        GalleryShare2 screen = open(new Intent().putExtra("uripath", served(file).toString())
                .putExtra("delete", true).putExtra("filepath", file.getPath()));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.delete_btn).getVisibility());
        screen.findViewById(R.id.delete_btn).performClick();
        assertFalse(file.exists());
        assertEquals(101, shadowOf(screen).getResultCode());
        assertTrue(shadowOf(screen).getResultIntent().getBooleanExtra("deleted", false));
        assertTrue(screen.isFinishing());
    }
}
