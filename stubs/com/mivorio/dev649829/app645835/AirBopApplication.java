/*
 * Stand-in for the AirBop push service's application base class, which is not rebuilt here: a
 * plain Application that registers for nothing.
 */
package com.mivorio.dev649829.app645835;

import android.app.Application;

public class AirBopApplication extends Application {
}
