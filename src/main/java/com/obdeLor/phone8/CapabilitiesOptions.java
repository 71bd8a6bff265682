/*
 * Mutable holder of one integer, 0 until set, that toBundle copies into a fresh Bundle under
 * "capabilities" on each call; the setter returns this for chaining.
 */
package com.obdeLor.phone8;

import android.os.Bundle;

public class CapabilitiesOptions {
    private int capabilities;

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putInt("capabilities", this.capabilities);
        return bundle;
    }

    public CapabilitiesOptions setCapabilities(int capabilities) {
        this.capabilities = capabilities;
        return this;
    }
}
