/*
 * Read-only view of request targeting: birthday, gender, keywords, location, a families flag, test
 * mode and child-directed tagging as an int.
 */
package com.obdeLor.phone8;

import android.location.Location;

import java.util.Date;
import java.util.Set;

public interface TargetingInfo {
    Date getBirthday();

    int getGender();

    Set getKeywords();

    Location getLocation();

    boolean isDesignedForFamilies();

    boolean isTesting();

    int taggedForChildDirectedTreatment();
}
