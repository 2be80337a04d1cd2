/*
 * Sends HTTP requests with HttpURLConnection and returns the response body as text, or null on a
 * non-200 status or any failure. With direct connection on, the URL's host is first resolved
 * through an HTTP DNS service, and the answer is kept in IP_CACHE; the connection then goes
 * through that IP as an HTTP proxy on port 80. GET parameters are appended to the URL by buildURL,
 * POST parameters are written as the body, and both use parseParam for encoding.
 */
package com.belverix.core;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class HttpUtil {
	
	/**
	 * The system property "belverix.httpdns.url" replaces the default; the host name is appended
	 * to it.
	 */
	public static final String  ALI_HTTP_DNS_URL = System.getProperty("belverix.httpdns.url", "http://203.107.1.33/YOUR_ACCOUNT_ID/d?host=");
	
	/**
	 * Maps host to resolved IP; an empty answer is cached too, so that host then always connects
	 * normally.
	 */
	private static final Map<String, String> IP_CACHE = new ConcurrentHashMap<String, String>(); 

	/**
	 * Appends "?" and the encoded query only when the map is non-null, non-empty and encodes to a
	 * non-empty string.
	 */
	public static String buildURL(final String url, final Map<String, String> params) throws UnsupportedEncodingException {
		if (params != null) {												
			if (!params.isEmpty()) {										
				String query = parseParam(params);							
				if (query != null && !"".equals(query)) {						
					return url + "?" + query;									
				}
			}
		}
		
		return url;
	}
	
	private static String getDomainIP(String url) {
		String[] urlParts = url.split("/");
		String   host = urlParts[2];
		
		if (IP_CACHE.containsKey(host)) {
			return IP_CACHE.get(host);

		} else {
			// Passing false keeps the DNS query itself from going through getDomainIP again.
			String result = HttpUtil.sendRequest(ALI_HTTP_DNS_URL + host, "GET", false, null);
			
			if (result != null && !"".equals(result)) {
				try {
					JSONObject obj = new JSONObject(result);
					JSONArray  ips = obj.getJSONArray("ips");
					
					String ip = "";
					if (ips.length() > 0) {
						ip = ips.get(0).toString();
					}
					
					// Only the first listed IP is kept; a JSON error caches nothing, so the next
					// call asks again.
					IP_CACHE.put(host, ip);
					
					return ip;
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
			
		return "";
	}
	
	/**
	 * Sends one POST without parameters to a fixed address and prints the body.
	 */
	public static void main(String[] args) {
		String result = HttpUtil.sendRequest("http://notice.example/getGameNotice.action?gameId=gmmx&channelId=and_test3_channel&yxSource=test3&buildNo=745", "POST", null);
		System.out.println(result);
	}
	
	/**
	 * Reads the body only for status 200, appending "\n" after every line including the last;
	 * other statuses return null, and the connection is disconnected either way.
	 */
	private static String parseEcho(final HttpURLConnection conn) throws IOException {
		try {
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                StringBuilder sb  = new StringBuilder();
                String line;
                
                while ((line = br.readLine()) != null) {
                	sb.append(line);
                	sb.append("\n");
                }
                
                br.close();
                
                return sb.toString();
			}
			
		} catch (IOException e) {
			throw e;
			
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		
		return null;
	}
	
	/**
	 * 拼接请求参数
	 */
	private static String parseParam(final Map<String, String> params) throws UnsupportedEncodingException {
		try {
			// Encodes each key and value as UTF-8 URL components, so {"a":"x y"} becomes "a=x+y";
			// pairs follow the map's iteration order.
			StringBuffer sb = new StringBuffer();
			
			for (Map.Entry<String, String> entry : params.entrySet()) {
				String key = entry.getKey();
				String val = entry.getValue();
				sb.append(URLEncoder.encode(key, "utf-8")).append("=").append(URLEncoder.encode(val, "utf-8"));
				sb.append("&");
			}
			
			// Drops the trailing "&" added after the last pair; an empty map gives "".
			if (params.size() > 0) {
				sb.deleteCharAt(sb.length() - 1);
			}
			
			return sb.toString();
		} catch (UnsupportedEncodingException e) {
		}
		
		return null;
	}
	
	public static String sendRequest(final String url, final String method) {		
		return sendRequest(url, method, true, null);
	}
	
	public static String sendRequest(final String url, final String method, final Map<String, String> params) {
		return sendRequest(url, method, true, params);
	}
	
	/**
	 * Catches every Throwable, including failed DNS lookups and timeouts, and returns null.
	 */
	public static String sendRequest(final String url, final String method, final boolean isDirectConnect, final Map<String, String> params) {
		try {
			// A null or empty IP leads to an ordinary connection below.
			String domainIP = (isDirectConnect ? getDomainIP(url) : "");
			
			HttpURLConnection conn = null;
			boolean isPost = "POST".equalsIgnoreCase(method);
			String targetURL = url;
			
			if (!isPost && params != null) {											
				targetURL = buildURL(url, params);							
			}
			
			URL u = new URL(targetURL);																		
			
			if (domainIP != null && !"".equalsIgnoreCase(domainIP)) {
				// Proxying through the resolved IP keeps the original host name in the request
				// line while skipping system DNS.
				conn = (HttpURLConnection)u.openConnection(new Proxy(Proxy.Type.HTTP, new InetSocketAddress(domainIP, 80)));
				
			} else {
				conn = (HttpURLConnection)u.openConnection();		
			}
			
			conn.setRequestProperty("ContentType", "text/html;charset=UTF-8"); 	
			conn.setRequestMethod(method);
			
			conn.setUseCaches(false);
			// Connect and read each time out after 1000 ms.
			conn.setConnectTimeout(1000);
			conn.setReadTimeout(1000);
			
			// POST with null params sends no body.
			if (isPost && params != null) {											
				String inputParams = parseParam(params);
				conn.setDoOutput(true);				
				conn.getOutputStream().write(inputParams.getBytes());	
				conn.getOutputStream().flush();
				conn.getOutputStream().close();
			}
			
			return parseEcho(conn);
			
		} catch (Throwable e) {
			e.printStackTrace();
		}
		
		return null;
	}
}
