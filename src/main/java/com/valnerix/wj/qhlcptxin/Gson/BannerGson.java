/*
 * Gson target for the banner list reply. Each item's img, url and title are filled by matching
 * field name.
 */
package com.valnerix.wj.qhlcptxin.Gson;

public class BannerGson extends ListGson<BannerGson.DataBean> {
    public static class DataBean {
        private String img;
        private String url;
        private String title;

        public String getImg() {
            return img;
        }

        public String getUrl() {
            return url;
        }

        public String getTitle() {
            return title;
        }
    }
}
