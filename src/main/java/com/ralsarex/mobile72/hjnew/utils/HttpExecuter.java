/*
 * Runs Apache HTTP GET and POST requests through one shared AndroidHttpClient that follows
 * redirects. Before each request it compares the active network type with the last one seen and
 * rebuilds the client when they differ. The read-write lock lets many requests use the client at
 * once, while a rebuild waits for running requests and holds off new ones. Both execute methods
 * also clear the app's cwap flag whenever the active network is not Wi-Fi.
 */
package com.ralsarex.mobile72.hjnew.utils;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.http.AndroidHttpClient;

import com.ralsarex.mobile72.hjnew.SchoolApp;

import java.io.IOException;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;

public class HttpExecuter {

    /**
     * Starts at -1, so the first request made with an active network always rebuilds the client.
     */
    private static int sLastNetworkType = -1;

    /** Requests hold the read lock; replacing the client takes the write lock. */
    private static final ReentrantReadWriteLock sClientLock = new ReentrantReadWriteLock();

    /**
     * The initial client and resetClient both set the redirect parameter and the "xt-android"
     * agent; a change to either must be made in both places.
     */
    private static AndroidHttpClient mClient = AndroidHttpClient
            .newInstance("xt-android");
    static {
        mClient.getParams().setBooleanParameter("http.protocol.handle-redirects", true);
    }

    public static HttpResponse executeGet(HttpGet get) throws ClientProtocolException, IOException {
        NetworkInfo networkInfo = SchoolApp.getInstance().getActiveNetworkInfo();

        // The class lock makes the check-and-update atomic. When two threads see a switch from
        // Wi-Fi to mobile, the first records the new type and rebuilds, and the second then finds
        // the type equal and skips.
        synchronized (HttpExecuter.class) {
            // With no active network, networkInfo is null: no rebuild and no cwap change happen,
            // and the request is still attempted.
            if (networkInfo != null && networkInfo.getType() != sLastNetworkType) {
                sLastNetworkType = networkInfo.getType();
                resetClient();
            }
        }

        if (networkInfo != null && networkInfo.getType() != ConnectivityManager.TYPE_WIFI) {
            // 非wifi时设置为非cwap模式
            SchoolApp.getInstance().setIsCwap(false);
        }

        // Holding the read lock during execute keeps resetClient from closing this client while
        // the request runs.
        sClientLock.readLock().lock();
        try {
            return mClient.execute(get);
        } finally {
            sClientLock.readLock().unlock();
        }
    }

    public static HttpResponse executePost(HttpPost post) throws ClientProtocolException,
            IOException {
        NetworkInfo networkInfo = SchoolApp.getInstance().getActiveNetworkInfo();

        synchronized (HttpExecuter.class) {
            if (networkInfo != null && networkInfo.getType() != sLastNetworkType) {
                sLastNetworkType = networkInfo.getType();
                resetClient();
            }
        }

        if (networkInfo != null && networkInfo.getType() != ConnectivityManager.TYPE_WIFI) {
            // 非wifi时设置为非cwap模式
            SchoolApp.getInstance().setIsCwap(false);
        }

        sClientLock.readLock().lock();
        try {
            return mClient.execute(post);
        } finally {
            sClientLock.readLock().unlock();
        }
    }

    public static void resetClient() {
        // The write lock is granted only after every request holding the read lock has returned.
        // It must not be taken by a thread that already holds the read lock, because this lock
        // cannot upgrade.
        sClientLock.writeLock().lock();
        try {
            if (mClient != null) {
                mClient.close();
            }
            mClient = AndroidHttpClient.newInstance("xt-android");
            mClient.getParams().setBooleanParameter("http.protocol.handle-redirects", true);
        } finally {
            sClientLock.writeLock().unlock();
        }
    }
}
