/*
 * Gson target for a list reply whose items carry nickname, title, logo and article_time. Each
 * field keeps the server's exact key, underscore included.
 */
package com.valnerix.wj.qhlcptxin.Gson;

public class BoKeGson extends ListGson<BoKeGson.DataBean> {
    public static class DataBean {
        private String nickname;
        private String title;
        private String logo;
        private String article_time;

        public String getNickname() {
            return nickname;
        }

        public String getTitle() {
            return title;
        }

        public String getLogo() {
            return logo;
        }

        public String getArticle_time() {
            return article_time;
        }
    }
}
