/*
 * Holds one Bluetooth scan hit and, when raw advertising bytes are given, parses them into a
 * service UUID, a manufacturer company id and, for one company id, a text tag. The full
 * constructor reads the device name and then calls parseRecords. The two-argument constructor
 * skips parsing, which leaves uuid null and companyId 0. copyFrom overwrites every field from
 * another instance.
 */
package app.device.bridge.scan;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanRecord;

import app.bluetooth.HexUtil;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.LinkedHashMap;
import java.util.Map;

public class ScanResult2 {
    private BluetoothDevice device;

    private String name;
    private byte[] scanRecordBytes;
    private boolean filtered;
    private ScanRecord scanRecord;
    private String uuid;
    private int companyId;
    private String tag;

    public ScanResult2(BluetoothDevice device, String name) {
        this.device = device;
        this.name = name;
    }

    public ScanResult2(BluetoothDevice device, int rssi, byte[] scanRecordBytes, boolean filtered, ScanRecord scanRecord) {
        this.device = device;

        // device must be non-null here; its name is read once and is not refreshed later.
        this.name = device.getName();
        this.scanRecordBytes = scanRecordBytes;
        this.filtered = filtered;
        this.scanRecord = scanRecord;
        parseRecords();
    }

    /**
     * Walks the length-type-value structures of the BLE advertising payload, where each length
     * byte counts the type byte plus the value. Fields are overwritten only when a matching
     * structure is found and are never reset first, so a second call keeps values that the new
     * bytes do not replace.
     */
    public void parseRecords() {
        if (scanRecordBytes==null){
            return;
        }
        Map<Byte, byte[]> data = new LinkedHashMap<>();
        ByteBuffer buffer = ByteBuffer.wrap(scanRecordBytes);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        while (buffer.hasRemaining()) {
            // get() returns a signed byte, so a length of 0x80 or more reads as negative and stops
            // parsing, as does a zero length.
            int len = buffer.get();
            if (len < 2) { // minimum length needed for type
                break;
            }
            if (len > buffer.remaining()) { // truncated record
                break;
            }
            byte adType = buffer.get();
            // The value gets len - 1 bytes; e.g. 03 03 0F 18 gives len 3, type 0x03 and value
            // {0x0F, 0x18}.
            byte[] value = new byte[len - 1];
            buffer.get(value);
            data.put(adType, value);
            // complete list of 16-bit (0x03) or 32-bit (0x05) service UUIDs
            if ((adType==3 && len==3) || (adType==5 && len==5)){
                // Reverses the bytes, so a 16-bit value {0x0F, 0x18} becomes {0x18, 0x0F}, with
                // the most significant byte first.
                for (int i = 0; i < value.length / 2; i++) {
                    byte b = value[i];
                    value[i] = value[value.length - 1 - i];
                    value[value.length - 1 - i] = b;
                }
                // Only a structure holding exactly one UUID matches: len 3 gives 2 value bytes and
                // len 5 gives 4. A later matching structure replaces uuid.
                uuid= HexUtil.getInstance().toHex(value);
            }else if (adType==-1 && value.length >= 2){ // manufacturer specific data (0xFF)

                // adType -1 is 0xFF read as a signed byte. The company id is little-endian, so
                // value {0x69, 0x4C, ...} gives 0x4C69.
                companyId = (((int) value[1]) & 0xff) << 8 | ((int) value[0]) & 0xff;
                if (companyId==0x4C69){
                    // The tag is the value after the 2 id bytes, decoded with the platform default
                    // charset; for other ids, tag keeps its previous value.
                    tag= new String(value, 2, value.length-2);
                }

            }
        }
    }

    public void setDevice(BluetoothDevice device) {
        // Replaces only the device; name and the parsed fields keep their earlier values.
        this.device = device;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public void copyFrom(ScanResult2 scanResult2) {
        // Copies references, so both objects share the same scanRecordBytes array and ScanRecord
        // afterwards.
        device = scanResult2.device;
        name=scanResult2.name;
        scanRecordBytes=scanResult2.scanRecordBytes;
        filtered=scanResult2.filtered;
        scanRecord=scanResult2.scanRecord;
        uuid=scanResult2.uuid;
        companyId=scanResult2.companyId;
        tag=scanResult2.tag;
    }
}
