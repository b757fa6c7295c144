/*
 * A shadow of TabActivity that keeps ShadowActivityGroup for everything except getCurrentActivity,
 * which it answers by calling ActivityGroup's own method.
 */
package com.fentalix.host;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.TabActivity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import static org.robolectric.util.reflector.Reflector.reflector;

/** Host side: TabActivity and its ActivityGroup run the framework's code. */
@Implements(TabActivity.class)
public class ShadowTabActivity extends ShadowActivityGroup {
  /**
   * The real instance, which Robolectric injects and the reflector wraps.
   */
  @RealObject private ActivityGroup realGroup;

  @Implementation
  @Override
  protected Activity getCurrentActivity() {
    return reflector(GroupReflector.class, realGroup).getCurrentActivity();
  }

  @ForType(ActivityGroup.class)
  interface GroupReflector {
    /**
     * Direct runs the framework method itself, so the call bypasses this shadow instead of
     * recursing into its override.
     */
    @Direct
    Activity getCurrentActivity();
  }
}
