/*
 * Checks two library parts with Robolectric. The first test stores a session key in the session
 * storage preferences, reads it back through SessionProvider, and round-trips a small JSON text
 * through PayloadCipher. The second test checks that push messages from the builder are equal,
 * with equal hash codes, only when their fields match.
 */
package com.peltanex.nby;

import android.content.Context;

import com.sdk.core.session.PayloadCipher;
import com.sdk.core.session.SessionInfo;
import com.sdk.core.session.SessionProvider;
import com.sdk.core.session.SessionStorage;
import com.umeng.message.payload.Format;
import com.umeng.message.payload.PushMessage;
import com.umeng.message.payload.PushMessageBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

@RunWith(RobolectricTestRunner.class)
public class SdkPartsTest {

    @Test
    public void sessionComesFromTheStoredKeyAndThePayloadCipherRoundTrips() {
        Context context = RuntimeEnvironment.getApplication();
        // The stored key ends in a newline, so the next assertion checks that the session key
        // comes back without it. commit rather than apply writes it synchronously, so getSession
        // sees it.
        context.getSharedPreferences(SessionStorage.FILE, 0).edit().putString(SessionStorage.KEY, "my-key\n").commit();
        SessionInfo session = SessionProvider.getSession(context);
        assertEquals("my-key", session.getSessionKey());
        assertEquals("com.peltanex.nby", session.getPackageName());

        PayloadCipher cipher = new PayloadCipher();
        String sealed = cipher.encrypt("{\"a\":1}");
        // Checks only that the quoted field name is not visible in the sealed text, not what form
        // the sealed text takes.
        assertFalse(sealed.contains("\"a\""));
        assertEquals("{\"a\":1}", cipher.decrypt(sealed));
    }

    @Test
    public void pushMessagesCompareByTheirFields() {
        PushMessage one = new PushMessageBuilder().setAppKey("k").setTitle("t").setFormat(Format.JSON).buildMessage();
        PushMessage two = new PushMessageBuilder().setAppKey("k").setTitle("t").setFormat(Format.JSON).buildMessage();
        PushMessage other = new PushMessageBuilder().setAppKey("k").setTitle("u").setFormat(Format.JSON).buildMessage();
        assertEquals(one, two);
        assertEquals(one.hashCode(), two.hashCode());
        // The two messages differ only in title, so this shows the title takes part in equals.
        assertNotEquals(one, other);
    }
}
