/*
 * Base response listener that turns libGDX network callbacks into a single onSuccess or onError
 * call on the application thread. Each failure path maps to a numeric code that is posted with
 * postRunnable. A body is only delivered when the status is 200 and the body is neither empty nor
 * the text "error". The timer starts when the handler is built, so getDurationMs covers the whole
 * request and stays -1 until onSuccess runs.
 */
package net.jalvovia;

import app.GameGlobals;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.net.HttpStatus;
import com.badlogic.gdx.utils.StreamUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

/**
 * Http 请求结果监听器
 */
public abstract class HttpResponseHandler implements Net.HttpResponseListener {
    private long startTime;
    private String body;
    private long durationMs;

    public HttpResponseHandler() {
        durationMs = -1;
        startTime = System.currentTimeMillis();
    }

    /**
     * Logs the code at once on the calling thread; onError itself runs later on the application
     * thread.
     */
    private void postError(final int code) {
        GameGlobals.log("ErrorCode:" + code);
        Runnable task = new Runnable() {
            @Override
            public void run() {
                onError(code);
            }
        };
        Gdx.app.postRunnable(task);
    }

    @Override
    public void cancelled() {
        // Cancellation only logs; neither onError nor onSuccess is called.
        GameGlobals.logger.log("http request cancel." + this);
    }

    @Override
    public void failed(Throwable t) {
        GameGlobals.log("NET fail:" + t.getMessage());
        if (t instanceof UnknownHostException) {
            // 无法解析主机
            postError(1);
        } else if (t instanceof SocketTimeoutException) {
            // 超时
            postError(3);
        } else if (t instanceof ConnectException) {
            // 连接失败
            postError(2);
        } else {
            // 其他错误
            postError(8);
        }
    }

    public long getDurationMs() {
        return durationMs;
    }

    @Override
    public void handleHttpResponse(Net.HttpResponse response) {
        HttpStatus status = response.getStatus();
        // Any status other than 200, including other 2xx codes, becomes code 4.
        if (status.getStatusCode() != 200) {
            postError(4);
            return;
        }
        InputStream stream = response.getResultAsStream();
        if (stream == null) {
            postError(5);
            return;
        }
        try {
            // The value from available() only sets the initial buffer size; the whole stream is
            // still read.
            body = StreamUtils.copyStreamToString(stream, stream.available(), "UTF-8");
            if (body.equals("") || body.equals("error")) {
                postError(7);
                return;
            }
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    try {
                        // Duration is measured when the task runs, so it includes the wait for the
                        // next frame.
                        durationMs = System.currentTimeMillis() - startTime;
                        onSuccess(body);
                    } catch (Exception ignored) {
                        // An exception from onSuccess becomes code 6, which is posted as a
                        // separate task.
                        postError(6);
                    }
                }
            };
            Gdx.app.postRunnable(task);
        } catch (IOException e) {
            postError(5);
        } finally {
            // Runs on every exit from the try block, including the code 7 return.
            StreamUtils.closeQuietly(stream);
        }
    }

    public abstract void onError(int code);

    public abstract void onSuccess(String success);


}
