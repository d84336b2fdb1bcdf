package navicon;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.MenuItem;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

/**
 * Picasso targets that put a loaded image on a bottom-navigation item. The placeholder (the theme's
 * font icon) stays on the item while the image loads and when it fails.
 */
public final class MenuIconTargets {

    private MenuIconTargets() {
    }

    public static Target create(final Resources resources, final MenuItem item, final Drawable placeholder) {
        return new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                item.setIcon(new BitmapDrawable(resources, bitmap));
            }

            @Override
            public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                if (placeholder != null) item.setIcon(placeholder);
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
                if (placeholder != null) item.setIcon(placeholder);
            }
        };
    }
}
