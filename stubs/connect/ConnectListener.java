package connect;

import response.ResponseCode;

/**
 * Stand-in for the scale maker's SDK class connect.ConnectListener (not available): told how the link to a
 * scale goes: connected, failed, ready for the app's commands (with the setup's result), disconnected.
 */
public interface ConnectListener<T> {
    void onConnected(T device);

    void onConnectFail(T device);

    void onDeviceAllowInteract(ResponseCode result, T device);

    void onDisconnected(T device);
}
