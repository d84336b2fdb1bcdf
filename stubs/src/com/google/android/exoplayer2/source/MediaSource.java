// Stand-in for ExoPlayer 2.16 (not served): a source of media, with the item it plays.
package com.google.android.exoplayer2.source;

import com.google.android.exoplayer2.MediaItem;

public interface MediaSource {
    MediaItem getMediaItem();
}
