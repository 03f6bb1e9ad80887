/*
 * Forwards Bluetooth LE reads, writes, notify subscriptions, MTU and connection-priority requests
 * to the client that BleClientHolder returns. Most public methods unpack a CommandBean (MAC
 * address, service UUID, characteristic UUID and, for writes, data) and pass the values to a
 * private helper that makes one client call. The class keeps no state of its own, and results come
 * back only through the response objects that callers supply.
 */
package com.tuya.sdk.bluetooth;

import com.tuya.sdk.blelib.BluetoothClient;
import com.tuya.sdk.blelib.connect.response.BleMtuResponse;
import com.tuya.sdk.blelib.connect.response.BleNotifyResponse;
import com.tuya.sdk.blelib.connect.response.BleReadResponse;
import com.tuya.sdk.blelib.connect.response.BleUnnotifyResponse;
import com.tuya.sdk.blelib.connect.response.BleWriteResponse;
import com.tuya.sdk.tuyamesh.bean.CommandBean;

import java.util.UUID;

public class BleCommandSender {

    /**
     * Asks the holder for the client on every call instead of caching it, so each operation uses
     * whatever client the holder returns at that moment.
     */
    private BluetoothClient getClient() {
        return BleClientHolder.getInstance().getClient();
    }

    /**
     * Two-outcome callback in which a failure carries a string code and a message.
     */
    public interface ResultCallback {
        void onSuccess();

        void onFailure(String code, String error);
    }

    /**
     * Calls the client directly instead of going through readInternal, though the effect is the
     * same. The value read arrives in the response.
     */
    public void read2(CommandBean commandBean, BleReadResponse response) {
        getClient().read(commandBean.macAddress, commandBean.serviceUUID, commandBean.characteristicUUID, response);
    }

    public void unnotify2(CommandBean commandBean, BleUnnotifyResponse unnotifyResponse) {
        unnotifyInternal(commandBean.macAddress, commandBean.serviceUUID, commandBean.characteristicUUID, unnotifyResponse);
    }

    /**
     * Acknowledged write whose result code goes to an empty response and is dropped. Callers that
     * need the outcome use write2.
     */
    public void write3(CommandBean commandBean) {
        writeInternal(commandBean.macAddress, commandBean.serviceUUID, commandBean.characteristicUUID, commandBean.data, new BleWriteResponse() {
            @Override
            public void onResponse(int code) {

            }
        });
    }

    public void write2(CommandBean commandBean, final BleWriteResponse response) {
        writeInternal(commandBean.macAddress, commandBean.serviceUUID, commandBean.characteristicUUID, commandBean.data, response);
    }

    /**
     * Passes the requested MTU unchanged. The value the device actually agrees to is delivered to
     * the response.
     */
    public void configMtu3(String mac, int mtu, BleMtuResponse response) {
        getClient().configMtu(mac, mtu, response);
    }


    /**
     * Takes the priority first and the MAC second, in the same order the client expects.
     */
    public void requestConnectionPriority2(int connectPriority, String mac) {
        getClient().requestConnectionPriority(connectPriority, mac);
    }

    /**
     * Write without response. The response may be null, as the one-argument writeNoResponse
     * passes.
     */
    private void writeNoResponseInternal(String mac, UUID service, UUID character, byte[] value, BleWriteResponse response) {
        getClient().writeNoRsp(mac, service, character, value, response);
    }

    private void writeInternal(String mac, UUID service, UUID character, byte[] value, BleWriteResponse response) {
        getClient().write(mac, service, character, value, response);
    }

    private void unnotifyInternal(String mac, UUID service, UUID character, BleUnnotifyResponse unnotifyResponse) {
        getClient().unnotify(mac, service, character, unnotifyResponse);
    }

    private void readInternal(String mac, UUID service, UUID character, BleReadResponse response) {
        getClient().read(mac, service, character, response);
    }

    /**
     * Subscribes through the client's notifyMesh variant, not its plain notify.
     */
    private void notifyInternal(String mac, UUID serviceUUID, UUID characterUUID, BleNotifyResponse response) {
        getClient().notifyMesh(mac, serviceUUID, characterUUID, response);
    }

    public void notify(CommandBean commandBean, BleNotifyResponse notifyResponse) {
        notifyInternal(commandBean.macAddress, commandBean.serviceUUID, commandBean.characteristicUUID, notifyResponse);
    }

    /**
     * Passes a null response, so the caller gets no completion report.
     */
    public void writeNoResponse(CommandBean commandBean) {
        writeNoResponseInternal(commandBean.macAddress, commandBean.serviceUUID, commandBean.characteristicUUID, commandBean.data, null);
    }

    public void writeNoResponse(CommandBean commandBean, BleWriteResponse response) {
        writeNoResponseInternal(commandBean.macAddress, commandBean.serviceUUID, commandBean.characteristicUUID, commandBean.data, response);
    }

}
