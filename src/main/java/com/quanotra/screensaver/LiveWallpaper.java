/*
 * Live wallpaper service that builds a WallpaperEngine whenever the system asks for one and keeps
 * a reference to the latest one. While the service exists, a WallpaperBroadcastReceiver listens
 * for the "livewallpaper" broadcasts that the activities send. animationSpeed and animationScale
 * are public statics that other classes can read.
 */
package com.quanotra.screensaver;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.service.wallpaper.WallpaperService;
import android.util.Log;

public class LiveWallpaper extends WallpaperService {
    public static double animationSpeed = 40.0d;
    public static double animationScale = 1.0d;
    WallpaperEngine engine;
    double elapsedMillis;
    private String tag = "LiveWallpaper";
    protected BroadcastReceiver receiver = new WallpaperBroadcastReceiver(this);

    @Override // android.app.Service
    public void onCreate() {
        super.onCreate();
        Log.i("onxxxx", "onCreate0");
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("livewallpaper");
        // Registered for the lifetime of the service, until onDestroy; the filter matches only the
        // "livewallpaper" action.
        registerReceiver(this.receiver, new IntentFilter(intentFilter));
    }

    @Override // android.app.Service
    public void onDestroy() {
        // Pairs with the registration in onCreate, so the receiver does not outlive the service.
        unregisterReceiver(this.receiver);
        super.onDestroy();
    }

    @Override // android.app.Service
    public void onStart(Intent intent, int startId) {
        Log.i("onxxxx", "onStart");
        super.onStart(intent, startId);
    }

    @Override // android.service.wallpaper.WallpaperService
    public WallpaperService.Engine onCreateEngine() {
        Log.i("onxxxx", "Engine1");
        // Each call replaces the field, so engine always points at the most recently created
        // engine.
        this.engine = new WallpaperEngine(this);
        return this.engine;
    }
}
