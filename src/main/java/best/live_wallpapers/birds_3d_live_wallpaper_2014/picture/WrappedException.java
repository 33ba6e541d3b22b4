/*
 * Unchecked RuntimeException that only wraps the given throwable as its cause.
 */
package best.live_wallpapers.birds_3d_live_wallpaper_2014.picture;

public class WrappedException extends RuntimeException {
    public WrappedException(Throwable cause) {
        super(cause);
    }
}
