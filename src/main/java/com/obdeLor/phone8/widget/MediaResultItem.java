/*
 * Holds one media search result: display texts, rank, MIME type, file path and itemType. An
 * itemType of 1 makes MediaItemClickListener share the file instead of opening it.
 */
package com.obdeLor.phone8.widget;

import java.io.Serializable;

class MediaResultItem implements Serializable {
    String title;
    String subtitle;
    int rank;
    String mimeType;
    String path;
    int itemType;
    final SearchPage searchPage;

    MediaResultItem(SearchPage searchPage) {
        super();
        this.searchPage = searchPage;
    }


}
