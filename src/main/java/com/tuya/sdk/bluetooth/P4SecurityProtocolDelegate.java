/*
 * Drives the receiving side of a bulk data transfer over a BulkDataChannel. Each device response
 * (Ret) is checked and fed into the channel, then turned into a request for the next bulk or into
 * an error sent to the ChannelCallback. handleBigDataSummaryRep starts a transfer and picks the
 * first bulk index, and nextBulkPacket advances after each received package. onComplete assembles
 * the whole payload and checks its CRC. The channel and the breakPointEnabled flag are the state
 * these steps share, and methods return null when nothing more should be requested.
 */
package com.tuya.sdk.bluetooth;

import com.tuya.sdk.ble.core.packet.bean.BigDataClearRep;
import com.tuya.sdk.ble.core.packet.bean.BigDataSummaryRep;
import com.tuya.sdk.ble.core.packet.bean.BulkDataRep;
import com.tuya.sdk.ble.core.packet.bean.BulkDataSummaryRep;
import com.tuya.sdk.ble.core.packet.bean.Ret;
import com.tuya.smart.android.common.task.TuyaExecutor;
import com.tuya.smart.android.common.utils.L;

import java.util.concurrent.atomic.AtomicBoolean;

public class P4SecurityProtocolDelegate implements BulkDataChannel.DataChannelListener {

    public static final String TAG = "tyble_P4SecurityProtocolDelegate";

    public final BulkDataChannel dataChannel;
    /**
     * Set by handleBigDataSummaryRep from the channel's break-point check; nextBulkPacket reads it
     * to decide whether a failed verification re-requests the same bulk.
     */
    public final AtomicBoolean breakPointEnabled = new AtomicBoolean(false);
    public final ChannelCallback callback;

    public P4SecurityProtocolDelegate(BulkDataChannel channel, ChannelCallback callback) {
        this.dataChannel = channel;
        // From here on the channel reports completion back through onComplete on this object.
        this.dataChannel.setListener(this);
        this.callback = callback;
    }


    /**
     * Processes one data-package response and returns the next bulk to request. It returns null
     * after an error, after a failed verification without break-point support, or once the last
     * bulk has been received.
     */
    public BulkPacket nextBulkPacket(Ret packetRep) {

        String reportErrorMsg = null;
        int reportErrorCode = 0;
        Boolean verifyResult;

        if (dataChannel != null && packetRep != null) {

            if (packetRep.reps instanceof BulkDataRep && packetRep.reps.success()) {

                BulkDataRep rep = (BulkDataRep) packetRep.reps;
                verifyResult = dataChannel.verifyPackage(rep.bulkIndex, rep.pkgIndex, rep.pkgValue); // verify

            } else {
                verifyResult = null;
                reportErrorCode = 205703;
                reportErrorMsg = "PKG_DATA_ERROR";
            }

            // A null result means the response was rejected above; its error is reported at the
            // end of the method.
            if (verifyResult == null) {
                // Do Nothing
            } else if (!verifyResult) { // Verify fail

                if (breakPointEnabled.get()) { // Support break point

                    // 重传单个data block
                    BulkPacket bulkPacket = new BulkPacket();
                    // Re-requests the whole current bulk index, not only the package that failed.
                    bulkPacket.index = ((BulkDataRep) packetRep.reps).bulkIndex; // restart the current bulk
                    bulkPacket.type = dataChannel.getBulkSummary().type;

                    return bulkPacket;
                }

            } else if (dataChannel.getBulkSummary() != null) {
                final int allCount = dataChannel.getBulkSummary().bulkNum;

                if (allCount > 0) { // 有数据
                    if (dataChannel.getCurrentPacket() != null) {
                        final int currentCount = dataChannel.getCurrentPacket().bulkIndex;

                        this.reportProgress();

                        // Example: bulkNum 5 and current bulkIndex 3 give 4 > 3, so bulk 4 is
                        // requested; at bulkIndex 4 the test fails and null is returned.
                        if ((allCount - 1) > currentCount) { // 传输未完成

                            BulkPacket index = new BulkPacket();
                            index.index = currentCount + 1; // next data block
                            index.type = dataChannel.getBulkSummary().type;

                            return index;
                        }
                    } else {
                        reportErrorCode = 205705;
                        reportErrorMsg = "BULK_DATA_SUMMARY_IS_NULL";
                    }

                } else {
                    L.e(TAG, "v4 data channel is empty 2!");
                    // An empty transfer goes straight to the CRC path in onComplete with code 7.
                    this.onComplete(7);
                }

            } else {
                reportErrorCode = 205704;
                reportErrorMsg = "BIG_DATA_SUMMARY_IS_NULL";
            }

        }

        if (reportErrorMsg != null) {
            reportError(reportErrorCode, reportErrorMsg);
        }
        // Reported errors and finished transfers both yield null, so callers cannot tell them
        // apart from the return value alone.
        return null;
    }

    private void reportProgress() {
        final ChannelCallback callback = this.callback;
        if (callback != null) {
            callback.onProgress(dataChannel.getProgress());
        }
    }

    private void reportError(int code, String error) {
        final ChannelCallback callback = this.callback;
        if (callback != null) {
            callback.onError(code, error);
        }
    }

    private void reportPacket(DataPacket packet) {
        final ChannelCallback callback = this.callback;
        if (callback != null) {
            callback.onPacket(packet);
        }
    }

    @Override
    public void onComplete(int code) {
        L.i(TAG, "v4 data channel complete, code :" + code);

        // Only codes 9 and 7 lead to assembling the payload, and any other code is only logged.
        // This class itself passes 7 for empty transfers and when break-point resume finds every
        // bulk already received.
        if (code == 9 || code == 7) {
            // verify the whole package against the expected CRC off the caller's thread
            TuyaExecutor.getInstance().excutorCallerRunsPolicy(new Runnable() {
                @Override
                public void run() {
                    int expectedCrc = dataChannel.getExpectedCrc();
                    byte[] packageData = dataChannel.getPackageData();
                    // The CRC32 over the channel's package bytes must equal the expected value
                    // before any DataPacket is delivered.
                    int crc32 = CrcUtil.crc32(packageData);
                    boolean crcOk = crc32 == expectedCrc;

                    if (crcOk) {
                        DataPacket dataPacket = new DataPacket();
                        dataPacket.setType(dataChannel.getBulkSummary().type);
                        dataPacket.setNeedParseData(dataChannel.getBulkSummary().needParseData);
                        dataPacket.setData(packageData);

                        P4SecurityProtocolDelegate.this.reportPacket(dataPacket);
                    } else {
                        // On a mismatch, the expected CRC is written back to the channel before
                        // the error is reported.
                        dataChannel.setCrc(expectedCrc);
                        P4SecurityProtocolDelegate.this.reportError(205709
                                , "CRC_CHECK_ERROR");
                    }
                }
            });

        }
    }


    /**
     * On a successful clear response, stores the summary's total CRC32 in the channel. A missing
     * summary reports 205704, while a wrong response type or an unsuccessful response is ignored
     * without any error.
     */
    public void handleBigDataClearRep(Ret ret) {
        String reportErrorMsg = null;
        int reportErrorCode = 0;

        if (dataChannel != null && ret != null) {

            if (ret.reps instanceof BigDataClearRep && ret.reps.success()) {

                if (dataChannel.getBulkSummary() != null) {
                    dataChannel.setCrc(dataChannel.getBulkSummary().totalPkgCRC32);

                } else {
                    reportErrorCode = 205704;
                    reportErrorMsg = "BIG_DATA_SUMMARY_IS_NULL";
                }
            }
        }

        if (reportErrorMsg != null) {
            reportError(reportErrorCode, reportErrorMsg);
        }
    }


    /**
     * Stores a successful bulk summary in the channel; any other response reports 205702, and a
     * null ret or channel does nothing.
     */
    public void handleBulkDataSummaryRep(Ret ret) {
        String reportErrorMsg = null;
        int reportErrorCode = 0;

        if (dataChannel != null && ret != null) {

            if (ret.reps instanceof BulkDataSummaryRep && ret.reps.success()) {
                final BulkDataSummaryRep rep = (BulkDataSummaryRep) ret.reps;
                dataChannel.setBulkDataSummary(rep);

            } else {
                reportErrorCode = 205702;
                reportErrorMsg = "BULK_SUMMARY_ERROR";
            }
        }

        if (reportErrorMsg != null) {
            reportError(reportErrorCode, reportErrorMsg);
        }
    }

    /**
     * Starts a transfer from the overall summary and returns the first bulk to request. It returns
     * null if no bulk is needed, or if the response has the wrong type, which reports 205701.
     */
    public BulkPacket handleBigDataSummaryRep(Ret ret) {
        String reportErrorMsg = null;
        int reportErrorCode = 0;
        BulkPacket bulkPacket = null;

        if (ret != null && dataChannel != null) {

            if (ret.reps instanceof BigDataSummaryRep) {
                final BigDataSummaryRep rep = (BigDataSummaryRep) ret.reps;
                dataChannel.setBigDataSummary(rep);

                if (rep.bulkNum <= 0) { // data empty
                    L.e(TAG, "v4 data channel is empty 1!");
                    this.onComplete(7);

                } else {
                    // The channel decides from the total CRC32 whether break-point resume applies,
                    // and the result is kept for later failed verifications in nextBulkPacket.
                    final boolean supportsBreakPoint = dataChannel.supportsBreakPoint(rep.totalPkgCRC32);
                    breakPointEnabled.set(supportsBreakPoint);
                    if (supportsBreakPoint) { // 支持断点续传

                        // Example: getCurrentIndex 2 and bulkNum 5 give nextIndex 3, so bulk 3 is
                        // requested. A getCurrentIndex of 4 gives 5, which is not below 5, so the
                        // transfer is treated as complete with code 7.
                        final int nextIndex = dataChannel.getCurrentIndex() + 1;
                        if (rep.bulkNum > nextIndex) {
                            bulkPacket = new BulkPacket();
                            bulkPacket.index = nextIndex;
                            bulkPacket.type = rep.type;
                        } else {
                            this.onComplete(7);
                        }
                    } else {
                        L.d(TAG, "not support break point reTrans");

                        // Without resume, the channel is restarted for this CRC and the transfer
                        // begins again at bulk 0.
                        dataChannel.startWithoutBreakPoint(rep.totalPkgCRC32);

                        bulkPacket = new BulkPacket();
                        bulkPacket.index = 0;
                        bulkPacket.type = rep.type;
                    }
                }
            } else {
                reportErrorCode = 205701;
                reportErrorMsg = "BIG_DATA_SUMMARY_ERROR";
            }
        }

        if (reportErrorMsg != null) {
            reportError(reportErrorCode, reportErrorMsg);
        }

        return bulkPacket;
    }

}
