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

		// Tags are matched by path: a match takes the new thumbnail and name, a new path is
		// appended, and a null path is ignored.
		if (screen.getPath() != null) {
			for (int j = 0; j < owner.tags.size(); j++) {
				if (screen.getPath().equals(owner.tags.get(j).getPath())) {
					owner.tags.get(j).setThumbnail(screen.getThumbnail());
					owner.tags.get(j).setName(screen.getName());
					return;
				}
			}
			
			owner.tags.add(screen);
		}		
	}
}
