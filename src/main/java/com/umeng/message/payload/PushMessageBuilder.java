/*
 * Mutable builder for PushMessage in which each setter stores one field and returns this for
 * chaining. Both b and buildMessage create a message from the values held at that moment.
 */
package com.umeng.message.payload;

import com.umeng.message.io.ByteString;

public final class PushMessageBuilder extends com.squareup.a.f {
	
	public String appKey;

	public String deviceToken;

	public Integer msgType;

	public Integer ttl;

	public String title;

	public String content;

	public Format format;

	public ByteString extra;

	public PushMessageBuilder setExtra(ByteString extra) {
		this.extra = extra;
		return this;
	}

	public PushMessageBuilder setFormat(Format format) {
		this.format = format;
		return this;
	}

	public PushMessageBuilder setMsgType(Integer msgType) {
		this.msgType = msgType;
		return this;
	}

	public PushMessageBuilder setAppKey(String appKey) {
		this.appKey = appKey;
		return this;
	}

	/**
	 * Delegates to buildMessage, so both build paths yield the same PushMessage.
	 */
	@Override
	public com.squareup.a.d b() {
		return buildMessage();
	}

	public PushMessageBuilder setTtl(Integer ttl) {
		this.ttl = ttl;
		return this;
	}

	public PushMessageBuilder setDeviceToken(String deviceToken) {
		this.deviceToken = deviceToken;
		return this;
	}

	/**
	 * Unset fields pass through as null, because nothing here checks values or fills in defaults.
	 */
	public PushMessage buildMessage() {
		return new PushMessage(this);
	}

	public PushMessageBuilder setTitle(String title) {
		this.title = title;
		return this;
	}

	public PushMessageBuilder setContent(String content) {
		this.content = content;
		return this;
	}

}
