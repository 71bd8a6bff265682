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
		while (activity.currentProgress > targetProgress) {
			activity.currentProgress = Math.max(activity.currentProgress - 3, targetProgress);
			System.out.println(this.activity.currentProgress);
			activity.progressBar.setProgress(this.activity.currentProgress);
			try {
				Thread.sleep(50L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		activity.handler.sendEmptyMessage(0);
	}
}
