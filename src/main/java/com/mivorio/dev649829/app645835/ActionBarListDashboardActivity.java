/*
 * Dashboard activity base whose subclasses must also handle adapter-view item clicks.
 */
package com.mivorio.dev649829.app645835;

import android.widget.AdapterView;

public abstract class ActionBarListDashboardActivity extends DashboardActivity implements AdapterView.OnItemClickListener {
}
