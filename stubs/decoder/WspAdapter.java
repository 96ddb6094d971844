// Stand-in for the scale maker's SDK (its decoder adapters of a dual-mode Bluetooth + Wi-Fi scale,
// DecoderAdapterManager / IBleDoubleAdapter / IWspWifiBleAdapter): the network is sent through the
// Wi-Fi provisioning stand-in (stubs/wificonfig) instead of the scale's Bluetooth link, and the
// outcome is told the way the SDK tells it: the scale layer's connection-state local broadcast
// (com.dravanex.ble.BROADCAST_CONNECTION_STATE) with 22 when the scale joined, 21 when it did not.
package decoder;

import android.content.Context;
import android.content.Intent;

import com.dravanex.scale.model.WSPWiFIInfo;

import broadcast.LocalBroadcaster;
import ble.BaseBleService;
import wificonfig.WifiConfigListener;
import wificonfig.WifiConfigResult;
import wificonfig.WifiConfigurator;
import wificonfig.WifiConfiguratorFactory;

public class WspAdapter {

    public static final int STATE_WIFI_JOINED = 22;
    public static final int STATE_WIFI_FAILED = 21;

    private final Context context;
    private final String mac;
    private final WifiConfigurator configurator = WifiConfiguratorFactory.create();

    WspAdapter(Context context, String mac) {
        this.context = context;
        this.mac = mac;
    }

    /** WSP scale: the network plus server, OTA address and key; true when sending started. */
    public boolean sendWifiInfo(WSPWiFIInfo info) {
        return sendWifiInfo(info.getSsid(), info.getPassword(), 0, 0);
    }

    /**
     * Other dual-mode scales: the network's name and password (the two numbers are the SDK's
     * protocol settings and change nothing here); true when sending started.
     */
    public boolean sendWifiInfo(String ssid, String password, int a, int b) {
        configurator.setListener(new WifiConfigListener() {
            @Override
            public void onMacReceived(WifiConfigResult result) {
                report(STATE_WIFI_JOINED);
            }

            @Override
            public void onPairingError() {
                report(STATE_WIFI_FAILED);
            }

            @Override
            public void onPairingStart() {
            }
        });
        try {
            configurator.startConfig(context, password, ssid);
            return true;
        } catch (java.io.IOException e) {
            return false;
        }
    }

    private void report(int state) {
        Intent intent = new Intent(BaseBleService.ACTION_CONNECTION_STATE)
                .putExtra(BaseBleService.EXTRA_CONNECTION_STATE, state)
                .putExtra(BaseBleService.EXTRA_DEVICE_ADDRESS, mac);
        LocalBroadcaster.getInstance(context).sendBroadcast(intent);
    }
}
