/*
 * Holds the logged-in user's access and refresh tokens, phone number and VIP details. It is
 * Serializable and so is the nested VipInfoBean, so the whole object can be serialized; only the
 * VIP part has a setter.
 */
package com.brivatix.qipdf.Bean;

import java.io.Serializable;

public class UserBean implements Serializable {

    private String access_token;
    private String refresh_token;
    private String phone;
    private VipInfoBean vipInfoBean;

    public String getAccess_token() {
        return access_token;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public String getPhone() {
        return phone;
    }

    public VipInfoBean getVipInfoBean() {
        return vipInfoBean;
    }

    public void setVipInfoBean(VipInfoBean vipInfoBean) {
        this.vipInfoBean = vipInfoBean;
    }
}
