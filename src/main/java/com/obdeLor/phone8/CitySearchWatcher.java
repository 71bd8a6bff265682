package com.obdeLor.phone8;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Watches the search box of CityListActivity: every change of the text searches the city
 * database again for the new text.
 */
class CitySearchWatcher implements TextWatcher {

    final CityListActivity activity;

    CitySearchWatcher(CityListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.loadCities(s.toString().trim());
    }
}
