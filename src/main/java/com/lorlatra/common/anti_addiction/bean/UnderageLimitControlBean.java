package com.lorlatra.common.anti_addiction.bean;

import android.support.annotation.Keep;

/**
 * Limits for minors, read by Gson from the bundled file and from the online params. A
 * periodControl is the allowed window "HH:mm-HH:mm" (null: defaultPeriodControl). The data of
 * weekend and otherDate is the allowed minutes per day; the data of holiday is a JSON object of
 * date ("yyyy-MM-dd") to allowed minutes, written with single quotes.
 */
@Keep
public class UnderageLimitControlBean {
    private Integer strictMode;
    private String defaultPeriodControl;
    private TimeControl timeControl;

    public Integer getStrictMode() {
        return strictMode;
    }

    public void setStrictMode(Integer strictMode) {
        this.strictMode = strictMode;
    }

    public String getDefaultPeriodControl() {
        return defaultPeriodControl;
    }

    public void setDefaultPeriodControl(String defaultPeriodControl) {
        this.defaultPeriodControl = defaultPeriodControl;
    }

    public TimeControl getTimeControl() {
        return timeControl;
    }

    @Keep
    public static class TimeControl {
        private DayControl holiday;
        private DayControl weekend;
        private DayControl otherDate;

        public DayControl getHoliday() {
            return holiday;
        }

        public DayControl getWeekend() {
            return weekend;
        }

        public DayControl getOtherDate() {
            return otherDate;
        }
    }

    @Keep
    public static class DayControl {
        private String data;
        private String periodControl;

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }

        public String getPeriodControl() {
            return periodControl;
        }

        public void setPeriodControl(String periodControl) {
            this.periodControl = periodControl;
        }
    }
}
