/*
 * Adds an online screen to the owner's hot list, reusing the instance stored under its title. A
 * stored "downloaded" screen first takes the incoming id, version, sort order, remote URL and
 * thumbnail. An unknown title is registered in the title map before it is listed.
 */
package com.fentalix.screensaver.download;

/**
 * 合并在线screen
 * 
 */
final class MergeScreenListTask implements Runnable {

	private ScreenDataManager owner;
	private final ScreenResource screen;

	MergeScreenListTask(ScreenDataManager owner, ScreenResource screen) {
		this.owner = owner;
		this.screen = screen;
	}

	@Override
	public final void run() {

		ScreenResource sc = owner.screenSetMap.get(screen.getTitle());
		if (sc != null) {
			if ("downloaded".equals(sc.getStatus())) {
				sc.setId(screen.getId());
				sc.setVersion(screen.getVersion());
				sc.setSortOrder(screen.getSortOrder());
				sc.setRemoteUrl(screen.getRemoteUrl());
				sc.setThumbnailUrl(screen.getThumbnailUrl());
				owner.hotScreens.add(sc);
			} else {
				owner.hotScreens.add(sc);
			}
		} else {
			owner.screenSetMap.put(screen.getTitle(), screen);
			owner.hotScreens.add(screen);
		}
	}
}
