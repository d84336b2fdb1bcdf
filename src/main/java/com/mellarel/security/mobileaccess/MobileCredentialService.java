/*
 * Pairs locally stored mobile credentials with the FIDO credentials held for their facility, and
 * keeps local storage and FIDO registration in step when credentials are added or removed. Each
 * read opens the database through the opener and closes it with try-with-resources before
 * returning. The set of registered facility ids is loaded lazily into a cache guarded by this
 * object's monitor. The register and delete paths clear that cache, then publish the reloaded set
 * through a behavior subject, so listeners see the list that follows each completed change.
 */
package com.mellarel.security.mobileaccess;

import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.net.URI;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Completable;
import rx.Observable;
import rx.exceptions.Exceptions;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import rx.subjects.BehaviorSubject;

/**
 * Combines the {@link MobileCredential} list from the {@link Database} with the corresponding FIDO credentials.
 */
class MobileCredentialService {
    private static final Logger LOG = LoggerFactory.getLogger(MobileCredentialService.class);

    @NonNull
    private final FidoService mFidoService;
    @NonNull
    private final DatabaseOpener mDatabaseOpener;
    /**
     * Cached result of the database's registered facility id query; null means it must be reloaded
     * on the next read. Reads and writes of it hold this object's monitor, which is the same lock
     * taken through MobileCredentialService.this.
     */
    @Nullable
    private int[] mRegisteredFacilityIdCache = null;
    /**
     * Receives the facility id set after each completed registration or deletion. As a behavior
     * subject it replays the latest array to new subscribers and emits nothing before the first
     * change.
     */
    @NonNull
    private BehaviorSubject<int[]> mRegisteredFacilityIdsSubject;

    MobileCredentialService(@NonNull FidoService fidoService, @NonNull DatabaseOpener databaseOpener) {
        mFidoService = fidoService;
        mDatabaseOpener = databaseOpener;

        mRegisteredFacilityIdsSubject = BehaviorSubject.create();
    }

    private void invalidateFacilityIdCache() {
        synchronized (MobileCredentialService.this) {
            mRegisteredFacilityIdCache = null;
        }
    }

    @NonNull
    private ArrayList<MobileCredential> mapMobileCredentials(@NonNull List<Database.MobileCredential> MobileCredentials) {
        // Builds one result per database row in the same order, making one FIDO lookup per row by
        // that row's facility id.
        final ArrayList<MobileCredential> mobileCredentials = new ArrayList<>(MobileCredentials.size());
        for(int i = 0; i < MobileCredentials.size(); i++) {
            final Database.MobileCredential mc = MobileCredentials.get(i);
            mobileCredentials.add(new DefaultMobileCredential(mc, mFidoService.getCredentials(mc.facilityId)));
        }
        return mobileCredentials;
    }

    @NonNull
    public Completable deleteMobileCredential(@NonNull final MobileCredential mobileCredential) {
        // The credential's string id is Base64 without line wrapping; it is decoded to the raw
        // bytes that the byte-array overload passes to the FIDO service and the database.
        return deleteMobileCredential(Base64.decode(mobileCredential.getId(), Base64.NO_WRAP));
    }

    @Nullable
    public MobileCredential getMobileCredential(@NonNull byte[] id) {
        // Returns null when no row has this id; otherwise the FIDO lookup runs while the database
        // is still open.
        try (Database database = mDatabaseOpener.openDatabase()) {
            final Database.MobileCredential mc = database.getMobileCredential(id);
            if (mc == null) {
                return null;
            }

            final List<FidoCredential> fidoCredentials = mFidoService.getCredentials(mc.facilityId);
            return new DefaultMobileCredential(mc, fidoCredentials);
        }
    }

    @NonNull
    public Collection<MobileCredential> getMobileCredentials() {
        try (Database database = mDatabaseOpener.openDatabase()) {
            return mapMobileCredentials(database.getMobileCredentials());
        }
    }

    @NonNull
    public int[] getRegisteredFacilityIds() {
        synchronized (this) {
            // Only a cache miss opens the database; later calls return this same array instance
            // until the cache is cleared.
            if (mRegisteredFacilityIdCache == null) {
                try (final Database database = mDatabaseOpener.openDatabase()) {
                    mRegisteredFacilityIdCache = database.getRegisteredFacilityIds();
                }
            }
            return mRegisteredFacilityIdCache;
        }
    }

    public boolean isCredentialRegisteredForFacilityId(int facilityId) {
        // Linear scan of the cached ids, so the first call after invalidation also pays for a
        // database read.
        for (int x : getRegisteredFacilityIds()) {
            if (x == facilityId) {
                return true;
            }
        }
        return false;
    }

    @NonNull
    public Observable<JSONObject> registerCredential(@NonNull final InvitationResponse invitationResponse,
                                              @NonNull SecondFactorAuthenticationType authType) {
        final List<FidoRegistrationRequest> requests = invitationResponse.getRegistrationRequests();
        final byte[] credentialId = Util.decodeBase64(invitationResponse.getId());
        final String facilityName = invitationResponse.getFacilityName();
        final int facilityId = invitationResponse.getFacilityId();

        // Order matters: FIDO credentials for the facility are removed first, then the local row
        // is replaced, then new FIDO credentials are registered, so a failure at a later step can
        // be undone by the error handler below.
        return mFidoService.deregister(facilityId)

                // Remove any old mobile credential for this facility before adding the new one
                .doOnCompleted(new Action0() {
                    @Override
                    public void call() {
                        try (final Database d = mDatabaseOpener.openDatabase()) {
                            // Deleting by facility id before adding keeps one row for this
                            // facility; the new row records the current time and no session URI.
                            d.deleteMobileCredential(facilityId);
                            d.addMobileCredential(new Database.MobileCredential(credentialId, facilityId, facilityName, new Date(), null));
                        }
                        invalidateFacilityIdCache();
                    }
                })

                // Register the Fido Credentials
                .andThen(mFidoService.register(credentialId, facilityName, requests, authType))

                //Combine the Fido Responses into a JSONObject
                .toList()
                .map(new Func1<List<FidoRegistrationResponse>, JSONObject>() {
                    @Override
                    public JSONObject call(List<FidoRegistrationResponse> responses) {
                        try {
                            // Responses arrive as one list after every registration has completed,
                            // so two responses give {"credentials":[r1, r2]}.
                            final JSONArray jsonArray = new JSONArray();
                            for (FidoRegistrationResponse fidoRegResp : responses) {
                                jsonArray.put(fidoRegResp.toJson());
                            }
                            return new JSONObject().put("credentials", jsonArray);
                        } catch (JSONException e) {
                            // Rethrows the checked exception unchecked so it flows to onError and
                            // triggers the cleanup below.
                            throw Exceptions.propagate(e);
                        }
                    }
                })

                // De registration if anything goes wrong
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Subscribed separately and not awaited; its outcome is only logged and
                        // does not change the error this stream delivers.
                        mFidoService.deregister(credentialId)
                                .subscribe(new Action0() {
                                    @Override
                                    public void call() {
                                        LOG.debug("Fido deregistration succeeded");
                                    }
                                }, new Action1<Throwable>() {
                                    @Override
                                    public void call(Throwable throwable) {
                                        LOG.warn("Error deregistering Fido Credential (facilityId = " + facilityId +
                                                ", err = " + throwable.getLocalizedMessage() + ")");
                                    }
                                });

                        try (final Database d = mDatabaseOpener.openDatabase()) {
                            // Clearing the cache here means the next read reloads without the
                            // removed facility; no change is published on this error path.
                            invalidateFacilityIdCache();
                            d.deleteMobileCredential(facilityId);
                        }
                    }
                }).doOnCompleted(new Action0() {
                    @Override
                    public void call() {
                        // Runs only after the whole chain has succeeded, publishing the reloaded
                        // id set.
                        @Nullable final int[] registeredFacilityIds = getRegisteredFacilityIds();
                        mRegisteredFacilityIdsSubject.onNext(registeredFacilityIds == null ? new int[0] : registeredFacilityIds);
                    }
                });
    }

    @NonNull
    public Observable<int[]> registeredFacilityIdsChanged() {
        // Returns the subject itself, so subscribers get the latest published set straight away.
        return mRegisteredFacilityIdsSubject;
    }

    /**
     * Stores the session URI of the mobile credential with the given id.
     * @param credentialId The id of the credential we're updating.
     * @param uri The new session URI.
     */
    @NonNull
    public Completable setSessionUriById(@NonNull final byte[] credentialId, @Nullable URI uri) {
        // Runs at call time, not at subscription; any failure, including one from closing the
        // database, is returned as an errored Completable.
        try (final Database database = mDatabaseOpener.openDatabase()) {
            database.setMobileCredentialSessionUri(credentialId, uri);
        } catch (Exception e) {
            return Completable.error(e);
        }
        return Completable.complete();
    }

    @NonNull
    public Completable deleteMobileCredential(@NonNull final byte[] id) {
        // Database work waits until FIDO deregistration completes and then runs on the main thread
        // scheduler.
        return mFidoService.deregister(id)
                .observeOn(Clock.wrap(AndroidMainThreadScheduler.instance()))
                .doOnCompleted(new Action0() {
                    @Override
                    public void call() {
                        // Clearing before the delete and reloading after it makes the published
                        // array reflect the removal.
                        invalidateFacilityIdCache();
                        try (Database database = mDatabaseOpener.openDatabase()) {
                            database.deleteMobileCredential(id);
                        }
                        @Nullable
                        final int[] registeredFacilityIds = getRegisteredFacilityIds();
                        mRegisteredFacilityIdsSubject.onNext(registeredFacilityIds == null ? new int[0] : registeredFacilityIds);
                    }
                });
    }
}
