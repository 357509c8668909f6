/*
 * Wraps the replies of the login, token and update endpoints. The payload sits in data and the
 * server's result code in code, and reading that code through getStatus logs the current user off
 * when it is 1007.
 */
package com.brivatix.qipdf.network;

import com.brivatix.qipdf.manager.UserManager;

public class ResponseData<T> {
    int code;
    String msg;
    boolean success;
    long totalCount;
    T data;
    int encrypt;
    long last_id;

    /**
     * The logoff runs on every call that sees code 1007, not once per response, so reading the
     * status twice calls logoff twice.
     */
    public int getStatus() {
        //code ：1007，重新登录
        if (code == 1007) {
            UserManager.getInstance().logoff();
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
     * getId and getLast_id both read the same last_id field, and either setter changes both.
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
