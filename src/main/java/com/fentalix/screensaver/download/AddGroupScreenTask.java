/*
 * Adds a screen to the category with the given id, reusing any instance already registered under
 * the same title. A stored "downloaded" screen first takes the incoming id, version, sort order,
 * remote URL and thumbnail, and keeps its local state. The category list is not checked for the
 * title, so a repeated call adds the screen again.
 */
package com.fentalix.screensaver.download;

/**
 * 添加分组屏保
 * 
 */
final class AddGroupScreenTask implements Runnable {

	private ScreenDataManager owner;
	private final ScreenResource screen;
	private final String categoryId;

	AddGroupScreenTask(ScreenDataManager owner, String categoryId,
			ScreenResource screen) {
		this.owner = owner;
		this.categoryId = categoryId;
		this.screen = screen;
	}

	@Override
	public final void run() {

		GroupKey category = owner.findCategoryById(categoryId);

		ScreenResource sc = owner.screenSetMap.get(screen.getTitle());
		if (sc != null) {
			if ("downloaded".equals(sc.getStatus())) {
				sc.setId(screen.getId());
				sc.setVersion(screen.getVersion());
				sc.setSortOrder(screen.getSortOrder());
				sc.setRemoteUrl(screen.getRemoteUrl());;
				sc.setThumbnailUrl(screen.getThumbnailUrl());
				owner.getScreensOf(category).add(sc);
			} else {
				owner.getScreensOf(category).add(sc);
			}
		} else {
			owner.screenSetMap.put(screen.getTitle(), screen);
			owner.getScreensOf(category).add(screen);
		}
	}
}
