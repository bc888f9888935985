/*
 * Abstract preference screen base on PreferenceFragmentCompat, adding no members.
 */
package com.mivorio.dev649829.app645835;

import android.support.v7.preference.PreferenceFragmentCompat;

public abstract class MivorioPreferencesFragment extends PreferenceFragmentCompat {
}
