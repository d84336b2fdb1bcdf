/*
 * Gathers the SDK configuration, the Android application context, key-store handles and key
 * references, the device id and the environment into one object whose fields are fixed at
 * construction from an SdkContextBuilder. It acts as session provider, device context and security
 * context at once, so the same key store and key references back every role. The constructor
 * checks config first because every later step reads through it, and it creates the key store and
 * provider only after the application context is known.
 */
package app.access;

import android.content.Context;

import com.telmetia.accesssdk.enums.AlSdkEnvironment;
import com.telmetia.accesssdk.exceptions.AlParameterFormatException;
import com.telmetia.accesssdk.exceptions.AlRuntimeException;
import com.telmetia.alsecurity.enums.AlKeyType;
import com.telmetia.alsecurity.exceptions.AlSecurityException;

import device.DeviceContext;

import environment.Environment;

import java.security.interfaces.ECPublicKey;
import java.util.HashMap;
import java.util.UUID;

import keys.KeyProvider;
import keys.SecureKeyStore;

import keystore.AndroidKeyProvider;
import keystore.AndroidSecureKeyStore;

import logging.Logger;

import session.SessionProvider;

import validation.Preconditions;

final class SdkContext
        implements
        SessionProvider,
        DeviceContext,
        SecurityContext
{
    /**
     * This id is used whenever the builder supplies none, so every such context reports the same
     * id.
     */
    private static final UUID DEFAULT_DEVICE_ID =
            UUID.fromString(
                    "88888888-4444-4444-4444-CCCCCCCCCCCC" );

    //region Members
    private final String deviceKeyRef;

    private final SecureKeyStore keyStore;

    private final String sessionKeyRef;

    private final Environment environment;

    private final UUID deviceId;

    private final String diversifiedKeyRef;

    private final KeyProvider keyProvider;

    private final Context context;

    /**
     * Never null: a missing config map is replaced by a new empty one.
     */
    private final HashMap<String, String> attributes;
    private final SdkOptions config;
    //endregion

    //region Ctor
    public SdkContext( SdkContextBuilder builder )
    {
        if ( builder.getConfig() == null ) {
            throw new AlParameterFormatException( "Config must not be null" );
        } else {
            config = builder.getConfig();
        }

        // Only the application context is kept. A null application context is rejected, and a null
        // config context throws NullPointerException on this call.
        if ( builder.getConfig()
             .getContext()
             .getApplicationContext() == null ) {
            throw new AlParameterFormatException( "Context must not be null" );
        } else {
            context = builder.getConfig()
                             .getContext()
                             .getApplicationContext();
        }

        if ( builder.getConfig()
             .getAttributes() == null ) {
            attributes = new HashMap<>();

        } else {
            attributes = builder.getConfig()
                                .getAttributes();
        }

        // Each key reference falls back to a fixed name when the builder gives none: "device",
        // "session" and "diversified".
        if ( builder.getDeviceKeyRef() == null ) {
            deviceKeyRef = Preconditions.checkNotNull(
                    "device",
                    "Device Key Reference must not be null" );
        } else {
            deviceKeyRef = builder.getDeviceKeyRef();
        }

        if ( builder.getSessionKeyRef() == null ) {
            sessionKeyRef = Preconditions.checkNotNull(
                    "session",
                    "Device Key Reference must not be null" );
        } else {
            sessionKeyRef = builder.getSessionKeyRef();
        }

        if ( builder.getDiversifiedKeyRef() == null ) {
            diversifiedKeyRef = Preconditions.checkNotNull(
                    "diversified",
                    "Device Key Reference must not be null" );
        } else {
            diversifiedKeyRef = builder.getDiversifiedKeyRef();
        }

        // Any failure creating the key store or the key provider is rethrown as the unchecked
        // AlRuntimeException, so construction either yields both or fails.
        try {
            keyStore = new AndroidSecureKeyStore( context, false );

        } catch ( Exception e ) {
            throw new AlRuntimeException( e );
        }

        try {
            keyProvider = new AndroidKeyProvider( context );

        } catch ( Exception e ) {
            throw new AlRuntimeException( e );
        }

        if ( builder.getDeviceId() == null ) {
            deviceId = DEFAULT_DEVICE_ID;

        } else {
            deviceId = builder.getDeviceId();
        }

        // With no environment from the builder, the one current at construction is kept, and later
        // results of getCurrent are not consulted.
        if ( builder.getEnvironment() == null ) {
            environment = AlSdkEnvironment.getCurrent();

        } else {
            environment = builder.getEnvironment();
        }
    }
    //endregion

    //region Functionality

    //region Delegates
    @Override
    public final String getDeviceKeyRef()
    {
        return deviceKeyRef;
    }

    @Override
    public String getSessionKeyRef()
    {
        return sessionKeyRef;
    }

    @Override
    public SecureKeyStore getKeyStore()
    {
        return keyStore;
    }

    /**
     * Returns the stored map itself, so changes made by one caller are seen by every holder of
     * this context.
     */
    @Override
    public final HashMap<String, String> getAttributes()
    {
        return attributes;
    }

    @Override
    public final KeyProvider getKeyProvider()
    {
        return keyProvider;
    }

    /**
     * Read from the config on each call rather than stored here.
     */
    @Override
    public final UUID getClientId()
    {
        return config.getClientId();
    }

    @Override
    public String getDiversifiedKeyRef()
    {
        return diversifiedKeyRef;
    }

    @Override
    public final UUID getDeviceId()
    {
        return deviceId;
    }

    /**
     * Returns the same instance as getKeyStore.
     */
    @Override
    public final SecureKeyStore getKeyStoreHandle()
    {
        return keyStore;
    }

    /**
     * Returns the device public key in the key store's encoding, read from the pair stored under
     * deviceKeyRef.
     */
    public byte[] getDevicePublicKey()
            throws AlSecurityException
    {
        try {
            return keyStore
                    .encodePublicKey( (ECPublicKey)keyStore
                            .getKeyPair( deviceKeyRef )
                            .getPublic() );

        } catch ( AlSecurityException e ) {
            Logger.logException( e );
            // The device key is missing or unreadable: create it again and retry
            keyStore
                    .generateKey( AlKeyType.ECC_ECDSA_SPEC256R1,
                                 deviceKeyRef );

            return keyStore
                    .encodePublicKey( (ECPublicKey)keyStore
                            .getKeyPair( deviceKeyRef )
                            .getPublic() );
        }
    }

    public final Context getContext()
    {
        return context;
    }

    public final Environment getEnvironment()
    {
        return environment;
    }
    //endregion

    //endregion
}
