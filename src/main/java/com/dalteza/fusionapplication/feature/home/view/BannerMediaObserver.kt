package com.dalteza.fusionapplication.feature.home.view

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dalteza.fusionapplication.common.consts.MediaUiState

/**
 * Held by the activity, so a state one home banner sets (its video playing, paused, its title
 * hidden or shown) reaches every other banner of the carousel.
 */
class BannerMediaObserver : ViewModel() {
    private val state = MutableLiveData<MediaUiState>()

    val mediaState: LiveData<MediaUiState> get() = state

    fun setMediaState(mediaState: MediaUiState) {
        state.value = mediaState
    }
}
