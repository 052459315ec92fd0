/*
 * Application subclass. On creation it builds an Apache HttpClient, stores the application context
 * for getAppContext, runs the font setup chain through a_2 and b_2, and initializes the Universal
 * Image Loader singleton. On low memory and on termination it shuts down the client's connection
 * manager.
 */
package com.peltanex.nby.ImageLoad;

import android.app.Application;
import android.content.Context;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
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

public class MyApplication extends Application {
    /**
     * Set in onCreate; getAppContext returns null before that.
     */
    private static Context appContext;
    private HttpClient httpClient;
    public boolean globalFlag = false;

    public MyApplication() {
        super();
    }

    public static Context getAppContext() {
        return MyApplication.appContext;
    }

    /**
     * Builds an HTTP/1.1 client with 20-second connect and read timeouts, an 8192-byte socket
     * buffer, and schemes for http on port 80 and https on port 443.
     */
    private HttpClient createHttpClient() {
        BasicHttpParams params = new BasicHttpParams();
        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setContentCharset(params, "ISO-8859-1");
        HttpProtocolParams.setUseExpectContinue(params, true);
        HttpConnectionParams.setConnectionTimeout(params, 20000);
        HttpConnectionParams.setSoTimeout(params, 20000);
        HttpConnectionParams.setSocketBufferSize(params, 8192);
        SchemeRegistry registry = new SchemeRegistry();
        registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        registry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
        // ThreadSafeClientConnManager lets this single client serve requests from several threads.
        return new DefaultHttpClient(new ThreadSafeClientConnManager(params, registry), params);
    }

    private void shutdownHttpClient() {
        // The null checks let this run even if onCreate has not yet created the client.
        if (this.httpClient != null && this.httpClient.getConnectionManager() != null) {
            this.httpClient.getConnectionManager().shutdown();
        }
    }

    public void onCreate() {
        super.onCreate();
        this.httpClient = this.createHttpClient();
        MyApplication.appContext = this.getApplicationContext();
        // Passes the font asset path, the fontPath attribute, TypefaceTextView, and EmptyTextView
        // with textFieldStyle through the b_2 builder chain, then hands the built result to a_2.a.
        c.a.a.a.a_2.a(new c.a.a.a.b_2().a("fonts/myfontnew.TTF").a(R.attr.fontPath).a(TypefaceTextView.class)
                .a(EmptyTextView.class, R.attr.textFieldStyle).a());
        // Every image shows defaultimage while loading and on failure, and is cached both in
        // memory and on disk.
        DisplayImageOptions displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.defaultimage).showImageOnFail(R.drawable.defaultimage).cacheInMemory(true).cacheOnDisk(true).build();
        // denyCacheImageMultipleSizesInMemory keeps only one decoded size of each image in the
        // memory cache.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this.getApplicationContext()).defaultDisplayImageOptions(displayOptions).denyCacheImageMultipleSizesInMemory().build();
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().init(config);
    }

    public void onLowMemory() {
        super.onLowMemory();
        this.shutdownHttpClient();
    }

    public void onTerminate() {
        super.onTerminate();
        this.shutdownHttpClient();
    }
}
