/*
 * Abstract activity base whose subclasses must handle adapter-view item clicks.
 */
package com.mivorio.dev649829.app645835;

import android.widget.AdapterView;

public abstract class ActionBarListActivity extends MivorioActivity implements AdapterView.OnItemClickListener {
}
