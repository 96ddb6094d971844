package ui;

import android.content.Context;

import com.tormenix.app.measure.model.TorraVelDeviceModel;

/**
 * The screen that pairs a Wi-Fi scale, as presenter.WiFiDevicePresenter tells it how the lookup of
 * the scale by its MAC (and the binding) went.
 */
public interface WiFiDeviceView {

    Context getContext();

    /** The server knows the scale; the user confirms it on the next screen. */
    void onDeviceFound(TorraVelDeviceModel device);

    /** The scale is bound to the account. */
    void onSuccess();

    /** The lookup or the binding failed (the presenter has shown why). */
    void onFailure();
}
