/*
 * Runs HTTP requests with Apache HttpClient and returns each response body as text, with a newline
 * after every line. executeAsynchRequest appends the raw query string to the address and turns the
 * raw form body into a map with convertPostValues. It then calls executeRequest on a new thread,
 * which sends a form POST when the map has entries and a GET otherwise. The body goes into the
 * shared volatile mResponse, which callers poll through getResponse; initContext must run first or
 * asynchronous requests are dropped.
 */
package com.valnezo.troika;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

public class HttpManager {

	/**
	 * Volatile because the request thread writes it and callers on other threads read it; an empty
	 * string means no body yet, and it stays empty when the request fails.
	 */
	static volatile String mResponse;
	static Context mContext = null;
	static String TAG = "HTTP EXECUTOR";
	
	public static String getResponse(){
		return mResponse;
	}
	
	public static void clearResponse(){
		mResponse = "";
	}
	
	public static void initContext(Context aContext){
		mContext = aContext;
	}
	
	/**
	 * Clears mResponse before the Context check, so even a dropped request clears the previous
	 * body. GET values are appended after a question mark as given, with no encoding, and the
	 * method returns before the request runs.
	 */
	public static void executeAsynchRequest(final String address, final String rawGETValues, final String rawPOSTValues){
		Log.w("RRR", "RRR J: Requesting asynch request: " + address);
		mResponse  = ""; 

		if(mContext == null)  {
			Log.e(TAG, "Uninitialized class - null Context");
			return;
		}

		new Thread(new Runnable() {
			public void run() {
				String pageAddress = address;
				if(rawGETValues != null)
					pageAddress= pageAddress + "?" + rawGETValues;
				Log.w("RRR", "RRR J: Executing: " + address);
				String response = executeRequest(pageAddress, convertPostValues(rawPOSTValues), mContext);
				if(response != null)
				{
					Log.v(TAG, "LINES num: " + response.length());
					Log.v(TAG, response);
					mResponse = response;
				}
				else
					Log.v(TAG, "RESPONSE NULL");
			}
		}).start();		
	}

	/**
	 * Splits on & and then on =, keeping only pieces with exactly one key and one value,
	 * undecoded; a repeated key keeps its last value. For example "a=1&b=2&c" gives {a=1, b=2} and
	 * logs c. Null or empty input returns null, which makes executeRequest send a GET.
	 */
	static HashMap<String, String> convertPostValues(String rawPostBody){

		if(rawPostBody == null || rawPostBody.length() == 0)
			return null;
		HashMap<String, String> result = new HashMap<String, String>();
		String[] pairs = rawPostBody.split("&");
		for(int i=0; i< pairs.length; i++)
		{
			String[] pair = pairs[i].split("=");
			if(pair.length == 2){
				result.put(pair[0], pair[1]);
				Log.w("RRR", "RRR J: pair: " + pair[0] + " = " + pair[1]);
			}
			else
				Log.w(TAG, "Error converting post Values in :" + pairs[i]);
		}
		return result;

	}

	/**
	 * A new client is built for each call and its connection manager is shut down at the end, so
	 * no connection is reused. Returns null on a protocol or I/O error.
	 */
	public static String executeRequest(String address, HashMap<String, String> postValues, Context context)
	{
		String body = null;
		
		HttpParams params = new BasicHttpParams();		
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
    	HttpProtocolParams.setContentCharset(params, "utf-8");
    	HttpProtocolParams.setHttpElementCharset(params, "UTF-8");
    	
		HttpClient httpclient = new DefaultHttpClient(params);
		httpclient.getParams().setParameter("http.protocol.content-charset", "UTF-8");
		
		try {
			HttpResponse response;
			if (postValues != null) {
				if (postValues.size() > 0) {
					HttpPost httppost = new HttpPost(address);
					List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
					for (Map.Entry<String, String> entry : postValues.entrySet()) {
						String key = entry.getKey();
						String val = entry.getValue();
						nameValuePairs.add(new BasicNameValuePair(key, val));
					}    	    					
					httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));  
					response = httpclient.execute(httppost);				
				}
				else
					response = httpclient.execute(new HttpGet(address));
			}
			else
				response = httpclient.execute(new HttpGet(address));

			InputStream inputStream = response.getEntity().getContent();
			// Decodes with the platform default charset; readLine drops line terminators and a
			// newline is added back after each line.
			BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
			body = "";
			do{
				String line = reader.readLine();
				if(line != null)
					body += line + "\n" ;
				else
					break;
			}while(true);
			
		} catch (ClientProtocolException e) {
			Log.e(TAG, "Request failed: " + address, e);
			body = null;
		} catch (IOException e) {
			Log.e(TAG, "Request failed: " + address, e);
			body = null;
		}
		httpclient.getConnectionManager().shutdown();
		return body;
	}
}
