/*
 * Checks ParseSplashUtil.parseSplashData on three inputs. A JSON object puts its fields in the
 * map, with the numeric status as the string "200". A JSON array gives an empty map, and
 * unparsable text gives null.
 */
package com.oblefen.zhongtui.user.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParseSplashUtilTest {

    @Test
    public void readsFieldsEmptyAndMalformedAnswers() {
        HashMap<String, Object> map = ParseSplashUtil.parseSplashData(
                "{\"status\":200,\"msg\":\"ok\",\"infoimg\":\"http://h/a.png\",\"url\":\"http://h/p\"}");
        assertEquals("200", map.get("status"));
        assertEquals("http://h/a.png", map.get("infoimg"));
        assertEquals("http://h/p", map.get("url"));
        assertTrue(ParseSplashUtil.parseSplashData("[]").isEmpty());
        assertNull(ParseSplashUtil.parseSplashData("{oops"));
    }
}
