// Stand-in for android.net.http.AndroidHttpClient, which Android's SDK no longer holds:
// newInstance hands on to Apache HttpClient 4.3.6, which does the real work.
package android.net.http;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.HttpClientBuilder;

public final class AndroidHttpClient {

    public static HttpClient newInstance(String userAgent) {
        return HttpClientBuilder.create().setUserAgent(userAgent).build();
    }
}
