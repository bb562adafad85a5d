/*
 * Checks the two local stores in GHBindingUserRecordDb and GHPhoneAreaDB by saving through each
 * one and reading the result back. For binding records, two saves for the same user id merge their
 * fields instead of replacing the first record. For phone area codes, each save replaces the whole
 * list, and values come back as they were saved, commas included, except that an empty comment
 * comes back as null. The record() helper turns a login response into a record, the way the login
 * actions do.
 */
package com.gh.platform.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.gh.platform.dto.GHBindingUserAccountInfo;
import com.gh.platform.dto.GHBindingUserRecord;
import com.gh.platform.dto.GHPhoneAreaCodeInfo;
import com.gh.platform.dto.GHTourLogin;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GHLocalDbTest {

    /** The record as the login actions build it from the response's data[{type, username}]. */
    private static GHBindingUserRecord record(String json) {
        GHTourLogin login = JSON.parseObject(json, GHTourLogin.class);
        GHBindingUserRecord record = new GHBindingUserRecord();
        record.setUserId(login.getUserid());
        // Only types 4 (phone) and 3 (email) are copied; other types leave their fields at 0 or
        // null.
        for (GHBindingUserAccountInfo info : login.getData()) {
            if (info.getType() == 4) {
                record.setUserTypePhone(4);
                record.setUserPhoneName(info.getUsername());
            } else if (info.getType() == 3) {
                record.setUserTypeEmail(3);
                record.setUserEmailName(info.getUsername());
            }
        }
        return record;
    }

    @Test
    public void bindingRecordFromLoginIsStoredAndLaterBindingsMerge() {
        Context context = RuntimeEnvironment.getApplication();
        GHBindingUserRecordDb db = new GHBindingUserRecordDb(context, false);
        // Querying an unknown user gives null, not an empty record.
        assertNull(db.query("u1"));
        db.save(record("{\"code\":1000,\"userid\":\"u1\",\"currentType\":2,"
                + "\"data\":[{\"type\":4,\"username\":\"0912345678\"}]}"));
        // The second save carries only the email, and the query below still finds the phone from
        // the first save, which shows that the two records merge.
        db.save(record("{\"code\":1000,\"userid\":\"u1\",\"currentType\":2,"
                + "\"data\":[{\"type\":3,\"username\":\"p@mail.example.com\"}]}"));

        GHBindingUserRecord stored = db.query("u1");
        assertEquals(4, stored.getUserTypePhone());
        assertEquals("0912345678", stored.getUserPhoneName());
        assertEquals(3, stored.getUserTypeEmail());
        assertEquals("p@mail.example.com", stored.getUserEmailName());
        // Types that no save mentions stay at their defaults: 0 for the type and null for the
        // name.
        assertEquals(0, stored.getUserTypeFacebook());
        assertNull(stored.getUserGoogleName());
    }

    @Test
    public void phoneAreaCodesAreReplacedAndReadBack() {
        GHPhoneAreaDB db = new GHPhoneAreaDB(RuntimeEnvironment.getApplication(), false);
        List<GHPhoneAreaCodeInfo> first = new ArrayList<>();
        first.add(area("Korea", "82", "KR"));
        db.save(first);
        List<GHPhoneAreaCodeInfo> codes = JSON.parseArray(
                "[{\"name\":\"Taiwan\",\"value\":\"886\",\"comments\":\"TW\"},"
                        + "{\"name\":\"Japan\",\"value\":\"81\",\"comments\":\"\"}]", GHPhoneAreaCodeInfo.class);
        // This save replaces the earlier Korea entry, so only the two new entries are read back,
        // in their saved order.
        db.save(codes);

        List<GHPhoneAreaCodeInfo> read = db.query();
        assertEquals(2, read.size());
        assertEquals("Taiwan", read.get(0).getName());
        assertEquals("886", read.get(0).getValue());
        assertEquals("TW", read.get(0).getComments());
        assertEquals("81", read.get(1).getValue());
        // An empty comments string comes back as null.
        assertNull(read.get(1).getComments());
    }

    @Test
    public void phoneAreaFieldsKeepTheirCommas() {
        GHPhoneAreaDB db = new GHPhoneAreaDB(RuntimeEnvironment.getApplication(), false);
        List<GHPhoneAreaCodeInfo> codes = new ArrayList<>();
        // Commas inside the name and the comments must not split these values when they are read
        // back.
        codes.add(area("Korea, Republic of", "82", "KR, South"));
        db.save(codes);
        GHPhoneAreaCodeInfo read = db.query().get(0);
        assertEquals("Korea, Republic of", read.getName());
        assertEquals("82", read.getValue());
        assertEquals("KR, South", read.getComments());
    }

    private static GHPhoneAreaCodeInfo area(String name, String value, String comments) {
        GHPhoneAreaCodeInfo info = new GHPhoneAreaCodeInfo();
        info.setName(name);
        info.setValue(value);
        info.setComments(comments);
        return info;
    }
}
