/*
 * Looks up the AE00 GATT service on the task's connection and registers its AE01 and AE02
 * characteristics under the keys "type_jieli_write" and "type_jieli_notification". It then queues
 * a request that enables notifications on AE02, and that request's result either marks the task
 * ready or reports failure. Write requests built by configureOta and createOtaRequest name the
 * write characteristic only by its key, so they rely on the registration done here.
 */
package jieli;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import request.NotifyRequest;
import request.WriteRequest;

import gatt.GattHelper;

import queue.QueueTask;

import log.OtaLog;

public class JieliOtaHelper {
    @SuppressLint("MissingPermission")
    public static void registerOtaCharacteristics(QueueTask<?> queueTask) {
        try {
            BluetoothGattService service = GattHelper.getService(queueTask.getBluetoothGatt(),
                    JieliUuid.JIE_LI_SERVICE_AE00.getUuid());
            // With no AE00 service, nothing is registered or queued. The failure callback fires
            // only when callbacks are enabled, and the method returns in both cases.
            if (service == null) {
                OtaLog.getInstance().error("找不到对应服务UUID 此设备不支持杰理OTA");
                if (queueTask.getConfig().isCallbackEnabled()) {
                    JieliOtaNotifier.notifyFailure(null);
                    return;
                }
                return;
            }
            OtaLog.getInstance().info(new String[]{"发现服务: " + gatt.UuidHelper.getShortUuid(service.getUuid()) + " (" + service.getUuid() + ")"});
            BluetoothGattCharacteristic writeCharacteristic = GattHelper.getCharacteristic(service,
                    JieliUuid.JIE_LI_CHARACTERISTIC_AE01.getUuid());
            BluetoothGattCharacteristic notifyCharacteristic = GattHelper.getCharacteristic(service,
                    JieliUuid.JIE_LI_CHARACTERISTIC_AE02.getUuid());
            queueTask.registerCharacteristic("type_jieli_write", writeCharacteristic);
            queueTask.registerCharacteristic("type_jieli_notification", notifyCharacteristic);
            // The first lambda does the enabling through the task when the request runs. The
            // second receives the outcome: on success it calls onReady, and on failure it reports
            // failure with no data. Both calls happen only if callbacks are enabled.
            queueTask.addRequest(NotifyRequest.create(queueTask.getRequestOwner(), "type_jieli_notification", response -> {
                queueTask.enableCharacteristic(response);
            }, (result, responseFrameType) -> {
                boolean callbackEnabled = queueTask.getConfig().isCallbackEnabled();
                if (result.isSuccess()) {
                    if (callbackEnabled) {
                        queueTask.onReady();
                    }
                } else {
                    OtaLog.getInstance().error("使能AE02失败 此设备不支持杰理OTA");
                    if (callbackEnabled) {
                        JieliOtaNotifier.notifyFailure(null);
                    }
                }
            }, null, null));
        } catch (Exception e) {
            // Any exception during lookup or registration is only logged; no failure callback is
            // sent from here.
            OtaLog.getInstance().error("addOtaCharacteristicBeanToMap出错 此设备不支持杰理OTA " + e);
        }
    }

    /**
     * Queues an OTA write with no response callback, filter, expect value or timeout.
     */
    public static void configureOta(QueueTask<?> queueTask, int[] bytes) {
        queueTask.addRequest(createOtaRequest(queueTask, bytes, null, null, null, null));
    }

    /**
     * Builds the write request without queueing it; the caller must add it. The callback, filter,
     * expect and timeout arguments are passed through unchanged, and the write itself is done by
     * queueTask.writeCharacteristic when the request runs.
     */
    public static WriteRequest createOtaRequest(QueueTask<?> queueTask, int[] bytes, response.ResponseCallback singleResponse, filter.ResponseFilter responseFilter, Long isExpect, Long timeOut) {
        return WriteRequest.create(queueTask.getRequestOwner(), bytes, "type_jieli_write", response -> {
            queueTask.writeCharacteristic(response);
        }, singleResponse, responseFilter, isExpect, timeOut);
    }
}
