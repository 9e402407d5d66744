/*
 * Sends GET and POST string requests through Volley and reports each outcome to an
 * OnMBaseTaskListener. Both methods log the call, build an MBaseStringRequest whose success and
 * error listeners forward to responseCallBack with requestTime as the method name, attach the
 * caller's tag, set a 15 second retry policy and add the request to the queue from VolleyUtil.
 * They return at once and results arrive later through the listener.
 */
package com.elsabex.connect;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.elsabex.util.MBaseLog;

import java.util.HashMap;
import java.util.Map;

/*
 * <MBase 网络请求管理类>
 * 网络请求数据在此实现
 * 分别处理了GET和POST请求
 * 使用静态方法,请不要调用此类，如需使用网络，请调用此类的包装类
 */
final class ConnectManage {
    private static final String TAG = ConnectManage.class.getName();
    /**
     * 超时时间
     */
    private static final int TIMEOUT = 15 * 1000;


    /**
     * 带tag 和requestTIme的get请求
     *
     * @param context     上下文
     * @param methodUrl   网络请求地址
     * @param requestTag  网络请求tag
     * @param requestTime 网络请求标签name
     * @param mTaskListener         任务监听
     */
    protected static void mbaseConnectGet(final Context context, final String methodUrl,
                                          Object requestTag, final String requestTime,
                                          final OnMBaseTaskListener mTaskListener) {

        // requestTime is only a label for logs and callbacks; the URL alone decides what is
        // fetched.
        MBaseLog.println(TAG, "执行方法", requestTime);
        MBaseLog.println(TAG, "执行url", methodUrl);

        MBaseStringRequest stringRequest = new MBaseStringRequest(Request.Method.GET, methodUrl,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        MBaseLog.println(TAG + "response", response);
                        // On success the listener gets the response with a null error, and the
                        // error listener below sends a null result with the error, so callers tell
                        // the cases apart by which argument is null. A null listener only skips
                        // the callback.
                        if (mTaskListener != null)
                            mTaskListener.responseCallBack(response, null, requestTime);
                    }
                }, new Response.ErrorListener() {


            @Override
            public void onErrorResponse(VolleyError volleyError) {
                MBaseLog.println(TAG, "volleyError", volleyError);
                if (mTaskListener != null)
                    mTaskListener.responseCallBack(null, volleyError, requestTime);
            }
        }) {
        };
        // Volley's cancelAll(tag) matches on this tag, so requests sharing a tag are cancelled
        // together.
        stringRequest.setTag(requestTag);
        // Volley's default policy grows the timeout by timeout times the multiplier on each retry,
        // so with a multiplier of 1 a retry after the first 15 second attempt waits 30 seconds.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                //超时时间
                TIMEOUT,
                //最大重新请求次数
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                //乘数因子,通常为1
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Adding to the queue only schedules the request; this method returns before any callback
        // runs.
        VolleyUtil.getQueue(context).add(stringRequest);
    }

    /**
     * post请求
     *
     * @param context   上下文
     * @param methodUrl 待请求的url
     * @param body      post 携带参数
     * @param requestTag     请求tag，用于取消请求
     * @param requestTime   方法请求标志
     * @param mTaskListener        任务监听
     */

    protected static void mbaseConnectPost(final Context context, final String methodUrl,
                                           final HashMap<String, String> body,
                                           final Object requestTag, final String requestTime,
                                           final OnMBaseTaskListener mTaskListener) {

        MBaseLog.println(TAG, "执行方法", requestTime);
        MBaseLog.println(TAG, "执行url", methodUrl);
        MBaseLog.println(TAG, "执行body", body);
        MBaseStringRequest stringRequest = new MBaseStringRequest(Request.Method.POST, methodUrl,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        MBaseLog.println(TAG, "response", response);
                        if (mTaskListener != null)
                            mTaskListener.responseCallBack(response, null, requestTime);
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                MBaseLog.println(TAG, "volleyError", volleyError);
                if (mTaskListener != null)
                    mTaskListener.responseCallBack(null, volleyError, requestTime);
            }
        }) {


            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley calls getParams to build the form-encoded POST body; a null body falls
                // back to the superclass's params.
                return body == null ? super.getParams() : body;
            }
        };
        stringRequest.setTag(requestTag);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                //超时时间
                TIMEOUT,
                //最大重新请求次数
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                //乘数因子,通常为1
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        VolleyUtil.getQueue(context).add(stringRequest);
    }
}
