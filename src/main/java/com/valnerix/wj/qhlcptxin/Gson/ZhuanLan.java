/*
 * Gson target for the column channel list that ZhuanLanOneFragment parses and hands to its
 * adapter. The fields keep the server's key names as they are, because Gson matches by name.
 */
package com.valnerix.wj.qhlcptxin.Gson;

public class ZhuanLan extends ListGson<ZhuanLan.DataBean> {
    public static class DataBean {
        private String xingming;
        private String jianjie;
        private String ycwzs;
        private String txlj;
        private String tjzs;

        public String getXingming() {
            return xingming;
        }

        public String getJianjie() {
            return jianjie;
        }

        public String getYcwzs() {
            return ycwzs;
        }

        public String getTxlj() {
            return txlj;
        }

        public String getTjzs() {
            return tjzs;
        }
    }
}
