/*
 * Runs getArea on seven fixed inputs and compares each result to an expected area string, so a
 * change to the lookup order or to the number cleanup shows up as one failing assertion.
 */
package com.elsabex.zongzi.dial.helper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** The area rules behind the rows: 7-digit segment before 3-digit prefix, 4- or 3-digit area code, +86, unknown. */
@RunWith(RobolectricTestRunner.class)
public class SearchPhoneNumberInfoDBTest {
    @Test
    public void areaRules() {
        assertEquals("北京移动", SearchPhoneNumberInfoDB.getArea("13800138000"));
        // This number has the same three-digit prefix as the line above but a segment with no row
        // of its own, so the lookup falls back to the carrier-level name.
        assertEquals("中国移动", SearchPhoneNumberInfoDB.getArea("13899990000"));
        // The +86 prefix, the space and the dashes must be removed to reach the same result as the
        // bare number two lines up.
        assertEquals("北京移动", SearchPhoneNumberInfoDB.getArea("+86 138-0013-8000"));
        assertEquals("广东深圳", SearchPhoneNumberInfoDB.getArea("075512345678"));
        assertEquals("广东广州", SearchPhoneNumberInfoDB.getArea("02088886666"));
        // Input that matches no rule gives an empty string, not null.
        assertEquals("", SearchPhoneNumberInfoDB.getArea("99999"));
        assertEquals("", SearchPhoneNumberInfoDB.getArea("0999"));
    }
}
