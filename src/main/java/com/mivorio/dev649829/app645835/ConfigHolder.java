/*
 * Holds one ConfigHolder, built the first time the nested holder class is touched.
 */
package com.mivorio.dev649829.app645835;

/**
 * The app's configuration singleton, created when MivorioApplication starts.
 */
final class ConfigHolder {
    static final class InstanceHolder {
        static final ConfigHolder INSTANCE = new ConfigHolder();
    }
}
