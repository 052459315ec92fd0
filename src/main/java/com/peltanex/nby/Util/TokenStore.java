/*
 * Keeps a Weibo access token in a named preference store: save writes uid, token, refresh token
 * and expiry time as four keys, read rebuilds a token from those keys, and clear empties the
 * store.
 */
package com.peltanex.nby.Util;

import android.content.Context;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * 在偏好设置中保存、读取、清除微博授权令牌
 */
public class TokenStore {
	private static final String PREFERENCES_NAME = "com_weibo_sdk_android";

	public static void save(Context context, Oauth2AccessToken token) {
		PreferenceStore store = PreferenceStore.create(context, PREFERENCES_NAME);
		store.put("uid", token.getUid());
		store.put("access_token", token.getToken());
		store.put("refresh_token", token.getRefreshToken());
		store.put("expires_in", token.getExpiresTime());
	}

	public static Oauth2AccessToken read(Context context) {
		PreferenceStore store = PreferenceStore.create(context, PREFERENCES_NAME);
		Oauth2AccessToken token = new Oauth2AccessToken();
		token.setUid(store.get("uid", "").toString());
		token.setToken(store.get("access_token", "").toString());
		token.setRefreshToken(store.get("refresh_token", "").toString());
		// The stored expiry must come back as a Long for this cast; a missing expiry yields 0L and
		// missing strings yield empty text.
		token.setExpiresTime((Long) store.get("expires_in", 0L));
		return token;
	}

	public static void clear(Context context) {
		PreferenceStore.create(context, PREFERENCES_NAME).clear();
	}
}
