/*
 * Shows one carousel banner: an image loaded with Picasso, a title and a text and, when the banner
 * has a valid video URL, an inline ExoPlayer with play, mute, full-screen and container-tap
 * controls. Tapping the title, image or text sends an authorized user to a web page or an in-app
 * route and logs analytics. The fragment writes MediaUiState values into an activity-scoped
 * BannerMediaObserver and also observes them, so showing or hiding the text overlay goes through
 * that shared state. Lifecycle order matters: newInstance stores the model, onCreate registers the
 * observer, onViewCreated binds views and builds the player, onDestroyView detaches the player
 * listener and onDestroy releases the player.
 */
package com.dalteza.fusionapplication.feature.home;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProviders;

import com.dalteza.fusionapplication.common.base.CbreFragment;
import com.dalteza.fusionapplication.common.consts.MediaUiState;
import com.dalteza.fusionapplication.customview.CustomLinearLayout;
import com.dalteza.fusionapplication.data.model.UserModel;
import com.dalteza.fusionapplication.feature.home.model.BannerModel;
import com.dalteza.fusionapplication.feature.home.view.BannerMediaObserver;
import com.dalteza.fusionapplication.feature.video.FullScreenVideoPlayerActivity;
import com.dalteza.fusionapplication.feature.video.PlayerStateListener;
import com.dalteza.fusionapplication.utility.AppSettingsLauncher;
import com.dalteza.fusionapplication.utility.FragmentRouter;
import com.dalteza.fusionapplication.utility.LinkHelper;
import com.dalteza.fusionapplication.utility.StringUtils;
import com.dalteza.fusionapplication.utility.ViewUtils;
import com.dalteza.fusionapplication.utility.analytics.AnalyticsLogger;
import com.dalteza.fusionapplication.utility.analytics.AnalyticsTracker;
import com.dalteza.fusionapplication.utility.analytics.model.EventCategory;
import com.dalteza.fusionapplication.utility.analytics.model.EventName;
import com.dalteza.fusionapplication.utility.analytics.model.EventParameter;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.matter.uncommons.R;
import com.squareup.picasso.Picasso;

import playback.PlayerUtils;
import app.text.RecyclerViewUtils;

import kotlin.Unit;

import timber.log.Timber;

/**
 * Acts as the click listener for every tappable view it binds, and as the controller visibility
 * listener so that showing the controls after playback has started hides the text overlay.
 */
public class BannerFragment extends CbreFragment implements View.OnClickListener, PlayerControlView.VisibilityListener {
    /**
     * Bundle key that newInstance writes the banner model under and onViewCreated reads it back
     * from.
     */
    private static final String BANNER_VIEW_MODEL = "banner_model";
    /**
     * Compared with player.getVolume() to tell whether the player is currently muted.
     */
    private static final long ZERO_VOLUME_VALUE = 0;

    private CustomLinearLayout textContainer;
    private FrameLayout carouselContainer;
    private ImageView banner;
    private ImageButton playBtnOnBanner;
    private BannerModel bannerModel;
    private UserModel userModel;
    private ExoPlayer player;
    private PlayerView playerView;

    private String videoId;
    private TextView bannerTitle;
    private TextView bannerText;
    /**
     * Captured from the new player in initMediaPlayer, then passed to
     * PlayerUtils.updateVolumeButton and to the full-screen activity along with the mute flag.
     */
    private float currentVolume = 0;
    private ImageButton volumeBtn;
    private ImageButton fullScreenBtn;
    /**
     * Scoped to the host activity, so every fragment that gets it from the same activity shares a
     * single media state.
     */
    private BannerMediaObserver bannerMediaObserver;
    /**
     * Filled with the video id, name and URL in initMediaPlayer, and stays empty for banners
     * without a valid video URL.
     */
    private Bundle analyticBundle;
    private PlayerStateListener videoPlayerStateChangedListener;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.exo_volume:
                // The third argument is true only when the volume is exactly zero, so this tap
                // works as a mute toggle.
                PlayerUtils.updateVolumeButton(player, volumeBtn, player.getVolume() == ZERO_VOLUME_VALUE, currentVolume);
                break;
            case R.id.exo_full_screen:
                displayOnFullScreenView();
                AnalyticsLogger.logEvent(requireContext(), EventName.VIDEO_FULL_SCREEN, videoId, analyticBundle, null, null);
                // Publishes whether the inline player was playing at the moment full screen was
                // launched.
                if (player.isPlaying()) {
                    bannerMediaObserver.setMediaState(MediaUiState.STATE_PLAYING);
                } else {
                    bannerMediaObserver.setMediaState(MediaUiState.STATE_PAUSE);
                }
                break;
            case R.id.playButtonOnBanner:
                if (null != player) {
                    if (!AppSettingsLauncher.isUserAuthorized(userModel)) {
                        ViewUtils.showUnauthorizedMessage(getContext());
                    } else {
                        // This is the same URL check that decided in onViewCreated whether a
                        // player was built at all.
                        if (URLUtil.isValidUrl(bannerModel.videoUrl)) {
                            DefaultDataSourceFactory dataSourceFactory =
                                    new DefaultDataSourceFactory(requireContext(), Util.getUserAgent(requireContext(), getStringFromResourceWrapper(R.string.app_name)));
                            ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory)
                                    .createMediaSource(MediaItem.fromUri(Uri.parse(bannerModel.videoUrl)));
                            // The media source is built on every tap but is attached only while
                            // the player has no items, which is the first play. Later taps reuse
                            // that item: an idle player is prepared again and an ended one is
                            // rewound to position 0.
                            if (player.getMediaItemCount() == 0) {
                                player.setMediaSource(mediaSource);
                                player.prepare();
                            } else if (player.getPlaybackState() == Player.STATE_IDLE) {
                                player.prepare();
                            } else if (player.getPlaybackState() == Player.STATE_ENDED) {
                                player.seekTo(0);
                            }

                            playerView.setVisibility(View.VISIBLE);
                            playBtnOnBanner.setVisibility(View.GONE);
                            // Playback starts as soon as buffering allows, whichever of the
                            // branches above ran.
                            player.setPlayWhenReady(true);
                            AnalyticsLogger.logEvent(requireContext(), EventName.VIDEO_PLAYED, videoId, analyticBundle, "homepage", null);
                            hideInfoUI();
                        }
                    }
                }
                break;
            case R.id.videoContainer:
                // The title's visibility serves as the toggle state here. A visible title with no
                // playback shows the controls and hides the overlay, while an INVISIBLE title
                // restores the play button and the overlay.
                if (!player.isPlaying() && bannerTitle.getVisibility() == View.VISIBLE) {
                    playerView.post(() -> playerView.showController());
                    playBtnOnBanner.setVisibility(View.GONE);
                    hideInfoUI();
                } else if (!player.isPlaying() && bannerTitle.getVisibility() == View.INVISIBLE) {
                    showBannerPlayButton();
                    showInfoUI();
                } else if (player.isPlaying() && player.getPlaybackState() == Player.STATE_READY) {
                    // Toggle the player controls while the video is playing
                    if (playerView.isControllerVisible()) {
                        playerView.post(() -> playerView.hideController());
                    } else {
                        playerView.post(() -> playerView.showController());
                    }
                }
                break;
            case R.id.banner_title:
            case R.id.banner_image:
            case R.id.banner_text:
                if (!AppSettingsLauncher.isUserAuthorized(userModel)) {
                    ViewUtils.showUnauthorizedMessage(getContext());
                } else {
                    // useWeblink chooses between opening linkAddress as a web page and routing to
                    // an in-app fragment through the link object. Each path is skipped when its
                    // host or link is null.
                    if (bannerModel.useWeblink) {
                        if (getHostActivity() != null) {
                            LinkHelper.openWebPage(bannerModel.useInternalBrowser, getHostActivity(), bannerModel.linkAddress, bannerModel.title, Timber::e);
                        }
                    } else {
                        FragmentRouter fragmentRouter = getFragmentRouter();
                        if (null != fragmentRouter && null != bannerModel.link) {
                            fragmentRouter.startFragmentWithLink(bannerModel.link);
                        }
                    }
                    // The carousel tap is logged only for authorized users, after navigation has
                    // started.
                    Context context = getContext();
                    String eventName = EventName.HOME_PAGE_CAROUSAL_TAPPED.getKey();
                    String eventCategory = EventCategory.HOME_PAGE.getKey();
                    // A contentId of 42 becomes the string "42". Without a link the content id is
                    // null.
                    String contentId = null != bannerModel.link ? bannerModel.link.contentId + "" : null;

                    AnalyticsTracker.logEvent(context, eventName, eventCategory, contentId);
                }

                // Logged whether or not the user is authorized, but only when initMediaPlayer has
                // set a non-empty videoId.
                if (StringUtils.isNotEmpty(videoId) && null != analyticBundle) {
                    AnalyticsLogger.logEvent(requireContext(), EventName.VIDEO_TITLE_PRESSED, videoId, analyticBundle, null, null);
                }

                // Any tap on the banner text or image stops inline playback via setPlayWhenReady(false), whether
                // or not the user is authorized.
                if (null != player) {
                    player.setPlayWhenReady(false);
                }
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        analyticBundle = new Bundle();
        // Scoping to requireActivity() rather than to the fragment is what lets other screens
        // share this state.
        bannerMediaObserver = ViewModelProviders.of(requireActivity()).get(BannerMediaObserver.class);
        // A PAUSE from any writer stops a playing player. DISPLAY_INFO_FROM_HOME calls showInfoUI,
        // which in turn publishes STATE_DISPLAY_INFO.
        bannerMediaObserver.getMediaState().observe(this, state -> {
            if (player != null && state == MediaUiState.STATE_PAUSE && player.isPlaying()) {
                player.setPlayWhenReady(false);
            } else if (state == MediaUiState.STATE_DISPLAY_INFO_FROM_HOME) {
                showInfoUI();
            }

            // This block is independent of the one above and needs a player, so banners without
            // video never have their text visibility changed here.
            if (player != null && state == MediaUiState.STATE_DISPLAY_INFO) {
                if (playerView != null) {
                    playerView.post(() -> playerView.hideController());
                }
                bannerTitle.setVisibility(View.VISIBLE);
                bannerText.setVisibility(View.VISIBLE);

                // The gradient follows the text: it is restored when the info is shown and cleared
                // with resource 0 when the info is hidden or playback starts.
                if (cbreConfig.getAppConfig().showCarouselOverlay) {
                    carouselContainer.setBackgroundResource(R.drawable.black_gradient);
                }

            } else if (player != null && (state == MediaUiState.STATE_HIDE_INFO || state == MediaUiState.STATE_PLAYING)) {
                bannerTitle.setVisibility(View.INVISIBLE);
                bannerText.setVisibility(View.INVISIBLE);

                if (cbreConfig.getAppConfig().showCarouselOverlay) {
                    carouselContainer.setBackgroundResource(0);
                }
            }
        });
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The user model is read when the view is created, and every authorization check in
        // onClick uses this value.
        userModel = cbreConfig.getUserModel();
        return inflater.inflate(R.layout.fragment_banner, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The player is released here rather than with the view. initMediaPlayer also releases any
        // previous player before building a new one, so a recreated view does not keep two.
        PlayerUtils.release(player);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (null != player) {
            // Only the listener is detached when the view goes away, and its references are
            // cleared so it stops pointing at this player and context.
            player.removeListener(videoPlayerStateChangedListener);
            videoPlayerStateChangedListener.clearReferences();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing when the fragment leaves the foreground pairs with onResume, which brings back
        // the play button so a tap can resume playback.
        PlayerUtils.pause(player);
    }

    @Override
    public void onResume() {
        super.onResume();
        showBannerPlayButton();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle bundle = getArguments();
        if (null != bundle) {
            textContainer = view.findViewById(R.id.text_container);
            bannerModel = bundle.getParcelable(BANNER_VIEW_MODEL);
            Context context = getContext();
            // Views are bound only when both a context and a parceled model are present.
            if (null != context && bannerModel != null) {

                banner = view.findViewById(R.id.banner_image);
                banner.setOnClickListener(this);

                // Any exception thrown while starting the load is printed and ignored, and the
                // image view keeps its inflated content.
                try {
                    Picasso.get()
                            .load(bannerModel.imageURL)
                            .into(banner);
                } catch (Exception ignore) {
                    ignore.printStackTrace();
                }

                // Without a valid URL, playBtnOnBanner, player and playerView stay null, and the
                // null checks in onClick, showBannerPlayButton and the observer rely on that.
                if (URLUtil.isValidUrl(bannerModel.videoUrl)) {
                    playBtnOnBanner = view.findViewById(R.id.playButtonOnBanner);
                    playBtnOnBanner.setVisibility(View.VISIBLE);
                    playBtnOnBanner.setOnClickListener(this);
                    initMediaPlayer(view, bannerModel, requireContext());
                }

                bannerTitle = view.findViewById(R.id.banner_title);
                bannerTitle.setText(bannerModel.title);
                bannerTitle.setOnClickListener(this);

                bannerText = view.findViewById(R.id.banner_text);
                bannerText.setText(bannerModel.text);
                bannerText.setOnClickListener(this);

                carouselContainer = view.findViewById(R.id.homeCarouselContainer);

                // In overlay mode the gradient gives contrast and the shadow has zero radius.
                // Otherwise there is no background, and a black shadow with a 2 px radius and a
                // 2,2 offset sits behind the text.
                if (cbreConfig.getAppConfig().showCarouselOverlay) {
                    carouselContainer.setBackgroundResource(R.drawable.black_gradient);
                    bannerText.setShadowLayer(0, 0, 0, Color.WHITE);
                    bannerTitle.setShadowLayer(0, 0, 0, Color.WHITE);
                } else {
                    carouselContainer.setBackgroundResource(0);
                    bannerText.setShadowLayer(2, 2, 2, Color.BLACK);
                    bannerTitle.setShadowLayer(2, 2, 2, Color.BLACK);
                }
            }
        }

        // Starts with the info visible, which publishes STATE_DISPLAY_INFO to the shared observer.
        showInfoUI();
    }


    @Override
    public void onVisibilityChange(int visibility) {
        if (visibility == View.VISIBLE) {
            // Say playback is paused at 5000 ms and the controls appear: the overlay fades out. At
            // position 0 with nothing playing, the overlay stays.
            if (player.isPlaying() || (player.getCurrentPosition() > 0)) {
                hideInfoUI();
            }
        }
    }

    private void displayOnFullScreenView() {
        // The callback runs when the full-screen activity reports back with a position in
        // milliseconds. Afterwards the controls are hidden, and the play button returns unless
        // player.isPlaying() is true.
        FullScreenVideoPlayerActivity.Companion.launchForResult(this, player.getCurrentPosition(), currentVolume, player.getVolume() == 0,
                videoId, bannerModel.videoUrl, analyticBundle, (positionMs) -> {
                    player.seekTo(positionMs);
                    playerView.post(() -> playerView.hideController());

                    if (!player.isPlaying()) {
                        showBannerPlayButton();
                    }
                    return Unit.INSTANCE;
                });
    }

    private void hideInfoUI() {
        // Both containers fade out over 200 ms. The published HIDE_INFO then makes the observer in
        // onCreate hide the title and text and clear the gradient.
        RecyclerViewUtils.fadeOut(textContainer, 200, null);
        RecyclerViewUtils.fadeOut(carouselContainer, 200, null);

        bannerMediaObserver.setMediaState(MediaUiState.STATE_HIDE_INFO);
    }

    private void initMediaPlayer(@NonNull View contextView, @NonNull BannerModel bannerModel, Context context) {
        // Releases any player left from an earlier view before building a new one.
        PlayerUtils.release(player);
        player = new ExoPlayer.Builder(context)
                .build();
        // onPlaybackStateUpdated maps playback to shared state. While playing, it publishes
        // PLAYING, hides the play button, controls and info. Otherwise it publishes PAUSE.
        videoPlayerStateChangedListener = new PlayerStateListener(player, context) {
            // Remembers the previously reported state, so pause and progress are logged once for
            // each change from playing to not playing. For example, reports of true, true, false
            // log once, and false, false logs nothing.
            private boolean wasPlaying = false;

            @Override
            protected void onPlaybackStateUpdated(boolean wasAlreadyPlayed, int playbackState) {
                if (wasAlreadyPlayed) {
                    bannerMediaObserver.setMediaState(MediaUiState.STATE_PLAYING);
                    playBtnOnBanner.setVisibility(View.GONE);

                    playerView.post(this::hidePlayerControls);
                    hideInfoUI();
                } else {
                    bannerMediaObserver.setMediaState(MediaUiState.STATE_PAUSE);
                }

                if (wasAlreadyPlayed) {
                    wasPlaying = true;
                } else if (wasPlaying) {
                    logPauseAndProgress(context);
                    wasPlaying = false;
                }
            }

            @Override
            protected void onVideoEnded(Context context, Player player) {
                super.onVideoEnded(context, player);
                // After the end, play-when-ready is cleared. The next play tap sees STATE_ENDED,
                // seeks to 0 and sets it again.
                player.setPlayWhenReady(false);
            }

            // The empty override means the base class's onVideoPaused behavior does not run for
            // this banner.
            @Override
            protected void onVideoPaused(Context ctx) {

            }

            private void hidePlayerControls() {
                playerView.hideController();
            }
        };
        playerView = contextView.findViewById(R.id.playerView);
        playerView.setPlayer(player);
        playerView.setUseController(true);
        // Controller visibility changes reach onVisibilityChange in this fragment.
        playerView.setControllerVisibilityListener(this);

        // playBtnOnBanner must already be bound, and onViewCreated assigns it just before calling
        // this method.
        playBtnOnBanner.setVisibility(View.VISIBLE);

        fullScreenBtn = contextView.findViewById(R.id.exo_full_screen);
        fullScreenBtn.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_fullscreen));
        fullScreenBtn.setOnClickListener(this);

        volumeBtn = contextView.findViewById(R.id.exo_volume);
        volumeBtn.setOnClickListener(this);

        // Taps on the video container go to the videoContainer branch of onClick.
        contextView.findViewById(R.id.videoContainer).setOnClickListener(this);

        // Passing true to setAudioAttributes below lets ExoPlayer manage audio focus for media and
        // movie content.
        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setUsage(C.USAGE_MEDIA)
                .setContentType(C.CONTENT_TYPE_MOVIE)
                .build();


        // videoId and the analytics bundle are set only here, so they stay empty for banners
        // without video.
        videoId = bannerModel.id;

        analyticBundle.putString(EventParameter.VIDEO_ID.getKey(), bannerModel.id);
        analyticBundle.putString(EventParameter.VIDEO_NAME.getKey(), bannerModel.title);
        analyticBundle.putString(EventParameter.VIDEO_URL.getKey(), bannerModel.videoUrl);

        player.setAudioAttributes(audioAttributes, true);
        // Read from the new player before any mute, so this value is the level the volume toggle
        // works with.
        currentVolume = player.getVolume();
        // The listener is given the video info before it is attached, so its first callback
        // already has the id and bundle.
        videoPlayerStateChangedListener.setVideoInfo(videoId, analyticBundle);
        player.addListener(videoPlayerStateChangedListener);
    }

    /**
     * The model travels as a parcelable argument, so onViewCreated can read it again after the
     * fragment is recreated.
     */
    public static BannerFragment newInstance(BannerModel model) {
        BannerFragment bannerFragment = new BannerFragment();
        Bundle args = new Bundle();
        args.putParcelable(BANNER_VIEW_MODEL, model);
        bannerFragment.setArguments(args);
        return bannerFragment;
    }

    private void showBannerPlayButton() {
        if (null != playBtnOnBanner) {
            // Posting runs the change on the button's message queue. Nothing happens for banners
            // without video, whose button is null.
            playBtnOnBanner.post(() -> playBtnOnBanner.setVisibility(View.VISIBLE));
        }
    }

    private void showInfoUI() {
        // Both containers fade in over 200 ms, and the published DISPLAY_INFO makes the observer
        // show the title, text and gradient.
        RecyclerViewUtils.fadeIn(textContainer, 200, null);
        RecyclerViewUtils.fadeIn(carouselContainer, 200, null);

        bannerMediaObserver.setMediaState(MediaUiState.STATE_DISPLAY_INFO);
    }
}
