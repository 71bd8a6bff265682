/*
 * Shows the launcher's display settings and lets the user change them one row at a time. onCreate
 * fills the localized label arrays and binds the views. onResume reads each preference through
 * PrefsUtil into an int field and its label. A click finds where the current value sits in that
 * setting's options array, falling back to 0, records an AdClickTracker event, and opens
 * SingleSelectActivity with the labels, that index and the listener for that setting.
 */
package com.obdeLor.phone8;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.launcher4er.Os11launcher.iphone8plus.R;
import com.obdeLor.phone8.data.EffectSettings;
import com.obdeLor.phone8.utils.AdClickTracker;
import com.obdeLor.phone8.utils.PrefsUtil;
import com.obdeLor.phone8.utils.ScreenUtils;

public class DisplaySettingsActivity extends Activity implements View.OnClickListener{

	/**
	 * Keys for PrefsUtil. The show methods read them on every resume.
	 */
	public static String PREF_PAGE_APP_ROW = "page_app_row";
	public static String PREF_PAGE_APP_COLUMN = "page_app_column";
	public static String PREF_DOCK_APP_COLUMN = "dock_app_column";
	public static String PREF_TEXT_COLOR = "text_color_value";
	public static String PREF_ICON_SIZE = "icon_size";
	public static String PREF_LABEL_SIZE = "label_size";
	public static String PREF_EFFECT_TYPE = "effect_type_value";
	
	
	/**
	 * When a flag has never been stored, updateNewFeatureBadges reads it as true, so the badge
	 * shows until something stores false.
	 */
	public static String PREF_EFFECT_NEW_FEATURE = "effect_new_feature";
	public static String PREF_TEXT_COLOR_NEW_FEATURE = "text_color_new_feature";
	
	
	/**
	 * Index into TEXT_COLORS, stored under PREF_TEXT_COLOR; 0 selects the first entry.
	 */
	public static int DEFAULT_TEXT_COLOR_INDEX = 0;
	public static int FIRST_INDEX = 1;
	
	/**
	 * Effect ids stored under PREF_EFFECT_TYPE and matched one by one in showEffectType.
	 */
	public static int EFFECT_DEFAULT = 0;
	public static int EFFECT_ZROTATE = 1;
	public static int EFFECT_SCALE = 2;
	public static int EFFECT_WILD = 3;
	public static int EFFECT_BULLDOZE = 4;
	public static int EFFECT_CARDSTACK = 5;
	public static int EFFECT_CUBE = 6;
	public static int EFFECT_FADE = 7;
	public static int EFFECT_FLIP = 8;
	public static int EFFECT_FLIPX = 9;
	
	/**
	 * Hex strings that showTextColor turns into colors with Color.parseColor. The text-color
	 * picker also shows them as its labels.
	 */
	public static String[] TEXT_COLORS =  new String[]{
    	"#ffffff",	// white
    	"#000000",	// black
    	"#723e28",	// brown
    	"#fcab98",	// pink
    	"#426cb6",	// blue
    	"#335815",	// dark green
    	"#8575cd",	// purple
    	"#19d1c9",	// cyan
    	"#fc8a03",	// orange
    	"#3130c9",	// dark blue
    	"#fc525d", 	// red
    	"#491560",  // dark purple
    	"#93da00", 	// green
    	"#ffb600", 	// yellow
    	"#100fab", 	// blue
    	"#00a52c", 	// dark green
    	"#dd331c", 	// red
    	"#fff000", 	// yellow
    	"#f044a6", 	// pink
    };

	
	/**
	 * Cache of the preference values last read in onResume. The pick methods and onClick compare
	 * against these fields to find which index to pre-select.
	 */
	int pageAppRow, pageAppColumn, dockAppColumn, textColorIndex, iconSize, labelSize, effectType;
	TextView pageAppRowValue, pageAppColumnValue, dockAppColumnValue, iconSizeValue,
			labelSizeValue, effectTypeValue;
	View textColorView;

    ImageView textColorNewFeature , effectNewFeature;
	
	
	/**
	 * Parallel arrays: rowLabels[i] is the text shown for rowOptions[i].
	 */
	int[] rowOptions = new int[]{4, 5, 6};
	String[] rowLabels = new String[]{"4", "5", "6"};
	
	/**
	 * The page-column picker and the dock-column picker both use these arrays.
	 */
	int[] columnOptions = new int[]{4, 5};
	String[] columnLabels = new String[]{"4", "5"};
	
	/**
	 * These are filled in onCreate in the order small, middle, big. That matches SIZE_SMALL,
	 * SIZE_MIDDLE and SIZE_BIG, as showIconSize and showLabelSize map them.
	 */
	int[] sizeOptions = new int[]{ScreenUtils.SIZE_SMALL, ScreenUtils.SIZE_MIDDLE, ScreenUtils.SIZE_BIG};
	String[] sizeLabels = new String[sizeOptions.length];
	
	/**
	 * Identity mapping, so the pre-selected index equals the stored color index; for example, a
	 * stored 4 opens the picker at index 4.
	 */
	int[] textColorOptions = new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19};
	
	/**
	 * EFFECT_FLIPX is not among these options, so a stored 9 opens the effect picker at index 0.
	 * effectLabels below has one slot per option and is filled in onCreate.
	 */
	int[] effectOptions = new int[]{
			EFFECT_DEFAULT, EFFECT_ZROTATE, EFFECT_SCALE, EFFECT_WILD, EFFECT_BULLDOZE,
			EFFECT_CARDSTACK, EFFECT_CUBE, EFFECT_FADE,	EFFECT_FLIP
	};
	String[] effectLabels = new String[effectOptions.length];
	
	/**
	 * Each listener holds this activity and goes to SingleSelectActivity.launch from the matching
	 * click.
	 */
	OnItemSelectListener textColorCallback = new TextColorSelectListener(this);
	OnItemSelectListener effectCallback = new EffectTypeSelectListener(this);
	OnItemSelectListener pageRowCallback = new PageRowSelectListener(this);
	OnItemSelectListener pageColumnCallback = new PageColumnSelectListener(this);
	OnItemSelectListener dockColumnCallback = new DockColumnSelectListener(this);
	OnItemSelectListener iconSizeCallback = new IconSizeSelectListener(this);
	OnItemSelectListener labelSizeCallback = new LabelSizeSelectListener(this);
	
    private void updateNewFeatureBadges(){
	    if(	PrefsUtil.getBoolean(this, PREF_TEXT_COLOR_NEW_FEATURE,true)){
	    	textColorNewFeature.setVisibility(View.VISIBLE);
	    }else{
	    	textColorNewFeature.setVisibility(View.GONE);
	    }
	    
	    if(	PrefsUtil.getBoolean(this, PREF_EFFECT_NEW_FEATURE,true)){
	    	effectNewFeature.setVisibility(View.VISIBLE);
	    }else{
	    	effectNewFeature.setVisibility(View.GONE);
	    }
	    
	}
	
	/**
	 * Needs the layout from setContentView and must run before onResume, because the show methods
	 * write into the views found here.
	 */
	private void bindViews(){
		findViewById(R.id.back_btn).setOnClickListener(this);
		findViewById(R.id.page_app_row).setOnClickListener(this);
		findViewById(R.id.page_app_column).setOnClickListener(this);
		findViewById(R.id.dock_app_column).setOnClickListener(this);
		findViewById(R.id.icon_size).setOnClickListener(this);
		findViewById(R.id.text_size).setOnClickListener(this);
		findViewById(R.id.text_color).setOnClickListener(this);
		findViewById(R.id.effect_type).setOnClickListener(this);
		
		pageAppRowValue = (TextView)findViewById(R.id.page_app_row_value);
		pageAppColumnValue = (TextView)findViewById(R.id.page_app_column_value);
		dockAppColumnValue = (TextView)findViewById(R.id.dock_app_column_value);
		textColorView = findViewById(R.id.text_color_view);
		iconSizeValue = (TextView)findViewById(R.id.icon_size_value);
		labelSizeValue = (TextView)findViewById(R.id.text_size_value);
		effectTypeValue = (TextView)findViewById(R.id.effect_type_value);
		
	    textColorNewFeature = (ImageView)findViewById(R.id.text_color_new_feature);
	    effectNewFeature = (ImageView)findViewById(R.id.effct_new_feature);
	}
	
	private void showPageAppRow(){
		// ScreenUtils.DEFAULT_PAGE_ROWS is used when nothing is stored yet.
		pageAppRow = PrefsUtil.getInt(this, PREF_PAGE_APP_ROW, ScreenUtils.DEFAULT_PAGE_ROWS);
		pageAppRowValue.setText(String.valueOf(pageAppRow));
	}
	
	private void showPageAppColumn(){
		pageAppColumn = PrefsUtil.getInt(this, PREF_PAGE_APP_COLUMN, ScreenUtils.DEFAULT_PAGE_COLUMNS);
		pageAppColumnValue.setText(String.valueOf(pageAppColumn));
	}
	
	private void showDockAppColumn(){
		dockAppColumn = PrefsUtil.getInt(this, PREF_DOCK_APP_COLUMN, ScreenUtils.DEFAULT_DOCK_COLUMNS);
		dockAppColumnValue.setText(String.valueOf(dockAppColumn));
	}
	
	private void showTextColor(){
		textColorIndex = PrefsUtil.getInt(this, PREF_TEXT_COLOR, DEFAULT_TEXT_COLOR_INDEX);
		// The stored value is used as an array index directly, so it must lie within TEXT_COLORS
		// or the lookup throws.
		textColorView.setBackgroundColor(Color.parseColor(TEXT_COLORS[textColorIndex]));
	}
	
	/**
	 * A stored value matching no branch keeps the label's previous text, but it is still passed to
	 * EffectSettings.setEffectType.
	 */
	private void showEffectType(){
		effectType = PrefsUtil.getInt(this, PREF_EFFECT_TYPE, EFFECT_DEFAULT);
		if(effectType == EFFECT_DEFAULT){
			effectTypeValue.setText(R.string.effect_default);
		}else if(effectType == EFFECT_ZROTATE){
			effectTypeValue.setText(R.string.effect_zrotate);
		}else if(effectType == EFFECT_SCALE){
			effectTypeValue.setText(R.string.effect_scale);
		}else if(effectType == EFFECT_WILD){
			effectTypeValue.setText(R.string.effect_wild);
		}else if(effectType == EFFECT_BULLDOZE){
			effectTypeValue.setText(R.string.effect_bulldoze);
		}else if(effectType == EFFECT_CARDSTACK){
			effectTypeValue.setText(R.string.effect_cardstack);
		}else if(effectType == EFFECT_CUBE){
			effectTypeValue.setText(R.string.effect_cube);
		}else if(effectType == EFFECT_FADE){
			effectTypeValue.setText(R.string.effect_fade);
		}else if(effectType == EFFECT_FLIP){
			effectTypeValue.setText(R.string.effect_flip);
		}else if(effectType == EFFECT_FLIPX){
			effectTypeValue.setText(R.string.effect_flipx);
		}
		

		// Runs on every resume, so EffectSettings is set to the stored value even when nothing has
		// changed.
		EffectSettings.setEffectType(effectType);
	}
	
	private void showIconSize(){
		iconSize = PrefsUtil.getInt(this, PREF_ICON_SIZE, ScreenUtils.SIZE_MIDDLE);
		// The default SIZE_MIDDLE shows "middle". A stored value other than SIZE_SMALL, SIZE_MIDDLE
		// or SIZE_BIG leaves the text unchanged.
		if(iconSize == ScreenUtils.SIZE_MIDDLE){
			iconSizeValue.setText(R.string.setting_size_middle);
		}else if(iconSize == ScreenUtils.SIZE_SMALL){
			iconSizeValue.setText(R.string.setting_size_small);
		}else if(iconSize == ScreenUtils.SIZE_BIG){
			iconSizeValue.setText(R.string.setting_size_big);
		}
	}
	
	private void showLabelSize(){
		// Same mapping as showIconSize: an unmatched value leaves the label text as it was.
		labelSize = PrefsUtil.getInt(this, PREF_LABEL_SIZE, ScreenUtils.SIZE_MIDDLE);
		if(labelSize == ScreenUtils.SIZE_MIDDLE){
			labelSizeValue.setText(R.string.setting_size_middle);
		}else if(labelSize == ScreenUtils.SIZE_SMALL){
			labelSizeValue.setText(R.string.setting_size_small);
		}else if(labelSize == ScreenUtils.SIZE_BIG){
			labelSizeValue.setText(R.string.setting_size_big);
		}
	}
	
	private void pickPageAppRow(){
		// Stays 0 when pageAppRow is not among rowOptions; for example, a stored 7 opens the
		// picker at "4".
		int selectedIndex = 0;
		for(int index = 0; index < rowOptions.length; index++){
			if(pageAppRow == rowOptions[index]){
				selectedIndex = index;
				break;
			}
		}
		
		// Passes null as the second text, where the text-color and effect pickers pass the
		// launcher_settings string.
		SingleSelectActivity.launch(this, 
				getString(R.string.page_app_row), 
				null, 
				rowLabels, 
				selectedIndex, 
				0, 
				pageRowCallback);
	}
	
	private void pickPageAppColumn(){
		int selectedIndex = 0;
		for(int index = 0; index < columnOptions.length; index++){
			if(pageAppColumn == columnOptions[index]){
				selectedIndex = index;
				break;
			}
		}
		
		SingleSelectActivity.launch(this, 
				getString(R.string.page_app_column), 
				null, 
				columnLabels, 
				selectedIndex, 
				0, 
				pageColumnCallback);
	}
	
	private void pickDockAppColumn(){
		// Matched against the same columnOptions as the page-column picker, but using
		// dockAppColumn.
		int selectedIndex = 0;
		for(int index = 0; index < columnOptions.length; index++){
			if(dockAppColumn == columnOptions[index]){
				selectedIndex = index;
				break;
			}
		}
		
		SingleSelectActivity.launch(this, 
				getString(R.string.dock_app_column), 
				null, 
				columnLabels, 
				selectedIndex, 
				0, 
				dockColumnCallback);
	}
	
	/**
	 * This compares stored size values, not positions. With ScreenUtils.SIZE_BIG stored, the picker
	 * opens at index 2, "big".
	 */
	private void pickIconSize(){
		int selectedIndex = 0;
		for(int index = 0; index < sizeOptions.length; index++){
			if(iconSize == sizeOptions[index]){
				selectedIndex = index;
				break;
			}
		}
		
		SingleSelectActivity.launch(this, 
				getString(R.string.setting_icon_size), 
				null, 
				sizeLabels, 
				selectedIndex, 
				0, 
				iconSizeCallback);
	}
	
	private void pickLabelSize(){
		// Same search as pickIconSize, but over labelSize, so the two sizes are picked on their
		// own.
		int selectedIndex = 0;
		for(int index = 0; index < sizeOptions.length; index++){
			if(labelSize == sizeOptions[index]){
				selectedIndex = index;
				break;
			}
		}
		
		SingleSelectActivity.launch(this, 
				getString(R.string.setting_label_size), 
				null, 
				sizeLabels, 
				selectedIndex, 
				0, 
				labelSizeCallback);
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.back_btn){
			finish();
		}else if(v.getId() == R.id.text_color){
			// With the identity options, the loop yields textColorIndex itself when it is 0 to 19,
			// and 0 otherwise.
			int selectedIndex = 0;
			for(int index = 0; index < textColorOptions.length; index++){
				if(textColorIndex == textColorOptions[index]){
					selectedIndex = index;
					break;
				}
			}
			AdClickTracker.recordEvent("SETTING_TEXT_COLOR");
			// The raw hex strings are the labels here, with a trailing value of 1 where the grid
			// pickers pass 0.
			SingleSelectActivity.launch(this, 
					getString(R.string.setting_text_color), 
					getString(R.string.launcher_settings), 
					TEXT_COLORS, 
					selectedIndex, 
					1, 
					textColorCallback);
		}else if(v.getId() == R.id.effect_type){
			// With a stored effect of 3, the loop stops at index 3, which is "wild" in
			// effectLabels.
			int selectedIndex = 0;
			for(int index = 0; index < effectOptions.length; index++){
				if(effectType == effectOptions[index]){
					selectedIndex = index;
					break;
				}
			}
			// The event is recorded before the picker opens, whatever the user then chooses.
			AdClickTracker.recordEvent("SETTING_EFFECT_TYPE");	
			SingleSelectActivity.launch(this, 
					getString(R.string.setting_effect_type), 
					getString(R.string.launcher_settings),
					effectLabels, 
					selectedIndex, 
					2, 
					effectCallback);
		}else if(v.getId() == R.id.page_app_row){
			AdClickTracker.recordEvent("SETTING_PAGE_APP_ROW");
			pickPageAppRow();
		}else if(v.getId() == R.id.page_app_column){
			AdClickTracker.recordEvent("SETTING_PAGE_APP_COLUMN");
			pickPageAppColumn();
		}else if(v.getId() == R.id.dock_app_column){
			AdClickTracker.recordEvent("SETTING_DOCK_APP_COLUMN");
			pickDockAppColumn();			
		}else if(v.getId() == R.id.icon_size){
			AdClickTracker.recordEvent("SETTING_ICON_SIZE");	     
			pickIconSize();
		}else if(v.getId() == R.id.text_size){
			AdClickTracker.recordEvent("SETTING_TEXT_SIZE");      
			pickLabelSize();
		}
		
	}
	
	@Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.display_seting_layout);
        Log.d("Activity", this.getClass().getName().toString());
        
        // Filled here rather than in the field initializers because getString needs the activity's
        // resources; every pick method reads these slots.
        sizeLabels[0] = getString(R.string.setting_size_small);
        sizeLabels[1] = getString(R.string.setting_size_middle);
        sizeLabels[2] = getString(R.string.setting_size_big);
        
        // Each slot must follow the order of effectOptions, so the label at index i names
        // effectOptions[i].
        effectLabels[0] = getString(R.string.effect_default);
        effectLabels[1] = getString(R.string.effect_zrotate);
        effectLabels[2] = getString(R.string.effect_scale);
        effectLabels[3] = getString(R.string.effect_wild);
        effectLabels[4] = getString(R.string.effect_bulldoze);
        effectLabels[5] = getString(R.string.effect_cardstack);
        effectLabels[6] = getString(R.string.effect_cube);
        effectLabels[7] = getString(R.string.effect_fade);
        effectLabels[8] = getString(R.string.effect_flip);
        
        bindViews();
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    
    @Override
    public void onPause() {
        super.onPause();
        ActivityTracker.onActivityPaused(this);
    }
    
    @Override
    public void onResume() {
        super.onResume();
        ActivityTracker.onActivityResumed(this);
        // Every preference is re-read on each resume, so the labels show whatever is stored when
        // the activity comes back to the front, including after a picker closes.
        showPageAppRow();
        showPageAppColumn();
        showDockAppColumn();
        showTextColor();
        showIconSize();
        showLabelSize();
        // Besides updating the label, this pushes the effect into EffectSettings.
        showEffectType();
        updateNewFeatureBadges();
    }

	
}
