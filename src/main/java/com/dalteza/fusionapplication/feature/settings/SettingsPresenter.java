/*
 * Loads floors, interest groups and a ledger through two repositories and hands each result to a
 * SettingsView; it also saves the default floor and group subscriptions. Each public method starts
 * one repository call with an anonymous ResponseCallback. Usable data goes to a show method, while
 * failure or an empty result goes to the matching error method. setView must be called before any
 * callback that uses the view runs.
 */
package com.dalteza.fusionapplication.feature.settings;

import theme.ApiError;

import floor.Floor;

import com.dalteza.fusionapplication.common.base.BaseInteractor;
import com.dalteza.fusionapplication.data.model.response.settings.FloorsResponse;
import com.dalteza.fusionapplication.data.model.response.settings.Group;
import com.dalteza.fusionapplication.data.model.response.settings.Groups;
import com.dalteza.fusionapplication.data.model.response.winHms.WinHmsLedgerResponse;
import com.dalteza.fusionapplication.data.ResponseCallback;
import com.dalteza.fusionapplication.data.repository.SettingsRepository;
import com.dalteza.fusionapplication.data.repository.WinHmsRepository;
import com.dalteza.fusionapplication.utility.StringUtils;

import java.util.List;

import timber.log.Timber;

public class SettingsPresenter extends BaseInteractor {

    private final SettingsRepository settingsRepository;
    private final WinHmsRepository winHmsRepository;

    /**
     * Null until setView is called, and each callback apart from those in setDefaultFloor calls it
     * without a null check.
     */
    private SettingsView view;

    public SettingsPresenter(SettingsRepository settingsRepository, WinHmsRepository winHmsRepository) {
        this.settingsRepository = settingsRepository;
        this.winHmsRepository = winHmsRepository;
    }

    public void setView(SettingsView view) {
        this.view = view;
    }

    public void loadFloors() {
        settingsRepository.fetchFloors(new ResponseCallback<FloorsResponse>() {
            @Override
            public void onSuccess(FloorsResponse result) {
                // A null response and a floor list that StringUtils.hasItems rejects both end in
                // showFloorsError, the same path as a failed request.
                if (result != null && StringUtils.hasItems(result.getFloors())) {
                    view.showFloors(result.getFloors(), result.getDefaultFloorId());
                } else {
                    view.showFloorsError();
                }
            }

            @Override
            public void onError(ApiError error) {
                view.showFloorsError();
            }
        });
    }

    public void loadGroups() {
        settingsRepository.fetchInterestGroups(new ResponseCallback<Groups>() {

            @Override
            public void onSuccess(Groups result) {
                // A null response, a null list and an empty list all count as errors, so a
                // response with zero groups calls showGroupsError and never showGroups with an
                // empty list.
                if (result == null || result.getGroups() == null || result.getGroups().size() == 0) {
                    view.showGroupsError();
                } else {
                    view.showGroups(result.getGroups());
                }
            }

            @Override
            public void onError(ApiError error) {
                view.showGroupsError();
            }
        });
    }

    public void loadLedger(String ledger){
        // The ledger identifier is passed after the callback, and any non-null response is shown
        // without checking its contents.
        winHmsRepository.getLedger(new ResponseCallback<WinHmsLedgerResponse>() {
            @Override
            public void onSuccess(WinHmsLedgerResponse result) {
                if (result != null){
                    view.showLedger(result);
                } else {
                    view.onLedgerError();
                }
            }

            @Override
            public void onError(ApiError error) {
                view.onLedgerError();
            }
        }, ledger);

    }

    public void setDefaultFloor(int floorId) {
        settingsRepository.updateDefaultFloor(floorId, new ResponseCallback<Object>() {
            @Override
            public void onSuccess(Object result) { }

            @Override
            public void onError(ApiError error) { }
        });
    }

    public void saveGroups(List<String> groupIds) {
        settingsRepository.subscribeToInterestGroup(groupIds, new ResponseCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                view.showSaveSuccess();
            }

            @Override
            public void onError(ApiError error) {
                // The error message is logged at debug level before the view is told that the save
                // failed.
                Timber.d(error.message);
                view.showSaveError();
            }
        });
    }

    /**
     * Each load has its own show and error pair, and a group save reports success or error.
     */
    public interface SettingsView {
        void showFloors(List<Floor> floors, String defaultFloorId);
        void showFloorsError();
        void showGroups(List<Group> groups);
        void showGroupsError();
        void showSaveSuccess();
        void showSaveError();
        void showLedger(WinHmsLedgerResponse winHmsLedgerResponse);
        void onLedgerError();
    }
}
