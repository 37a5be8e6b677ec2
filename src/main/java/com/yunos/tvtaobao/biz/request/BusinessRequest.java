/*
 * Sends HTTP GET requests from a thread pool and hands results to a BizRequestListener on the main
 * thread. baseRequest may show the wait dialog, joins the server address and request path, reads
 * the success or error stream, then posts to deliver, which drops results for a gone activity.
 */
package com.yunos.tvtaobao.biz.request;

import android.os.Handler;
import android.os.Looper;

import com.yunos.tv.core.config.AppInfo;
import com.yunos.tvtaobao.biz.activity.BaseActivity;
import com.yunos.tvtaobao.biz.listener.BizRequestListener;
import com.yunos.voice.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends requests to the server named by the string setting server_address, off the main thread. A
 * 200 answer's JSON object goes to the listener's onSuccess, anything else to onError.
 */
public class BusinessRequest {
    private static BusinessRequest sBusinessRequest;
    /**
     * A cached pool gives each concurrent request its own thread and reuses idle ones.
     */
    private final ExecutorService mExecutor = Executors.newCachedThreadPool();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public static synchronized BusinessRequest getBusinessRequest() {
        if (sBusinessRequest == null) {
            sBusinessRequest = new BusinessRequest();
        }
        return sBusinessRequest;
    }

    public static String getServerAddress() {
        // Reads a resource through AppInfo's context, so some BaseActivity must have been created
        // first.
        return AppInfo.getContext().getString(R.string.server_address);
    }

    /**
     * Reports that a signed-in user opened a page.
     */
    public void requestTaokeJHSListAnalysis(String stbId, String nick, String source, String page,
                                            BizRequestListener<JSONObject> listener) {
        BaseRequest request = new BaseRequest("taoke");
        // A null argument is left out, so with nick null and the others set the path becomes
        // taoke?stbId=1&source=tv&page=home.
        request.addParam("stbId", stbId);
        request.addParam("nick", nick);
        request.addParam("source", source);
        request.addParam("page", page);
        baseRequest(request, listener, false);
    }

    /**
     * @param showWaitDialog shows the activity's wait dialog while the request runs
     */
    public void baseRequest(final BaseRequest request, final BizRequestListener<JSONObject> listener,
                            final boolean showWaitDialog) {
        // A null listener means no dialog here and no delivery later.
        final BaseActivity activity = listener == null ? null : listener.mBaseActivityRef.get();
        if (showWaitDialog && activity != null) {
            activity.OnWaitProgressDialog(true);
        }
        // Read on the calling thread, before the task is queued.
        final String serverAddress = getServerAddress();
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                int code;
                String body;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(serverAddress + "/" + request.getPath()).openConnection();
                    code = connection.getResponseCode();
                    // A null error stream is accepted by read and yields an empty body.
                    body = read(code == HttpURLConnection.HTTP_OK ? connection.getInputStream() : connection.getErrorStream());
                } catch (IOException e) {
                    // -1 marks a transport failure; the exception text is not JSON, so deliver
                    // reports it as onError(-1, text).
                    code = -1;
                    body = e.toString();
                }
                final int resultCode = code;
                final String result = body;
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        deliver(listener, showWaitDialog, resultCode, result);
                    }
                });
            }
        });
    }

    private static void deliver(BizRequestListener<JSONObject> listener, boolean showWaitDialog, int code, String body) {
        BaseActivity activity = listener == null ? null : listener.mBaseActivityRef.get();
        // A destroyed activity has already dismissed its dialog in BaseActivity.onDestroy, so
        // returning here leaves nothing showing.
        if (activity == null || activity.isDestroyed()) {
            return;
        }
        if (showWaitDialog) {
            activity.OnWaitProgressDialog(false);
        }
        JSONObject json;
        try {
            json = new JSONObject(body);
        } catch (JSONException e) {
            // Any non-JSON body ends up here, even with code 200, and so does an empty body.
            listener.onError(code, body);
            return;
        }
        if (code == HttpURLConnection.HTTP_OK) {
            listener.onSuccess(json);
        } else {
            // Uses the JSON message field, or the whole body when it has none.
            listener.onError(code, json.optString("message", body));
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // read returns -1 at the end of the stream; the buffer is never empty, so it never returns
        // 0 before then.
        for (int n; in != null && (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        // Decoded as UTF-8 whatever charset the response declares.
        return out.toString("UTF-8");
    }
}
