/*
 * Accumulates two independent totals, standard and alarm, both starting at zero. Callers raise or
 * lower each by any amount, and no bounds are checked, so a total can become negative.
 */
package de.talrator.v5.re.cm;

public class TimeRangeResult {
        private long timeRangeStandard = 0;
        private long timeRangeAlarm = 0;

        public long getTimeRangeStandard() {
            return this.timeRangeStandard;
        }

        public long getTimeRangeAlarm() {
            return this.timeRangeAlarm;
        }

        public void increaseTimeRangeStandard(long increase) {
            this.timeRangeStandard += increase;
        }

        public void increaseTimeRangeAlarm(long increase) {
            this.timeRangeAlarm += increase;
        }

        public void decreaseTimeRangeStandard(long decrease) {
            this.timeRangeStandard -= decrease;
        }

        public void decreaseTimeRangeAlarm(long decrease) {
            this.timeRangeAlarm -= decrease;
        }

    }
