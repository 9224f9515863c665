package com.telribex.jiaozitool.bean;

import java.util.List;

/**
 * The decision wheels: each has a title and its options.
 */
public class ZhuanPanBean {
    private List<ZhuanpanBean> zhuanpan;

    public List<ZhuanpanBean> getZhuanpan() {
        return zhuanpan;
    }

    /**
     * One wheel: a title and its option texts in data. Both are null until filled.
     */
    public static class ZhuanpanBean {
        private String title;
        private List<String> data;

        public String getTitle() {
            return title;
        }

        public List<String> getData() {
            return data;
        }
    }
}
