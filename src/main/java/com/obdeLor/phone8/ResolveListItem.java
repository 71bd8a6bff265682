package com.obdeLor.phone8;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

final class ResolveListItem {
	
	final ResolverActivity owner;
	
	Intent intent;
	Drawable icon;
	ResolveInfo resolveInfo;
	CharSequence label;
	CharSequence subtitle;
	
	ResolveListItem(ResolverActivity owner, ResolveInfo resolveInfo,
			CharSequence label, CharSequence subtitle, Intent intent) {
		this.owner = owner;
		this.resolveInfo = resolveInfo;
		this.label = label;
		this.subtitle = subtitle;
		this.intent = intent;
	}
}
