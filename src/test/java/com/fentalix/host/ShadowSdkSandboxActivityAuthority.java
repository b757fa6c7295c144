package com.fentalix.host;

import android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority;
import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Host side: only the sandbox action starts a sandboxed activity, as on a device. */
@Implements(value = SdkSandboxActivityAuthority.class, isInAndroidSdk = false, minSdk = 34)
public class ShadowSdkSandboxActivityAuthority {
  @Implementation
  protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
    return intent != null
        && "android.app.sdksandbox.action.START_SANDBOXED_ACTIVITY".equals(intent.getAction());
  }
}
