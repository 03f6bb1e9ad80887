// Stand-in for the Tuya cloud SDK's TuyaHomeSdk entry (the real library is not available here); written from the app's call sites.
package com.tuya.smart.home.sdk;

import com.tuya.smart.home.sdk.api.ITuyaHome;
import com.tuya.smart.home.sdk.api.ITuyaHomeManager;
import com.tuya.smart.home.sdk.callback.ITuyaSingleTransfer;
import com.tuya.smart.sdk.api.INeedLoginListener;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.api.ITuyaOta;
import com.tuya.smart.sdk.api.ITuyaUser;
import com.tuya.smart.stub.StubDevice;
import com.tuya.smart.stub.StubFeedback;
import com.tuya.smart.stub.StubHome;
import com.tuya.smart.stub.StubHomes;
import com.tuya.smart.stub.StubMessages;
import com.tuya.smart.stub.StubOta;
import com.tuya.smart.stub.StubPairing;
import com.tuya.smart.stub.StubShares;
import com.tuya.smart.stub.StubState;
import com.tuya.smart.stub.StubTimers;
import com.tuya.smart.stub.StubTransfer;
import com.tuya.smart.stub.StubUser;

public class TuyaHomeSdk {
    private static final StubUser user = new StubUser();
    private static final StubHomes homes = new StubHomes();
    private static final StubPairing pairing = new StubPairing();
    private static final StubTimers timers = new StubTimers();
    private static final StubMessages messages = new StubMessages();
    private static final StubShares shares = new StubShares();
    private static final StubFeedback feedback = new StubFeedback();
    private static final StubTransfer transfer = new StubTransfer();

    /**
     * The flag is ignored in this stub, unlike the Tuya SDK, where it turns on the SDK's debug
     * logging.
     */
    public static void setDebugMode(boolean debug) {
    }

    public static void setOnNeedLoginListener(INeedLoginListener listener) {
        StubState.get().setNeedLoginListener(listener);
    }

    public static ITuyaUser getUserInstance() {
        return user;
    }

    public static ITuyaHomeManager getHomeManagerInstance() {
        return homes;
    }

    public static ITuyaHome newHomeInstance(long homeId) {
        return new StubHome(homeId);
    }

    /** getDeviceBean(devId). */
    public static StubHomes getDataInstance() {
        return homes;
    }

    public static ITuyaDevice newDeviceInstance(String devId) {
        return new StubDevice(devId);
    }

    /** newActivator(builder), getActivatorToken(homeId, callback). */
    public static StubPairing getActivatorInstance() {
        // This stub returns one shared pairing object from this getter, getActivator and
        // getBleOperator, while the Tuya SDK gives these as separate interfaces.
        return pairing;
    }

    /** newMultiModeActivator(). */
    public static StubPairing getActivator() {
        return pairing;
    }

    /** startLeScan, stopLeScan. */
    public static StubPairing getBleOperator() {
        return pairing;
    }

    public static StubTimers getTimerInstance() {
        return timers;
    }

    public static StubMessages getMessageInstance() {
        return messages;
    }

    /**
     * This stub returns the same object as getMessageInstance, while the Tuya SDK keeps push and
     * message handling as separate interfaces.
     */
    public static StubMessages getPushInstance() {
        return messages;
    }

    public static StubShares getDeviceShareInstance() {
        return shares;
    }

    public static StubFeedback getTuyaFeekback() {
        return feedback;
    }

    /** requestWithApiName. */
    public static StubFeedback getRequestInstance() {
        return feedback;
    }

    public static ITuyaSingleTransfer getTransferInstance() {
        return transfer;
    }

    public static ITuyaOta newOTAInstance(String devId) {
        return new StubOta(devId);
    }
}
