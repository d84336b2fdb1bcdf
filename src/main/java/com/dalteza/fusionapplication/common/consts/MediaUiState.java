package com.dalteza.fusionapplication.common.consts;

/** The state of the home banners' video, shared by every banner of the activity (BannerMediaObserver). */
public enum MediaUiState {
    STATE_PLAYING,
    STATE_PAUSE,
    STATE_HIDE_INFO,
    STATE_DISPLAY_INFO,
    STATE_DISPLAY_INFO_FROM_HOME
}
