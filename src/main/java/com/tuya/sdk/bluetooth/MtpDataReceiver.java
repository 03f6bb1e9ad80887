/*
 * Reassembles a packet sent in several frames. Each frame begins with a variable-length index; the
 * frame with index 0 also carries the total payload length and a type byte, and the rest of every
 * frame is appended to the buffered payload. parseFrame feeds one frame at a time to appendFrame
 * and, once the received bytes equal the announced length, returns a 260-byte block of type,
 * payload length and payload, padded with 0xFF. Frames must arrive in increasing index order, and
 * state lives in instance fields, so one receiver follows one packet at a time.
 */
package com.tuya.sdk.bluetooth;

import com.tuya.smart.android.common.utils.L;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MtpDataReceiver implements PacketDecoder {
    public static final String TAG = "BaseReceiver";
    /**
     * Status codes from appendFrame: complete, need more frames, malformed or out of order, and
     * more bytes received than announced.
     */
    final public int RESULT_OK = 0;
    final public int RESULT_WAIT = 1;
    final public int RESULT_ERROR = 2;
    final public int RESULT_OVERFLOW = 3;
    /**
     * Index of the last accepted frame, the announced total length and the payload bytes collected
     * so far; an index-0 frame resets all three.
     */
    public int lastIndex = 0;
    public int maxLength = 0;
    public int receivedLength = 0;
    public List<byte[]> frames = new ArrayList<byte[]>();
    public int packetType = 0;
    public int packetSubType = 0;

    public SecretKeyProvider keyProvider;

    public MtpDataReceiver(SecretKeyProvider keyProvider) {
        this.keyProvider = keyProvider;
    }


    private int appendFrame(byte[] frame) {
        if (frame == null || frame.length == 0)
            return RESULT_ERROR;

        // frame index, 7 bits per byte, high bit set means another byte follows
        int findHeadIndex = 0;
        int index = 0;
        while (findHeadIndex < 4 && findHeadIndex < frame.length) {
            // Groups are little-endian: bytes 0x81 0x01 give 1 | (1 << 7) = 129.
            index |= (frame[findHeadIndex] & 0x7F) << 7 * findHeadIndex;

            if (((frame[findHeadIndex] >> 7) & 0x1) == 0) {
                break;
            }
            findHeadIndex++;
        }

        // Four bytes that all have the high bit set would run past the index limit, so the frame
        // is rejected.
        if (findHeadIndex == 4)
            return RESULT_ERROR;

        int headerPos = findHeadIndex + 1;
        if (index == 0) {
            // first frame carries the total length and the packet type
            int length = 0;
            while (headerPos <= findHeadIndex + 4 && headerPos < frame.length) {
                // Same 7-bit encoding as the index, with the shift starting at zero for the first
                // length byte. Example: frame 00 05 23 ... gives index 0, length 5 and type byte
                // 0x23.
                length |= (frame[headerPos] & 0x7F) << 7 * (headerPos - 1 - findHeadIndex);

                if (((frame[headerPos] >> 7) & 0x1) == 0) {
                    break;
                }
                headerPos++;
            }
            maxLength = length;
            receivedLength = 0;
            lastIndex = 0;

            // Rejects a length running past four bytes, or a frame too short to hold the type byte
            // after the length; the counters above are already reset when this fails.
            if (headerPos == findHeadIndex + 5 || frame.length < 2 + headerPos) {
                return RESULT_ERROR;
            }

            frames.clear();
            // The byte after the length splits into nibbles: 0x23 gives type 2 and subtype 3, and
            // the payload starts at the next byte.
            packetType = (frame[++headerPos] >> 4) & 0x0F;
            packetSubType = frame[headerPos] & 0x0F;
            headerPos++;
        }

        // Continuation frames must strictly increase the index, so a repeated or older index is an
        // error, while gaps such as 1 then 3 are accepted.
        if (index != 0 && index <= lastIndex) {
            L.e(TAG, "unpack:  something wrong lastIndex = " + lastIndex + ", index = " + index);
            return RESULT_ERROR;
        }

        byte[] temp = ByteArrayUtils.subBytes(frame, headerPos, frame.length - headerPos);
        receivedLength += temp.length;
        lastIndex = index;
        frames.add(temp);

        L.i(TAG, "index = " + index + ",maxLength = " + maxLength
                + ", receLength = " + receivedLength + ",tempLength = " + temp.length);
        // Example: length 5 with frames carrying 3 and then 2 payload bytes returns WAIT then OK;
        // a further frame would give OVERFLOW.
        if (receivedLength < maxLength) {
            return RESULT_WAIT;
        } else if (receivedLength == maxLength) {
            return RESULT_OK;
        } else {
            return RESULT_OVERFLOW;
        }
    }

    @Override
    public byte[] getSecretKey() {
        // Delegates to the provider with the fixed argument 5.
        return keyProvider.getSecretKey(5);
    }

    @Override
    public byte[] parseFrame(final byte[] data) {

        int code = appendFrame(data);
        if (code == RESULT_OK) {
            L.w(TAG, "parseDataReceived: MTP_OK start parse");
            // Frames are not cleared here; they stay until the next index-0 frame, so
            // assemblePayload can still read them.
            byte[] payload = ByteArrayUtils.mergeAll(frames);

            // get payload message by mtp package data
            byte[] head = new byte[]{(byte) packetType, (byte) payload.length};
            byte[] result = ByteArrayUtils.concat(head, payload);

            // The payload length must fit in the single length byte and the block in 260 bytes;
            // the subtype is not carried into the result.
            if (result.length > 260 || payload.length > 0xFF) {
                L.e(TAG, "parseDataReceived: payload too long, length = " + payload.length);
                return null;
            }

            // Example: a 10-byte payload gives a 12-byte result, followed by 248 bytes of 0xFF.
            byte[] temp = new byte[260 - result.length];
            Arrays.fill(temp, (byte) 0xFF);
            result = ByteArrayUtils.concat(result, temp);

            return result;
        } else if (code == RESULT_WAIT) {
            L.d(TAG, "parseDataReceived: wait for next frame");
        } else {
            L.e(TAG, "parseDataReceived: something wrong");
        }

        // Null covers waiting, error and overflow alike, so callers cannot tell them apart from
        // the return value.
        return null;
    }

    /**
     * Returns the frames buffered so far, complete or not, without the header or padding that
     * parseFrame adds.
     */
    public byte[] assemblePayload() {
        return ByteArrayUtils.mergeAll(frames);
    }

}
