/*
 * Immutable push payload of eight fields, built by PushMessageBuilder, whose buildMessage passes
 * itself to the package-private constructor. That constructor copies each field, then hands the
 * builder to the inherited a method. equals and hashCode compare and mix all eight fields, and the
 * hash is kept in the inherited b field once it is nonzero.
 */
package com.umeng.message.payload;

import com.squareup.a.g;
import com.squareup.a.q;
import com.umeng.message.io.ByteString;

public final class PushMessage extends com.squareup.a.d {
	/**
	 * Neither constructor applies these defaults, so a field left unset in the builder stays null
	 * in the message.
	 */
	public final static Integer DEFAULT_MSG_TYPE = 0;
	public final static Integer DEFAULT_TTL = 0;
	public final static Format DEFAULT_FORMAT = Format.JSON;
	public final static ByteString DEFAULT_EXTRA = ByteString.EMPTY;

	@q(a = 1, b = g.STRING)
	public final String appKey;

	@q(a = 2, b = g.STRING)
	public final String deviceToken;

	@q(a = 3, b = g.INT32)
	public final Integer msgType;

	@q(a = 4, b = g.INT32)
	public final Integer ttl;

	@q(a = 5, b = g.STRING)
	public final String title;

	@q(a = 6, b = g.STRING)
	public final String content;

	@q(a = 7, b = g.ENUM)
	public final Format format;

	@q(a = 8, b = g.BYTES)
	public final ByteString extra;

	/**
	 * The field copies run through the public constructor first, so every field is assigned before
	 * the builder is passed on.
	 */
	PushMessage(PushMessageBuilder builder) {
		this(builder.appKey, builder.deviceToken, builder.msgType, builder.ttl,
				builder.title, builder.content, builder.format, builder.extra);
		a(builder);
	}

	public PushMessage(String appKey, String deviceToken, Integer msgType,
			Integer ttl, String title, String content, Format format,
			ByteString extra) {
		this.appKey = appKey;
		this.deviceToken = deviceToken;
		this.msgType = msgType;
		this.ttl = ttl;
		this.title = title;
		this.content = content;
		this.format = format;
		this.extra = extra;
	}

	@Override
	public boolean equals(Object other) {
		if (other == this)
			return true;
		if (!(other instanceof PushMessage))
			return false;
		PushMessage o = (PushMessage) other;
		return a(appKey, o.appKey) && a(deviceToken, o.deviceToken)
				&& a(msgType, o.msgType) && a(ttl, o.ttl)
				&& a(title, o.title) && a(content, o.content)
				&& a(format, o.format) && a(extra, o.extra);
	}

	@Override
	public int hashCode() {
		// Zero means not yet computed, so a message whose mixed hash is zero, such as one with
		// every field null, recomputes it on each call.
		int result = b;
		if (result == 0) {
			result = appKey != null ? appKey.hashCode() : 0;
			// Each step multiplies by 37 before adding the next hash, so with only appKey set to
			// hash h the result is h times 37 to the seventh power, wrapping on int overflow.
			result = result * 37
					+ (deviceToken != null ? deviceToken.hashCode() : 0);
			result = result * 37 + (msgType != null ? msgType.hashCode() : 0);
			result = result * 37 + (ttl != null ? ttl.hashCode() : 0);
			result = result * 37 + (title != null ? title.hashCode() : 0);
			result = result * 37 + (content != null ? content.hashCode() : 0);
			result = result * 37 + (format != null ? format.hashCode() : 0);
			result = result * 37 + (extra != null ? extra.hashCode() : 0);
			b = result;
		}
		return result;
	}
}
