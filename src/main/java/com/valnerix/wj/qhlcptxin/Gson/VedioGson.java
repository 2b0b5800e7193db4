/*
 * Gson target for a two-level reply: data is a list of groups, and each group holds its own list
 * of items. Each item has title, img and mp4, the same names as the extras VedioActivity reads.
 */
package com.valnerix.wj.qhlcptxin.Gson;

import java.util.List;

public class VedioGson extends ListGson<VedioGson.DataBean> {
    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String title;
            private String img;
            private String mp4;

            public String getTitle() {
                return title;
            }

            public String getImg() {
                return img;
            }

            public String getMp4() {
                return mp4;
            }
        }
    }
}
