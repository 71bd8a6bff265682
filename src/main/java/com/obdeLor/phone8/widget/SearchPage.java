/*
 * Each edit of the input ends in afterTextChanged, which trims the text and either empties all
 * three result sections at once or starts one thread per source. Each source has a static finder
 * that returns plain rows or apps (findApps, and findContacts and findMedia over queryRows), and
 * an instance method that wraps the rows in this page's item types. The show methods then rebuild
 * a single section with clearSection and addRow. Each show method empties its section first and
 * adds rows only while the input still holds non-blank text, so a list that arrives after the
 * input was emptied leaves its section hidden. The static helpers use no page state.
 */
package com.obdeLor.phone8.widget;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.d;
import com.google.android.gms.ads.k;
import com.launcher4er.Os11launcher.iphone8plus.R;
import com.obdeLor.phone8.AdItem;
import com.obdeLor.phone8.Launcher;
import com.obdeLor.phone8.data.AppInfo;
import com.obdeLor.phone8.data.FolderInfo;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * The page left of the first grid page. Its input is searched in the launcher's loaded apps, the
 * contacts' phone numbers and the MediaStore (kind 1 images, kind 2 audio); each search runs on
 * its own thread and hands its list to the handler. The queries and the rows are shared with
 * SearchPageDragView.
 */
public class SearchPage extends FrameLayout implements TextWatcher {

    static final String TAG = SearchPage.class.getSimpleName();
    /**
     * Milliseconds that onHide waits before msgClearText is delivered; onShow cancels that message
     * if the page comes back first.
     */
    private static final int CLEAR_DELAY = 500;
    /**
     * Message codes for the handler: the three result lists, and the delayed clearing of the
     * input.
     */
    final int msgMediaResult = 1;
    final int msgAppResult = 2;
    final int msgContactResult = 3;
    final int msgClearText = 4;
    /**
     * Created with this page; onHide schedules msgClearText on it and onShow removes it again.
     */
    SearchResultHandler handler = new SearchResultHandler(this);
    Launcher launcher;
    EditText searchInput;
    LinearLayout appResults;
    LinearLayout contactResults;
    LinearLayout mediaResults;

    public SearchPage(Context context) {
        super(context);
        init(context);
    }

    public SearchPage(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // In any other context launcher stays null, and searchApps then always finds nothing.
        if (context instanceof Launcher) {
            launcher = (Launcher) context;
        }
        // Attaching to this page makes the layout's views its children, so the findViewById calls
        // below only work after this inflation.
        LayoutInflater.from(context).inflate(R.layout.search_page, this, true);
        searchInput = findViewById(R.id.search_input);
        // The page watches its own input, so every change, including setText in startSearch, ends
        // in afterTextChanged and a new search.
        searchInput.addTextChangedListener(this);
        appResults = findViewById(R.id.search_app_results);
        contactResults = findViewById(R.id.search_contact_results);
        mediaResults = findViewById(R.id.search_media_results);
    }

    ArrayList searchApps(String query) {
        // Passes the launcher field as the context, so a null launcher fails findApps' instanceof
        // check and gives an empty list.
        return findApps(launcher, query);
    }

    /**
     * Contacts whose name or number holds the query. kind stays 0, so a tap dials the number.
     */
    ArrayList searchContacts(String query) {
        // Rows come in findContacts' column order, so index 0 is the name and index 1 the number.
        ArrayList<PhoneResultItem> list = new ArrayList<PhoneResultItem>();
        for (String[] row : findContacts(getContext(), query)) {
            PhoneResultItem item = new PhoneResultItem(this);
            item.label = row[0];
            item.number = row[1];
            list.add(item);
        }
        return list;
    }

    /**
     * Rows are {name, path, MIME type}; the path serves both as the visible subtitle and as the
     * item's path, and kind is kept as itemType.
     */
    ArrayList searchMedia(Context context, int kind, String query) {
        ArrayList<MediaResultItem> list = new ArrayList<MediaResultItem>();
        for (String[] row : findMedia(context, kind, query)) {
            MediaResultItem item = new MediaResultItem(this);
            item.title = row[0];
            item.subtitle = row[1];
            item.path = row[1];
            item.mimeType = row[2];
            item.itemType = kind;
            list.add(item);
        }
        return list;
    }

    /**
     * The section is cleared before the input is checked, so a list that lands after the input was
     * emptied still leaves the section hidden; all rows share one listener and carry their AppInfo
     * as tag.
     */
    void showAppResults(ArrayList list) {
        clearSection(appResults);
        if (hasQuery(searchInput)) {
            View.OnClickListener listener = new AppItemClickListener(this);
            for (Object o : list) {
                AppInfo info = (AppInfo) o;
                addRow(appResults, info.icon, info.title, null, info, listener);
            }
        }
    }

    /**
     * Same pattern as showAppResults; contact rows have no icon and show the number as subtitle.
     */
    void showContactResults(ArrayList list) {
        clearSection(contactResults);
        if (hasQuery(searchInput)) {
            View.OnClickListener listener = new ContactItemClickListener(this);
            for (Object o : list) {
                PhoneResultItem item = (PhoneResultItem) o;
                addRow(contactResults, null, item.label, item.number, item, listener);
            }
        }
    }

    /**
     * Same pattern again; media rows have no icon and show the file path as subtitle.
     */
    void showMediaResults(ArrayList list) {
        clearSection(mediaResults);
        if (hasQuery(searchInput)) {
            View.OnClickListener listener = new MediaItemClickListener(this);
            for (Object o : list) {
                MediaResultItem item = (MediaResultItem) o;
                addRow(mediaResults, null, item.title, item.subtitle, item, listener);
            }
        }
    }

    /**
     * Puts the query in the input; the input's watcher runs the search.
     */
    void startSearch(String query) {
        searchInput.setText(query);
        // Puts the cursor after the last character, so further typing extends the query.
        searchInput.setSelection(searchInput.length());
    }

    /**
     * The query arrives already trimmed, from afterTextChanged or onResume.
     */
    private void search(String query) {
        // An empty query clears every section here and starts no thread.
        if (query.length() == 0) {
            clearSection(appResults);
            clearSection(contactResults);
            clearSection(mediaResults);
            return;
        }
        // Three independent threads, one per source; their lists may come back in any order, and
        // each show method touches only its own section.
        new Thread(new AppSearchRunnable(this, query)).start();
        new Thread(new ContactSearchRunnable(this, query)).start();
        new Thread(new MediaSearchRunnable(this, query)).start();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Trimming makes input of only spaces count as empty, the same rule hasQuery applies.
        search(s.toString().trim());
    }

    public void onShow() {
        // Cancels a clear that onHide scheduled, so coming back within CLEAR_DELAY keeps the typed
        // query and its results.
        handler.removeMessages(msgClearText);
        new AdItem().loadAd(new SearchAdListener(this));
        k banner = new k(getContext());
        banner.a(new SearchBannerAdListener(this));
        banner.a(new d());
    }

    /**
     * The input is cleared once the page has slid away.
     */
    public void onHide() {
        hideKeyboard(this);
        // Clearing is sent through the handler rather than done here, so onShow can still cancel
        // it.
        handler.sendEmptyMessageDelayed(msgClearText, CLEAR_DELAY);
    }

    public void onPause() {
        hideKeyboard(this);
    }

    /**
     * Apps or files may have come or gone meanwhile: the current query runs again.
     */
    public void onResume() {
        // Only a non-blank input runs again; an empty one already has its sections cleared.
        if (hasQuery(searchInput)) {
            search(searchInput.getText().toString().trim());
        }
    }

    /**
     * The page is see-through over the workspace's blurred wallpaper layer, so it only redraws.
     */
    public void onWallpaperChanged() {
        invalidate();
    }

    static boolean hasQuery(TextView input) {
        // Blank after trimming means no query: "  " trims to length 0 and gives false.
        return input.getText().toString().trim().length() > 0;
    }

    static void hideKeyboard(View view) {
        // The keyboard is hidden by the window's token, so any view in the window can be passed.
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * The launcher's loaded apps, folders' apps included, whose title holds the query (any case).
     */
    static ArrayList<AppInfo> findApps(Context context, String query) {
        ArrayList<AppInfo> result = new ArrayList<AppInfo>();
        // Without the launcher there is no app list to search.
        if (!(context instanceof Launcher)) {
            return result;
        }
        Launcher launcher = (Launcher) context;
        // Both sides are lower-cased: query "MA" becomes "ma" and matches the title "Mail".
        String key = query.toLowerCase();
        // Keys of package/activity already listed, so an app found twice, for instance on the grid
        // and in a folder, is listed once, first occurrence kept.
        HashSet<String> seen = new HashSet<String>();
        // The lock is held for the whole walk, null check included, since this runs on a search
        // thread and reads the launcher's shared list.
        synchronized (launcher.appListLock) {
            if (launcher.appList == null) {
                return result;
            }
            // Folders are flattened one level: their items take the folder's place in the list,
            // and every entry is then cast to AppInfo.
            ArrayList apps = new ArrayList();
            for (Object item : launcher.appList) {
                if (item instanceof FolderInfo) {
                    apps.addAll(((FolderInfo) item).items);
                } else {
                    apps.add(item);
                }
            }
            for (Object item : apps) {
                AppInfo info = (AppInfo) item;
                // seen.add comes last in the condition, so only a title that matches marks its
                // key, and a repeat returns false and is skipped.
                if (info.title != null && info.title.toLowerCase().contains(key)
                        && seen.add(info.packageName + "/" + info.activityName)) {
                    result.add(info);
                }
            }
        }
        return result;
    }

    /**
     * Rows of {name, number} from the contacts' phone numbers whose name or number holds the query.
     */
    static ArrayList<String[]> findContacts(Context context, String query) {
        // The query is bound as an argument rather than joined into the SQL; the percent signs
        // around it make LIKE match it anywhere in the name or number.
        String like = "%" + query + "%";
        return queryRows(context, ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " LIKE ? OR "
                        + ContactsContract.CommonDataKinds.Phone.NUMBER + " LIKE ?",
                new String[]{like, like}, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
    }

    /**
     * Rows of {name, path, MIME type} of the images (kind 1) or the audio files (other kinds) whose
     * name holds the query, newest first.
     */
    static ArrayList<String[]> findMedia(Context context, int kind, String query) {
        Uri uri = kind == 1 ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI : MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        // DATA IS NOT NULL keeps only rows with a path, since that path is used as both subtitle
        // and path.
        return queryRows(context, uri,
                new String[]{MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.MIME_TYPE},
                MediaStore.MediaColumns.DISPLAY_NAME + " LIKE ? AND " + MediaStore.MediaColumns.DATA + " IS NOT NULL",
                new String[]{"%" + query + "%"}, MediaStore.MediaColumns.DATE_MODIFIED + " DESC");
    }

    /**
     * Returns one String[] per row with one entry per requested column, in projection order, so
     * callers index rows by their projection.
     */
    private static ArrayList<String[]> queryRows(Context context, Uri uri, String[] columns, String selection,
                                                 String[] args, String order) {
        ArrayList<String[]> rows = new ArrayList<String[]>();
        Cursor cursor = null;
        try {
            // The resolver may return null; the loop condition then stops at once and an empty
            // list is returned.
            cursor = context.getContentResolver().query(uri, columns, selection, args, order);
            while (cursor != null && cursor.moveToNext()) {
                String[] row = new String[columns.length];
                for (int i = 0; i < columns.length; i++) {
                    // Every column is read as text; a null cell stays null in the row.
                    row[i] = cursor.getString(i);
                }
                rows.add(row);
            }
        } catch (Exception e) {
            // no provider or no permission: that source finds nothing
            Log.e(TAG, "query " + uri + " failed", e);
        } finally {
            // The cursor is closed whether the loop finished or threw.
            if (cursor != null) {
                cursor.close();
            }
        }
        // After a failure the rows read before the exception are still returned.
        return rows;
    }

    /**
     * Empties a result list and hides its section (the list's parent, with its title).
     */
    static void clearSection(LinearLayout list) {
        // The list must sit directly inside its section view; hiding that parent hides the
        // section's title as well.
        list.removeAllViews();
        ((View) list.getParent()).setVisibility(View.GONE);
    }

    /**
     * Adds a result row tagged for its click listener, and shows the list's section.
     */
    static void addRow(LinearLayout list, Bitmap icon, String title, String subtitle, Object tag,
                       View.OnClickListener listener) {
        // The row is inflated against the list's layout params but not attached; it is added
        // explicitly below.
        View row = LayoutInflater.from(list.getContext()).inflate(R.layout.search_result_row, list, false);
        ImageView iconView = row.findViewById(R.id.search_row_icon);
        // A null icon hides the image view, so rows without icons take no icon space.
        if (icon != null) {
            iconView.setImageBitmap(icon);
        } else {
            iconView.setVisibility(View.GONE);
        }
        ((TextView) row.findViewById(R.id.search_row_title)).setText(title);
        TextView subtitleView = row.findViewById(R.id.search_row_subtitle);
        if (subtitle != null) {
            subtitleView.setText(subtitle);
        } else {
            subtitleView.setVisibility(View.GONE);
        }
        // The tag is the item the row stands for, which its click listener reads back from the
        // clicked view.
        row.setTag(tag);
        row.setOnClickListener(listener);
        // Adding a row makes the section visible again after clearSection hid it.
        list.addView(row);
        ((View) list.getParent()).setVisibility(View.VISIBLE);
    }
}
