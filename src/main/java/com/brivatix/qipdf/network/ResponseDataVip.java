/*
 * Wraps the replies of the member, product, order and coupon endpoints, with the same fields as
 * ResponseData. The difference is that getStatus asks UserManager to refresh the token, rather
 * than log off, when code is 1001.
 */
package com.brivatix.qipdf.network;

import com.brivatix.qipdf.manager.UserManager;

public class ResponseDataVip<T> {
    int code;
    String msg;
    boolean success;
    long totalCount;
    T data;
    int encrypt;
    long last_id;

    /**
     * A refresh is requested on each read of a 1001 status. The code is returned unchanged, so
     * this reply still reports 1001 whatever the refresh does.
     */
    public int getStatus() {
        //code ：1001，重新刷新token
        if (code == 1001) {
            UserManager.getInstance().freshToken();
        }
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public int getEncrypt() {
        return encrypt;
    }

    public void setEncrypt(int encrypt) {
        this.encrypt = encrypt;
    }

    /**
     * getId and getLast_id are two names for the same last_id field, and setting either changes
     * what both return.
     */
    public long getId() {
        return last_id;
    }

    public void setId(long last_id) {
        this.last_id = last_id;
    }

    public long getLast_id() {
        return last_id;
    }

    public void setLast_id(long last_id) {
        this.last_id = last_id;
    }

    public long getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(long totalCount) {
        this.totalCount = totalCount;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
