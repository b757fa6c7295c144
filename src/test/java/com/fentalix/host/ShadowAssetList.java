/*
 * A Robolectric shadow of AssetManager for SDK 34 and up. It cuts the names listed by
 * ShadowArscAssetManager10 down to the direct children of the folder. Duplicates merge in the set,
 * and the result comes back sorted.
 */
package com.fentalix.host;

import android.content.res.AssetManager;

import java.io.IOException;
import java.util.TreeSet;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowArscAssetManager10;
import org.robolectric.shadows.ShadowArscAssetManager14;

/** Host side: AssetManager.list names a folder's direct children only, as on a device. */
@Implements(value = AssetManager.class, minSdk = 34, isInAndroidSdk = false)
public class ShadowAssetList extends ShadowArscAssetManager14 {
  @Implementation
  protected static String[] nativeList(long ptr, String path) throws IOException {
    String[] names = ShadowArscAssetManager10.nativeList(ptr, path);
    if (names == null) {
      return null;
    }
    TreeSet<String> children = new TreeSet<>();
    for (String name : names) {
      // For example, "bg/1.jpg" and "bg/2.jpg" both become "bg".
      int slash = name.indexOf('/');
      children.add(slash < 0 ? name : name.substring(0, slash));
    }
    return children.toArray(new String[0]);
  }
}
