// Stand-in for ExoPlayer 2.16 (not served): the player's view. Its child views (set in the layout) are its controls: they show
// and hide with the controller, and the visibility listener hears of it.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import com.google.android.exoplayer2.Player;

public class PlayerView extends AspectRatioFrameLayout {
    private Player player;
    private boolean useController = true;
    private boolean controllerVisible = true;
    private PlayerControlView.VisibilityListener visibilityListener;

    public PlayerView(Context context) {
        this(context, null);
    }

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPlayer(Player player) {
        // The player is only stored; no video surface or controls are bound to it.
        this.player = player;
    }

    public Player getPlayer() {
        return player;
    }

    public void setUseController(boolean useController) {
        this.useController = useController;
        if (!useController) hideController();
    }

    public void setControllerVisibilityListener(PlayerControlView.VisibilityListener listener) {
        visibilityListener = listener;
    }

    public void showController() {
        if (useController) setControllerVisible(true);
    }

    public void hideController() {
        setControllerVisible(false);
    }

    public boolean isControllerVisible() {
        return controllerVisible;
    }

    private void setControllerVisible(boolean visible) {
        if (controllerVisible == visible) return;
        controllerVisible = visible;
        int visibility = visible ? View.VISIBLE : View.GONE;
        // Every child view is shown or hidden here, unlike ExoPlayer, which toggles only its
        // controller.
        for (int i = 0; i < getChildCount(); i++) getChildAt(i).setVisibility(visibility);
        if (visibilityListener != null) visibilityListener.onVisibilityChange(visibility);
    }
}
