package com.dalteza.fusionapplication.common.consts;

/**
 * Build flags: debug builds apply a stored host configuration at start; with hostConfigEnabled the
 * splash chooses a host configuration before its first call.
 */
public final class AppClientConfig {

    public static boolean isDebug = false;

    public static boolean hostConfigEnabled = true;

    /** The client this build is for. */
    public static AppConsts.CLIENT currentClient = AppConsts.CLIENT.DEFAULT;

    private AppClientConfig() {
    }
}
