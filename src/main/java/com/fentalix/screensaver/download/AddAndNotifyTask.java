/*
 * Adds a screen to the owner's local list, matched by title. A known title reuses the stored
 * instance, unless the local list already holds that title. A new title is registered in the title
 * map, added to the list and queued for saving through postScreenSetSave.
 */
package com.fentalix.screensaver.download;

/**
 * 添加屏保,新屏保另行保存
 * 
 */
final class AddAndNotifyTask implements Runnable {

	private ScreenDataManager owner;

	private final ScreenResource screen;

	AddAndNotifyTask(ScreenDataManager owner, ScreenResource screen) {
		this.owner = owner;
		this.screen = screen;
	}

	@Override
	public final void run() {
		ScreenResource sc = owner.screenSetMap.get(screen.getTitle());

		if (sc != null) {
			for (int i = 0; i < owner.localScreens.size(); i++) {
				if (owner.localScreens.get(i) != null) {
					if (screen.getTitle().equals(
							owner.localScreens.get(i).getTitle())) {
						return;
					}
				}
			}
			owner.localScreens.add(sc);
		} else {
			owner.screenSetMap.put(screen.getTitle(), screen);
			owner.localScreens.add(screen);
			owner.postScreenSetSave(screen);
		}
	}
}
