/*
 * Holds one authorization code string, exposed through a getter only.
 */
package com.brivatix.qipdf.Bean;

public class AuthorizationBean {

    private String auth_code;

    public String getAuth_code() {
        return auth_code;
    }
}
