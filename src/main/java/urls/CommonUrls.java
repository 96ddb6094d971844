/*
 * Constants holding full request URLs, built by appending endpoint paths to the ApiConfig base
 * URLs.
 */
package urls;

import config.ApiConfig;

public interface CommonUrls {

    String REVISION_AND_HOLIDAY_URL = ApiConfig.COMMONS_BASE_URL + "commons/get_revision_and_holiday.json";
    String LATEST_DEVICES_URL = ApiConfig.API_BASE_URL + "devices/list_latest_devices";
}
