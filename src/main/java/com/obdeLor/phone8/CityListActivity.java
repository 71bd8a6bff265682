/*
 * Shows a searchable city list. onCreate reads the SET_CURRENT_CITY extra and calls initViews,
 * which attaches CityListAdapter to the list, watches the search box with CitySearchWatcher and
 * routes the back and clear buttons to onClick. loadCities starts a CityLoadThread for a query.
 * refreshList rebuilds filteredCities from allCities under lock and then tells the adapter that
 * its data changed.
 */
package com.obdeLor.phone8;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ListView;

import com.launcher4er.Os11launcher.iphone8plus.R;

import java.util.ArrayList;

public class CityListActivity extends Activity implements View.OnClickListener{

	private final int headerType = 6;
	private final int itemType = 7;
	private CityListAdapter cityAdapter;
	private ListView cityList;
	private EditText searchText;
	LayoutInflater inflater;
	ArrayList allCities;
	/**
	 * Starts empty rather than null, so refreshList can always clear and refill it.
	 */
	ArrayList filteredCities = new ArrayList();
	boolean setCurrentCity = false;
	
	TextWatcher searchWatcher = new CitySearchWatcher(this);
	Handler cityHandler = new CityListHandler(this);
	View.OnClickListener clickListener = new CityItemClickListener(this);
	/**
	 * Shared monitor. refreshList holds it while it rebuilds filteredCities and notifies the
	 * adapter.
	 */
	Object lock = new Object();
	View clearButton;
	
	private void initViews(){
		findViewById(R.id.back_btn).setOnClickListener(this);
		cityList = (ListView)findViewById(R.id.list);
		cityAdapter = new CityListAdapter(this);
		cityList.setAdapter(cityAdapter);
		
		inflater = LayoutInflater.from(CityListActivity.this);
		searchText = (EditText)findViewById(R.id.search_text);
		searchText.addTextChangedListener(searchWatcher);
		
		clearButton = findViewById(R.id.clear_btn);
		clearButton.setOnClickListener(this);
		
	}
	
	final void loadCities(final String query){
		(new CityLoadThread(this, query)).start();
	}
	
	final void refreshList(){
		// Clear, copy and notify run as one step under lock, so another holder of lock never sees
		// a half-filled list; a null allCities leaves the list empty.
		synchronized (lock) {
			filteredCities.clear();
			if(allCities != null){
				filteredCities.addAll(allCities);
			}
			
			cityAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.back_btn){
			finish();
		}else if(v.getId() == R.id.clear_btn){
			// setText on the EditText fires searchWatcher's text-change callbacks, just as typing
			// does.
			searchText.setText("");
		}
		
	}
	
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Log.d("Activity", getClass().getName().toString());
        this.setContentView(R.layout.city_list_layout);
        
        // Defaults to false when the intent carries no such extra.
        setCurrentCity = getIntent().getBooleanExtra("SET_CURRENT_CITY", false);
        
        initViews();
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
    }

	
}
