package com.dalteza.fusionapplication.utility;

import com.dalteza.fusionapplication.common.consts.AppConsts;
import com.dalteza.fusionapplication.data.model.response.AppConfiguration;

/** App-wide settings: the host configuration in force. */
public final class AppSettingsLauncher {

    private AppSettingsLauncher() {
    }

    /** Points every request at the configuration's host: the site base, and its "api/" for actions. */
    public static void applyConfiguration(AppConfiguration configuration) {
        if (configuration == null || !StringUtils.isNotEmpty(configuration.baseUrl)) return;
        String base = configuration.baseUrl.endsWith("/") ? configuration.baseUrl : configuration.baseUrl + "/";
        AppConsts.BASE_URL = base;
        AppConsts.API_URL = base + "api/";
        AppConsts.BASE_URL_API = AppConsts.API_URL;
    }
}
