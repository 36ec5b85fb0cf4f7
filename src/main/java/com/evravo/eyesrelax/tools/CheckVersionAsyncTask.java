/*
 * Posts to a URL in the background, scans the response for a "softwareVersion" number and compares
 * it with the version given to the constructor. The boolean result reaches onPostExecute on the
 * main thread, which hands it to the listener as a string. The listener is static, so whichever
 * one was set last serves every task.
 */
package com.evravo.eyesrelax.tools;

import android.content.Context;
import android.net.http.AndroidHttpClient;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;

public class CheckVersionAsyncTask extends AsyncTask<String, Void, Boolean> {
	
	String currentVersion,oldVersion;
	Context context;
	/**
	 * Static, so it can be set through any instance and is shared by all of them until it is
	 * replaced.
	 */
	private static OnPostSuccessListener m_OnSuccess;
	
	public void setOnSuccess(OnPostSuccessListener m){
		CheckVersionAsyncTask.m_OnSuccess = m;
	}
	
	public CheckVersionAsyncTask(Context context,String oldVersion) {
		this.context = context;
		this.oldVersion = oldVersion;
	}

	@Override
	protected Boolean doInBackground(String... params) {
		boolean isNew = false;
		// Only the first parameter is used, as the address to post to.
		String url = params[0];
		HttpPost httpPost = new HttpPost(url);
		HttpClient httpClient = AndroidHttpClient.newInstance("android");
		BufferedReader bufferedReader = null;
		try {
			HttpResponse response = httpClient.execute(httpPost);
			bufferedReader = new BufferedReader(new InputStreamReader(response.getEntity()
					.getContent()));
			String line = "";
			// Matches the key, then any run of non-word characters such as quote, colon and space,
			// then digits and dots; for "softwareVersion": "2.1.0" group 1 is 2.1.0.
			Pattern pattern = Pattern.compile("\"softwareVersion\"\\W*([\\d\\.]+)");
			// Reads to the end of the response, so when several lines match, the last one wins.
			while ((line = bufferedReader.readLine()) != null) {
				Matcher m = pattern.matcher(line);
				if(m.find()){
					currentVersion = m.group(1);
				}
			}
			if (currentVersion != null) {
				// Plain string comparison: "1.2" and "1.2.0" differ, and any differing version,
				// lower or higher, sets isNew.
				if (!currentVersion.equals(oldVersion)) {
					isNew = true;
				}
			}
		} catch (ClientProtocolException e) {
			// Network or protocol failures leave isNew false, the same result as a matching
			// version.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (bufferedReader != null) {
				try {
					bufferedReader.close();
				} catch (IOException e) {
				e.printStackTrace();
				}
			}
			// Shuts the client down on every path, after the reader is closed.
			httpClient.getConnectionManager().shutdown();
		}
		return isNew;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		// A differing version makes the listener receive "false"; a match, no version found or a
		// failed request makes it receive "true".
		if (result) {
			if(CheckVersionAsyncTask.m_OnSuccess!=null){
				CheckVersionAsyncTask.m_OnSuccess.OnSuccess("false");
			}
		} else {
			if(CheckVersionAsyncTask.m_OnSuccess!=null){
				CheckVersionAsyncTask.m_OnSuccess.OnSuccess("true");
			}
		}
	}
}
