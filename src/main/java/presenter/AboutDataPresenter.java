package presenter;

/**
 * Data helper of the about screen. The screen creates one but calls none of its members; the
 * version check and device details come from settings.VersionReceiver and
 * repository.DeviceInfoRepository.
 */
public class AboutDataPresenter {
}
