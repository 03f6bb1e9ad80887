/*
 * Holds the send state for one file's transfer. It builds headers carrying the file's type, id and
 * MD5, and accepts a device-reported saved prefix only if its MD5 matches. It then cuts the unsent
 * tail into packets of at most maxPackageLength bytes. setMaxPackageLength must come before
 * resumeFromOffset, which divides by it, and resumeFromOffset must come before getNextPackage,
 * which returns null until remainingData is set. packagePos is shared by getNextPackage,
 * getSendFileDataBytes and getProgress, so each packet is numbered by the increment that produced
 * it.
 */
package com.tuya.sdk.bluetooth;

import android.text.TextUtils;

import com.tuya.sdk.ble.core.bean.FileTransferInfo;
import com.tuya.smart.android.common.utils.L;

import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 文件的发送：这个对象与文件一一对应
 */
public class FileTransferHelper {
    public static final String TAG = "tyble_FileTransferHelper";
    public int savedLength;//已保存的长度

    public FileTransferInfo fileInfo;
    public int maxPackageLength;

    public int fileOffset;//从某个offset开始传输，可能
    /**
     * Starts at -1 so that, on a fresh transfer, the first getNextPackage increment numbers the
     * first packet 0.
     */
    public int packagePos = -1;//当前文件数据块的序号
    public int packageCount;//文件的所有数据块的数量
    public ByteBuffer dataBuffer;//文件数据的包装Buffer
    public byte[] remainingData;//实际要发送的文件数据

    public FileTransferHelper(FileTransferInfo item) {
        fileInfo = item;
    }

    public int getProgress() {
        // Counts finished packets: packagePos 4 of packageCount 10 gives (4 + 1) * 100 / 10 = 50.
        // packageCount is set only in resumeFromOffset, and while it is 0 this throws
        // ArithmeticException.
        return (packagePos + 1) * 100 / packageCount;
    }

    public void checkSavedFileMd5(int savedFileLength, String md5) {
        if (fileInfo == null || fileInfo.getData() == null) {
            return;
        }
        // A reported length longer than the file is ignored, leaving savedLength unchanged.
        if (fileInfo.getData().length < savedFileLength) {
            return;
        }

        if (savedFileLength == 0) {
            L.i(TAG, "the savedFileLength is 0, no need check md5 ");
            return;
        }
        byte[] fileData = fileInfo.getData();
        byte[] savedFileData = new byte[savedFileLength];
        System.arraycopy(fileData, 0, savedFileData, 0, savedFileLength);
        // Hashes only the first savedFileLength bytes. Only an exact string match with the
        // device's md5 accepts the prefix; on a mismatch savedLength keeps its earlier value.
        String localByteToMd5 = ByteArrayUtils.bytesToHexString(computeMd5(savedFileData));
        if (!TextUtils.isEmpty(localByteToMd5)) {
            if (localByteToMd5.equals(md5)) {
                savedLength = savedFileLength;
            } else {
                L.e(TAG, "[checkMd5AndSetSendedFileData] localMd5 is different with md5.");
            }
        } else {
            L.e(TAG, "[checkMd5AndSetSendedFileData] localMd5 is empty!");
        }
    }

    public byte[] resumeFromOffset(int savedLength) {
        if (fileInfo == null || fileInfo.getData() == null) {
            return null;
        }
        if (fileInfo.getData().length < this.savedLength) {
            return null;
        }

        //从savedLength开始传
        fileOffset = savedLength;
        byte[] fullData = fileInfo.getData();
        // Copies the unsent tail: with 1024 of 2000 bytes saved, remainingData holds the last 976
        // bytes.
        remainingData = new byte[fullData.length - savedLength];
        System.arraycopy(fullData, savedLength, remainingData, 0, remainingData.length);

        //packagePos表示完成第packagePos包的数据，如果savedLength是1024字节，maxLength是247字节，那么1024/247= 4.14
        packagePos += savedLength / maxPackageLength;
        // For a 2000-byte file, 2000 / 247 = 8, plus 1 gives 9.
        packageCount = fullData.length / maxPackageLength + 1;

        // Rewrapping puts the read position at the start of the new tail for getNextPackage.
        dataBuffer = ByteBuffer.wrap(remainingData);
        return remainingData;
    }

    public byte[] computeMd5(byte[] data) {
        byte[] result;
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            result = md5.digest(data);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            // Falls back to 16 zero bytes, so callers always get an array the size of an MD5 for
            // their fixed 16-byte fields.
            result = new byte[16];
        }
        return result;
    }

    public void setMaxPackageLength(int packageLength) {
        maxPackageLength = packageLength;
        // A negative length is still stored; it is only logged.
        if (packageLength < 0) {
            L.e(TAG, "maxPackageLength is illegal!!!");
        }
    }


    public byte[] getFileInfoBytes() {
        //<fileitem-type:1><fileitem-id:2><fileitem-identifier-length:1><fileitem-identifer-value:n><fileitem-version:4><fileitem-length:4><file-md5:16>
        if (fileInfo == null) {
            return null;
        }

        byte type = (byte) fileInfo.getFileType();
        byte[] fileId = ByteArrayUtils.stringToBytes(fileInfo.getFileId());

        byte[] identifierBytes;
        String fileIdentifier = fileInfo.getFileIdentifier();
        if (!TextUtils.isEmpty(fileIdentifier)) {
            identifierBytes = fileIdentifier.getBytes();
        } else {
            identifierBytes = new byte[0];
        }
        byte identifierLength = (byte) identifierBytes.length;

        byte[] version = ByteArrayUtils.intToBytes(fileInfo.getFileVersion());
        byte[] fileLength = ByteArrayUtils.intToBytes(fileInfo.getFileLength());

        byte[] fileMd5 = computeMd5(fileInfo.getData());

        // The fixed fields total 28 bytes plus the identifier, so a 5-byte identifier gives 33.
        // This sizing assumes fileId encodes to exactly 2 bytes.
        int bufferLength = 1 + 2 + 1 + identifierLength + 4 + 4 + 16;
        ByteBuffer buffer = ByteBuffer.wrap(new byte[bufferLength]);
        buffer.put(type);
        buffer.put(fileId);
        buffer.put(identifierLength);
        buffer.put(identifierBytes);
        buffer.put(version);
        buffer.put(fileLength);
        buffer.put(fileMd5);

        return buffer.array();
    }

    public byte[] getTypeAndIdBytes() {
        if (fileInfo == null) {
            return null;
        }
        // Room for the type byte and three id bytes; any slot fileId does not fill stays 0.
        ByteBuffer buffer = ByteBuffer.wrap(new byte[1 + 3]);
        buffer.put((byte) fileInfo.getFileType());
        buffer.put(ByteArrayUtils.stringToBytes(fileInfo.getFileId()));
        return buffer.array();
    }

    public byte[] getSavedFileData(int length) {
        if (fileInfo == null || fileInfo.getData() == null) {
            return null;
        }
        if (fileInfo.getData().length < savedLength) {
            return null;
        }

        byte[] fullData = fileInfo.getData();
        byte[] savedFileData = new byte[length];
        System.arraycopy(fullData, 0, savedFileData, 0, length);

        return savedFileData;
    }

    public byte[] getSendFileDataBytes(byte[] data) {
        if (fileInfo == null) {
            return null;
        }

        byte[] bytes = null;
        // Null or empty data yields null, and no frame is built.
        if (null != data && data.length > 0) {
            int dataLength = data.length; // 这里限制了每块传输的最大长度65535
            // Frame layout: type 1 byte, fileId 2, packet number 2, data length 2, checksum 2,
            // then the data. 100 data bytes give a 109-byte frame.
            ByteBuffer buffer = ByteBuffer.wrap(new byte[1 + 2 + 2 + 2 + 2 + dataLength]);
            buffer.put((byte) fileInfo.getFileType());
            buffer.put(ByteArrayUtils.stringToBytes(fileInfo.getFileId()));
            buffer.put(ByteArrayUtils.shortToBytes(packagePos));
            L.i(TAG, "getSendFileDataBytes,packagePos:" + packagePos);
            buffer.put(ByteArrayUtils.shortToBytes(dataLength));
            buffer.put(DigestHelper.checksum(data));

            buffer.put(data);
            bytes = buffer.array();
        }
        return bytes;
    }

    public byte[] getNextPackage() {
        // Returns null before resumeFromOffset has run, and when the resumed tail is empty.
        if (remainingData == null || remainingData.length <= 0) {
            return null;
        }
        if (dataBuffer == null) {
            dataBuffer = ByteBuffer.wrap(remainingData);
        }
        byte[] next;
        if (dataBuffer.hasRemaining()) {
            if (dataBuffer.remaining() > maxPackageLength) {
                next = new byte[maxPackageLength];
            } else {
                next = new byte[dataBuffer.remaining()];
            }
        } else {
            // Once the tail is used up, an empty array is returned, but packagePos still advances.
            next = new byte[0];
        }

        // Incremented before the caller frames the packet with getSendFileDataBytes, so the frame
        // carries this packet's own number.
        packagePos++;

        dataBuffer.get(next);
        return next;
    }

    public byte[] getSavedLengthBytes() {
        if (fileInfo == null) {
            return null;
        }
        ByteBuffer buffer = ByteBuffer.wrap(new byte[1 + 2 + 4]);
        buffer.put((byte) fileInfo.getFileType());
        buffer.put(ByteArrayUtils.stringToBytes(fileInfo.getFileId()));
        // Sends savedLength as four bytes. It is 0 unless checkSavedFileMd5 accepted a prefix.
        buffer.put(ByteArrayUtils.intToBytes(savedLength));

        return buffer.array();
    }
}
