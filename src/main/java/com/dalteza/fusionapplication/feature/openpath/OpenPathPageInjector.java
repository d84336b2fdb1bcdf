package com.dalteza.fusionapplication.feature.openpath;

/**
 * Hilt_OpenpathSettingsBottomSheet casts its generated component to this type to inject itself.
 */
public interface OpenPathPageInjector {
   void injectOpenpathSettingsBottomSheet(OpenpathSettingsBottomSheet fragment);
}
