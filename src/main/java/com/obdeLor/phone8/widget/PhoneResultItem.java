/*
 * Holds one phone result: label, number and kind. A kind of 1 makes the click listener search
 * instead of call.
 */
package com.obdeLor.phone8.widget;

class PhoneResultItem  {
    String label;
    String number;
    int kind;
    final SearchPage searchPage;

    PhoneResultItem(SearchPage searchPage) {
        super();
        this.searchPage = searchPage;
    }

}
