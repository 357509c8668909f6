/*
 * Builds the form parameter maps for requests. The fixed app and build fields go in first, then
 * the caller's entries as strings, and getReqMap adds the saved login token on top.
 */
package com.brivatix.qipdf.network;

import android.text.TextUtils;

import com.brivatix.qipdf.BuildConfig;
import com.brivatix.qipdf.manager.UserManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 请求的表单参数：公共参数加上调用方的参数（都转成字符串）
 */
public class ReqBody {

    /**
     * 另加当前登录用户的token
     */
    public static Map<String, String> getReqMap(Map<String, ?> map) {
        Map<String, String> reqMap = getNoUserReqMap(map);
        String token = UserManager.getInstance().getAccessToken();
        if (!TextUtils.isEmpty(token)) {
            // This is put after the caller's entries, so it replaces any access_token the caller
            // passed. It is skipped when no token is saved.
            reqMap.put("access_token", token);
        }
        return reqMap;
    }

    public static Map<String, String> getNoUserReqMap(Map<String, ?> map) {
        Map<String, String> reqMap = new HashMap<>();
        reqMap.put("app_id", BuildConfig.APP_ID);
        reqMap.put("app_ver", BuildConfig.APP_VER);
        reqMap.put("app_ver_code", BuildConfig.APP_VER_CODE);
        reqMap.put("cn", BuildConfig.CN);
        reqMap.put("product_id", BuildConfig.product_id);
        for (Map.Entry<String, ?> entry : map.entrySet()) {
            // Put after the fixed fields, so a caller key such as app_ver replaces the build
            // value. A null value becomes an empty string, and any other value uses toString, so
            // the number 2 becomes "2".
            reqMap.put(entry.getKey(), entry.getValue() == null ? "" : entry.getValue().toString());
        }
        return reqMap;
    }
}
