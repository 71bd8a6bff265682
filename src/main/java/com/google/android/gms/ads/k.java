/*
 * Wraps a single delegate object built from the Context passed to the constructor, and forwards
 * every public call straight to it, unchanged.
 */
package com.google.android.gms.ads;

import android.content.Context;

import com.obdeLor.phone8.AdOptions;

public final class k {
	   private final com.google.android.gms.ads.internal.client.o a;
	    public k(final Context context) {
	        this.a = new com.google.android.gms.ads.internal.client.o(context);
	    }

	    public void a() {
	        this.a.a();
	    }

	    public void a(final AdListener listener) {
	        this.a.a(listener);
	        // A listener that is also a client-side a is passed to the delegate a second time
	        // through that overload; a null listener is passed as null to both overloads.
	        if (listener != null && listener instanceof com.google.android.gms.ads.internal.client.a) {
	            this.a.a((com.google.android.gms.ads.internal.client.a)listener);
	        } else if (listener == null) {
	            this.a.a((com.google.android.gms.ads.internal.client.a)null);
	        }
	    }

	    public void a(final d request) {
	        // Only the value returned by request.a() reaches the delegate, so a null request
	        // throws a NullPointerException here.
	        this.a.a(request.a());
	    }

	    public void a(final AdOptions options) {
	        this.a.a(options);
	    }


	    public void a(final String s) {
	        this.a.a(s);
	    }

	    public void a(final boolean b) {
	        this.a.a(b);
	    }

}
