package com.telribex.jiaozitool.bean;

/**
 * One sector of the wheel.
 */
public class PrizeVo {
    public String id;
    /**
     * Held as text, so rate must be parsed before any arithmetic.
     */
    public String rate;
    public String title;
}
