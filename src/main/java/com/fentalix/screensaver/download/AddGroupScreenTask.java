package com.fentalix.screensaver.download;

/**
 * 添加分组屏保
 * 
 */
final class AddGroupScreenTask implements Runnable {

	private ScreenDataManager owner;
	private final ScreenResource screen;
	private final String groupName;

	AddGroupScreenTask(ScreenDataManager owner, String name,
			ScreenResource screen) {
		this.owner = owner;
		this.groupName = name;
		this.screen = screen;
	}

	@Override
	public final void run() {

		// groupName holds a category id as text, not a display name.
		GroupKey gp = owner.findCategoryById(groupName);

		ScreenResource sc = owner.screenSetMap.get(screen.getTitle());
		if (sc != null) {
			// A downloaded screen keeps its local entry but takes the online id, version, sort
			// order and URLs.
			if ("downloaded".equals(sc.getStatus())) {
				sc.setId(screen.getId());
				sc.setVersion(screen.getVersion());
				sc.setSortOrder(screen.getSortOrder());
				sc.setRemoteUrl(screen.getRemoteUrl());;
				sc.setThumbnailUrl(screen.getThumbnailUrl());
				owner.getScreensOf(gp).add(sc);
			} else {
				owner.getScreensOf(gp).add(sc);
			}
		} else {
			owner.screenSetMap.put(screen.getTitle(), screen);
			owner.getScreensOf(gp).add(screen);
		}
	}
}
