/*
 * Holds an order's payment status code, read through a getter.
 */
package com.brivatix.qipdf.Bean;

public class OrderStatusBean {

    //1已支付，0待支付
    private int order_status;

    public int getOrder_status() {
        return order_status;
    }
}
