package imageloading

import android.graphics.drawable.Drawable
import com.squareup.picasso.Target

/** A Picasso target that only needs the loaded bitmap: a failed load and the placeholder change nothing. */
interface BitmapTarget : Target {

    override fun onBitmapFailed(e: Exception?, errorDrawable: Drawable?) {
    }

    override fun onPrepareLoad(placeHolderDrawable: Drawable?) {
    }
}
