/*
 * Checks ListSigninDatesResult parsing of the msglist array. An empty array gives a count of 0,
 * and entries of mixed JSON types come back as strings in their original order. A missing msglist
 * throws JSONException.
 */
package com.ralsarex.mobile72.hjnew.data;

import static org.junit.Assert.assertEquals;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ListResultParseTest {

    @Test
    public void signDatesParseEmptyAndTwoItemLists() throws JSONException {
        assertEquals(0, ListSigninDatesResult.fromJsonObject(new JSONObject("{\"msglist\":[]}")).getCount());
        // The second entry is a JSON number and must still come back as the string "20261202".
        ListSigninDatesResult two = ListSigninDatesResult.fromJsonObject(
                new JSONObject("{\"msglist\":[\"2026-12-01\",20261202]}"));
        assertEquals(2, two.getCount());
        assertEquals("20261202", two.getSignDates().get(1));
    }

    @Test(expected = JSONException.class)
    public void signDatesWithoutListIsRefused() throws JSONException {
        // With no msglist key the parser must throw rather than return an empty result.
        ListSigninDatesResult.fromJsonObject(new JSONObject("{}"));
    }
}
