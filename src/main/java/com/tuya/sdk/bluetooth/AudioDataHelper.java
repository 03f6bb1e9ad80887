/*
 * Serializes voice-assistant results (plain audio, weather, calendar), alarm-clock requests and
 * common commands into byte arrays for a Bluetooth device, and maps a common-command reply to a
 * response object. buildAudioResult reads the result's type and hands it to buildNormalAudio,
 * buildWeatherData or buildCalendarData. Each of those lays out its own payload and then wraps it
 * with buildAudioInput under format code 0, 1 or 2. Text is encoded with String.getBytes, which
 * uses the platform default charset. The builders return null when the input object, or a part of
 * it they require, is missing.
 */
package com.tuya.sdk.bluetooth;

import android.text.TextUtils;

import com.tuya.sdk.ble.core.packet.bean.AudioCommonCommandRep;
import com.tuya.smart.android.ble.api.audio.AudioCommnonResponse;
import com.tuya.smart.android.ble.api.audio.AudioCommonCommand;
import com.tuya.smart.android.ble.api.audio.AudioNoramlResult;
import com.tuya.smart.android.ble.api.audio.CalendarResult;
import com.tuya.smart.android.ble.api.audio.LEAudioAlarmClockRequest;
import com.tuya.smart.android.ble.api.audio.LEAudioResult;
import com.tuya.smart.android.ble.api.audio.WeatherResult;
import com.tuya.smart.android.common.utils.L;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class AudioDataHelper {

    public static final String TAG = "tyble_AudioDataHandleHelper";

    // 构建数据传输格式：      (操作类型)+(音频格式)+(数据长度)+(音频数据)
    public static byte[] buildAudioInput(byte[] audioData, int audioType) {

        // The frame is always four bytes longer than the data. For example, 300 bytes of data with
        // type 1 give a 304-byte frame that starts 0x00, 0x01, 0x01, 0x2C, because 300 is 0x012C
        // and its high byte is written first. An empty array gives only the four header bytes,
        // with a length of zero.
        if (audioData == null) {
            L.e(TAG, "buildAudioDataToInput error , audioData is empty.");
            return null;
        }

        byte[] audioDataInput = new byte[2 + 2 + audioData.length];
        // [0]: 操作类型，0代表输入数据
        audioDataInput[0] = 0x00;
        // [1]: 音频格式，0 普通音频，1 天气，2 日程
        audioDataInput[1] = (byte) audioType;
        // [2]、[3]: 数据长度 data.size
        audioDataInput[2] = (byte) ((audioData.length >> 8) & 0xFF);
        // The length field has 16 bits, so it can state at most 65535 bytes.
        audioDataInput[3] = (byte) (audioData.length & 0xFF);
        // [4]~ : 数据
        System.arraycopy(audioData, 0, audioDataInput, 4, audioData.length);

        return audioDataInput;
    }

    // 构建键值对
    public static byte[] buildTextData(String key, String value) {

        // Returns null unless both the key and the value are non-empty. The result is one zero
        // type byte, then the key decoded from hex text by ByteArrayUtils.hexToBytes, then a
        // two-byte value length from toTwoBytes, then the value bytes.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return null;
        }

        byte[] type = new byte[1];
        byte[] keyByte = ByteArrayUtils.hexToBytes(key);

        byte[] valueByte = value.getBytes();
        byte[] valueLength = ByteArrayUtils.toTwoBytes(valueByte.length);

        return ByteArrayUtils.concat(type, keyByte, valueLength, valueByte);
    }

    public static byte[] buildWeatherData(WeatherResult weatherData) {
        // Builds, in order: the title block, one temperature-unit byte, a day-count byte, the
        // current-day block and one block per forecast day. The whole build fails with null if the
        // current day is missing or the forecast list is missing or empty.
        if (weatherData == null) {
            L.e(TAG, "handleWeatherAudioResult error, weatherData is null.");
            return null;
        }

        // 主、副标题
        String mainTitle = weatherData.getMainTitle();
        // Missing titles become zero-length fields. Lengths are capped at 255 so each one fits its
        // one-byte prefix, and longer text is cut to its first 255 bytes.
        byte[] mainTitleBytes = !TextUtils.isEmpty(mainTitle) ? mainTitle.getBytes() : new byte[0];
        int mainTitleLength = Math.min(mainTitleBytes.length, 0xFF);

        String subTitle = weatherData.getSubTitle();
        byte[] subTitleBytes = !TextUtils.isEmpty(subTitle) ? subTitle.getBytes() : new byte[0];
        int subTitleLength = Math.min(subTitleBytes.length, 0xFF);

        // subData
        byte[] subData = new byte[2 + mainTitleLength + subTitleLength];
        // The subtitle length byte goes at 1 + mainTitleLength, right after the main title bytes.
        // For example, the title "Hi" with no subtitle gives four bytes: 2, 'H', 'i', 0.
        subData[0] = (byte) mainTitleLength;
        if (mainTitleLength > 0) {
            System.arraycopy(mainTitleBytes, 0, subData, 1, mainTitleLength);
        }
        subData[1 + mainTitleLength] = (byte) subTitleLength;
        if (subTitleLength > 0) {
            System.arraycopy(subTitleBytes, 0, subData, 1 + mainTitleLength + 1, subTitleLength);
        }

        // 温度类型
        byte[] temperatureUnitData = new byte[1];
        temperatureUnitData[0] = (byte) weatherData.getTemperatureUnit();

        WeatherResult.DailyWeather currentDayWeather = weatherData.getCurrentDayWeather();
        // This check comes after the titles are encoded, but a missing current day still discards
        // them and returns null.
        if (currentDayWeather == null) {
            L.e(TAG, "handleWeatherAudioResult error 2, currentDayWeather is null.");
            return null;
        }

        // 当前天气数据
        byte[] currentTtfTextBytes = new byte[0];
        String currentTtsText = currentDayWeather.getTtsContent();
        if (!TextUtils.isEmpty(currentTtsText)) {
            currentTtfTextBytes = currentTtsText.getBytes();
        }

        byte[] currentDescBytes = new byte[0];
        String currentDesc = currentDayWeather.getDescription();
        if (!TextUtils.isEmpty(currentDesc)) {
            currentDescBytes = currentDesc.getBytes();
        }

        int currentTtsTextLength = currentTtfTextBytes.length;
        int currentDescLength = currentDescBytes.length;
        // The size counts the flag byte, four two-byte numbers (8 bytes) and a one-byte length
        // before each text. The array has 2 more bytes to hold the size itself. For example, a
        // 10-byte TTS text and a 3-byte description give a size of 24 and a 26-byte array. Unlike
        // the other texts, these two are not capped at 255.
        int currentDataTotalSize = 1 + 8 + 1 + currentTtsTextLength + 1 + currentDescLength;
        byte[] currentDayWeatherData = new byte[2 + currentDataTotalSize];
        ByteBuffer currentDayWeatherBuffer = ByteBuffer.wrap(currentDayWeatherData);

        currentDayWeatherBuffer.put(ByteArrayUtils.toTwoBytes(currentDataTotalSize));

        int hasTodayData = 1;
        int currentTemperature = currentDayWeather.getCurrentTemperature();
        // The value -999 means there is no current reading. The flag is set to 0 and a zero is
        // written in place of the current temperature, but the minimum and maximum are still
        // written.
        if (currentTemperature == -999) {
            hasTodayData = 0;
        }

        currentDayWeatherBuffer.put((byte) hasTodayData);

        currentDayWeatherBuffer.put(ByteArrayUtils.toTwoBytes(currentDayWeather.getWeatherType()));
        currentDayWeatherBuffer.put(ByteArrayUtils.toTwoBytes(hasTodayData == 0 ? 0 : currentDayWeather.getCurrentTemperature()));
        currentDayWeatherBuffer.put(ByteArrayUtils.toTwoBytes(currentDayWeather.getMinTemperature()));
        currentDayWeatherBuffer.put(ByteArrayUtils.toTwoBytes(currentDayWeather.getMaxTemperature()));

        // Each current-day text length is written as a single byte, right before its text.
        currentDayWeatherBuffer.put((byte) currentTtsTextLength);
        currentDayWeatherBuffer.put(currentTtfTextBytes);

        currentDayWeatherBuffer.put((byte) currentDescLength);
        currentDayWeatherBuffer.put(currentDescBytes);


        List<WeatherResult.DailyWeather> weekWeatherList = weatherData.getNextDaysWeather();
        // An empty forecast list returns null, even though the current-day block is already built.
        if (weekWeatherList == null || weekWeatherList.size() <= 0) {
            L.e(TAG, "handleWeatherAudioResult error 2, nextDaysWeather is empty.");
            return null;
        }

        List<byte[]> weatherDayList = new ArrayList<>();
        for (WeatherResult.DailyWeather data : weekWeatherList) {
            // Null entries are skipped, so they add nothing to the day count either.
            if (data == null) continue;

            byte[] day = new byte[0];
            int dayLength = 0;
            String dayStr = data.getDate();
            if (!TextUtils.isEmpty(dayStr)) {
                day = dayStr.getBytes();
                dayLength = Math.min(day.length, 0xFF);
            }

            byte[] week = new byte[0];
            int weekLength = 0;
            String weekStr = data.getDay();
            if (!TextUtils.isEmpty(weekStr)) {
                week = weekStr.getBytes();
                weekLength = Math.min(week.length, 0xFF);
            }

            byte[] desc = new byte[0];
            int descLength = 0;
            String descStr = data.getDescription();
            if (!TextUtils.isEmpty(descStr)) {
                desc = descStr.getBytes();
                descLength = Math.min(desc.length, 0xFF);
            }

            // The 9 fixed bytes are three two-byte numbers plus three one-byte length prefixes,
            // and the array adds one more byte for the leading length. For example, a 5-byte date,
            // a 3-byte day name and a 4-byte description give a length of 21 and a 22-byte entry.
            int dataLength = 8 + 1 + dayLength + weekLength + descLength;
            byte[] weekWeatherData = new byte[dataLength + 1];
            ByteBuffer weekWeatherBuffer = ByteBuffer.wrap(weekWeatherData);

            weekWeatherBuffer.put((byte) dataLength);
            weekWeatherBuffer.put(ByteArrayUtils.toTwoBytes(data.getWeatherType()));
            weekWeatherBuffer.put(ByteArrayUtils.toTwoBytes(data.getMinTemperature()));
            weekWeatherBuffer.put(ByteArrayUtils.toTwoBytes(data.getMaxTemperature()));

            weekWeatherBuffer.put((byte) dayLength);
            // The offset and capped length copy only the first dayLength bytes, so a long string
            // is cut to fit its length byte. The next two fields work the same way.
            weekWeatherBuffer.put(day, 0, dayLength);

            weekWeatherBuffer.put((byte) weekLength);
            weekWeatherBuffer.put(week, 0, weekLength);

            weekWeatherBuffer.put((byte) descLength);
            weekWeatherBuffer.put(desc, 0, descLength);

            weatherDayList.add(weekWeatherBuffer.array());
        }

        // 数据格式   主、副标题 + （温度类型 + 当前天气 + 未来几天）
        byte[] weekNumData = new byte[]{(byte) (1 + weatherDayList.size())};
        // The count byte set just above is 1 plus the number of forecast entries, so it includes
        // the current day. concatList joins the forecast entries in list order.
        byte[] weekData = ByteArrayUtils.concatList(weatherDayList);

        // The parts are joined in this order, which is the order the device reads them, and the
        // result is then framed with format code 1.
        byte[] targetData = ByteArrayUtils.concat(subData, temperatureUnitData, weekNumData, currentDayWeatherData, weekData);

        // 构建音频类型数据流
        return buildAudioInput(targetData, 1);
    }

    public static byte[] buildCalendarData(CalendarResult calendarData) {
        // Builds a title block in the same layout as the weather titles, then a one-byte item
        // count, then a block for each to-do item. The result is framed with format code 2.
        if (calendarData == null) {
            L.e(TAG, "handleCalendarAudioResult error, calendarData is null.");
            return null;
        }

        // 构建 title、subTitle子项
        String mainTitle = calendarData.getMainTitle();
        byte[] mainTitleBytes = !TextUtils.isEmpty(mainTitle) ? mainTitle.getBytes() : new byte[0];
        int mainTitleLength = Math.min(mainTitleBytes.length, 0xFF);

        String subTitle = calendarData.getSubTitle();
        byte[] subTitleBytes = !TextUtils.isEmpty(subTitle) ? subTitle.getBytes() : new byte[0];
        int subTitleLength = Math.min(subTitleBytes.length, 0xFF);

        // 一个字节长度 + 内容 + 一个字节长度 + 内容
        byte[] subData = new byte[1 + mainTitleLength + 1 + subTitleLength];
        ByteBuffer buffer = ByteBuffer.wrap(subData);
        buffer.put((byte) mainTitleLength);
        if (mainTitleLength > 0) {
            buffer.put(mainTitleBytes, 0, mainTitleLength);
        }
        buffer.put((byte) subTitleLength);
        if (subTitleLength > 0) {
            buffer.put(subTitleBytes, 0, subTitleLength);
        }

        List<CalendarResult.ToDoItem> todoList = calendarData.getTodoListData();
        // A missing or empty to-do list returns null, even though the titles are already encoded.
        if (todoList == null || todoList.size() <= 0) {
            L.e(TAG, "handleCalendarAudioResult error 2, toDoItemList is empty.");
            return null;
        }

        List<byte[]> todoItems = new ArrayList<>();
        for (CalendarResult.ToDoItem item : todoList) {
            // Null items are skipped and not counted.
            if (item == null) continue;
            String leftStr = item.getLeftText();
            byte[] left = TextUtils.isEmpty(leftStr) ? new byte[0] : leftStr.getBytes();
            int leftLength = Math.min(left.length, 0xFF);

            String rightStr = item.getRightText();
            byte[] right = TextUtils.isEmpty(rightStr) ? new byte[0] : rightStr.getBytes();
            int rightLength = Math.min(right.length, 0xFF);


            // 一个字节长度 + 内容 + 一个字节长度 + 内容
            byte[] bufferData = new byte[1 + leftLength + 1 + rightLength];
            // Each item holds its left text and then its right text, each with a one-byte length
            // and capped at 255 bytes. For example, left "Lunch" with no right text gives 7 bytes:
            // 5, 'L', 'u', 'n', 'c', 'h', 0.
            ByteBuffer bufferItem = ByteBuffer.wrap(bufferData);
            bufferItem.put((byte) leftLength);
            if (leftLength > 0) {
                bufferItem.put(left, 0, leftLength);
            }
            bufferItem.put((byte) rightLength);
            if (rightLength > 0) {
                bufferItem.put(right, 0, rightLength);
            }


            todoItems.add(bufferItem.array());
        }


        // The count is the number of non-null items, written as a single byte.
        byte[] todoSizeData = new byte[]{(byte) todoItems.size()};
        byte[] todoData = ByteArrayUtils.concatList(todoItems);

        // 数据格式   主、副标题 + 日程数量 + 日程项
        byte[] targetData = ByteArrayUtils.concat(subData, todoSizeData, todoData);


        // 构建音频类型数据流
        return buildAudioInput(targetData, 2);
    }

    public static byte[] buildNormalAudio(AudioNoramlResult audioNoramlResult) {

        if (audioNoramlResult == null) {
            L.e(TAG, "handleNormalAudioResult error, audioNoramlResult is null.");
            return null;
        }

        String audioData = audioNoramlResult.getAudioData();
        // Only a non-empty audio string is framed, as its raw bytes under format code 0. A null or
        // empty string returns null.
        if (!TextUtils.isEmpty(audioData)) {
            return buildAudioInput(audioData.getBytes(), 0);
        }

        L.e(TAG, "handleNormalAudioResult error 2, audioNormalData is null.");
        return null;
    }

    public static byte[] buildAlarmClockData(LEAudioAlarmClockRequest request) {
        if (request == null) {
            return null;
        }

        // There are 30 fixed bytes: a leading zero, cmd and type (3 bytes), the token, a four-byte
        // time, a loop-count byte, a four-byte pause time and a two-byte text length. Everything
        // except the token takes 14 bytes, so the layout fits exactly when the token decodes to 16
        // bytes. A longer token makes ByteBuffer.put throw, and a shorter one leaves zero bytes at
        // the end.
        int cmd = request.getCmd();
        int type = request.getType();
        byte[] token = ByteArrayUtils.hexToBytes(request.getMd5Token());
        byte[] time = ByteArrayUtils.toFourBytes(request.getTime());

        String reMindText = request.getReminderText();
        byte[] reMindBytes = TextUtils.isEmpty(reMindText) ? new byte[0] : reMindText.getBytes();
        byte[] reMindLength = ByteArrayUtils.toTwoBytes(reMindBytes.length);

        // 固定长度 30 字节 + 提醒文本
        byte[] request_data = new byte[reMindBytes.length + 30];
        ByteBuffer buffer = ByteBuffer.wrap(request_data);
        buffer.put((byte) 0);
        buffer.put((byte) cmd);
        buffer.put((byte) type);
        buffer.put(token);
        buffer.put(time);
        buffer.put((byte) request.getLoopCount());
        buffer.put(ByteArrayUtils.toFourBytes(request.getLoopCountPauseTime()));
        buffer.put(reMindLength);
        buffer.put(reMindBytes);

        return buffer.array();
    }

    public static byte[] buildCommonCommand(AudioCommonCommand command) {

        if (command == null) {
            return null;
        }

        byte[] data = command.getData();
        // Null data is sent as a zero-length field. The layout is a zero byte, the sub-command, a
        // one-byte length and then the data. The sub-command byte is the enum ordinal, so
        // reordering the constants changes what is sent.
        int dataLength = data == null ? 0 : data.length;
        byte[] request_data = new byte[1 + 1 + 1 + dataLength];
        ByteBuffer buffer = ByteBuffer.wrap(request_data);
        buffer.put((byte) 0);
        buffer.put((byte) command.getSubCmd().ordinal());
        buffer.put((byte) dataLength);
        if (dataLength > 0) {
            buffer.put(command.getData());
        }

        return buffer.array();
    }

    public static byte[] buildSubCommand(int commandId) {
        // The first byte stays zero, and the second holds the low 8 bits of commandId.
        byte[] cmd = new byte[2];
        cmd[1] = (byte) commandId;

        return cmd;
    }

    public static AudioCommnonResponse toCommonResponse(AudioCommonCommandRep rep) {
        if (rep == null) {
            return null;
        }
        // Only sub-command 0 produces a response. Any other sub-command returns null.
        int subCmd = rep.subCmd;
        int status = rep.status;

        AudioCommnonResponse commonResponse = null;
        if (subCmd == 0) {
            commonResponse = new AudioCommnonResponse();
            commonResponse.setStatus(status);
            commonResponse.setSubCmd(subCmd);
        }

        return commonResponse;
    }

    public static byte[] buildAudioResult(LEAudioResult audioResult) {

        byte[] audioAnswerData = null;
        if (audioResult == null) {
            return null;
        }

        try {

            // 构建数据
            int type = audioResult.getType();
            // The type and the runtime class must match, for example type 1 with a WeatherResult.
            // An unknown type, or a type whose class does not match, leaves the answer null.
            switch (type) {
                case 0: {
                    if (audioResult instanceof AudioNoramlResult) {
                        AudioNoramlResult analysisData = (AudioNoramlResult) audioResult;
                        audioAnswerData = buildNormalAudio(analysisData);
                    }
                }
                break;
                case 1: {
                    if (audioResult instanceof WeatherResult) {
                        WeatherResult weatherData = (WeatherResult) audioResult;
                        audioAnswerData = buildWeatherData(weatherData);
                    }
                }
                break;
                case 2: {
                    if (audioResult instanceof CalendarResult) {
                        CalendarResult calendarData = (CalendarResult) audioResult;
                        audioAnswerData = buildCalendarData(calendarData);
                    }
                }
                break;
                default:
                    break;
            }

        } catch (Exception e) {
            // If a builder throws, the stack trace is printed and null is returned, because the
            // assignment never happens.
            e.printStackTrace();
        }

        return audioAnswerData;
    }
}
