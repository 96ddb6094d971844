/*
 * Defines the endpoint for checking in-app version updates, appended to ApiConfig.BASE_URL.
 */
package api;

import config.ApiConfig;

public interface AppRevisionApi {

    /**
     * 检查App内版本更新
     */
    String CHECK_APP_REVISION_URL = ApiConfig.BASE_URL + "apps/check_app_revision.json";
}
