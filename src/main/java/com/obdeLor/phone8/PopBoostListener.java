package com.obdeLor.phone8;

class PopBoostListener implements AdEventListener {
	
	final PopBoostActivity activity;

	PopBoostListener(PopBoostActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAdLoaded(AdItem item) {
	}

	@Override
	public void onAdFailed(AdItem item, AdResult result) {
	}

	@Override
	public void onAdClosed(AdItem item) {
	}
}
