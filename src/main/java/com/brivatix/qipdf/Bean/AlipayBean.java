/*
 * Holds an order number and a payment-info string, exposed through getters only.
 */
package com.brivatix.qipdf.Bean;

public class AlipayBean {

    private String order_no;
    private String pay_info;

    public String getOrder_no() {
        return order_no;
    }

    public String getPay_info() {
        return pay_info;
    }
}
