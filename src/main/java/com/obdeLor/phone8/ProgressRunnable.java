package com.obdeLor.phone8;

class ProgressRunnable implements Runnable {
	
	final PopBoostActivity activity;
	final int targetProgress;

	ProgressRunnable(PopBoostActivity activity, int targetProgress) {
		this.activity = activity;
		this.targetProgress = targetProgress;
	}

	@Override
	public void run() {
		// counts the progress down in steps of 3 until it reaches the target
		while (activity.maxProgress > targetProgress) {
			activity.maxProgress = Math.max(activity.maxProgress - 3, targetProgress);
			System.out.println(this.activity.maxProgress);
			activity.progressBar.setProgress(this.activity.maxProgress);
			try {
				Thread.sleep(50L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		activity.handler.sendEmptyMessage(0);
	}
}
