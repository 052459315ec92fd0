package com.peltanex.nby.ImageLoad;

import android.app.Application;
import android.content.Context;

import com.e.a.b.d_2;
import com.e.a.b.f_2;
import com.e.a.b.g_2;
import com.peltanex.nby.R;
import com.peltanex.nby.View.EmptyTextView;
import com.peltanex.nby.View.TypefaceTextView;

import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;

/**
 * Application entry point: builds one shared HTTP client and sets up font and image-display
 * settings once per process.
 */
public class MyApplication extends Application {
    private static Context appContext;
    private HttpClient httpClient;
    public boolean globalFlag = false;

    public MyApplication() {
        super();
    }

    /**
     * Returns null until onCreate has run.
     */
    public static Context getAppContext() {
        return MyApplication.appContext;
    }

    /**
     * Timeouts are in milliseconds, so 20000 gives 20 seconds for both connecting and reading. The
     * thread-safe manager lets one client serve several threads at once.
     */
    private HttpClient createHttpClient() {
        BasicHttpParams params = new BasicHttpParams();
        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
        // Request bodies default to ISO-8859-1 unless an entity sets its own charset.
        HttpProtocolParams.setContentCharset(params, "ISO-8859-1");
        HttpProtocolParams.setUseExpectContinue(params, true);
        HttpConnectionParams.setConnectionTimeout(params, 20000);
        HttpConnectionParams.setSoTimeout(params, 20000);
        HttpConnectionParams.setSocketBufferSize(params, 8192);
        SchemeRegistry registry = new SchemeRegistry();
        registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        registry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
        return new DefaultHttpClient(new ThreadSafeClientConnManager(params, registry), params);
    }

    /**
     * The null checks let this run before onCreate or a second time without failing.
     */
    private void shutdownHttpClient() {
        if (this.httpClient != null && this.httpClient.getConnectionManager() != null) {
            this.httpClient.getConnectionManager().shutdown();
        }
    }

    public void onCreate() {
        // appContext is set here, so getAppContext is only usable after this point.
        super.onCreate();
        this.httpClient = this.createHttpClient();
        MyApplication.appContext = this.getApplicationContext();
        c.a.a.a.a_2.a(new c.a.a.a.b_2().a("fonts/myfontnew.TTF").a(R.attr.fontPath).a(TypefaceTextView.class)
                .a(EmptyTextView.class, R.attr.textFieldStyle).a());
        d_2 displayOptions = new f_2().a(R.drawable.defaultimage).b(R.drawable.defaultimage).a(true).b(true).a();
        com.e.a.b.h config = new com.e.a.b.j(this.getApplicationContext()).a(displayOptions).a().b();
        g_2.a().a(config);
    }

    /**
     * The connection pool is released under memory pressure as well as on terminate.
     */
    public void onLowMemory() {
        super.onLowMemory();
        this.shutdownHttpClient();
    }

    public void onTerminate() {
        super.onTerminate();
        this.shutdownHttpClient();
    }
}
