package com.fentalix.screensaver.download;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Copies ScreenDataManager's lists into a Bundle and back so they survive recreation.
 */
public class ScreenStateHolder {

	private static ScreenStateHolder instance;
	private Context context;

	private HashMap<String, ScreenResource> previews;

	private ArrayList<ScreenResource> groupList;

	private HashMap<GroupKey, ArrayList<ScreenResource>> groupScreens;

	private ArrayList<ScreenResource> recommendList;

	private ArrayList<GroupKey> hotGroupList;

	private ArrayList<ScreenResource> hotResourceList;

	private ArrayList<Screen> savedList;

	private ArrayList<ScreenResource> resourceList;

	/**
	 * An instance made here has no context of its own.
	 */
	public ScreenStateHolder() {
	}

	private ScreenStateHolder(Context context) {
		this.context = context;
	}

	/**
	 * The first caller's context is kept for the life of the instance; later context arguments are
	 * ignored.
	 */
	public static ScreenStateHolder getInstance(Context context) {
		if (instance == null)
			instance = new ScreenStateHolder(context);
		return instance;

	}

	/**
	 * Logs under tag "ww-ad", prefixed with the caller's class name; obj must not be null.
	 */
	public static void logInfo(Object obj, String message) {
		String ret = "ww-ad";
		Log.i(ret, obj.getClass().getSimpleName() + "--" + message);

	}

	public static void logError(Object obj, String message) {
		String ret = "ww-ad";
		Log.e(ret, obj.getClass().getSimpleName() + "--" + message);

	}

	/**
	 * 保存状态
	 * 
	 * @param outState
	 */
	public final void saveState(Bundle outState) {

		previews = ScreenDataManager.getInstance(context).getScreenSetMap();

		resourceList = ScreenDataManager.getInstance(context)
				.getLocalScreens();

		groupList = ScreenDataManager.getInstance(context)
				.getOnlineScreens();

		recommendList = ScreenDataManager.getInstance(context)
				.getHotScreens();

		hotGroupList = ScreenDataManager.getInstance(context)
				.getCategories();

		groupScreens = ScreenDataManager.getInstance(context)
				.getScreensByCategory();

		hotResourceList = ScreenDataManager.getInstance(context)
				.getDownloadingScreens();

		savedList = ScreenDataManager.getInstance(context).getTags();

		//recommendList
		outState.putParcelableArrayList("-4", recommendList);
		//groupList
		outState.putParcelableArrayList("-3", groupList);
		//hotResourceList
		outState.putParcelableArrayList("-2", hotResourceList);
		//resourceList
		outState.putParcelableArrayList("-6",resourceList );
		//hotGroupList
		outState.putParcelableArrayList("-5", hotGroupList);
		//savedList
		outState.putParcelableArrayList("-7", savedList);

		ArrayList<String> ids = new ArrayList<String>();

		Iterator<?> iterator = groupScreens.keySet().iterator();

		while (iterator.hasNext()) {			
			GroupKey key = (GroupKey) iterator.next();
			ArrayList<ScreenResource> groupResources = groupScreens.get(key);
			
			// Each group list is stored under its numeric id as text, e.g. id 12 gives key "12".
			outState.putParcelableArrayList(key.getIdString(), groupResources);
		}

		iterator = previews.keySet().iterator();

		while (iterator.hasNext()) {
			String id = (String) iterator.next();
			ids.add(id);
			// Previews are stored under their own ids, and the id list goes under "-8" so
			// restoreState can find them.
			outState.putParcelable(id, (ScreenResource)previews.get(id));
		}

		outState.putStringArrayList("-8", ids);
	}

	/**
	 * 恢复数据状态
	 * 
	 * @param savedState
	 */
	public final void restoreState(Bundle savedState, Context context) {

		// A null bundle restores nothing.
		if (savedState != null) {
			// Every key read here must have been written by saveState, because a missing list
			// comes back as null.
			ArrayList<ScreenResource> recommendList = savedState
					.getParcelableArrayList("-4");

			ArrayList<ScreenResource> groupList = savedState
					.getParcelableArrayList("-3");

			ArrayList<ScreenResource> hotResourceList = savedState
					.getParcelableArrayList("-2");

			ArrayList<ScreenResource> resourceList = savedState
					.getParcelableArrayList("-6");

			ArrayList<Screen> savedList = savedState
					.getParcelableArrayList("-7");

			ArrayList<GroupKey> hotGroupList = savedState
					.getParcelableArrayList("-5");

			ArrayList<String> ids = savedState
					.getStringArrayList("-8");

			// An empty downloading list is rebuilt from local resources instead of being restored.
			if (hotResourceList.size() == 0) {
				ResourceManager.getInstance(context).refreshLocalResources(context);
				hotResourceList = ResourceManager.getInstance(context).getNewResources();				
			}

			// Data goes to the manager for the stored context; the context argument is used only
			// to rebuild the downloading list.
			ScreenDataManager.getInstance(this.context).setHotScreens(
					recommendList);

			ScreenDataManager.getInstance(this.context)
					.setOnlineScreens(groupList);

			ScreenDataManager.getInstance(this.context).setDownloadingScreens(
					hotResourceList);

			ScreenDataManager.getInstance(this.context)
					.setLocalScreens(resourceList);

			ScreenDataManager.getInstance(this.context).setTags(savedList);

			ScreenDataManager.getInstance(this.context).setCategories(
					hotGroupList);
			
			
			
			// Group lists are restored after setCategories, using the restored categories to find
			// their keys; a group missing from the bundle is skipped.
			for (int i = 0; i < hotGroupList.size(); i++) {
				ArrayList<ScreenResource> groupResources = savedState
						.getParcelableArrayList(hotGroupList.get(i).getIdString());
				if (groupResources != null) {
					for (int j = 0; j < groupResources.size(); j++) {
						ScreenDataManager.getInstance(this.context)
								.postUpdate(hotGroupList.get(i).getIdString(),
										groupResources.get(j));
					}
				}
			}
			

			// Previews are restored last, one entry per id saved under "-8".
			for (int n = 0; n < ids.size(); n++) {
				ScreenDataManager.getInstance(this.context).updateScreenSet(
						ids.get(n),
						(ScreenResource) savedState
								.getParcelable(ids.get(n)));
			}
		}

	}

}
