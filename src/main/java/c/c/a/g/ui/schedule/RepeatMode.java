/*
 * Describes a weekly repeat as a seven-slot boolean array, turns it to and from the string stored
 * on a ScheduleItem, and computes the item's next run time. The slot index matches
 * Calendar.DAY_OF_WEEK minus 1, so slot 0 is Sunday and slot 6 is Saturday. DEFAULT forwards each
 * method to ScheduleUtils and passes itself along. The ScheduleUtils methods then call back
 * through that mode, for example formatSchedule calls mode.readRepeat and mode.describeRepeat, so
 * an implementation that overrides one method changes what the others see.
 */
package c.c.a.g.ui.schedule;

import app.bean.ScheduleItem;
import app.bean.ScheduleTime;

public interface RepeatMode {

    /**
     * Interface fields are implicitly public static final, but the array contents can still be
     * written to. Any write would change every Arrays.equals comparison made against these
     * patterns.
     */
    static boolean[] NO_REPEAT = {
        false, false, false, false, false, false, false,
    };

    static boolean[] EVERYDAY = {
        true, true, true, true, true, true, true,
    };

    /**
     * Slots 1 to 5 are Monday to Friday under the DAY_OF_WEEK minus 1 indexing used by
     * scheduleNext.
     */
    static boolean[] WEEKDAYS = {
        false, true, true, true, true, true, false,
    };

    static boolean[] WEEKENDS = {
        true, false, false, false, false, false, true,
    };

    /**
     * Shared implementation returned by ScheduleUtils.getDefault; each method passes this instance
     * as the mode argument.
     */
    static RepeatMode DEFAULT = new RepeatMode() {
        @Override
        public boolean[] readRepeat(ScheduleItem cell) {
            return ScheduleUtils.readRepeat(this, cell);
        }

        @Override
        public ScheduleTime readTime(ScheduleItem cell) {
            return ScheduleUtils.readTime(this, cell);
        }

        @Override
        public void scheduleNext(ScheduleItem cell) {
            ScheduleUtils.scheduleNext(this, cell);
        }

        @Override
        public String encodeRepeat(boolean[] schedule) {
            return ScheduleUtils.encodeRepeat(this, schedule);
        }

        @Override
        public String formatSchedule(ScheduleItem cell) {
            return ScheduleUtils.formatSchedule(this, cell);
        }

        @Override
        public ScheduleTime parseTime(String str) {
            return ScheduleUtils.parseTime(this, str);
        }

        @Override
        public String describeRepeat(boolean[] schedule) {
            return ScheduleUtils.describeRepeat(this, schedule);
        }
    };


    /**
     * Expects hour and minute separated by ':', such as "7:30".
     */
    ScheduleTime parseTime(String str);

    boolean[] readRepeat(ScheduleItem cell);

    ScheduleTime readTime(ScheduleItem cell);

    String encodeRepeat(boolean[] schedule);

    String describeRepeat(boolean[] schedule);

    String formatSchedule(ScheduleItem cell);

    /**
     * Writes the computed next run, in epoch milliseconds, into the item through setNextTime
     * rather than returning it.
     */
    void scheduleNext(ScheduleItem cell);

}
