package com.dalbevo.network.bean;

import java.util.List;

/**
 * The translation service's answer: one result per translated segment.
 */
public class FanYiBean {
    /**
     * Null until filled. Each entry's dst is one translated segment.
     */
    private List<TransResultBean> trans_result;

    public List<TransResultBean> getTrans_result() {
        return trans_result;
    }

    public static class TransResultBean {
        private String dst;

        public String getDst() {
            return dst;
        }
    }
}
