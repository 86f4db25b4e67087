// Stands in for GifImageView of android-gif-drawable (pl.droidsonroids.gif:android-gif-drawable), whose
// decoder is a native Android library that cannot run here. The app only creates it in code and
// gives it its images (GifDrawable or bitmaps) the way any ImageView takes them.
package pl.droidsonroids.gif;

import android.content.Context;
import android.widget.ImageView;

public class GifImageView extends ImageView {

    public GifImageView(Context context) {
        super(context);
    }
}
