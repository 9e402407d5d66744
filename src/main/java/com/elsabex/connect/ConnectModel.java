package com.elsabex.connect;

import android.content.Context;

import java.util.HashMap;

/*
 * 网络请求的对外包装类
 * 分别提供GET和POST方式的请求，实际请求由ConnectManage完成
 */
public class ConnectModel {


    /******************************GET方式访问区域************************/

    /**
     * MBase方式实现get请求
     *
     * @param context         程序的主类对象
     * @param requestMethod   访问的关键部分
     * @param mTaskListener 处理完结束后回调
     */
    public static void mbaseConnectGet(Context context, String requestMethod, OnMBaseTaskListener mTaskListener) {
        // The request string serves as URL, tag and callback name alike, so cancelling this
        // request uses that same string.
        mbaseConnectGet(context, requestMethod, requestMethod, requestMethod, mTaskListener);
    }


    /**
     * MBase方式实现get请求
     *
     * @param context         程序的主类对象
     * @param requestMethod   访问的关键部分
     * @param requestTime     访问关键部分的别名
     * @param mTaskListener 处理完结束后回调
     */
    public static void mbaseConnectGet(Context context, String requestMethod,
                                       String requestTime, OnMBaseTaskListener mTaskListener) {
        // requestTime doubles as the tag.
        mbaseConnectGet(context, requestMethod, requestTime, requestTime, mTaskListener);
    }


    /**
     * MBase方式实现get请求
     *
     * @param context         程序的主类对象
     * @param requestMethod   访问的关键部分
     * @param requestTag      访问关键部分的字符别名
     * @param requestTime     访问关键部分的别名
     * @param mTaskListener 处理完结束后回调
     */
    public static void mbaseConnectGet(Context context, String requestMethod,
                                       Object requestTag, String requestTime, OnMBaseTaskListener mTaskListener) {
        // All GET overloads end here; requestMethod is handed over as the full request URL.
        ConnectManage.mbaseConnectGet(context,requestMethod,requestTag,requestTime,mTaskListener);

    }


    /*********************************POST方式访问区域***************************************/


    /**
     * MBase方式实现post请求
     *
     * @param context         程序上下文
     * @param requestMethod   访问的关键部分
     * @param mTaskListener 处理完结束后回调
     */
    public static void mbaseConnectPost(Context context, String requestMethod, OnMBaseTaskListener mTaskListener) {
        // Sends a POST with no body; the request string is also the tag and the callback name.
        mbaseConnectPost(context, requestMethod, null, requestMethod, requestMethod, mTaskListener);
    }

    /**
     * MBase方式实现post请求
     *
     * @param context         程序上下文
     * @param requestMethod   访问的关键部分
     * @param hashMap         上传的参数
     * @param mTaskListener 处理完结束后回调
     */
    public static void mbaseConnectPost(Context context, String requestMethod,
                                        HashMap<String, String> hashMap, OnMBaseTaskListener mTaskListener) {
        // A literal null as the third argument matches both this and the String overload and will
        // not compile; cast it to pick one.
        mbaseConnectPost(context, requestMethod, hashMap, requestMethod, requestMethod, mTaskListener);
    }

    /**
     * MBase方式实现post请求
     *
     * @param context         程序上下文
     * @param requestMethod   访问的关键部分
     * @param reqeuestTime    访问的关键部分的别名
     * @param mTaskListener 处理完结束后回调
     */
    public static void mbaseConnectPost(Context context, String requestMethod,
                                        String reqeuestTime, OnMBaseTaskListener mTaskListener) {
        // reqeuestTime is used as both tag and callback name.
        mbaseConnectPost(context, requestMethod, null, reqeuestTime, reqeuestTime, mTaskListener);
    }

    /**
     * MBase方式实现post请求
     *
     * @param context         程序上下文
     * @param requestMethod   访问的关键部分
     * @param hashMap         上传的参数
     * @param reqeuestTime    访问的关键部分的别名
     * @param mTaskListener 处理完结束后回调
     */
    public static void mbaseConnectPost(Context context, String requestMethod, HashMap<String, String> hashMap,
                                        String reqeuestTime, OnMBaseTaskListener mTaskListener) {
        mbaseConnectPost(context, requestMethod, hashMap, reqeuestTime, reqeuestTime, mTaskListener);
    }

    /**
     * MBase方式实现post请求
     *
     * @param context         程序上下文
     * @param requestMethod   访问的关键部分
     * @param hashMap         上传的参数
     * @param requestTag      请求的标记，用于取消请求
     * @param reqeuestTime    访问的关键部分的别名
     * @param mTaskListener 处理完结束后回调
     */
    public static void mbaseConnectPost(Context context, String requestMethod, HashMap<String, String> hashMap,
                                        Object requestTag, String reqeuestTime, OnMBaseTaskListener mTaskListener) {
        // All POST overloads end here; requestMethod is the full URL and the map, if any, becomes
        // the form body.
        ConnectManage.mbaseConnectPost(context, requestMethod, hashMap, requestTag, reqeuestTime, mTaskListener);
    }


}
