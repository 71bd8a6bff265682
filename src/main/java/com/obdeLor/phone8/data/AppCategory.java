/*
 * Maps package names to localized category labels through one static HashMap from package to
 * label, which loadCategories fills once, either directly or through init. forPackage and lookup
 * read that map and return a new AppCategory, or null when the package is not listed. categoryMap
 * starts as null and lookup calls get on it directly, so init or loadCategories must run before
 * any lookup.
 */
package com.obdeLor.phone8.data;

import android.content.Context;

import com.launcher4er.Os11launcher.iphone8plus.R;
import com.obdeLor.phone8.LaucherApplication;

import java.util.HashMap;

public class AppCategory {
  
  /**
   * Delegates to lookup, so the same rules apply: the map must be loaded, and null comes back for
   * a package that was never registered.
   */
  public static AppCategory forPackage(String packageName){
    return AppCategory.lookup(packageName);
  }
  
  public static void loadCategories(){
    // The null check makes loading run only once; every later call returns at once and leaves the
    // existing map in place.
    if (AppCategory.categoryMap == null) {
      AppCategory.categoryMap = new HashMap();
      
      //工具App
      register(CategoryPackages.toolsFirst, R.string.cat_tool);
      register(CategoryPackages.toolsSecond, R.string.cat_tool);
      register(CategoryPackages.toolsThird, R.string.cat_tool);
      register(CategoryPackages.toolsFourth, R.string.cat_tool);
      //阅读
      register(CategoryPackages.readingFirst, R.string.cat_read);
      register(CategoryPackages.readingSecond, R.string.cat_read);
      register(CategoryPackages.readingThird, R.string.cat_read);
      register(CategoryPackages.readingFourth, R.string.cat_read);
      //多媒体
      register(CategoryPackages.mediaFirst, R.string.cat_media);
      register(CategoryPackages.mediaSecond, R.string.cat_media);
      register(CategoryPackages.mediaThird, R.string.cat_media);
      register(CategoryPackages.mediaFourth, R.string.cat_media);
      //社会
      register(CategoryPackages.socialFirst, R.string.cat_social);
      register(CategoryPackages.socialSecond, R.string.cat_social);
      register(CategoryPackages.socialThird, R.string.cat_social);
      //购物
      register(CategoryPackages.shoppingFirst, R.string.cat_shopping);
      register(CategoryPackages.shoppingSecond, R.string.cat_shopping);
      register(CategoryPackages.shoppingThird, R.string.cat_shopping);
      //出行
      register(CategoryPackages.travelFirst, R.string.cat_travel);
      register(CategoryPackages.travelSecond, R.string.cat_travel);
      register(CategoryPackages.travelThird, R.string.cat_travel);
      //生活风格
      register(CategoryPackages.lifestyleFirst, R.string.cat_lifestyle);
      register(CategoryPackages.lifestyleSecond, R.string.cat_lifestyle);
      register(CategoryPackages.lifestyleThird, R.string.cat_lifestyle);
      register(CategoryPackages.lifestyleFourth, R.string.cat_lifestyle);
      //主题个性化
      register(CategoryPackages.themeFirst, R.string.cat_theme);
      register(CategoryPackages.themeSecond, R.string.cat_theme);
      //游戏
      register(CategoryPackages.gamesFirst, R.string.cat_games);
      register(CategoryPackages.gamesSecond, R.string.cat_games);
      //系统定制
      register(CategoryPackages.systemFirst,R.string.cat_system);
      // Each group calls register, and put replaces any earlier value, so a package listed in two
      // groups keeps the label of the later group.
      register(CategoryPackages.systemSecond,R.string.cat_system);
      //V8超级市场
      register(CategoryPackages.market,R.string.v8_market);
    }
  }
  
  /**
   * Raw map from package-name String to label String; it stays null until loadCategories creates
   * it.
   */
  private static HashMap categoryMap = null;
  
  /**
   * lookup sets this to 1 on every object it returns; a package with no category gets null instead
   * of an object.
   */
  public int matched;
  public String packageName;
  public String categoryName;
  
  private static String dbName = "appcat.db";
  private static String tableName = "t_app_category";

  /**
   * Resolves the label once through the application singleton's resources, then stores it under
   * every package in the array. It needs categoryMap to be non-null, which holds only after
   * loadCategories has created it.
   */
  public static void register(String[] pkgNames, int resId){
    LaucherApplication app = LaucherApplication.getInstance();
    String categoryName = app.getResources().getString(resId);
    
    for (int i = 0 ; i < pkgNames.length ; i++){
      categoryMap.put(pkgNames[i], categoryName);
    }
  }
  
  /**
   * Ignores its argument: loadCategories reads strings through the application singleton.
   */
  public static void init(Context context){
    loadCategories();
  }
  
  /**
   * A package that is not in the map returns null. A hit returns a fresh object, so callers never
   * share or change the stored entry.
   */
  public static AppCategory lookup(String pkgName){
    String name = (String) categoryMap.get(pkgName);
    if (name == null) return null;
    AppCategory category = new AppCategory();
    category.matched = 1;
    category.categoryName = name;
    category.packageName = pkgName;
    return category;
  }
  
}
