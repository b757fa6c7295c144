package com.fentalix.host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/** Host side: lets the framework's own TabHost code run instead of Robolectric's fake. */
@Implements(TabHost.class)
public class ShadowTabHost extends ShadowViewGroup {
}
