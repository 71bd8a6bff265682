/*
 * Holds one launcher folder and keeps it in the content provider's folder table: its id, title,
 * preview icon, the AppInfo items it holds, and its page and cell on the home screen. save inserts
 * or updates the row keyed by folder_id, or deletes the row when the folder is empty. When its
 * existence query returns a cursor, save also clears other folders and apps at the same cell.
 * loadAll reads the rows back with their icons decoded. addItem places a new item after the last
 * used cell. renderPreview sorts the page-0 items, draws up to nine into a screen-sized 3x3 layout
 * and shrinks that image to one cell; removeByPackage uses it to redraw the icon after items are
 * removed.
 */
package com.obdeLor.phone8.data;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.RectF;

import com.obdeLor.phone8.utils.ApiUrls;
import com.obdeLor.phone8.utils.PrefsUtil;
import com.obdeLor.phone8.utils.ScreenUtils;
import com.obdeLor.phone8.widget.AppIconItem;
import com.obdeLor.phone8.widget.CalendarItemView;
import com.obdeLor.phone8.widget.ClockWidget;
import com.obdeLor.phone8.widget.SettingItem;
import com.obdeLor.phone8.widget.ThemeItem;
import com.obdeLor.phone8.widget.WallpaperItem;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

public class FolderInfo {
	/**
	 * Row key in the folder table. It is set from the current time at construction, replaced by
	 * loadAll, and copied into each item by addItem.
	 */
	public long folderId;
	public String title;
	public Bitmap icon;
	/**
	 * Untyped list of AppInfo that stays null until addItem or a caller sets it. save treats null
	 * or empty as an empty folder and deletes its row, while removeByPackage expects it to be
	 * non-null.
	 */
	public ArrayList items;
	/**
	 * Rebuilt by sortItems on every renderPreview call; it holds only the page-0 items, ordered by
	 * position.
	 */
	public ArrayList sortedItems = new ArrayList();
	public int page;
	public int position;
	
	/**
	 * Copies of page and position taken by loadAll; nothing in this class changes them after that.
	 */
	public int originPage;
	public int originPosition;
	
	/**
	 * Cells per folder page used by addItem, the same nine cells that the 3x3 preview grid draws.
	 */
	public static int cellsPerPage = 9;
	
	/**
	 * Preference key of the counter that nextOffset returns and advances.
	 */
	public static String offsetKey = "offset_value";
	
	/**
	 * Columns read by loadAll and by the existence check in save.
	 */
	private static String[] projection = new String[]{"_id", "folder_id", "title", "icon", "page", "position"};
	
	public FolderInfo(){
		folderId = System.currentTimeMillis();
	}
	
	/**
	 * Insertion sort: each page-0 item goes before the first sorted item with a larger position,
	 * so equal positions keep their list order and items on other pages are left out. Example:
	 * positions 4, 1, 4 give 1, 4, 4, with the first 4 still ahead of the second.
	 */
	private void sortItems(){
		int i;
		sortedItems.clear();
		
		for(AppInfo item : (ArrayList<AppInfo>) items){
			if(item.page == 0){
				boolean inserted = false;
				for(i = 0; i < sortedItems.size(); i++){
					if(item.position < ((AppInfo) sortedItems.get(i)).position ){
						sortedItems.add(i, item);
						inserted = true;
						break;
					}	
				}

				if((!inserted)){
					sortedItems.add(item);
				}
			}
		}
		
	}
	
	/**
	 * Deletes every folder row at that page and cell, whatever its folder id.
	 */
	public static void deleteByPosition(Context context, int page, int position){
		ContentResolver cr = context.getContentResolver();
		
		String where =  "page=" + page + " and position=" + position;
		cr.delete(Provider.folderInfoUri, where, null);
	}
	
	public static void save(Context context, FolderInfo folderInfo){
		if(folderInfo == null){
			return;
		}
		ContentResolver cr = context.getContentResolver();
		//empty folder,delete it
		if(folderInfo.items == null || folderInfo.items.size() == 0){	
			// Page, position and folder_id must all match. A folder whose stored row has a
			// different cell therefore keeps that row.
			String where = "page=" + folderInfo.page + " and position=" + folderInfo.position + " and folder_id=" + folderInfo.folderId;
			cr.delete(Provider.folderInfoUri, where, null);
			return;
		}
		
		ContentValues values = new ContentValues();
		values.put("title", folderInfo.title);
		values.put("folder_id", folderInfo.folderId);
		values.put("page", folderInfo.page);
		values.put("position",  folderInfo.position);
		
		// icon is passed to bitmapToBytes without a null check, so it must be set before a
		// non-empty folder is saved.
		values.put("icon", bitmapToBytes(folderInfo.icon));
		
		// An existing row with this folder_id picks update over insert. If the query returns null,
		// the row is inserted and the cell clean-up below is skipped.
		Cursor c_check = cr.query(Provider.folderInfoUri, projection, "folder_id=" + folderInfo.folderId, null, null);
		if(c_check == null){
			cr.insert(Provider.folderInfoUri, values);
		}else{
			if(c_check.getCount() == 0){
				cr.insert(Provider.folderInfoUri, values);
			}else{
				cr.update(Provider.folderInfoUri, values, "folder_id=" + folderInfo.folderId, null);
			}
			c_check.close();
			// Other folder rows at the same cell are deleted, and AppInfo.deleteAt clears app
			// entries there, so this folder alone holds the cell.
			String where = "page=" + folderInfo.page + " and position=" + folderInfo.position + " and folder_id!=" + folderInfo.folderId;
			cr.delete(Provider.folderInfoUri, where, null);
			AppInfo.deleteAt(context, folderInfo.page, folderInfo.position, -1L);
		}
	}
	
	/**
	 * Compresses the bitmap to PNG in memory. A failure on close is only printed, and the bytes
	 * are returned either way.
	 */
	private static byte[] bitmapToBytes(Bitmap bitmap){
		ByteArrayOutputStream byteStream = null;
		byte[] bytes = null;
		byteStream = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteStream);
		bytes = byteStream.toByteArray();
		try{
			byteStream.close();
		}catch(Exception e){
			e.printStackTrace();
		}
		return bytes;
	}
	
	/**
	 * Returns null, not an empty list, when the query fails or the table has no rows, so callers
	 * must check for null. Each row becomes a FolderInfo whose origin cell equals its stored cell
	 * and whose icon is decoded from the stored PNG blob.
	 */
	public static ArrayList loadAll(Context context){
		ArrayList result = null;
		ContentResolver cr = context.getContentResolver();
		Cursor c = cr.query(Provider.folderInfoUri, projection, null, null, null);
		if(c != null){
			if(c.moveToFirst()){
				result = new ArrayList();
				c.moveToFirst();
				while(!c.isAfterLast()){
					FolderInfo item = new FolderInfo();
					item.title = c.getString(c.getColumnIndex("title"));
					item.folderId = c.getLong(c.getColumnIndex("folder_id"));
					item.page = c.getInt(c.getColumnIndex("page"));
					item.position = c.getInt(c.getColumnIndex("position"));
					
					item.originPage = item.page;
					item.originPosition = item.position;
					
					byte[] bytes = c.getBlob(c.getColumnIndex("icon"));
					item.icon = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
					result.add(item);
					c.moveToNext();
				}
				c.close();
			}else{
				c.close();
			}
		}
	
		return result;
	}

	/**
	 * Appends after the last used cell of the highest page. Example: items at page 0, positions
	 * 0..8 give maxPosition 9, which is at least cellsPerPage, so the new item goes to page 1,
	 * position 0.
	 */
	public void addItem(AppInfo item){
		if(items == null){
			items = new ArrayList();
		}
		// Starting at page 0 and maxPosition 0 means an empty folder puts its first item at page
		// 0, position 0.
		int page = 0;
		int position = 0;
		int maxPosition = 0;
		for(AppInfo tmpItem : (ArrayList<AppInfo>) items){
			// Reaching a higher page resets maxPosition to that item's position plus one, so cells
			// on lower pages stop counting.
			if(tmpItem.page > page){
				page = tmpItem.page;
				maxPosition = tmpItem.position + 1;
			}else if(tmpItem.page == page){
				if(maxPosition <= tmpItem.position){
					maxPosition = tmpItem.position + 1;
				}
			}
		}
		
		if(maxPosition >= cellsPerPage){
			page = page + 1;
		}else{
			position = maxPosition;
		}
		
		item.page = page;
		item.position = position;
		item.folderId = folderId;
		
		items.add(item);
	}

	/**
	 * Returns the stored counter, 0 on the first call, and saves it plus one, so successive calls
	 * yield 0, 1, 2 and so on.
	 */
	public static int nextOffset(Context context){
		int offset = PrefsUtil.getInt(context, offsetKey, 0);
		PrefsUtil.putInt(context, offsetKey, offset + 1);
		return offset;
	}
	
	/**
	 * The items are drawn at full screen size and then scaled into one cell-sized bitmap over a
	 * rounded white backdrop whose alpha comes from ApiUrls.getPreviewAlpha.
	 */
	public Bitmap renderPreview(Context context){
		sortItems();
		
		int w = ScreenUtils.getScreenWidth();
		int h = ScreenUtils.getScreenHeight();
		
		int workspace_width = ScreenUtils.getWorkspaceWidth();
		int workspace_height = ScreenUtils.getWorkspaceHeight();
		
		int cellWidth = ScreenUtils.getCellWidth();
		int cellHeight = ScreenUtils.getCellHeight();
		
		Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
		
		int col = 3;
		int row = 3;

		// The width left over after three cells is split into four gaps. Example: width 1080 and
		// cellWidth 300 give (1080 - 900) / 4 = 45, half-gap 22 and step 345, so the columns start
		// at x = 22, 367 and 712.
		int offset_x = (workspace_width - col * cellWidth) / (col + 1);
		int offset_half_x = (offset_x / 2);
		int step_x = offset_x + cellWidth;

		// Rows divide the workspace height evenly, and startPosY centres the workspace vertically
		// on the screen.
		int step_y = workspace_height / row;

		int startPosY = (h / 2) - (workspace_height / 2);

		int i = 0;
		// the preview shows at most a 3x3 grid
		int numToDraw = Math.min(9, sortedItems.size());

		for (i = 0; i < numToDraw; i++) {
			AppInfo tmpInfo = (AppInfo) sortedItems.get(i);

			Rect rect = new Rect();
			int itemRow = i / 3;
			// The column is i minus three times its row, that is i mod 3. Example: item 5 is in
			// row 1, column 2, at x = offset_half_x + 2 * step_x.
			rect.left = offset_half_x + ((i - col * itemRow)) * step_x;
			rect.top = startPosY + ((i) / col) * step_y;
			rect.right = rect.left + step_x;
			rect.bottom = rect.top + step_y;
			
			// The boost entry is matched by activity name before any type check, so every sorted
			// item needs a non-null activityName.
			if(tmpInfo.activityName.equals(AppInfo.BOOST_KEY)){
				AppIconItem iconItem = new AppIconItem(context, tmpInfo);
				iconItem.drawIcon(canvas, rect);
			}else{
				if(tmpInfo.type == AppInfo.TYPE_CALENDAR){
					CalendarItemView item = new CalendarItemView(context, tmpInfo);
					item.drawIcon(canvas, rect);
				}else if(tmpInfo.type == AppInfo.TYPE_CLOCK){
					ClockWidget clock = new ClockWidget(context, tmpInfo);
					clock.drawIcon(canvas, rect);
				}else if(tmpInfo.type == AppInfo.TYPE_WALLPAPER){			
					WallpaperItem wallpaper = new WallpaperItem(context, tmpInfo);
					wallpaper.drawIcon(canvas, rect);
				}else if(tmpInfo.type == AppInfo.TYPE_THEME){
					ThemeItem theme = new ThemeItem(context, tmpInfo);
					theme.drawIcon(canvas, rect);
				}else if(tmpInfo.type == AppInfo.TYPE_SETTINGS){
					SettingItem setting = new SettingItem(context, tmpInfo);
					setting.drawIcon(canvas, rect);
				}else if(tmpInfo.type == AppInfo.TYPE_WEATHER){
					AppIconItem icon = new AppIconItem(context, tmpInfo);
					icon.drawIcon(canvas, rect);
				}else{
					AppIconItem icon = new AppIconItem(context, tmpInfo);
					icon.drawIcon(canvas, rect);
				}
			}
		}
		
		// The backdrop is drawn before the scaled screen image, so the icons lie on top of it.
		Bitmap scaledBitmap = Bitmap.createBitmap(cellWidth, cellHeight, Bitmap.Config.ARGB_8888);
		Canvas scaledCanvas = new Canvas(scaledBitmap);
		scaledCanvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
		
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(Color.WHITE);
		paint.setAlpha(ApiUrls.getPreviewAlpha());
		
		int cornerRadius = ScreenUtils.getCornerRadius();
		scaledCanvas.drawRoundRect(new RectF(0, 0, cellWidth, cellHeight), cornerRadius, cornerRadius, paint);
		scaledCanvas.drawBitmap(result, new Rect(0, 0, w, h), new Rect(0, 0, cellWidth, cellHeight), null);
		
		return scaledBitmap;
	}
	
	/**
	 * Matches are collected first and removed afterwards, so the index loop is not shifted while
	 * it runs. The icon is redrawn only if something matched, and the folder is not saved here.
	 */
	public void removeByPackage(String pkgName, Context context){
		ArrayList removed = new ArrayList();
		boolean removeDone = false;
		for(int i = 0; i < items.size(); i++){
			AppInfo item = (AppInfo) items.get(i);
			if(item.packageName.equals(pkgName)){
				removed.add(item);
				removeDone = true;
			}
		}
		
		for(AppInfo item : (ArrayList<AppInfo>) removed){
			items.remove(item);
		}
		
		if(removeDone){
			Bitmap bitmap = renderPreview(context);
			this.icon = bitmap;
		}
	}


}
