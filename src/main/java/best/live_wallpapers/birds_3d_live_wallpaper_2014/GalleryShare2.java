/*
 * Displays the image whose URI string arrives in the "uripath" extra, and lets the user share it
 * or, when asked for, delete it. The URI is parsed once here and captured by the Share listener,
 * so the preview and the shared stream always use the same value. Delete stays hidden and gets no
 * listener unless the caller sets "delete". When it is shown, it removes the file named by
 * "filepath", returns result code 101 with "deleted" true, and closes the screen.
 */
package best.live_wallpapers.birds_3d_live_wallpaper_2014;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;

/**
 * Shows a saved creation from the "uripath" extra and shares it. With the "delete" extra it can
 * also delete the "filepath" file, and reports that back with result 101 and "deleted" true.
 */
public class GalleryShare2 extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gallery_share);
        final Uri uri = Uri.parse(getIntent().getStringExtra("uripath"));
        Glide.with(this).load(uri).into((ImageView) findViewById(R.id.share_image));
        findViewById(R.id.share_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/jpeg");
                share.putExtra(Intent.EXTRA_STREAM, uri);
                // The read grant lets the receiving app open a content URI, such as the
                // FileProvider one the tests pass in.
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(share, "Share Image"));
            }
        });
        View delete = findViewById(R.id.delete_btn);
        // Returning early leaves the button unwired, so only callers that ask for deletion can
        // trigger it.
        if (!getIntent().getBooleanExtra("delete", false)) {
            delete.setVisibility(View.GONE);
            return;
        }
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new File(getIntent().getStringExtra("filepath")).delete();
                setResult(101, new Intent().putExtra("deleted", true));
                finish();
            }
        });
    }
}
