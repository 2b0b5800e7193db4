/*
 * Gson target for a list reply whose items hold content, title, url, pic and showTime, all kept as
 * strings. Gson fills each field by its exact name.
 */
package com.valnerix.wj.qhlcptxin.Gson;

public class KuaiXun extends ListGson<KuaiXun.DataBean> {
    public static class DataBean {
        private String content;
        private String title;
        private String url;
        private String pic;
        private String showTime;

        public String getContent() {
            return content;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }

        public String getPic() {
            return pic;
        }

        public String getShowTime() {
            return showTime;
        }
    }
}
