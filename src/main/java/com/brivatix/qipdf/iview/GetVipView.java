/*
 * View callbacks for a VIP purchase flow: the SKU list, an Alipay order, an order's status, and
 * the WecatPayBean that begins payment.
 */
package com.brivatix.qipdf.iview;

import com.brivatix.qipdf.Bean.AlipayBean;
import com.brivatix.qipdf.Bean.OrderStatusBean;
import com.brivatix.qipdf.Bean.SkuBean;
import com.brivatix.qipdf.Bean.WecatPayBean;
import com.brivatix.qipdf.base.BaseMvpView;

import java.util.List;

public interface GetVipView extends BaseMvpView{

    void getSkuInfo(List<SkuBean> skuBeans);

    void getOrderInfo(AlipayBean alipayBean);

    void getOrderStutas(OrderStatusBean statusBean);

    void beginWecatPayFor(WecatPayBean wecatPayBean);
}
