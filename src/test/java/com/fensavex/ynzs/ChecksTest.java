/*
 * Tests helpers that need no server: both PatternUtil classes, SharedPreferencesUtil round trips,
 * MoneyTextWatcher truncation and MyToolBar attributes. Both PatternUtil classes share one simple
 * name, so they are driven by reflection and one loop checks both with the same cases. Robolectric
 * supplies the Context, views and activity these helpers need.
 */
package com.fensavex.ynzs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cyberia.mongodroid.util.SharedPreferencesUtil;
import com.fensavex.ynzs.activity.ViewPurchaseFeeActivity;
import com.fensavex.ynzs.utils.MoneyTextWatcher;
import com.fensavex.ynzs.view.MyToolBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ChecksTest {

    /**
     * Calls a static method that takes one String, looked up by name. A missing method throws and
     * fails the test.
     */
    static Object call(Class<?> util, String method, String value) {
        return ReflectionHelpers.callStaticMethod(util, method, ClassParameter.from(String.class, value));
    }

    /**
     * Builds the nested class `util$type` from its String constructor and returns its `getErrMsg`;
     * an empty string means the value passed, as the valid cases below show.
     */
    static Object check(Class<?> util, String type, String value) throws Exception {
        Object checked = Class.forName(util.getName() + "$" + type).getConstructor(String.class).newInstance(value);
        return ReflectionHelpers.callInstanceMethod(checked, "getErrMsg");
    }

    @Test
    public void bothPatternUtilsCheckInput() throws Exception {
        for (Class<?> util : new Class<?>[]{com.cyberia.mongodroid.util.PatternUtil.class, com.fensavex.ynzs.utils.PatternUtil.class}) {
            // Accepts 11 digits starting with 1; rejects 10 digits and a leading 2.
            assertEquals(true, call(util, "isMobile", "13812345678"));
            assertEquals(false, call(util, "isMobile", "1381234567"));
            assertEquals(false, call(util, "isMobile", "23812345678"));
            // Only Chinese characters pass; a mixed string and the empty string fail.
            assertEquals(true, call(util, "isChinese", "采购"));
            assertEquals(false, call(util, "isChinese", "ab"));
            assertEquals(false, call(util, "isChinese", "采购v"));
            assertEquals(false, call(util, "isChinese", ""));
            // Returns a one-entry map, keyed "t" when valid and "f" with a reason otherwise.
            // Cases: a valid ID ending in X, a wrong check character, an impossible birth date, a
            // short length.
            assertEquals(Collections.singletonMap("t", "身份证完全正确！"), call(util, "isUserId", "11010519491231002X"));
            assertEquals(Collections.singletonMap("f", "身份证校验位错误！"), call(util, "isUserId", "110105194912310021"));
            assertEquals(Collections.singletonMap("f", "身份证中出生日期不合法！"), call(util, "isUserId", "110105194902300024"));
            assertEquals(Collections.singletonMap("f", "身份证长度不正确！"), call(util, "isUserId", "1101051949"));
            // User names: too short is rejected before the first-letter rule, which rejects a
            // leading digit; letters, digits and underscore pass.
            assertEquals("用户名为2-11位", check(util, "UserName", "a"));
            assertEquals("用户名必须是字母、数字、英文下划线,首个必须为字母", check(util, "UserName", "1buyer"));
            assertEquals("", check(util, "UserName", "buyer_01"));
            // Password length bounds: 5 and 17 characters fail, 6 passes.
            assertEquals("密码为6-16位", check(util, "PassWord", "12345"));
            assertEquals("密码为6-16位", check(util, "PassWord", "12345678901234567"));
            assertEquals("", check(util, "PassWord", "123456"));
        }
    }

    @Test
    public void prefsKeepEachTypeUntilRemovedOrCleared() {
        Context context = RuntimeEnvironment.getApplication();
        // Each value is stored under its class's simple name, so the six types get six distinct
        // keys.
        Object[] values = {"v", 7, 8L, 1.5f, true, Collections.singleton("s")};
        for (Object value : values) {
            SharedPreferencesUtil.setSharedPreference(context, value.getClass().getSimpleName(), value);
        }
        Object[] defaults = {"", 0, 0L, 0f, false, Collections.emptySet()};
        for (int i = 0; i < values.length; i++) {
            assertEquals(values[i], SharedPreferencesUtil.getSharedPreference(context, values[i].getClass().getSimpleName(), defaults[i]));
        }
        // The default's type picks the getter: a Double default on the String key gives null, not
        // the stored string.
        assertNull(SharedPreferencesUtil.getSharedPreference(context, "String", 1.0));
        SharedPreferencesUtil.removeSharedPreference(context, "String");
        assertEquals("gone", SharedPreferencesUtil.getSharedPreference(context, "String", "gone"));
        SharedPreferencesUtil.clearSharedPreference(context);
        // Clearing removes every key, so Integer falls back to its default.
        assertEquals(0, SharedPreferencesUtil.getSharedPreference(context, "Integer", 0));
    }

    @Test
    public void moneyWatcherCapsWholeNumbersAndReportsRewrites() {
        EditText field = new EditText(RuntimeEnvironment.getApplication());
        // 4 is the cap on whole-number digits.
        MoneyTextWatcher watcher = new MoneyTextWatcher(field, 4);
        final StringBuilder reported = new StringBuilder();
        watcher.setAfterWatcher((len, str) -> reported.append(len).append(':').append(str));
        field.addTextChangedListener(watcher);
        field.setText("123456");
        assertEquals("1234", field.getText().toString());
        // Six digits are cut to four, and the after-watcher reports once, with the new length and
        // text.
        assertEquals("4:1234", reported.toString());
        field.setText("0");
        // A lone zero is kept as typed.
        assertEquals("0", field.getText().toString());
    }

    @Test
    public void toolBarTakesItsAttributesAndBackFinishes() {
        ViewPurchaseFeeActivity activity = Robolectric.buildActivity(ViewPurchaseFeeActivity.class).setup().get();
        // Builds the attributes in code: a title, a hidden left holder and a red title colour.
        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.barTitle, "入库")
                .addAttribute(R.attr.leftVisible, "false").addAttribute(R.attr.titleColor, "#ff0000").build();
        MyToolBar bar = new MyToolBar(activity, attrs);
        TextView title = bar.findViewById(R.id.toolbar_title);
        assertEquals("入库", title.getText().toString());
        assertEquals(Color.RED, title.getCurrentTextColor());
        assertEquals(View.GONE, bar.getLeftHolder().getVisibility());

        // The activity's own toolbar takes no such attributes, so it shows the defaults: a visible
        // left holder and a white title.
        MyToolBar shown = activity.findViewById(R.id.toolbar);
        assertEquals(View.VISIBLE, shown.getLeftHolder().getVisibility());
        assertEquals(Color.WHITE, ((TextView) shown.findViewById(R.id.toolbar_title)).getCurrentTextColor());
        shown.getLeftHolder().performClick();
        assertTrue(activity.isFinishing());
    }
}
