/*
 * Saves the screen lists held by ScreenDataManager into a Bundle and rebuilds them from one. Fixed
 * negative keys hold the new, hot, downloading, local, category and online-background lists. Each
 * category's screens go under its id string, and each screen set goes under its map key, with the
 * list of those keys kept under "-8". The single instance keeps the context from its first
 * getInstance call and uses it to reach ScreenDataManager.
 */
package com.fentalix.screensaver.download;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class ScreenStateHolder {

	private static ScreenStateHolder instance;
	private Context context;

	private HashMap<String, ScreenResource> screenSetMap;

	private ArrayList<ScreenResource> hotScreens;

	private HashMap<GroupKey, ArrayList<ScreenResource>> groupScreens;

	private ArrayList<ScreenResource> newScreens;

	private ArrayList<GroupKey> categories;

	private ArrayList<ScreenResource> downloadingScreens;

	private ArrayList<Screen> onlineBackgrounds;

	private ArrayList<ScreenResource> localScreens;

	/**
	 * This public constructor leaves context null, so an instance built with it reaches
	 * ScreenDataManager with a null context.
	 */
	public ScreenStateHolder() {
	}

	private ScreenStateHolder(Context context) {
		this.context = context;
	}

	public static ScreenStateHolder getInstance(Context context) {
		if (instance == null)
			instance = new ScreenStateHolder(context);
		return instance;

	}

	public static void logInfo(Object obj, String message) {
		// Puts the caller's class name in front, so logInfo(this, "saved") from here logs
		// "ScreenStateHolder--saved" under the tag "ww-ad".
		Log.i("ww-ad", obj.getClass().getSimpleName() + "--" + message);

	}

	public static void logError(Object obj, String message) {
		Log.e("ww-ad", obj.getClass().getSimpleName() + "--" + message);

	}

	/**
	 * 保存状态
	 * 
	 * @param outState
	 */
	public final void saveState(Bundle outState) {

		// These fields are refreshed from ScreenDataManager on every save; restoreState does not
		// read them.
		screenSetMap = ScreenDataManager.getInstance(context).getScreenSetMap();

		localScreens = ScreenDataManager.getInstance(context)
				.getLocalScreens();

		hotScreens = ScreenDataManager.getInstance(context)
				.getHotScreens();

		newScreens = ScreenDataManager.getInstance(context)
				.getNewScreens();

		categories = ScreenDataManager.getInstance(context)
				.getCategories();

		groupScreens = ScreenDataManager.getInstance(context)
				.getScreensByCategory();

		downloadingScreens = ScreenDataManager.getInstance(context)
				.getDownloadingScreens();

		onlineBackgrounds = ScreenDataManager.getInstance(context).getOnlineBackgrounds();

		//newScreens
		outState.putParcelableArrayList("-4", newScreens);
		//hotScreens
		outState.putParcelableArrayList("-3", hotScreens);
		//downloadingScreens
		outState.putParcelableArrayList("-2", downloadingScreens);
		//localScreens
		outState.putParcelableArrayList("-6",localScreens );
		//categories
		outState.putParcelableArrayList("-5", categories);
		//onlineBackgrounds
		outState.putParcelableArrayList("-7", onlineBackgrounds);

		ArrayList<String> ids = new ArrayList<String>();

		// Category lists are keyed by GroupKey, so the Bundle key is the id as text. For example,
		// id 12 goes under "12", matching the lookup in restoreState.
		Iterator<?> iterator = groupScreens.keySet().iterator();

		while (iterator.hasNext()) {			
			GroupKey key = (GroupKey) iterator.next();
			ArrayList<ScreenResource> groupResources = groupScreens.get(key);
			
			outState.putParcelableArrayList(key.getIdString(), groupResources);
		}

		// These keys are the titles the add and merge tasks store under, so each set's Bundle key
		// is its title.
		iterator = screenSetMap.keySet().iterator();

		while (iterator.hasNext()) {
			String id = (String) iterator.next();
			ids.add(id);
			// Screen sets are stored under their own ids, and the id list goes under "-8" so
			// restoreState can find them.
			outState.putParcelable(id, screenSetMap.get(id));
		}

		outState.putStringArrayList("-8", ids);
	}

	/**
	 * 恢复数据状态
	 * 
	 * @param savedState
	 */
	public final void restoreState(Bundle savedState, Context context) {

		// Expects a Bundle written by saveState: downloadingScreens, categories and the "-8" list
		// are used without null checks.
		if (savedState != null) {
			ArrayList<ScreenResource> newScreens = savedState
					.getParcelableArrayList("-4");

			ArrayList<ScreenResource> hotScreens = savedState
					.getParcelableArrayList("-3");

			ArrayList<ScreenResource> downloadingScreens = savedState
					.getParcelableArrayList("-2");

			ArrayList<ScreenResource> localScreens = savedState
					.getParcelableArrayList("-6");

			ArrayList<Screen> onlineBackgrounds = savedState
					.getParcelableArrayList("-7");

			ArrayList<GroupKey> categories = savedState
					.getParcelableArrayList("-5");

			ArrayList<String> ids = savedState
					.getStringArrayList("-8");

			// An empty saved downloading list is replaced by ResourceManager's hot resources after
			// a local refresh. This step uses the context passed in, while ScreenDataManager is
			// reached through the stored context.
			if (downloadingScreens.size() == 0) {
				ResourceManager.getInstance(context).refreshLocalResources(context);
				downloadingScreens = ResourceManager.getInstance(context).getHotResources();				
			}

			ScreenDataManager.getInstance(this.context).setNewScreens(
					newScreens);

			ScreenDataManager.getInstance(this.context)
					.setHotScreens(hotScreens);

			ScreenDataManager.getInstance(this.context).setDownloadingScreens(
					downloadingScreens);

			ScreenDataManager.getInstance(this.context)
					.setLocalScreens(localScreens);

			ScreenDataManager.getInstance(this.context).setOnlineBackgrounds(onlineBackgrounds);

			// Categories are set before their screens are added back. Each category is looked up
			// by the same id string saveState used, and a category with no saved list is skipped.
			ScreenDataManager.getInstance(this.context).setCategories(
					categories);
			
			
			
			for (int i = 0; i < categories.size(); i++) {
				ArrayList<ScreenResource> groupResources = savedState
						.getParcelableArrayList(categories.get(i).getIdString());
				if (groupResources != null) {
					for (int j = 0; j < groupResources.size(); j++) {
						ScreenDataManager.getInstance(this.context)
								.postCategoryScreenAdd(categories.get(i).getIdString(),
										groupResources.get(j));
					}
				}
			}
			

			// Screen sets are restored last, one entry per id saved under "-8".
			for (int n = 0; n < ids.size(); n++) {
				ScreenDataManager.getInstance(this.context).updateScreenSet(
						ids.get(n),
						(ScreenResource) savedState
								.getParcelable(ids.get(n)));
			}
		}

	}

}
