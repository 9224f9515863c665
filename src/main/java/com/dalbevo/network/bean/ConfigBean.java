/*
 * Serializable response model for the remote config: a top-level data object holding the
 * newest-version entry and a list of banners. Every field is private and has only a getter, so
 * values can arrive only through reflection-based deserialization. Serializable lets the whole
 * tree be put in an Intent or Bundle.
 */
package com.dalbevo.network.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The app's remote config: the newest version and the offer banners.
 */
public class ConfigBean implements Serializable {
    /**
     * Stays null when the response has no data key, so callers must check it before reading.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private NewVersionBean newVersion;
        /**
         * Null when the key is absent; otherwise the entries keep the order of the response.
         */
        private List<BannerBean> banner;

        public NewVersionBean getNewVersion() {
            return newVersion;
        }

        public List<BannerBean> getBanner() {
            return banner;
        }

        public static class NewVersionBean implements Serializable {
            private String type;
            /**
             * Keys such as desc_zh are spelled as in the response; a name-based parser maps by
             * field name, so renaming a field breaks the mapping.
             */
            private String desc_zh;
            private String url;

            public String getType() {
                return type;
            }

            public String getDesc_zh() {
                return desc_zh;
            }

            public String getUrl() {
                return url;
            }
        }

        public static class BannerBean implements Serializable {
            private String content;
            private String url;
            private String imageUrl;

            public String getContent() {
                return content;
            }

            public String getUrl() {
                return url;
            }

            public String getImageUrl() {
                return imageUrl;
            }
        }
    }
}
