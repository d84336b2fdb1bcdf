// Stand-in for ExoPlayer 2.16 (not served): a media item, the URI it plays.
package com.google.android.exoplayer2;

import android.net.Uri;

/**
 * Holds only a URI; ExoPlayer's item also has a media id and metadata.
 */
public final class MediaItem {
    public static final class LocalConfiguration {
        public final Uri uri;

        LocalConfiguration(Uri uri) {
            this.uri = uri;
        }
    }

    public final LocalConfiguration localConfiguration;

    private MediaItem(Uri uri) {
        localConfiguration = uri == null ? null : new LocalConfiguration(uri);
    }

    public static MediaItem fromUri(String uri) {
        return new MediaItem(Uri.parse(uri));
    }

    public static MediaItem fromUri(Uri uri) {
        return new MediaItem(uri);
    }
}
