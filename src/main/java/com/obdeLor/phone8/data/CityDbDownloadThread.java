/*
 * Downloads the city database to the owner's path on a background thread, then sets the shared
 * CityDatabase.status to 1 or -1.
 */
package com.obdeLor.phone8.data;

import com.obdeLor.phone8.utils.HttpHelper;

class CityDbDownloadThread extends Thread{
	
	final CityDatabase owner;
	final String url;
	
	CityDbDownloadThread(CityDatabase owner, String url){
		this.owner = owner;
		this.url = url;
	}

	@Override
	public void run() {
		String path = owner.getDbPath();
		int result = HttpHelper.downloadFile(url, path);
		
		// HttpHelper results 1 and -1 both set status 1; any other result sets -1.
		if( result == 1 || result == -1){
			CityDatabase.status = 1;
		}else{
			CityDatabase.status = -1;
		}
	}
}
