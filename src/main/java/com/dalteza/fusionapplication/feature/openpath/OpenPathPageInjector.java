package com.dalteza.fusionapplication.feature.openpath;

/** The fragment component's injection for this package's screens (what Hilt generates; kept by hand). AppComponent implements it. */
public interface OpenPathPageInjector {
    void injectOpenpathSettingsBottomSheet(OpenpathSettingsBottomSheet openpathSettingsBottomSheet);
}
