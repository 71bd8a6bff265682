/*
 * Pairs an Intent with an untyped list; both references are fixed at construction.
 */
package com.obdeLor.phone8;

import android.content.Intent;

import java.util.ArrayList;

class IntentItemsHolder {
    final Intent intent;
    final ArrayList items;

    IntentItemsHolder(Intent intent, ArrayList items) {
        this.intent = intent;
        this.items = items;
    }
}
