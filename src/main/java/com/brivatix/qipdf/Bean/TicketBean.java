/*
 * Holds a code and its amount, both as strings; the amount is not parsed to a number here.
 */
package com.brivatix.qipdf.Bean;

/**
 * 抵扣券
 */
public class TicketBean {

    private String code;
    //抵扣金额
    private String value;

    public String getCode() {
        return code;
    }

    public String getValue() {
        return value;
    }
}
