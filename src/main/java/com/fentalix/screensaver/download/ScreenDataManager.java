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

	ArrayList<Screen> tags;
	private ArrayList<GroupKey> categories;
	private ArrayList<Screen> backgrounds;
	private HashMap screensByCategory;
	private  Handler mainHandler;
	private static ScreenDataManager instance;
	ArrayList<ScreenResource> downloadingScreens;
	
	ArrayList<ScreenResource> localScreens ;
	ArrayList<ScreenResource> onlineScreens;
	ArrayList<ScreenResource> hotScreens ;
	
	HashMap<String, ScreenResource> screenSetMap;

	public ScreenDataManager() {
	}

	public static void log(Object o,String info){
		Log.i("screen saver", o.getClass().getSimpleName()+"-"+info);
	}
	
	public final GroupKey findCategoryById(String id) {
		int i = 0;
		GroupKey result = null;
		for (; i < categories.size(); ++i) {
			if (id.equals(((GroupKey) categories.get(i)).getIdString())) {
				result = (GroupKey) categories.get(i);
				break;
			}
		}

		return result;
	}

	public final ArrayList getTags() {
		return  tags;
	}

	public final ArrayList getScreensOf(GroupKey category) {
		if (screensByCategory.get(category) == null) {
			screensByCategory.put(category, new ArrayList());
		}

		return (ArrayList) screensByCategory.get(category);
	}

	public final void postToMain(Screen info) {
		mainHandler.post(new UpdateRecommendTask(this, info));
	}

	public final void postScreenSetAdd(ScreenResource info) {
		mainHandler.post(new AddAndNotifyTask(this, info));
	}
	
	public final void markUndownloaded(ScreenResource screenSet,Context ctx) {
		if (screenSet == null) {
			return;
		}
		for (int i = 0; i < downloadingScreens.size(); ++i) {
			if (((ScreenResource) downloadingScreens.get(i)).getTitle().equals(screenSet.getTitle())) {
				((ScreenResource) downloadingScreens.get(i)).setStatus("undownloaded");
				((ScreenResource) downloadingScreens.get(i)).setLocalPath(CachePaths.getLocalPath(screenSet, ctx));
				downloadingScreens.remove(i--);
			}
		}
	}

	public final void updateScreenSet(String id, ScreenResource screenset) {
		if(screenSetMap.get(id)!=null){
		screenSetMap.put(id, screenset);
		}
	}
	
	public final void setOnlineScreens( ArrayList screenSets) {
		onlineScreens = screenSets;
	}

	public final ArrayList getBackgrounds() {
		return backgrounds;
	}

	public final void setHotScreens( ArrayList screenSets) {
		hotScreens = screenSets;
	}
	public final void postUpdate( String curr_ctg,ScreenResource info) {
		mainHandler.post(new AddGroupScreenTask(this, curr_ctg, info));
	}

	public final void addBackground(Screen info) {
		backgrounds.add(info);
	}

	public final void postDownloadedAdd(ScreenResource info) {
		mainHandler.post(new MergeDownloadedScreenTask(this, info));
	}

	public final HashMap  getScreenSetMap() {
		return  screenSetMap;
	}

	public final void setDownloadingScreens( ArrayList downloadingScreens) {
		this.downloadingScreens = downloadingScreens;
	}

	public final void postScreenSetRemove(ScreenResource info) {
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

	public final ArrayList getHotScreens() {
		return hotScreens;
	}

	public final void setTags( ArrayList tags) {
		this.tags = tags;
	}

	public final ArrayList getOnlineScreens(){
		return onlineScreens;
	}

	private ScreenDataManager(Context context) {
		screenSetMap = new HashMap();
		
		localScreens = new ArrayList();
		onlineScreens = new ArrayList();
		hotScreens = new ArrayList();
		
		categories = new ArrayList();
		screensByCategory = new HashMap();
		downloadingScreens = new ArrayList();
		tags = new ArrayList();
		backgrounds = new ArrayList();
		mainHandler = new Handler(context.getMainLooper());
	}
	
	public static ScreenDataManager getInstance(Context contexts){
		if (instance == null) {
			instance = new ScreenDataManager(contexts);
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
		tags.clear();
		onlineScreens.clear();
		hotScreens.clear();
		localScreens.clear();
		screenSetMap.clear();
		DownloadManager.getInstance().clear();
		instance=null;

	}
	
}
