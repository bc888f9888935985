/*
 * Application subclass that installs multidex and keeps the resources and application context in
 * static fields for code that has no context of its own. On launch it starts the config, ad and
 * settings singletons.
 */
package com.mivorio.dev649829.app645835;

import android.content.Context;
import android.content.res.Resources;
import android.support.multidex.MultiDex;

public class MivorioApplication extends AirBopApplication {

    private com.squareup.leakcanary.RefWatcher leakWatcher;
    private static Resources appResources;
    private static Context appContext;

    public static Resources getAppResources() {
        return appResources;
    }

    public static Context getAppContext() {
        return appContext;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed right after the base context is attached and before onCreate, so classes in
        // secondary dex files can load.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Leak watching is switched off by using the disabled watcher.
        leakWatcher = com.squareup.leakcanary.RefWatcher.DISABLED;
        // The static getters return null until this point.
        appResources = getResources();
        appContext = getApplicationContext();

        // Touch the singletons so they are created at startup.
        ConfigHolder config = ConfigHolder.InstanceHolder.INSTANCE;

        // Ads are initialized after the config singleton exists and before the settings singleton.
        AdLoader.initialize(this);

        SettingsHolder settings = SettingsHolder.InstanceHolder.INSTANCE;
    }
}
