package host;

import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;

import java.io.IOException;

import server.ApiServer;

/**
 * Robolectric as the app's host: starts the replacement API server on a free local port, points
 * util.ApiUrls at it through the api.host setting, sends plain-http traffic for other hosts (the
 * guide pictures' image host) to it as a proxy (localhost stays direct, by the default
 * http.nonProxyHosts), and creates Picasso's content provider, which Robolectric does not create
 * from the manifest. Call it before the app sends its first request.
 */
public final class AppHost {
    private static final String PICASSO_AUTHORITY = "com.vvybao.wj.qhlcptxin.com.squareup.picasso";
    private static ApiServer server;

    private AppHost() {
    }

    public static ApiServer start() throws IOException {
        // One server for each Robolectric sandbox: each loads its own ApiUrls, which reads
        // api.host once.
        if (server == null) {
            server = ApiServer.start(0);
            System.setProperty("api.host", "http://localhost:" + server.port());
            System.setProperty("http.proxyHost", "localhost");
            System.setProperty("http.proxyPort", String.valueOf(server.port()));
        }
        Robolectric.setupContentProvider(PicassoProvider.class, PICASSO_AUTHORITY);
        return server;
    }
}
