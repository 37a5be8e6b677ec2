package com.yunos.tvtaobao.biz.request.utils;

import com.yunos.tvtaobao.biz.request.BusinessRequest;

/**
 * Turns an image hash into the picture's URL on the server.
 */
public class ImgHash {
    public static String buildUrlFromHash(String hash) {
        return BusinessRequest.getServerAddress() + "/img/" + hash + ".png";
    }
}
