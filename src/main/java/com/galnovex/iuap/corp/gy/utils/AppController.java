/*
 * Obtains an access token for the open API. getToken reads appKey, appSecret and the base URL
 * through getPer, then signs the appKey and a millisecond timestamp with the secret. It sends all
 * three as query parameters in a GET and returns access_token from the response's data object.
 */
package com.galnovex.iuap.corp.gy.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import nc.bs.framework.common.RuntimeEnv;

/**
 * appKey、appSecret
 */

public class AppController {
    //第一步 获取token
    public String getToken() throws Exception {
        String token=null;
        Map<String, String> map=getPer();
        Map<String, String> params = new HashMap<String, String>();
        params.put("appKey", map.get("appKey"));
        //使系统时间为时间戳，留意时间差问题
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        // 返回字符串进行签名计算，并获取到签名
        String signature = SignHelper.sign(params, map.get("appSecret"));
        // The signature is put into params only after signing, so it is not part of its own signed
        // input; the URL below reads all three values back from params.
        params.put("signature", signature);
        String requestUrl = map.get("openApiUrl") + "/iuap-api-auth/open-auth/selfAppAuth/getAccessToken";
        requestUrl = requestUrl + "?appKey=" + params.get("appKey") +
                "&timestamp=" + params.get("timestamp") +"&signature=" + params.get("signature");
        String json = HttpUtils.urlGet(requestUrl);
        JSONObject rtnJson;
        rtnJson= (JSONObject) JSON.parse(json);
        // 返回code为"00000"表示成功
        if ("00000".equals(rtnJson.get("code"))) {
            JSONObject js= (JSONObject) JSON.toJSON(rtnJson.get("data"));
            // getString yields null when data has no access_token, so the method can return null
            // without throwing.
            token=js.getString("access_token");
        }else{
            // Any other code becomes an Exception carrying the response message, so no token is
            // returned from a failed call.
            throw new Exception(rtnJson.get("message").toString());
        }
        return token;
    }

    //获取权限配置信息
    public Map<String, String> getPer() throws IOException {
        // The file is read again on every call; a missing key leaves a null map value, and a
        // missing file throws before anything is loaded.
        String filePath =RuntimeEnv.getInstance().getNCHome()+ File.separator+"resources/gy"+ File.separator+"nc-bip.properties";
        File file = new File(filePath);//定义一个file对象，用来初始化FileInputStream
        FileInputStream fis= new FileInputStream(file);//字节流fis
        Properties pro = new Properties();// 读取properties文件所有的属性
        try {
            pro.load(fis);
        } finally {
            fis.close();
        }
        Map<String, String> map=new HashMap<String, String>();
        map.put("appKey",pro.getProperty("appKey"));
        map.put("appSecret",pro.getProperty("appSecret"));
        map.put("openApiUrl",pro.getProperty("openApiUrl"));
        return map;
    }
}
