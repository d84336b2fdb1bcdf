/*
 * Collects the values SdkContext needs and builds it. Fields left null make SdkContext use its
 * defaults, except config, which must be set.
 */
package app.access;

import environment.Environment;

import java.util.UUID;

final class SdkContextBuilder {

	//region Members
	private String sessionKeyRef;

	private Environment environment;

	private UUID deviceId;

	private String diversifiedKeyRef;

	private String deviceKeyRef;

	private SdkOptions config;
	//endregion

	//region Functionality

	//region Getters and Setters
	final SdkOptions getConfig() { return config; }

	/**
	 * Setters return this so calls can be chained before build.
	 */
	SdkContextBuilder setConfig(
			SdkOptions config ) {
		this.config = config;
		return this;
	}

	SdkContextBuilder setDeviceId(
			UUID deviceId ) {
		this.deviceId = deviceId;
		return this;
	}

	final Environment getEnvironment() {
		return environment;
	}

	final UUID getDeviceId() {
		return deviceId;
	}

	final String getSessionKeyRef() {
		return sessionKeyRef;
	}

	final String getDiversifiedKeyRef() {
		return diversifiedKeyRef;
	}

	final String getDeviceKeyRef() {
		return deviceKeyRef;
	}
	//endregion

	SdkContext build() {
		// Each call makes a new SdkContext with its own key store and key provider.
		return new SdkContext( this );
	}
	//endregion
}
