/*
 * Holds one SettingsHolder, built the first time the nested holder class is touched.
 */
package com.mivorio.dev649829.app645835;

/**
 * The app's settings singleton, created when MivorioApplication starts.
 */
final class SettingsHolder {
    static final class InstanceHolder {
        static final SettingsHolder INSTANCE = new SettingsHolder();
    }
}
