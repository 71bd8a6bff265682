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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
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
    private static final Interpolator interpolator = new EaseOutQuintInterpolator();
    View titleFrame;
    PageContainer pageContainer;
    PageIndicator pageIndicator;
    EditText folderNameEditor;
    View clearButton;
    FolderInfo folderInfo;
    boolean shakingMode;
    private int topOffset;
    // 50 ms past the page layer's 400 ms: FolderCloseListener, at that animation's end, still
    // finds the folder's pages and info that FolderCloseAnimationListener drops at this one's end.
    private int animDuration = 450;
    private Scroller scroller;
    boolean animating;
    RectF backgroundRect;
    RectF folderRect;
    private int cornerRadius = 20;
    WidgetContainerCallback workspace;
    private final int maxColumns = 4;
    Handler handler = new FolderLayerHandler(this);

    public FolderLayer(Context paramContext)
    {
        super(paramContext);
        initScroller();
    }

    public FolderLayer(Context paramContext, AttributeSet paramAttributeSet)
    {
        super(paramContext, paramAttributeSet);
        initScroller();
    }

    public FolderLayer(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
    {
        super(paramContext, paramAttributeSet, paramInt);
        initScroller();
    }

    /**
     * Returns the page at this index, appending empty 3x3 pages until it exists. New pages get
     * consecutive indexes starting at the current page count, so asking for index 2 with one page
     * adds pages 1 and 2.
     */
    private CellPage getPage(int paramInt) {
        CellPage localCellPage;
        int i = this.pageContainer.getTotalPages();
        if (paramInt < i)
        {
            localCellPage = pageContainer.getPageAt(paramInt);
            return localCellPage;
        }
        while (true) {
            if (i > paramInt)
            {
                localCellPage = pageContainer.getPageAt(paramInt);
                break;
            }
            // initCells runs after addPage, so the page is already attached to the container when
            // its cells are built.
            CellPage localMyPage = new CellPage(getContext());
            localMyPage.setGridSize(3, 3);
            localMyPage.setPageIndex(i);
            localMyPage.setWorkspace(workspace);
            pageContainer.addPage(localMyPage);
            localMyPage.initCells();
            i++;
        }
        return localCellPage;
    }

    private void initScroller()
    {
        // The shared ease-out interpolator is given to this scroller, so any scroll driven through
        // it decelerates the same way.
        this.scroller = new Scroller(getContext(), interpolator);
    }

    /**
     * Counts the items per category name, with packages of no known category grouped under one
     * name, and returns the most frequent. Ties go to whichever entry the HashMap yields first,
     * and that order is unspecified. With no items the initial value is returned.
     */
    private String getFolderCategroy()
    {
        HashMap localHashMap = new HashMap();
        Iterator localIterator1 = folderInfo.items.iterator();
        while (localIterator1.hasNext())
        {
            AppInfo localAppInfo = (AppInfo)localIterator1.next();
            AppCategory localAppCategory = AppCategory.forPackage(localAppInfo.packageName);
            String localObject2;
            if (localAppCategory == null)
                localObject2 = "unknow";
            else
                localObject2 = localAppCategory.categoryName;
            Integer localInteger1 = (Integer)localHashMap.get(localObject2);
            if (localInteger1 == null)
                localInteger1 = Integer.valueOf(1);
            else
                localInteger1 = Integer.valueOf(1 + localInteger1.intValue());
            localHashMap.put(localObject2, localInteger1);
        }
        Iterator localIterator2 = localHashMap.entrySet().iterator();
        String localObject1 = "nuknow";
        int i = 0;
        while (localIterator2.hasNext())
        {
            Map.Entry localEntry = (Map.Entry)localIterator2.next();
            String str = (String)localEntry.getKey();
            Integer localInteger = (Integer)localEntry.getValue();
            // Strictly greater, so a later entry with the same count never replaces the current
            // leader.
            if (localInteger > i)
            {
                i = localInteger;
                localObject1 = str;
            }
        }
        return localObject1;
    }

    private void initViews() {
        LayoutInflater inflater = (LayoutInflater)getContext().getSystemService("layout_inflater");
        View view = inflater.inflate(R.layout.folder_layer, null);
        this.folderNameEditor = (EditText)view.findViewById(R.id.folder_name_editor);
        // 6 is the IME "done" action, so the keyboard shows Done for the name field.
        this.folderNameEditor.setImeOptions(6);
        if (this.folderInfo != null) {
            this.folderNameEditor.setText(this.folderInfo.title);
        }

        folderNameEditor.setOnEditorActionListener(new FolderEditorActionListener(this));

        clearButton = view.findViewById(R.id.clear_btn);
        clearButton.setOnClickListener(new FolderClearClickListener(this));

        // Both this container and the pages made in getPage use a 3x3 grid.
        pageContainer = (PageContainer)view.findViewById(R.id.page_container);
        pageContainer.setNeedBg(true);
        pageContainer.setGridSize(3, 3);

        pageIndicator = (PageIndicator)view.findViewById(R.id.page_indicator);
        pageContainer.setIndicator(pageIndicator);

        titleFrame = view.findViewById(R.id.title_frame);

        // Mirrors setShakingMode, because that method may run before the views exist and then
        // skips them.
        if (this.shakingMode) {
            this.clearButton.setVisibility(View.VISIBLE);
            this.folderNameEditor.setEnabled(true);
        } else {
            this.clearButton.setVisibility(View.INVISIBLE);
            this.folderNameEditor.setEnabled(false);
        }

        // -1 is MATCH_PARENT for both dimensions.
        LayoutParams localLayoutParams = new LayoutParams(-1, -1);
        addView(view, localLayoutParams);
    }

    final void hideKeyboard()
    {
        InputMethodManager localInputMethodManager = (InputMethodManager)getContext().getSystemService("input_method");
        if (localInputMethodManager.isActive())
            localInputMethodManager.hideSoftInputFromWindow(getWindowToken(), 0);
    }

    /**
     * Reads this view's own width and height, so it is only meaningful once a size is known;
     * onSizeChanged calls it.
     */
    private void updateLayout()
    {
        ScreenUtils.computeFolderMetrics();
        int screenHeight = ScreenUtils.getFolderContentHeight();
        int pageWidth = ScreenUtils.getFolderWidth();
        int pageHeight = ScreenUtils.getFolderHeight();
        int titleWidth = ScreenUtils.getFolderTitleWidth();
        int titleHeight = ScreenUtils.getFolderTitleHeight();
        ViewGroup.LayoutParams localLayoutParams = this.pageContainer.getLayoutParams();
        localLayoutParams.width = pageWidth;
        localLayoutParams.height = pageHeight;
        ((LayoutParams)localLayoutParams).gravity = 17;
        this.pageContainer.setLayoutParams(localLayoutParams);
        // Splits the spare height evenly above and below the cells. For example, a page 600 high
        // with content 500 high gets 50 at the top and 50 at the bottom.
        int cellVerticalSpacing = (pageHeight - screenHeight) / 2;
        this.pageContainer.setPagePadding(0, cellVerticalSpacing, 0, cellVerticalSpacing);

        int folderLeft = getWidth() / 2 - pageWidth / 2;
        int folderTop = getHeight() / 2 - pageHeight / 2;
        this.folderRect = new RectF(folderLeft, folderTop, folderLeft + pageWidth, folderTop + pageHeight);

        localLayoutParams = this.titleFrame.getLayoutParams();
        localLayoutParams.width = titleWidth;
        localLayoutParams.height = titleHeight;
        ((LayoutParams)localLayoutParams).topMargin = ((getHeight() - pageHeight - titleHeight - titleHeight) / 4);
        this.titleFrame.setLayoutParams(localLayoutParams);
        int titleLeft = getWidth() / 2 - titleWidth / 2;
        int titleTop = ((LayoutParams)localLayoutParams).topMargin;
        // This rectangle sits exactly behind the title frame and is what dispatchDraw fills in
        // shaking mode.
        this.backgroundRect = new RectF(titleLeft, titleTop, titleLeft + titleWidth, titleTop + titleHeight);

    }

    /**
     * Rebuilds the item list from the pager's current order, replacing the old list. The icon is
     * rendered last because the preview is drawn from the new list.
     */
    public FolderInfo collectFolderInfo() {
        this.folderInfo.title = new String(this.folderNameEditor.getText().toString());
        this.folderInfo.items = new ArrayList<AppInfo>();
        ArrayList localArrayList;
        int i = 0;
        localArrayList = this.pageContainer.getItemList();
        while (true)
        {
            if (i >= localArrayList.size())
            {
                if (pageContainer.getPageAt(0) != null)
                    pageContainer.getFocusPage().setShakingMode(false);
                folderInfo.icon = getFolderIcon();
                return folderInfo;
            }
            AppInfo localAppInfo = ((AppIconItem)localArrayList.get(i)).getAppInfo();
            this.folderInfo.items.add(localAppInfo);
            i++;
        }
    }

    public AppIconItem getItemAt(int paramInt1, int paramInt2, int paramInt3, int paramInt4)
    {
        // Shifts the point by this layer's offset inside its parent before the pager's hit test.
        int i = paramInt3 + getLeft();
        int j = paramInt4 + getTop();
        AppIconItem localObject = pageContainer.getItemAt(paramInt1, paramInt2, i, j);
        return localObject;
    }

    /**
     * Appends to the last page, or to a new page when the last one rejects the item (addApp
     * returns null). Page and position are reset to -1 so the page picks the slot. The item is
     * also appended to folderInfo.items, unless it is there already.
     */
    public void addNewApp(AppInfo paramAppInfo) {
        AppIconItem localItem = null;
        Log.e("FolderLayer", "addNewApp item=" + paramAppInfo.title + ", folderid=" + this.folderInfo.folderId);
        paramAppInfo.folderId = this.folderInfo.folderId;
        int i = pageContainer.getTotalPages();
        CellPage localCellPage;
        if (i == 0) {
            localCellPage = getPage(0);
        }
        else {
            localCellPage = pageContainer.getPageAt(i - 1);
        }
        paramAppInfo.page=-1;
        paramAppInfo.position = -1;
        localItem = localCellPage.addApp(paramAppInfo);

        if (localItem == null) {
            getPage(i).addApp(paramAppInfo);
        }
        if (!this.folderInfo.items.contains(paramAppInfo))
            this.folderInfo.items.add(paramAppInfo);
    }

    public void createFolder(AppIconItem paramItem) {
        FolderInfo localFolderInfo = new FolderInfo();
        localFolderInfo.title = "New Folder";
        localFolderInfo.items = new ArrayList<AppInfo>();
        // The folder id adds an offset from FolderInfo.nextOffset to the current time.
        localFolderInfo.folderId = (System.currentTimeMillis() + FolderInfo.nextOffset(getContext()));
        AppIconItem localItem = new AppIconItem(paramItem);
        AppInfo localAppInfo = localItem.appInfo;
        // -1 marks the app as unplaced, so setFolderInfo routes it through addNewApp.
        localAppInfo.page = -1;
        localAppInfo.position = -1;
        localFolderInfo.items.add(localAppInfo);
        this.folderInfo = localFolderInfo;
        setFolderInfo(this.folderInfo);
        getPage(0);
    }

    public void fadeOutTitle(boolean paramBoolean) {
        if (paramBoolean) {
            Animation localAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.folder_title_fade_out);
            this.titleFrame.startAnimation(localAnimation);
        }
    }

    /**
     * Reads the current layout into folderInfo first, so the folder id is stamped on the items as
     * they are now arranged.
     */
    public void closeFolder(boolean paramBoolean, int paramInt1, int paramInt2) {
        Log.e("FolderLayer", "closeFolder  itemX=" + paramInt1 + ", itemY=" + paramInt2);
        animating = true;
        collectFolderInfo();
        int i = animDuration;
        for (int i1=0;i1<folderInfo.items.size();i1++) {
            ((AppInfo) folderInfo.items.get(i1)).folderId = folderInfo.folderId;
        }
        pageIndicator.setVisibility(View.INVISIBLE);

        AnimationSet animationSet = new AnimationSet(true);
        float fullscreenWidth = ScreenUtils.getFolderIconWidth();
        float fullscreenHeight = ScreenUtils.getFolderIconHeight();
        // One factor for both axes keeps the aspect ratio. For example, an icon 180 wide and a
        // folder 900 wide give 0.2.
        float dx = fullscreenWidth / ScreenUtils.getFolderWidth();

        Animation animation = new ScaleAnimation(1.0F, dx, 1.0F, dx);
        animation.setDuration(i);
        animationSet.addAnimation(animation);
        // Fill-after keeps the shrunken, moved state after the animation ends instead of snapping
        // back.
        animationSet.setFillAfter(true);

        float currentX = pageContainer.getLeft();
        float currentY = pageContainer.getTop();
        // Moves the pager's top-left corner onto the given item position.
        float deltaX = (float)paramInt1 - pageContainer.getLeft();
        float deltaY = (float)paramInt2 - pageContainer.getTop();
        animation = new TranslateAnimation(0.0F, deltaX, 0.0F, deltaY);
        animation.setDuration(i);
        animationSet.addAnimation(animation);

        pageContainer.startAnimation(animationSet);
        animationSet.setAnimationListener(new FolderCloseAnimationListener(this));

        if (shakingMode) {
            fadeOutTitle(true);
        }
    }

    /**
     * The rounded backdrop is drawn before the children so it stays underneath the title and
     * pages.
     */
    @Override
    protected void dispatchDraw(Canvas paramCanvas) {
        if ((shakingMode) && (backgroundRect != null)) {
            Paint localPaint = new Paint();
            localPaint.setAntiAlias(true);
            localPaint.setColor(Color.BLACK);
            localPaint.setAlpha(ApiUrls.getPreviewAlpha());
            paramCanvas.drawRoundRect(backgroundRect, 20.0F, 20.0F, localPaint);
        }
        super.dispatchDraw(paramCanvas);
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
    public boolean isFull()
    {
        return this.pageContainer.isScrolling();
    }

    /**
     * Uses strict comparisons, so a point exactly on the pager or title edge counts as outside.
     * The title frame is only tested when the point misses the pager.
     */
    public boolean isOutsideFolder(int x, int y)
    {
        boolean inPager = x > pageContainer.getLeft() && x < pageContainer.getRight() && y > pageContainer.getTop() && y < pageContainer.getBottom();
        boolean inFrame = false;
        if (!inPager) {
            inFrame = x > titleFrame.getLeft() && x < titleFrame.getRight() && y > titleFrame.getTop() && y < titleFrame.getBottom();
        }
        boolean isOutside = !inPager && !inFrame;
        return isOutside;
    }

    public void relayoutPages()
    {
        this.pageContainer.relayoutPages();
    }

    public AppIconItem getFirstItem()
    {
        AppIconItem localObject = this.pageContainer.getFirstItem();
        return localObject;
    }

    public CellPage getFocusPage()
    {
        if (this.pageContainer == null) {
            return null;
        }
        CellPage localCellPage = this.pageContainer.getFocusPage();
        return localCellPage;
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
        int i = this.pageContainer.getInsertablePosition();
        return i;
    }

    public int getItemCount() {
        int i = this.pageContainer.getItemCount();
        return i;
    }

    public int getItemIndexAt(int paramInt1, int paramInt2, int paramInt3, int paramInt4) {
        int i = paramInt3 + getLeft();
        int j = paramInt4 + getTop();
        int k;
        // Unlike isOutsideFolder, the edges here count as inside. Points beyond them return -1
        // without asking the pager.
        if ((paramInt1 < this.pageContainer.getLeft()) || (paramInt1 > this.pageContainer.getRight()) || (paramInt2 < this.pageContainer.getTop()) || (paramInt2 > this.pageContainer.getBottom()))
            k = -1;
        else
            k = pageContainer.getCellIndexAt(paramInt1, paramInt2, i, j);
        return k;
    }

    /**
     * Converts the pager's last cell into the parent's coordinates.
     */
    public Rect getLastCellRect()
    {
        Rect localRect1 = this.pageContainer.getLastCellRect();
        Rect localObject = new Rect(localRect1.left + getLeft(), localRect1.top + getTop(), localRect1.right + getLeft(), localRect1.bottom + getTop());
        return localObject;
    }

    public Bitmap getFolderIcon() {
        return this.folderInfo.renderPreview(getContext());
    }

    /**
     * Null when the pager reports no vacant cell. Otherwise the rect is shifted into parent
     * coordinates and raised by topOffset.
     */
    public Rect getVacantRect()
    {
        Rect localRect1 = this.pageContainer.getVacantRect();
        Rect localObject;
        if (localRect1 == null)
            localObject = null;
        else
            localObject = new Rect(localRect1.left + getLeft(), localRect1.top + getTop() - topOffset, localRect1.right + getLeft(), localRect1.bottom
                    + getTop() - topOffset);
        return localObject;
    }

    public void fadeInTitle(boolean paramBoolean)
    {
        if (paramBoolean)
        {
            Animation localAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.folder_title_fade_in);
            this.titleFrame.startAnimation(localAnimation);
        }
    }

    /**
     * This is the reverse of closeFolder: it starts at icon scale over the item position and ends
     * at full size in place.
     */
    public void openFolder(boolean paramBoolean, int paramInt1, int paramInt2) {
        Log.e("FolderLayer", "openFolder  itemX=" + paramInt1 + ", itemY=" + paramInt2);
        animating = true;
        setVisibility(View.VISIBLE);
        pageIndicator.setVisibility(View.INVISIBLE);

        int i = animDuration;

        AnimationSet animationSet = new AnimationSet(true);
        float fullscreenWidth = ScreenUtils.getFolderIconWidth();
        float fullscreenHeight = ScreenUtils.getFolderIconHeight();
        float dx = fullscreenWidth / ScreenUtils.getFolderWidth();

        Animation animation = new ScaleAnimation(dx, 1.0F, dx, 1.0F);
        animation.setDuration(i);
        animationSet.addAnimation(animation);
        animationSet.setFillAfter(true);

        float currentX = pageContainer.getLeft();
        float currentY = pageContainer.getTop();
        float deltaX = paramInt1 - currentX;
        float deltaY = paramInt2 - currentY;
        animation = new TranslateAnimation(deltaX, 0.0F, deltaY, 0.0F);
        animation.setDuration(i);
        animationSet.addAnimation(animation);

        pageContainer.startAnimation(animationSet);
        animationSet.setAnimationListener(new FolderOpenAnimationListener(this));
        fadeInTitle(true);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    @Override
    protected void onLayout(boolean paramBoolean, int paramInt1, int paramInt2, int paramInt3, int paramInt4) {
        super.onLayout(paramBoolean, paramInt1, paramInt2, paramInt3, paramInt4);
    }

    /**
     * Layout depends on this view's size, so it is recomputed whenever that size changes.
     */
    @Override
    protected final void onSizeChanged(int paramInt1, int paramInt2, int paramInt3, int paramInt4) {
        super.onSizeChanged(paramInt1, paramInt2, paramInt3, paramInt4);
        updateLayout();
    }


    /**
     * Items with a stored page and position are placed first. Unplaced ones are appended
     * afterwards, so they can't take a slot an earlier item already owns.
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
        // The editor is null until the layout is inflated; initViews then fills in the title
        // itself.
        if (this.folderNameEditor != null)
            this.folderNameEditor.setText(this.folderInfo.title);
    }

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
        // Redraws so dispatchDraw adds or removes the backdrop.
        invalidate();
    }

    public void setTopOffset(int topOffset) {
        this.topOffset = topOffset;
    }

    public void setWorkspace(WidgetContainerCallback workspace) {
        this.workspace = workspace;
    }   
}
