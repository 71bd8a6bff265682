/*
 * Shows one launcher folder as an overlay: a name field, a clear button, a paged grid of 3x3 cell
 * pages with an indicator, and a title frame. All of these are inflated from folder_layer in
 * onFinishInflate, so the layer must come from a layout before setFolderInfo, createFolder or
 * addNewApp touch the pages. setFolderInfo spreads a FolderInfo's apps over the pages, creating
 * pages on demand through getPage, and collectFolderInfo reads the pages back into the same
 * FolderInfo. openFolder and closeFolder scale and move the page container between the folder
 * icon's spot and the centred folder, and closeFolder saves the contents first. Shaking mode
 * enables renaming, shows the clear button and paints a dark rounded panel behind the title.
 */
package com.obdeLor.phone8.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.launcher4er.Os11launcher.iphone8plus.R;
import com.obdeLor.phone8.data.AppCategory;
import com.obdeLor.phone8.data.AppInfo;
import com.obdeLor.phone8.data.FolderInfo;
import com.obdeLor.phone8.utils.ScreenUtils;
import com.obdeLor.phone8.utils.ApiUrls;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class FolderLayer extends FrameLayout
{
    /**
     * Given to the Scroller made in each constructor; the open and close animations below do not
     * use it.
     */
    private static final Interpolator interpolator = new EaseOutQuintInterpolator();
    View titleFrame;
    PageContainer pageContainer;
    PageIndicator pageIndicator;
    EditText folderNameEditor;
    View clearButton;
    FolderInfo folderInfo;
    /**
     * Decides whether the name can be edited, whether the clear button shows and whether
     * dispatchDraw paints the title panel.
     */
    boolean shakingMode;
    /**
     * Subtracted from the vertical edges in getVacantRect; set by setTopOffset.
     */
    private int topOffset;
    // 50 ms past the page layer's 400 ms: FolderCloseListener, at that animation's end, still
    // finds the folder's pages and info that FolderCloseAnimationListener drops at this one's end.
    private int animDuration = 450;
    private Scroller scroller;
    /**
     * Set true by openFolder and closeFolder and reported by isAnimating.
     */
    boolean animating;
    /**
     * The title frame's area in this layer's coordinates, filled by updateLayout and null until
     * the first size change; dispatchDraw paints it only in shaking mode.
     */
    RectF backgroundRect;
    /**
     * The centred folder area, recomputed by updateLayout on each size change.
     */
    RectF folderRect;
    private int cornerRadius = 20;
    /**
     * Passed to every page getPage creates, so it must be set before pages are made.
     */
    WidgetContainerCallback workspace;
    private final int maxColumns = 4;
    Handler handler = new FolderLayerHandler(this);

    public FolderLayer(Context context)
    {
        super(context);
        initScroller();
    }

    public FolderLayer(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initScroller();
    }

    public FolderLayer(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initScroller();
    }

    /**
     * Returns the page at index, first appending 3x3 pages until one exists there. With one page
     * and index 2, pages 1 and 2 are created, each given its own index, the workspace and fresh
     * cells, and page 2 is returned. Cells are set up only after the page is added to the
     * container.
     */
    private CellPage getPage(int index) {
        CellPage page;
        int i = this.pageContainer.getTotalPages();
        if (index < i)
        {
            page = pageContainer.getPageAt(index);
            return page;
        }
        while (true) {
            if (i > index)
            {
                page = pageContainer.getPageAt(index);
                break;
            }
            CellPage newPage = new CellPage(getContext());
            newPage.setGridSize(3, 3);
            newPage.setPageIndex(i);
            newPage.setWorkspace(workspace);
            pageContainer.addPage(newPage);
            newPage.initCells();
            i++;
        }
        return page;
    }

    private void initScroller()
    {
        this.scroller = new Scroller(getContext(), interpolator);
    }

    /**
     * Counts the folder's apps by the category name AppCategory reports for each package, using a
     * fallback name when a package has none, and returns the name with the highest count. On a tie
     * the first name met in HashMap order wins, and that order is not defined; an empty folder
     * returns the second fallback name.
     */
    private String getFolderCategroy()
    {
        HashMap counts = new HashMap();
        Iterator itemIterator = folderInfo.items.iterator();
        while (itemIterator.hasNext())
        {
            AppInfo appInfo = (AppInfo)itemIterator.next();
            AppCategory category = AppCategory.forPackage(appInfo.packageName);
            String categoryName;
            if (category == null)
                categoryName = "unknow";
            else
                categoryName = category.categoryName;
            Integer count = (Integer)counts.get(categoryName);
            if (count == null)
                count = Integer.valueOf(1);
            else
                count = Integer.valueOf(1 + count.intValue());
            counts.put(categoryName, count);
        }
        Iterator entryIterator = counts.entrySet().iterator();
        String bestName = "nuknow";
        int bestCount = 0;
        while (entryIterator.hasNext())
        {
            Map.Entry entry = (Map.Entry)entryIterator.next();
            String name = (String)entry.getKey();
            Integer entryCount = (Integer)entry.getValue();
            if (entryCount > bestCount)
            {
                bestCount = entryCount;
                bestName = name;
            }
        }
        return bestName;
    }

    /**
     * Inflates folder_layer without a parent and adds it as a full-size child, then wires the name
     * field and clear button and applies the current shaking mode the same way setShakingMode
     * does. The title is filled here only when folderInfo was set before inflation; otherwise
     * setFolderInfo fills it.
     */
    private void initViews() {
        LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.folder_layer, null);
        this.folderNameEditor = view.findViewById(R.id.folder_name_editor);
        // The keyboard shows Done for the name field.
        this.folderNameEditor.setImeOptions(EditorInfo.IME_ACTION_DONE);
        if (this.folderInfo != null) {
            this.folderNameEditor.setText(this.folderInfo.title);
        }

        folderNameEditor.setOnEditorActionListener(new FolderEditorActionListener(this));

        clearButton = view.findViewById(R.id.clear_btn);
        clearButton.setOnClickListener(new FolderClearClickListener(this));

        pageContainer = view.findViewById(R.id.page_container);
        pageContainer.setNeedBg(true);
        // The folder grid is 3 by 3, matching the pages getPage builds.
        pageContainer.setGridSize(3, 3);

        pageIndicator = view.findViewById(R.id.page_indicator);
        pageContainer.setIndicator(pageIndicator);

        titleFrame = view.findViewById(R.id.title_frame);

        if (this.shakingMode) {
            this.clearButton.setVisibility(View.VISIBLE);
            this.folderNameEditor.setEnabled(true);
        } else {
            this.clearButton.setVisibility(View.INVISIBLE);
            this.folderNameEditor.setEnabled(false);
        }

        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(view, params);
    }

    /**
     * Does nothing when the input method manager reports no active input; otherwise closes the
     * keyboard for this layer's window.
     */
    final void hideKeyboard()
    {
        InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive())
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
    }

    private void updateLayout()
    {
        // Refreshes the folder metrics before any of the getters below read them.
        ScreenUtils.computeFolderMetrics();
        int contentHeight = ScreenUtils.getFolderContentHeight();
        int pageWidth = ScreenUtils.getFolderWidth();
        int pageHeight = ScreenUtils.getFolderHeight();
        int titleWidth = ScreenUtils.getFolderTitleWidth();
        int titleHeight = ScreenUtils.getFolderTitleHeight();
        ViewGroup.LayoutParams params = this.pageContainer.getLayoutParams();
        params.width = pageWidth;
        params.height = pageHeight;
        ((LayoutParams)params).gravity = Gravity.CENTER;
        this.pageContainer.setLayoutParams(params);
        // Splits the spare height evenly: a page 900 high with 800 of content gets 50 above and 50
        // below.
        int cellVerticalSpacing = (pageHeight - contentHeight) / 2;
        this.pageContainer.setPagePadding(0, cellVerticalSpacing, 0, cellVerticalSpacing);

        int folderLeft = getWidth() / 2 - pageWidth / 2;
        int folderTop = getHeight() / 2 - pageHeight / 2;
        this.folderRect = new RectF(folderLeft, folderTop, folderLeft + pageWidth, folderTop + pageHeight);

        params = this.titleFrame.getLayoutParams();
        params.width = titleWidth;
        params.height = titleHeight;
        ((LayoutParams)params).topMargin = ((getHeight() - pageHeight - titleHeight - titleHeight) / 4);
        this.titleFrame.setLayoutParams(params);
        // backgroundRect mirrors the title frame, centred horizontally, for dispatchDraw to paint
        // behind it.
        int titleLeft = getWidth() / 2 - titleWidth / 2;
        int titleTop = ((LayoutParams)params).topMargin;
        this.backgroundRect = new RectF(titleLeft, titleTop, titleLeft + titleWidth, titleTop + titleHeight);

    }

    /**
     * Writes the editor's text and the pages' current items, in the order getItemList returns
     * them, back into the same FolderInfo. It then stops shaking on the focused page and
     * re-renders the folder icon from the new list. items becomes a new list, so code holding the
     * old list does not see the change.
     */
    public FolderInfo collectFolderInfo() {
        this.folderInfo.title = new String(this.folderNameEditor.getText().toString());
        this.folderInfo.items = new ArrayList<AppInfo>();
        ArrayList items;
        int i = 0;
        items = this.pageContainer.getItemList();
        while (true)
        {
            if (i >= items.size())
            {
                // Shaking is switched off only when page 0 exists.
                if (pageContainer.getPageAt(0) != null)
                    pageContainer.getFocusPage().setShakingMode(false);
                folderInfo.icon = getFolderIcon();
                return folderInfo;
            }
            AppInfo appInfo = ((AppIconItem)items.get(i)).getAppInfo();
            this.folderInfo.items.add(appInfo);
            i++;
        }
    }

    public AppIconItem getItemAt(int x, int y, int originX, int originY)
    {
        // The caller's origin is shifted by this layer's left and top before the page container
        // hit-tests x and y.
        int left = originX + getLeft();
        int top = originY + getTop();
        return pageContainer.getItemAt(x, y, left, top);
    }

    /**
     * Appends to the last page, or to a new page when the last one rejects the item (addApp
     * returns null). Page and position are reset to -1 so the page picks the slot. The item is
     * also appended to folderInfo.items, unless it is there already.
     */
    public void addNewApp(AppInfo appInfo) {
        AppIconItem item = null;
        Log.e("FolderLayer", "addNewApp item=" + appInfo.title + ", folderid=" + this.folderInfo.folderId);
        // The folder id is stamped on the app before it is placed.
        appInfo.folderId = this.folderInfo.folderId;
        int pageCount = pageContainer.getTotalPages();
        CellPage page;
        // An empty container first gets page 0.
        if (pageCount == 0) {
            page = getPage(0);
        }
        else {
            page = pageContainer.getPageAt(pageCount - 1);
        }
        appInfo.page=-1;
        appInfo.position = -1;
        item = page.addApp(appInfo);

        if (item == null) {
            // getPage(pageCount) appends one page after the last, and the app goes there.
            getPage(pageCount).addApp(appInfo);
        }
        if (!this.folderInfo.items.contains(appInfo))
            this.folderInfo.items.add(appInfo);
    }

    /**
     * Starts a new folder titled New Folder from one icon, with an id made of the current time in
     * milliseconds plus FolderInfo.nextOffset. The app's page and position are reset to -1, so
     * setFolderInfo places it through addNewApp; getPage(0) then makes sure page 0 exists.
     */
    public void createFolder(AppIconItem item) {
        FolderInfo folder = new FolderInfo();
        folder.title = "New Folder";
        folder.items = new ArrayList<AppInfo>();
        folder.folderId = (System.currentTimeMillis() + FolderInfo.nextOffset(getContext()));
        AppIconItem copy = new AppIconItem(item);
        AppInfo appInfo = copy.appInfo;
        appInfo.page = -1;
        appInfo.position = -1;
        folder.items.add(appInfo);
        this.folderInfo = folder;
        setFolderInfo(this.folderInfo);
        getPage(0);
    }

    /**
     * Plays folder_title_fade_out on the title frame; with animate false nothing changes.
     */
    public void fadeOutTitle(boolean animate) {
        if (animate) {
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.folder_title_fade_out);
            this.titleFrame.startAnimation(animation);
        }
    }

    /**
     * Shrinks the page container onto the folder icon at (itemX, itemY) over animDuration, after
     * saving the folder's contents and stamping its id on every item. The scale runs from 1 to
     * icon width over folder width, for example 180 / 900 = 0.2, about the default top-left pivot.
     * Moving by itemX minus the container's left therefore lands its top-left corner on the icon.
     * fillAfter keeps the container shrunk once the animation is done.
     */
    public void closeFolder(boolean animate, int itemX, int itemY) {
        Log.e("FolderLayer", "closeFolder  itemX=" + itemX + ", itemY=" + itemY);
        animating = true;
        collectFolderInfo();
        int duration = animDuration;
        for (int index=0;index<folderInfo.items.size();index++) {
            ((AppInfo) folderInfo.items.get(index)).folderId = folderInfo.folderId;
        }
        pageIndicator.setVisibility(View.INVISIBLE);

        // true makes the scale and the move share the set's interpolator.
        AnimationSet animationSet = new AnimationSet(true);
        float iconWidth = ScreenUtils.getFolderIconWidth();
        float iconHeight = ScreenUtils.getFolderIconHeight();
        float scale = iconWidth / ScreenUtils.getFolderWidth();

        Animation animation = new ScaleAnimation(1.0F, scale, 1.0F, scale);
        animation.setDuration(duration);
        animationSet.addAnimation(animation);
        animationSet.setFillAfter(true);

        float currentX = pageContainer.getLeft();
        float currentY = pageContainer.getTop();
        float deltaX = (float)itemX - pageContainer.getLeft();
        float deltaY = (float)itemY - pageContainer.getTop();
        animation = new TranslateAnimation(0.0F, deltaX, 0.0F, deltaY);
        animation.setDuration(duration);
        animationSet.addAnimation(animation);

        pageContainer.startAnimation(animationSet);
        animationSet.setAnimationListener(new FolderCloseAnimationListener(this));

        // The title fades out here only in shaking mode, while openFolder always fades it in.
        if (shakingMode) {
            fadeOutTitle(true);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Paints the title panel before the children so the title frame draws over it; the alpha
        // comes from ApiUrls.getPreviewAlpha and the corner radius is 20 px.
        if ((shakingMode) && (backgroundRect != null)) {
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setColor(Color.BLACK);
            paint.setAlpha(ApiUrls.getPreviewAlpha());
            canvas.drawRoundRect(backgroundRect, 20.0F, 20.0F, paint);
        }
        super.dispatchDraw(canvas);
    }

    public boolean isAnimating() {
        return animating;
    }

    public void refresh()
    {
        pageContainer.updateFrame();
    }

    /**
     * The workspace ignores a touch down while this is true: the folder's pages are still turning.
     */
    public boolean isScrolling()
    {
        return this.pageContainer.isScrolling();
    }

    /**
     * A point is inside only when it lies strictly within the page container or, failing that, the
     * title frame, so a point on an edge counts as outside. Both checks use bounds in the parent's
     * coordinates.
     */
    public boolean isOutsideFolder(int x, int y)
    {
        boolean inPager = x > pageContainer.getLeft() && x < pageContainer.getRight() && y > pageContainer.getTop() && y < pageContainer.getBottom();
        boolean inFrame = false;
        if (!inPager) {
            inFrame = x > titleFrame.getLeft() && x < titleFrame.getRight() && y > titleFrame.getTop() && y < titleFrame.getBottom();
        }
        return !inPager && !inFrame;
    }

    public void relayoutPages()
    {
        this.pageContainer.relayoutPages();
    }

    public AppIconItem getFirstItem()
    {
        return this.pageContainer.getFirstItem();
    }

    public CellPage getFocusPage()
    {
        // Returns null before inflation, when there is no page container.
        if (this.pageContainer == null) {
            return null;
        }
        return this.pageContainer.getFocusPage();
    }

    public FolderInfo getFolderInfo()
    {
        return this.folderInfo;
    }

    public int getFolderPostion()
    {
        return this.folderInfo.position;
    }

    public int getInsertablePosition()
    {
        return this.pageContainer.getInsertablePosition();
    }

    public int getItemCount() {
        return this.pageContainer.getItemCount();
    }

    /**
     * Returns -1 for a point outside the page container; edges count as inside here, unlike in
     * isOutsideFolder. Otherwise the container maps the point to a cell index, with the caller's
     * origin shifted by this layer's position.
     */
    public int getItemIndexAt(int x, int y, int originX, int originY) {
        int left = originX + getLeft();
        int top = originY + getTop();
        int index;
        if ((x < this.pageContainer.getLeft()) || (x > this.pageContainer.getRight()) || (y < this.pageContainer.getTop()) || (y > this.pageContainer.getBottom()))
            index = -1;
        else
            index = pageContainer.getCellIndexAt(x, y, left, top);
        return index;
    }

    public Rect getLastCellRect()
    {
        Rect rect = this.pageContainer.getLastCellRect();
        // Moves the container's last cell rectangle into the parent's coordinates by adding this
        // layer's left and top.
        return new Rect(rect.left + getLeft(), rect.top + getTop(), rect.right + getLeft(), rect.bottom + getTop());
    }

    public Bitmap getFolderIcon() {
        // The preview is rendered afresh from folderInfo on each call.
        return this.folderInfo.renderPreview(getContext());
    }

    /**
     * Applies the same shift as getLastCellRect and also raises the rectangle by topOffset;
     * returns null when the container reports no vacant cell.
     */
    public Rect getVacantRect()
    {
        Rect rect = this.pageContainer.getVacantRect();
        Rect vacantRect;
        if (rect == null)
            vacantRect = null;
        else
            vacantRect = new Rect(rect.left + getLeft(), rect.top + getTop() - topOffset, rect.right + getLeft(), rect.bottom
                    + getTop() - topOffset);
        return vacantRect;
    }

    public void fadeInTitle(boolean animate)
    {
        if (animate)
        {
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.folder_title_fade_in);
            this.titleFrame.startAnimation(animation);
        }
    }

    /**
     * Reverse of closeFolder: the layer is made visible, then the page container grows from icon
     * scale at (itemX, itemY) back to full size at its laid-out place, and the title always fades
     * in. The page indicator is hidden when the animation starts.
     */
    public void openFolder(boolean animate, int itemX, int itemY) {
        Log.e("FolderLayer", "openFolder  itemX=" + itemX + ", itemY=" + itemY);
        animating = true;
        setVisibility(View.VISIBLE);
        pageIndicator.setVisibility(View.INVISIBLE);

        int duration = animDuration;

        AnimationSet animationSet = new AnimationSet(true);
        float iconWidth = ScreenUtils.getFolderIconWidth();
        float iconHeight = ScreenUtils.getFolderIconHeight();
        float scale = iconWidth / ScreenUtils.getFolderWidth();

        Animation animation = new ScaleAnimation(scale, 1.0F, scale, 1.0F);
        animation.setDuration(duration);
        animationSet.addAnimation(animation);
        animationSet.setFillAfter(true);

        float currentX = pageContainer.getLeft();
        float currentY = pageContainer.getTop();
        float deltaX = itemX - currentX;
        float deltaY = itemY - currentY;
        animation = new TranslateAnimation(deltaX, 0.0F, deltaY, 0.0F);
        animation.setDuration(duration);
        animationSet.addAnimation(animation);

        pageContainer.startAnimation(animationSet);
        animationSet.setAnimationListener(new FolderOpenAnimationListener(this));
        fadeInTitle(true);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Child views are built only once the layout is inflated; the constructors alone do not
        // build them.
        initViews();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Every size change recomputes the sizes and both rectangles from ScreenUtils.
        updateLayout();
    }


    /**
     * Places the folder's apps in two passes. Apps with a saved page and position go straight onto
     * that page, which is created if needed; the rest are appended afterwards through addNewApp,
     * so every saved app is placed before any free slot is chosen. Pages are not cleared first,
     * and the name field is updated only once the views exist.
     */
    public void setFolderInfo(FolderInfo folderInfo)
    {
        this.folderInfo = folderInfo;
        ArrayList<AppInfo> noIndexList = new ArrayList<AppInfo>();
        for (AppInfo appInfo : (ArrayList<AppInfo>) this.folderInfo.items) {
            if (appInfo.page >= 0 && appInfo.position >= 0)
            {
                getPage(appInfo.page).addApp(appInfo);
            }
            else {
                noIndexList.add(appInfo);
            }
        }    
        for (AppInfo appInfo : noIndexList) {
            addNewApp(appInfo);
        }

        pageContainer.updatePages();
        if (this.folderNameEditor != null)
            this.folderNameEditor.setText(this.folderInfo.title);
    }

    /**
     * The null checks let this run before the views exist; initViews then applies the stored flag.
     */
    public void setShakingMode(boolean shakingMode) {
        this.shakingMode = shakingMode;

        if (pageContainer != null) {
            pageContainer.setShakingMode(shakingMode);
        }
        if (shakingMode) {
            if (clearButton != null) {
                clearButton.setVisibility(View.VISIBLE);
            }
            if (folderNameEditor != null) {
                folderNameEditor.setEnabled(true);
            }
        }
        else {
            if (clearButton != null) {
                clearButton.setVisibility(View.INVISIBLE);
            }
            if (folderNameEditor != null) {
                folderNameEditor.setEnabled(false);
            }
        }
        // Redraws so dispatchDraw adds or removes the title panel.
        invalidate();
    }

    public void setTopOffset(int topOffset) {
        this.topOffset = topOffset;
    }

    public void setWorkspace(WidgetContainerCallback workspace) {
        this.workspace = workspace;
    }   
}
