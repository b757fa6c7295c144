/*
 * Adds a screen to the owner's downloading list, matched by title. A known title reuses the stored
 * instance, unless that list already holds the title. A new title is registered in the title map
 * and then added to the list. Nothing is saved here.
 */
package com.fentalix.screensaver.download;

/**
 * 添加屏保任务
 * 
 */
final class AddScreenTask implements Runnable {

	private ScreenDataManager owner;

	private final ScreenResource screen;

	AddScreenTask(ScreenDataManager owner, ScreenResource screen) {
		this.owner = owner;
		this.screen = screen;
	}

	@Override
	public final void run() {
		ScreenResource sc = owner.screenSetMap.get(screen.getTitle());

		if (sc != null) {
			for (int i = 0; i < owner.downloadingScreens.size(); i++) {
				if (owner.downloadingScreens.get(i) != null) {
					if (screen.getTitle().equals(
							owner.downloadingScreens.get(i).getTitle())) {
						return;
					}
				}
			}
			owner.downloadingScreens.add(sc);
		} else {
			owner.screenSetMap.put(screen.getTitle(), screen);
			owner.downloadingScreens.add(screen);
		}
	}
}
