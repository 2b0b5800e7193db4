/*
 * Gson target for a list reply. Each item keeps key, name, openPrice and range as strings, exactly
 * as sent, with no numeric parsing.
 */
package com.valnerix.wj.qhlcptxin.Gson;

public class HangQing extends ListGson<HangQing.DataBean> {
    public static class DataBean {
        private String key;
        private String name;
        private String openPrice;
        private String range;

        public String getKey() {
            return key;
        }

        public String getName() {
            return name;
        }

        public String getOpenPrice() {
            return openPrice;
        }

        public String getRange() {
            return range;
        }
    }
}
