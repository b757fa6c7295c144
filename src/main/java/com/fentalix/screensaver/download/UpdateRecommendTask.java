package com.fentalix.screensaver.download;

final class UpdateRecommendTask implements Runnable {

	private ScreenDataManager owner;
	private final Screen screen;

	UpdateRecommendTask(ScreenDataManager owner, Screen screen) {
		this.owner = owner;
		this.screen = screen;
	}

	@Override
	public final void run() {

		// Online backgrounds are matched by path: a match takes the new thumbnail and name, a new path is
		// appended, and a null path is ignored.
		if (screen.getPath() != null) {
			for (int j = 0; j < owner.onlineBackgrounds.size(); j++) {
				if (screen.getPath().equals(owner.onlineBackgrounds.get(j).getPath())) {
					owner.onlineBackgrounds.get(j).setThumbnail(screen.getThumbnail());
					owner.onlineBackgrounds.get(j).setName(screen.getName());
					return;
				}
			}
			
			owner.onlineBackgrounds.add(screen);
		}		
	}
}
