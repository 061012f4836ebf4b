/*
 * Thin wrapper that sends GET requests through libGDX networking. Creating an instance sets the
 * builder's shared default timeout to ten seconds.
 */
package net.jalvovia;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.net.HttpRequestBuilder;

public class HttpClient {
    public final HttpRequestBuilder builder = new HttpRequestBuilder();

    public HttpClient() {
        // 默认超时时间（毫秒）
        HttpRequestBuilder.defaultTimeout = 10000;
    }

    public void sendGet(String uri, Net.HttpResponseListener listener) {
        Net.HttpRequest request = builder.newRequest().method("GET").url(uri).build();
        Gdx.net.sendHttpRequest(request, listener);
    }
}
