/*
 * Holds a single key string, exposed through a getter only.
 */
package com.brivatix.qipdf.Bean;

public class RegisterBean {

    //验证码对应的key
    private String key;

    public String getKey() {
        return key;
    }
}
