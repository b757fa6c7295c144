package com.fentalix.host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;

/** Host side: lets the framework's own TabHost.TabSpec code run. */
@Implements(TabHost.TabSpec.class)
public class ShadowTabSpec {
}
