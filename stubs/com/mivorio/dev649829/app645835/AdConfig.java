/*
 * Stand-in for the ad service's settings, which are not rebuilt here: only the placement that the
 * screens name.
 */
package com.mivorio.dev649829.app645835;

final class AdConfig {
    enum Placement {
        CONTENT
    }
}
