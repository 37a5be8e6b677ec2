package com.yunos.tvtaobao.biz.request;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One server call: the API name and its parameters, sent as {@code api?key=value&...}.
 */
public class BaseRequest {
    private final String mApiName;
    private final Map<String, String> mParams = new LinkedHashMap<>();

    public BaseRequest(String apiName) {
        mApiName = apiName;
    }

    /**
     * A null value is left out of the request.
     */
    protected void addParam(String key, Object value) {
        if (value != null) {
            mParams.put(key, String.valueOf(value));
        }
    }

    String getPath() throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder(mApiName);
        for (Map.Entry<String, String> param : mParams.entrySet()) {
            sb.append(sb.length() == mApiName.length() ? '?' : '&').append(param.getKey()).append('=')
                    .append(URLEncoder.encode(param.getValue(), "UTF-8"));
        }
        return sb.toString();
    }
}
