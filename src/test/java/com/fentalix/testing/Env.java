package com.fentalix.testing;

import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import stub.ContentServer;

/** Test support: fresh singletons, the stub content server, broadcasts and waiting. */
public final class Env {
	private static final String[] SINGLETONS = {
			"com.fentalix.screensaver.download.ResourceManager",
			"com.fentalix.screensaver.download.ScreenDataManager",
			"com.fentalix.screensaver.download.ScreenStateHolder",
			"com.fentalix.screensaver.view.content.util.StorageInfo",
			"com.fentalix.screensaver.view.content.util.PayPointConfig",
			"com.fentalix.screensaver.cache.ImageCache",
			"com.fentalix.controler.tools.prefs.SettingsStore",
			"com.fentalix.controler.tools.dialog.ShareInfoProvider",
			"com.fentalix.da.wrapper.ExitHelper",
			"com.fentalix.da.wrapper.PointCalculator" };
	private static ContentServer server;

	private Env() {
	}

	/** Drops every app singleton, so a test starts as a fresh process would. */
	public static void reset() {
		for (String name : SINGLETONS) {
			try {
				for (Field f : Class.forName(name).getDeclaredFields()) {
					if (Modifier.isStatic(f.getModifiers()) && !f.getType().isPrimitive()
							&& !Modifier.isFinal(f.getModifiers())) {
						f.setAccessible(true);
						f.set(null, null);
					}
				}
			} catch (ReflectiveOperationException e) {
				// a class not in this build has nothing to reset
			}
		}
	}

	/** Starts the stub server once per JVM and points the app's server setting at it. */
	public static String useServer(Context context) throws Exception {
		if (server == null) {
			server = ContentServer.start(0);
		}
		setServer(context, server.address());
		return server.address();
	}

	public static void setServer(Context context, String address) {
		context.getSharedPreferences("server", Context.MODE_PRIVATE).edit().putString("address", address).commit();
	}

	/** Runs the main looper until the condition holds; fails after ten seconds. */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Records the broadcasts of the given actions sent to this context. */
	public static List<Intent> record(Context context, String... actions) {
		final List<Intent> seen = new CopyOnWriteArrayList<>();
		IntentFilter filter = new IntentFilter();
		for (String action : actions) {
			filter.addAction(action);
		}
		context.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context c, Intent intent) {
				seen.add(intent);
			}
		}, filter);
		return seen;
	}

	/** The first recorded broadcast of this action, waiting for it. */
	public static Intent await(List<Intent> seen, String action) {
		waitFor(() -> find(seen, action) != null);
		return find(seen, action);
	}

	private static Intent find(List<Intent> seen, String action) {
		for (Intent i : seen) {
			if (action.equals(i.getAction())) {
				return i;
			}
		}
		return null;
	}
}
