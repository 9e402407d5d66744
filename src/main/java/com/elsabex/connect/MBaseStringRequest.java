/*
 * Volley string request that decodes each response with the charset named in the response headers,
 * and uses UTF-8 when the headers name none.
 */
package com.elsabex.connect;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;

import java.io.UnsupportedEncodingException;

/*
 * 服务器未声明编码时按UTF-8解析返回内容的StringRequest
 */
public class MBaseStringRequest extends StringRequest {

    public MBaseStringRequest(int method, String url, Response.Listener<String> listener,
                              Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed;
        try {
            // parseCharset returns the header charset or the UTF-8 default. If that name is
            // unsupported, the bytes are decoded with the platform's default charset instead.
            parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            parsed = new String(response.data);
        }
        // The cache headers are parsed so Volley's cache can keep the response for as long as the
        // server allows.
        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }
}
