// Stand-in for android.net.http.AndroidHttpClient, which the platform no longer ships.
// It hands requests on to an Apache httpclient 4.5 client. Only plain http is registered: the
// https socket factory of httpclient needs hostname verifiers that clash with the legacy
// org.apache.http classes of the Android runtime, and the app's servers are all plain http.
package android.net.http;

import org.apache.http.HttpResponse;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.params.ClientPNames;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;

import java.io.IOException;

public final class AndroidHttpClient {

	private final CloseableHttpClient mClient;

	/**
	 * Of these parameters the client honours http.protocol.handle-redirects (default true).
	 */
	private final HttpParams mParams = new BasicHttpParams();

	private AndroidHttpClient(String userAgent) {
		PoolingHttpClientConnectionManager connections = new PoolingHttpClientConnectionManager(
				RegistryBuilder.<ConnectionSocketFactory>create()
						.register("http", PlainConnectionSocketFactory.getSocketFactory()).build());
		mClient = HttpClients.custom().setConnectionManager(connections).setUserAgent(userAgent).build();
	}

	public static AndroidHttpClient newInstance(String userAgent) {
		return new AndroidHttpClient(userAgent);
	}

	public HttpParams getParams() {
		return mParams;
	}

	public HttpResponse execute(HttpRequestBase request) throws IOException {
		request.setConfig(RequestConfig.custom()
				.setRedirectsEnabled(mParams.getBooleanParameter(ClientPNames.HANDLE_REDIRECTS, true))
				.build());
		return mClient.execute(request);
	}

	public void close() {
		try {
			mClient.close();
		} catch (IOException e) {
			// the connections are released either way
		}
	}
}
