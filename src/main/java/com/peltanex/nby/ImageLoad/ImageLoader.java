/*
 * Loads drawables by URL or file path and caches them in three layers: a static strong map capped
 * at seven entries, a static soft-reference map that receives entries evicted from it, and a
 * per-instance map of soft references. loadAsync starts one LoadTask thread per request, and that
 * thread calls loadAndDeliver. loadAndDeliver reuses this instance's soft reference or calls the
 * static loadDrawable, then posts the outcome to the main thread through SuccessNotifier,
 * ReloadNotifier or FailureNotifier. pause and resume gate those threads through pauseLock and
 * running. Each loadDrawable call pushes back a cleanup that clears both static caches five
 * seconds after the last call.
 */
package com.peltanex.nby.ImageLoad;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.peltanex.nby.Util.FileUtil;
import com.peltanex.nby.Util.ImageUtil;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

public class ImageLoader {
    /**
     * A DrawableLruMap; every read and write holds its own monitor, and its puts may push the
     * eldest entry into softCache.
     */
    private static HashMap memoryCache;
    /**
     * Soft references to drawables evicted from memoryCache. Being a ConcurrentHashMap, it is read
     * and cleared without a lock.
     */
    static ConcurrentHashMap softCache;
    private static Runnable cleanupTask;
    private static Handler cleanupHandler;
    /**
     * LoadTask threads wait on this while running is false, and resume wakes them all.
     */
    Object pauseLock;
    final Handler mainHandler;
    /**
     * Cleared by pause and never set again, resume included. While it is false, LoadTask loads
     * only indexes from minSize to maxSize.
     */
    boolean loadingAllowed;
    /**
     * Inclusive index range used when loadingAllowed is false. Both start at 0, so only index 0
     * passes until setSizeRange widens it.
     */
    int minSize;
    int maxSize;
    /**
     * Checked by LoadTask and by both success notifiers. A result posted while it is false never
     * reaches the callback.
     */
    boolean running;
    /**
     * Maps each URL to a SoftReference of the drawable this instance last loaded for it. Every
     * access synchronizes on the map itself.
     */
    private HashMap loadedDrawables;

    static {
        // Built in insertion order, not access order, so recency is refreshed by removing and
        // re-putting an entry.
        ImageLoader.memoryCache = new DrawableLruMap(3, 0.75f, false);
        ImageLoader.softCache = new ConcurrentHashMap(3);
        ImageLoader.cleanupTask = new CacheCleaner();
        ImageLoader.cleanupHandler = new Handler(Looper.getMainLooper());
    }

    public ImageLoader() {
        this.pauseLock = new Object();
        this.running = true;
        this.loadingAllowed = true;
        this.minSize = 0;
        this.maxSize = 0;
        // Callbacks are posted to the UI thread.
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.loadedDrawables = new HashMap();
    }

    /**
     * Checks the strong cache first, then the soft cache, and returns null when neither holds a
     * live drawable.
     */
    public static Drawable getDrawable(String imageUrl) {
        Drawable drawable = getMemoryCached(imageUrl);
        if (drawable == null) {
            drawable = getSoftCached(imageUrl);
        }
        return drawable;
    }

    public static Drawable loadDrawable(String imageUrl, String drawableType, int screenWidth) {
        Drawable localPictrue;
        // Each call restarts the five-second countdown, so the caches are cleared only after five
        // seconds with no calls.
        scheduleCleanup();
        ImageLog.log(imageUrl);
        localPictrue = getDrawable(imageUrl);
        if (localPictrue == null) {
            try {
                // Empty type: the image is kept as a file under the external peltanex/images
                // directory, named by FileNameUtil.getFileName for this URL.
                if (drawableType.equals("")) {
                    if (Environment.getExternalStorageState().equals("mounted")) {
                        String imageDirPath = Environment.getExternalStorageDirectory() + "/peltanex/images/";
                        File imageDir = new File(imageDirPath);
                        String fileName = FileNameUtil.getFileName(imageUrl);
                        File file = new File(imageDir, fileName);
                        if (ensureDirectory(imageDirPath)) {
                            if (!file.exists()) {
                                // The file is not on disk yet, so the URL's bytes are copied into
                                // it in 2048-byte chunks.
                                URL remoteUrl = new URL(imageUrl);
                                InputStream localInputStream = remoteUrl.openStream();
                                DataInputStream in = new DataInputStream(localInputStream);
                                FileOutputStream out = null;
                                byte[] buffer = new byte[2048];

                                try {
                                    out = new FileOutputStream(file);
                                    while (true) {
                                        int byteCount = in.read(buffer);
                                        if (byteCount == -1) {
                                            in.close();
                                            out.close();

                                            try {
                                                // Decodes from a second request to the URL, not from
                                                // the file just written. The recursive call then
                                                // finds that drawable in memoryCache, or, if
                                                // decoding gave null, decodes it from the file that
                                                // now exists.
                                                Drawable remoteDrawble = decodeAndClose(remoteUrl.openStream());
                                                if (remoteDrawble != null) {
                                                    cacheDrawable(imageUrl, remoteDrawble);
                                                }
                                                // 若没有存在本地，再次调用该方法，自动调用从本地加载的流程。
                                                return loadDrawable(imageUrl, drawableType, screenWidth);
                                            } catch (Exception e) {
                                                // Any exception in that decode or in the recursive
                                                // load gives an empty BitmapDrawable.
                                                return new BitmapDrawable();
                                            }
                                        }

                                        out.write(buffer, 0, byteCount);
                                    }
                                } catch (IOException e) {
                                    // A failed read or write closes both streams and deletes the
                                    // partial file, so a later call won't take it as complete. It
                                    // then rethrows to the outer handler, which returns an empty
                                    // BitmapDrawable.
                                    FileUtil.closeQuietly(in);
                                    FileUtil.closeQuietly(out);
                                    file.delete();
                                    throw e;
                                }
                            }
                            // 存在本地直接调用createFromStream
                            localPictrue = decodeAndClose(new FileInputStream(file));
                            if (localPictrue != null) {
                                cacheDrawable(imageUrl, localPictrue);
                                // Clears any Drawable.Callback on the drawable the cache now
                                // holds.
                                localPictrue.setCallback(null);
                            }
                        } else {
                            // The directory could not be created, so the image is decoded straight
                            // from the network with no file and no cache entry.
                            localPictrue = decodeAndClose(new URL(imageUrl).openStream());
                        }
                    } else {
                        // External storage is not mounted, so the image comes straight from the
                        // URL and is not cached.
                        localPictrue = decodeAndClose(new URL(imageUrl).openStream());
                    }
                } else if (drawableType.equals("local")) {
                    File file = new File(imageUrl);
                    if (ensureDirectory(file.getParent())) {
                        // When the file is missing, the same string is opened as a URL and copied
                        // into it, then decoded and reloaded as in the empty-type branch. An
                        // IOException here goes to the outer handler.
                        if (!file.exists()) {
                            URL remoteUrl = new URL(imageUrl);
                            InputStream localInputStream = remoteUrl.openStream();
                            DataInputStream in = new DataInputStream(localInputStream);
                            FileOutputStream out = new FileOutputStream(file);
                            int byteForTransport = 0;
                            byte[] buffer = new byte[2048];

                            while (true) {
                                byteForTransport = in.read(buffer);
                                if (byteForTransport == -1) {
                                    break;
                                }

                                out.write(buffer, 0, byteForTransport);
                            }
                            in.close();
                            out.close();

                            try {
                                Drawable remoteDrawble = decodeAndClose(remoteUrl.openStream());
                                if (remoteDrawble != null) {
                                    cacheDrawable(imageUrl, remoteDrawble);
                                }
                                return loadDrawable(imageUrl, drawableType, screenWidth);
                            } catch (Exception e) {
                                return new BitmapDrawable();
                            }
                        }

                        // 按屏幕宽度缩放本地图片
                        BitmapFactory.Options options = ImageUtil.getDecodeOptions(imageUrl);
                        // Height is scaled to screenWidth keeping the aspect ratio, using integer
                        // division, and then both sides are quartered. For example, an 800x600
                        // file with screenWidth 1080 gives 600*1080=648000, and 648000/800=810, so
                        // the targets are 270 by 202.
                        int outHeight = options.outHeight;
                        int scaledProduct = outHeight * screenWidth;
                        int outWidth = options.outWidth;
                        float scaledHeight = scaledProduct / outWidth;
                        int targetWidth = screenWidth / 4;
                        int targetHeight = (int) scaledHeight / 4;
                        localPictrue = ImageUtil.decodeScaled(imageUrl, targetWidth, targetHeight);
                        if (localPictrue != null) {
                            cacheDrawable(imageUrl, localPictrue);
                            localPictrue.setCallback(null);
                        }
                    } else {
                        // The parent directory is unavailable, so the string is decoded as a URL
                        // without caching.
                        localPictrue = decodeAndClose(new URL(imageUrl).openStream());
                    }
                } else {
                    // Any other type is decoded directly from the URL and is never written to disk
                    // or cached.
                    localPictrue = decodeAndClose(new URL(imageUrl).openStream());
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
                localPictrue = new BitmapDrawable();
            } catch (IOException e) {
                e.printStackTrace();
                localPictrue = new BitmapDrawable();
            }
        }

        return localPictrue;
    }

    /**
     * Ignores a null URL or drawable. Removing before putting moves an existing key to the newest
     * position, and the put may evict the eldest entry into softCache.
     */
    public static void cacheDrawable(String imageUrl, Drawable drawable) {
        if (drawable != null && imageUrl != null) {
            HashMap cache = ImageLoader.memoryCache;
            synchronized (cache) {
                ImageLoader.memoryCache.remove(imageUrl);
                ImageLoader.memoryCache.put(imageUrl, drawable);
            }
        }
    }

    /**
     * Runs on a LoadTask thread. If this instance's soft reference for the URL still holds a
     * drawable, it posts that through SuccessNotifier. Otherwise it calls loadDrawable, keeps a
     * non-null result, and posts the result, which may be null, through ReloadNotifier.
     */
    void loadAndDeliver(String imageUrl, Integer index, String drawableType, int screenWidth, ImageLoadCallback callback) {
        boolean known;
        synchronized (this.loadedDrawables) {
            known = this.loadedDrawables.containsKey(imageUrl);
        }
        if (known) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            SoftReference reference;
            synchronized (this.loadedDrawables) {
                reference = (SoftReference) this.loadedDrawables.get(imageUrl);
            }
            // The referent may already be collected; in that case the code falls through and loads
            // the image again.
            Drawable cached = (Drawable) reference.get();
            if (cached != null) {
                this.mainHandler.post(new SuccessNotifier(this, callback, index, cached, drawableType));
                return;
            }
        }
        try {
            Drawable loaded = ImageLoader.loadDrawable(imageUrl, drawableType, screenWidth);
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            if (loaded != null) {
                synchronized (this.loadedDrawables) {
                    this.loadedDrawables.put(imageUrl, new SoftReference(loaded));
                }
            }

            this.mainHandler.post(new ReloadNotifier(this, callback, index, loaded, drawableType));
        } catch (Exception e) {
            this.mainHandler.post(new FailureNotifier(this, callback, index));
            e.printStackTrace();
        }
    }

    /**
     * True if the directory exists or mkdirs created it, missing parents included.
     */
    public static boolean ensureDirectory(String file){
        File localfile =new File(file);
        return localfile.exists()||localfile.mkdirs();
    }

    /**
     * Decodes the stream as a drawable and closes it, whether or not the decode succeeds.
     */
    private static Drawable decodeAndClose(InputStream in) {
        try {
            return Drawable.createFromStream(in, "src");
        } finally {
            FileUtil.closeQuietly(in);
        }
    }

    /**
     * A reference whose drawable has been collected is removed on lookup. Returns null for a
     * missing or dead entry.
     */
    private static Drawable getSoftCached(String imageUrl) {
        SoftReference reference = (SoftReference) ImageLoader.softCache.get(imageUrl);
        Drawable result = null;
        if (reference != null) {
            Drawable drawable = (Drawable) reference.get();
            result = drawable;
            if (drawable == null) {
                ImageLoader.softCache.remove(imageUrl);
                result = drawable;
            }
        }

        return result;
    }

    /**
     * Under the cache lock, a hit is removed and re-put, so it becomes the newest entry and the
     * last one evicted.
     */
    private static Drawable getMemoryCached(String imageUrl) {
        HashMap cache = ImageLoader.memoryCache;
        synchronized (cache) {
            Drawable drawable = (Drawable) ImageLoader.memoryCache.get(imageUrl);
            if (drawable != null) {
                ImageLoader.memoryCache.remove(imageUrl);
                ImageLoader.memoryCache.put(imageUrl, drawable);
            }

            return drawable;
        }
    }

    /**
     * Cancels any pending cleanup before posting a new one, so at most one CacheCleaner is queued
     * at a time.
     */
    private static void scheduleCleanup() {
        ImageLoader.cleanupHandler.removeCallbacks(ImageLoader.cleanupTask);
        ImageLoader.cleanupHandler.postDelayed(ImageLoader.cleanupTask, 5000);
    }

    /**
     * Runs on the main thread through CacheCleaner. It detaches each cached drawable's callback
     * and clears the strong map under its lock, then does the same for live soft references
     * without a lock.
     */
    static void clearCaches() {
        synchronized (ImageLoader.memoryCache) {
            for (Object drawable : ImageLoader.memoryCache.values()) {
                ((Drawable) drawable).setCallback(null);
            }
            ImageLoader.memoryCache.clear();
        }

        for (Object reference : ImageLoader.softCache.values()) {
            if (((SoftReference) reference).get() != null) {
                ((Drawable) ((SoftReference) reference).get()).setCallback(null);
            }
        }
        ImageLoader.softCache.clear();
    }

    /**
     * Makes new LoadTask threads wait and suppresses success delivery. resume does not restore
     * loadingAllowed.
     */
    public void pause() {
        this.running = false;
        this.loadingAllowed = false;
    }

    /**
     * Ignored when min is greater than max, so the previous range stays.
     */
    public void setSizeRange(int min, int max) {
        if (min <= max) {
            this.minSize = min;
            this.maxSize = max;
        }
    }

    /**
     * Starts a new thread on each call. The result arrives later on the main thread through the
     * callback, tagged with itemId.
     */
    public void loadAsync(Integer itemId, String imageUrl, String drawableType, int screenWidth, ImageLoadCallback callback) {
        (new Thread(new LoadTask(this, imageUrl, itemId, drawableType, screenWidth, callback))).start();
    }

    /**
     * Sets running before notifyAll, so tasks woken from pauseLock pass LoadTask's running check.
     */
    public void resume() {
        this.running = true;
        Object lock = this.pauseLock;
        synchronized (lock) {
            this.pauseLock.notifyAll();
        }
    }
}
