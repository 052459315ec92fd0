/*
 * Gathers query parameters and, on fetchResponse, appends them to the URL set by the constructor
 * or setUrl, returning NetworkUtil.fetch's result.
 */
package com.peltanex.nby.Util;

import java.util.HashMap;
import java.util.Iterator;

public class SignedRequest {
	private HashMap params;
	private String url;
	private String fullUrl;

	public SignedRequest() {
		params = new HashMap();
	}

	public SignedRequest(String url) {
		setUrl(url);
		params = new HashMap();
	}

	public String fetchResponse() {
		String parameters = "";
		if (params != null) {
			Iterator it = params.keySet().iterator();
			while (it.hasNext()) {
				String key = (String) it.next();
				String value = (String) params.get(key);
				// The first pair is recognised by identity with the initial "" literal until
				// concatenation makes a new string. Pairs follow HashMap order without encoding,
				// and with no parameters the address ends in "?".
				if (parameters == "") {
					parameters += key + "=" + value;
				} else {
					parameters += "&" + key + "="+value;
				}
			}
		}

		fullUrl = getUrl() + "?" + parameters;
		String response = NetworkUtil.fetch(fullUrl);
		return response;

	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void putParam(String key, String value) {
		this.params.put(key, value);
	}

	public String getUrl() {
		return url;
	}
}
