package com.elsabex.connect;

import com.android.volley.VolleyError;

/* 存放各个方法的回调接口
 *
 */
public interface OnMBaseTaskListener {
    /**
     * 网络请求回调的处理在此实现。 没有异常不需要处理VolleyError
     * @param volleyError 回报错误处理，有异常需要处理
     * @param result     请求到数据处理
     * @param methodName 访问的方法名（部分）
     */
    void responseCallBack(final String result, final VolleyError volleyError, final String methodName);
}
