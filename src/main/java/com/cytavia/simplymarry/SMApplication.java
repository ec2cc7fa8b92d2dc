/*
 * Sets up app-wide services when the process starts: onCreate configures and initialises the
 * shared image loader and emoticon support, and getDefaultTracker lazily creates one analytics
 * tracker kept for the process's lifetime.
 */
package com.cytavia.simplymarry;

import android.app.Application;
import android.graphics.Bitmap;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.valvito.sm.util.Emoticons;

/**
 * This is class is for SM Application.*
 */
public class SMApplication extends Application {

    /**
     * The default app tracker.
     */
    private Tracker mTracker;

    /**
     * Gets the default app tracker.
     *
     * @return The default app tracker.
     */
    public synchronized Tracker getDefaultTracker() {
        // The method is synchronized, so concurrent first calls create a single tracker; later
        // calls return the stored one.
        if (mTracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            mTracker = analytics.newTracker(R.xml.global_tracker);
        }
        return mTracker;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Defaults for every display call: a placeholder for empty URIs or failed loads, a 100 ms
        // wait before loading, the view cleared first, and results cached in memory and on disc.
        DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.img_placeholder)
                .showImageOnFail(R.drawable.img_placeholder)
                .delayBeforeLoading(100)
                .resetViewBeforeLoading(true)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .build();
        // Disc-cached images are limited to 480x800 and saved as JPEG at quality 75; five threads
        // load in parallel, and only one size of each image is kept in memory.
        ImageLoaderConfiguration imageLoaderConfiguration = new ImageLoaderConfiguration.Builder(
                getApplicationContext())
                .discCacheExtraOptions(480, 800, Bitmap.CompressFormat.JPEG, 75, null)
                .threadPoolSize(5)
                .defaultDisplayImageOptions(displayImageOptions)
                .denyCacheImageMultipleSizesInMemory()
                .discCacheSize(50 * 1024 * 1024) // 50 Mb for disc cache.
                .writeDebugLogs()
                .build();

        // This must run before any display call, such as those from the list adapter.
        ImageLoader.getInstance().init(imageLoaderConfiguration);
        ImageLoader.getInstance().handleSlowNetwork(true);
        Emoticons.init(getApplicationContext());
    }

}
