/*
 * Holds a user's role id and whether the membership has expired; Serializable so it can be
 * serialized inside UserBean.
 */
package com.brivatix.qipdf.Bean;

import java.io.Serializable;

public class VipInfoBean implements Serializable {

    //2为会员
    private int role_id;
    private boolean is_expired;

    public int getRole_id() {
        return role_id;
    }

    public boolean isIs_expired() {
        return is_expired;
    }
}
