/*
 * Robolectric tests of the share screen, run with a real JPEG on external storage that is handed
 * over as a FileProvider content URI. One test waits for the image to load, checks that Delete is
 * hidden, and unpacks the chooser that Share starts. The other passes the file's path with
 * "delete" set and checks that the file is removed, the result is reported and the screen
 * finishes.
 */
package best.live_wallpapers.birds_3d_live_wallpaper_2014;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class GalleryShare2Test {

    /** A JPEG saved into "Birds 3D Photo Frames" on external storage, as the editors save one. */
    static File jpeg() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "Birds 3D Photo Frames");
        // mkdirs returns false when the folder already exists; that result is ignored because only
        // the folder's presence matters.
        dir.mkdirs();
        File f = new File(dir, "Birds Photo Frame-1234.jpg");
        // try-with-resources closes the stream, so the JPEG is fully written before the screen
        // reads it.
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f;
    }

    /** The FileProvider URI that the editors and My Creations hand to the share screen. */
    static Uri provided(File file) throws Exception {
        PickedImage.clearFileProviderRoots();
        // The file must lie under a path the provider is configured for, otherwise getUriForFile
        // throws IllegalArgumentException.
        return FileProvider.getUriForFile(RuntimeEnvironment.getApplication(),
                "best.live_wallpapers.birds_3d_live_wallpaper_2014.fileprovider", file);
    }

    static GalleryShare2 open(Intent extras) {
        return Robolectric.buildActivity(GalleryShare2.class,
                extras.setClass(RuntimeEnvironment.getApplication(), GalleryShare2.class)).setup().get();
    }

    /** Shows the image; Share wraps ACTION_SEND image/jpeg with the URI and read grant in a chooser; no Delete without "delete". */
    @Test
    public void showsAndSharesWithoutDelete() throws Exception {
        Uri uri = provided(jpeg());
        GalleryShare2 screen = open(new Intent().putExtra("uripath", uri.toString()));
        ImageView image = screen.findViewById(R.id.share_image);
        // Glide loads off the main thread, so the loop keeps draining the main looper until the
        // drawable appears or five seconds pass. A timeout then fails the assertion below instead
        // of hanging.
        for (long end = System.currentTimeMillis() + 5000; image.getDrawable() == null
                && System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(image.getDrawable());
        assertEquals(View.GONE, screen.findViewById(R.id.delete_btn).getVisibility());

        screen.findViewById(R.id.share_btn).performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real send intent as its EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        assertEquals(uri, send.getParcelableExtra(Intent.EXTRA_STREAM));
        // Tests the single flag bit, since other flags may be set alongside it.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    /** With "delete", Delete removes the "filepath" file, returns 101 with "deleted" and finishes. */
    @Test
    public void deleteRemovesFileAndReportsBack() throws Exception {
        File file = jpeg();
        // The same file is given both as the URI to show and as the path to delete.
        GalleryShare2 screen = open(new Intent().putExtra("uripath", provided(file).toString())
                .putExtra("delete", true).putExtra("filepath", file.getPath()));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.delete_btn).getVisibility());
        screen.findViewById(R.id.delete_btn).performClick();
        // The file check runs before the result checks, so a failure shows which half of the click
        // went wrong.
        assertFalse(file.exists());
        assertEquals(101, shadowOf(screen).getResultCode());
        assertTrue(shadowOf(screen).getResultIntent().getBooleanExtra("deleted", false));
        assertTrue(screen.isFinishing());
    }
}
