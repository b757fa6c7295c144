/*
 * Process-wide store of screen lists, categories, backgrounds and an id-keyed resource map,
 * reached through getInstance. Worker threads change the lists through the post methods, which
 * queue task objects on a handler bound to the main looper, so those changes land after the call
 * returns. addBackground and the setters act at once on the calling thread. Getters hand out the
 * live collections. clearAll empties everything and drops the singleton, so the next getInstance
 * builds a fresh one.
 */
package com.fentalix.screensaver.download;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.fentalix.controler.tools.download.DownloadManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class ScreenDataManager {

	ArrayList<Screen> onlineBackgrounds;
	private ArrayList<GroupKey> categories;
	private ArrayList<Screen> backgrounds;
	private HashMap screensByCategory;
	private  Handler mainHandler;
	private static ScreenDataManager instance;
	ArrayList<ScreenResource> downloadingScreens;
	
	ArrayList<ScreenResource> localScreens ;
	ArrayList<ScreenResource> hotScreens;
	ArrayList<ScreenResource> newScreens ;
	
	HashMap<String, ScreenResource> screenSetMap;

	/**
	 * Leaves every field null; only the private constructor used by getInstance builds the
	 * collections and the handler.
	 */
	public ScreenDataManager() {
	}

	/**
	 * o must be non-null; messages go to the "screen saver" tag, prefixed by o's simple class
	 * name.
	 */
	public static void log(Object o,String info){
		Log.i("screen saver", o.getClass().getSimpleName()+"-"+info);
	}
	
	/**
	 * Linear scan that returns the first category whose id string equals id, or null; id must be
	 * non-null because equals is called on it.
	 */
	public final GroupKey findCategoryById(String id) {
		int i = 0;
		GroupKey result = null;
		for (; i < categories.size(); ++i) {
			if (id.equals(categories.get(i).getIdString())) {
				result = categories.get(i);
				break;
			}
		}

		return result;
	}

	public final ArrayList getOnlineBackgrounds() {
		return  onlineBackgrounds;
	}

	/**
	 * Creates and stores an empty list on the first request, so callers always get a list they can
	 * add to; keys follow GroupKey's equals and hashCode.
	 */
	public final ArrayList getScreensOf(GroupKey category) {
		if (screensByCategory.get(category) == null) {
			screensByCategory.put(category, new ArrayList());
		}

		return (ArrayList) screensByCategory.get(category);
	}

	public final void postOnlineBackground(Screen info) {
		mainHandler.post(new UpdateRecommendTask(this, info));
	}

	public final void postScreenSetAdd(ScreenResource info) {
		mainHandler.post(new AddAndNotifyTask(this, info));
	}
	
	/**
	 * Removes every downloading entry whose title matches, after marking it undownloaded and
	 * setting its local path. The i-- after remove keeps the next element from being skipped: with
	 * titles [A, B, A] and A, removal at 0 moves B to index 0, which is then checked.
	 */
	public final void markUndownloaded(ScreenResource screenSet,Context ctx) {
		if (screenSet == null) {
			return;
		}
		for (int i = 0; i < downloadingScreens.size(); ++i) {
			if (downloadingScreens.get(i).getTitle().equals(screenSet.getTitle())) {
				downloadingScreens.get(i).setStatus("undownloaded");
				downloadingScreens.get(i).setLocalPath(CachePaths.getLocalPath(screenSet, ctx));
				downloadingScreens.remove(i--);
			}
		}
	}

	/**
	 * Replaces only an existing non-null entry; an unknown id adds nothing.
	 */
	public final void updateScreenSet(String id, ScreenResource screenset) {
		if(screenSetMap.get(id)!=null){
		screenSetMap.put(id, screenset);
		}
	}
	
	public final void setHotScreens( ArrayList screenSets) {
		hotScreens = screenSets;
	}

	public final ArrayList getBackgrounds() {
		return backgrounds;
	}

	public final void setNewScreens( ArrayList screenSets) {
		newScreens = screenSets;
	}
	public final void postCategoryScreenAdd( String categoryId,ScreenResource info) {
		mainHandler.post(new AddGroupScreenTask(this, categoryId, info));
	}

	public final void addBackground(Screen info) {
		backgrounds.add(info);
	}

	public final void postNewScreenMerge(ScreenResource info) {
		mainHandler.post(new MergeDownloadedScreenTask(this, info));
	}

	public final HashMap  getScreenSetMap() {
		return  screenSetMap;
	}

	public final void setDownloadingScreens( ArrayList downloadingScreens) {
		this.downloadingScreens = downloadingScreens;
	}

	public final void postHotScreenMerge(ScreenResource info) {
		mainHandler.post(new MergeScreenListTask(this, info));
	}
	
	public final ArrayList getCategories() {
		return categories;
	}
	
	public final void setCategories( ArrayList categories) {
		this.categories = categories;
	}
	

	public final ArrayList getLocalScreens(){
		return localScreens;
	}

	final void setLocalScreens(ArrayList localScreens){
		this.localScreens = localScreens;
	}
	
	public final void postScreenSetSave(ScreenResource info) {
		mainHandler.post(new AddScreenTask(this, info));
	}

	public final ArrayList getNewScreens() {
		return newScreens;
	}

	public final void setOnlineBackgrounds( ArrayList onlineBackgrounds) {
		this.onlineBackgrounds = onlineBackgrounds;
	}

	public final ArrayList getHotScreens(){
		return hotScreens;
	}

	private ScreenDataManager(Context context) {
		screenSetMap = new HashMap();
		
		localScreens = new ArrayList();
		hotScreens = new ArrayList();
		newScreens = new ArrayList();
		
		categories = new ArrayList();
		screensByCategory = new HashMap();
		downloadingScreens = new ArrayList();
		onlineBackgrounds = new ArrayList();
		backgrounds = new ArrayList();
		// The context serves only to reach its main looper.
		mainHandler = new Handler(context.getMainLooper());
	}
	
	/**
	 * Later calls ignore their context argument and return the existing instance.
	 */
	public static ScreenDataManager getInstance(Context context){
		if (instance == null) {
			instance = new ScreenDataManager(context);
		}
		return instance;
	}

	public final HashMap getScreensByCategory() {
		return screensByCategory;
	}

	public final ArrayList getDownloadingScreens() {
		return downloadingScreens;
	}

	public final void clearAll() {
		categories.clear();
		// Inner lists are cleared before the map, so code holding references to those lists also
		// sees them empty.
		for (Map.Entry ite: (Set<Map.Entry>) screensByCategory.entrySet()) {
			ArrayList entry = (ArrayList) ite.getValue();
			if (entry != null) {
				entry.clear();

			}

		}
		for (Map.Entry itea: screenSetMap.entrySet()) {
			itea.getValue();
		}
		screensByCategory.clear();
		downloadingScreens.clear();
		backgrounds.clear();
		onlineBackgrounds.clear();
		hotScreens.clear();
		newScreens.clear();
		localScreens.clear();
		screenSetMap.clear();
		// Also clears the shared DownloadManager. Objects still holding this instance keep an
		// emptied manager that is detached from the next singleton.
		DownloadManager.getInstance().clear();
		instance=null;

	}
	
}
