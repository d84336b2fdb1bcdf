package playback

import android.widget.ImageButton
import com.google.android.exoplayer2.Player
import com.matter.uncommons.R

/** The controls the banner and the full-screen player share: the volume button, pausing and releasing. */
object PlayerUtils {
    /** Unmutes to volume, or mutes, and shows the matching icon. */
    @JvmStatic
    fun updateVolumeButton(player: Player?, button: ImageButton, unmute: Boolean, volume: Float) {
        player ?: return
        player.volume = if (unmute) volume else 0f
        button.setImageResource(if (unmute) R.drawable.ic_volume_up else R.drawable.ic_volume_off)
    }

    @JvmStatic
    fun pause(player: Player?) {
        player?.playWhenReady = false
    }

    @JvmStatic
    fun release(player: Player?) {
        player?.release()
    }
}
