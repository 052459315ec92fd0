/*
 * Robolectric tests of event booking through the app's screens. They cover the calendar, prices
 * and quantity limits, order creation and its totals on the server, free bookings, and the Alipay
 * and WeChat payment paths. Each test first takes a uid from OrderTest.newUser and keeps it in a
 * static field that order lookups use, so login must run before any lookup. Calendar cells are
 * found by walking the view tree for TextViews tagged with a Date. Expected values come from the
 * server through Screens.api.
 */
package com.peltanex.nby;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.peltanex.nby.Activity.AlipayActivity;
import com.peltanex.nby.Activity.AlipaySucceedActivity;
import com.peltanex.nby.Activity.BookEventActivity;
import com.peltanex.nby.Activity.Book_order_detail;
import com.peltanex.nby.Activity.FunPlayDetailActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BookingTest {

    /**
     * One day format shared by calendar tags, server queries and expected texts: a four-digit
     * year, then month and day, joined by hyphens.
     */
    static final SimpleDateFormat DAY = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Set by login(), and order() builds its query from it, so the value comes from the current
     * test's login.
     */
    static String uid;

    static void login() throws Exception {
        uid = OrderTest.newUser();
    }

    /** A bookable day of event 1 (open daily), spread so that runs don't fill one day. */
    static String someDay() {
        Calendar c = Calendar.getInstance();
        // nextInt(25) gives 0..24, so the day lands 3 to 27 days ahead and never within the next
        // two days.
        c.add(Calendar.DATE, 3 + new Random().nextInt(25));
        return DAY.format(c.getTime());
    }

    static List<TextView> cells(View v, List<TextView> out) {
        // Only TextViews whose tag is a Date count as cells. The recursion visits every
        // descendant, so nested cells are found too.
        if (v instanceof TextView && v.getTag() instanceof Date) out.add((TextView) v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) cells(((ViewGroup) v).getChildAt(i), out);
        return out;
    }

    static TextView cell(Activity a, String day) {
        // Fails the test when no cell is tagged with the wanted day.
        for (TextView c : cells(a.findViewById(R.id.calendar_view), new ArrayList<>())) if (DAY.format((Date) c.getTag()).equals(day)) return c;
        throw new AssertionError("no calendar cell " + day);
    }

    static BookEventActivity open(int eventId) throws Exception {
        final BookEventActivity b = Screens.start(new Intent(RuntimeEnvironment.getApplication(), BookEventActivity.class).putExtra("EventId", eventId));
        // The booking screen counts as ready once its first loading overlay is gone.
        Screens.waitFor(() -> b.findViewById(R.id.wait_loading_rel).getVisibility() == View.GONE);
        return b;
    }

    static void pickDay(final BookEventActivity b, String day) throws Exception {
        cell(b, day).performClick();
        // Picking a day shows a second overlay, and the screen is usable again once that overlay
        // is gone.
        Screens.waitFor(() -> b.findViewById(R.id.wait_loading_rel2).getVisibility() == View.GONE);
    }

    static void fill(Activity b, String name, String phone) {
        ((EditText) b.findViewById(R.id.bookPerson_view)).setText(name);
        ((EditText) b.findViewById(R.id.phoneCode_view)).setText(phone);
    }

    /** Books event 1's first price for two on the day; answers the screen the booking opened. */
    static Intent bookTwo(String day, String name) throws Exception {
        final BookEventActivity b = open(1);
        b.findViewById(R.id.cost_rel).performClick();
        pickDay(b, day);
        // Plus, plus, then minus nets one increase. The checks below expect 160.00, two tickets at
        // the 80 price.
        Screens.tap(b.findViewById(R.id.jia_linear));
        Screens.tap(b.findViewById(R.id.jia_linear));
        Screens.tap(b.findViewById(R.id.jian_linear));
        assertTrue(Screens.shown(b.findViewById(R.id.NumSelect)));
        assertEquals("160.00", ((TextView) b.findViewById(R.id.totalAmountView)).getText().toString());
        fill(b, name, "13800138000");
        b.findViewById(R.id.bookSubmit).performClick();
        // peek leaves the started intent in place for the wait. get then removes it and returns it
        // to the caller.
        Screens.waitFor(() -> shadowOf(b).peekNextStartedActivity() != null);
        return shadowOf(b).getNextStartedActivity();
    }

    static JSONObject order(String id) throws Exception {
        // Reads the order as the current uid, so it works only for orders of the user that login()
        // set.
        return Screens.api("FunPlaceOrder/orderdetail?userID=" + uid + "&id=" + id).getJSONObject("OrderEntity");
    }

    @Test
    public void bookingScreenShowsTheEventsDatesPricesAndSoldCount() throws Exception {
        login();
        final Activity detail = Screens.start(new Intent(RuntimeEnvironment.getApplication(), FunPlayDetailActivity.class)
                .putExtra("fpid", "1").putExtra("uid", uid));
        Screens.waitFor(() -> Screens.texts(detail.getWindow().getDecorView()).contains("故宫亲子寻宝"));
        detail.findViewById(R.id.detail_apply_join).performClick();
        final BookEventActivity b = Screens.next(detail);
        Screens.waitFor(() -> b.findViewById(R.id.wait_loading_rel).getVisibility() == View.GONE);
        // The server's booking data for event 1 is the source of the expected calendar days and
        // price.
        JSONObject book = Screens.api("FunPlaceOrder/Book?id=1");
        assertEquals("故宫亲子寻宝", ((TextView) b.findViewById(R.id.eventName_view)).getText().toString());

        Set<String> days = new HashSet<>();
        JSONArray calendar = book.getJSONArray("Icalendar");
        for (int i = 0; i < calendar.length(); i++) days.add(calendar.getJSONObject(i).getString("DateStr"));
        // Today is expected in bold too, along with the server's bookable dates.
        days.add(DAY.format(new Date()));
        List<TextView> cells = cells(b.findViewById(R.id.calendar_view), new ArrayList<>());
        // Guards against an empty walk, which would let the loop below pass vacuously.
        assertTrue(cells.size() > 20);
        for (TextView cell : cells) {
            String day = DAY.format((Date) cell.getTag());
            // Each cell must be bold exactly when its day is bookable or is today; the day string
            // is the failure message.
            assertEquals(day, days.contains(day), cell.getTypeface() == Typeface.DEFAULT_BOLD);
        }

        JSONObject cost = book.getJSONArray("Costlist").getJSONObject(0);
        b.findViewById(R.id.cost_rel).performClick();
        // The price shows the seats left, BookMax minus AlreadySold: for example, 100 and 3 give
        // "80元(97)".
        assertEquals("80元(" + (cost.getInt("BookMax") - cost.getInt("AlreadySold")) + ")",
                ((TextView) b.findViewById(R.id.show_cost_view)).getText().toString());

        String day = someDay();
        // Submits a booking for the day through the API first, so the day has a sale and left
        // below is smaller than BookMax.
        Screens.api("FunPlaceOrder/SubmitBookEvent?param1=1&param3=1&param4=x&param5=13800138000&param6=1&userID=" + uid + "&param7=" + day);
        pickDay(b, day);
        // The count sold on that day comes from the AlredaySold field of the cost-list answer.
        int left = cost.getInt("BookMax") - Screens.api("FunPlaceOrder/EventCostList?costId=1&bookTime=" + day).getInt("AlredaySold");
        assertTrue(left < cost.getInt("BookMax"));
        ((EditText) b.findViewById(R.id.NumSelect)).setText("" + (left + 1));
        // One above the limit brings a toast naming the range 1 to left.
        assertEquals("数量限制在1与" + left + "之间!", ShadowToast.getTextOfLatestToast());
        ((EditText) b.findViewById(R.id.NumSelect)).setText("99999999999");
        // An 11-digit value ends as "1" in the field.
        assertEquals("1", ((EditText) b.findViewById(R.id.NumSelect)).getText().toString());
        ((EditText) b.findViewById(R.id.NumSelect)).setText("");
        // With the field emptied, tapping plus shows the range toast instead of a count.
        Screens.tap(b.findViewById(R.id.jia_linear));
        assertEquals("预定数目：1到" + left, ShadowToast.getTextOfLatestToast());
        // None of these steps opened another screen.
        assertNull(shadowOf(b).peekNextStartedActivity());
    }

    @Test
    public void bookingCreatesTheOrderOnTheServerWithTheRightTotal() throws Exception {
        login();
        String day = someDay();
        String name = "订" + new Random().nextInt(100000);
        Intent next = bookTwo(day, name);
        // The started intent opens the order detail screen, which must show the same totals as the
        // server.
        Book_order_detail d = Screens.start(next);
        assertEquals("￥160.00元", ((TextView) d.findViewById(R.id.totalamount)).getText().toString());
        // 2 × 80 = 160.00, shown with the currency sign and the 元 suffix.
        assertTrue(Screens.texts(d.getWindow().getDecorView()).contains(" 数量： 2 总价： ￥160.00元 "));
        assertTrue(((TextView) d.findViewById(R.id.costname_view)).getText().toString().startsWith("80元"));
        // The booking time joins the day and the 09:00-16:00 slot with two spaces.
        assertEquals(day + "  09:00-16:00", ((TextView) d.findViewById(R.id.booktime)).getText().toString());
        // The orderid extra of the started intent is the key for the server lookup.
        JSONObject o = order(next.getStringExtra("orderid"));
        assertEquals(160.0, o.getDouble("OrderSumMoney"), 0.001);
        assertEquals(2, o.getInt("OrderNum"));
        assertEquals(name, o.getString("RealName"));
        assertEquals(day, o.getString("OrderBookTime"));
        // A new order starts as "未支付" on the server.
        assertEquals("未支付", o.getString("OrderState"));
    }

    @Test
    public void freeEventBookingShowsTheServersOrder() throws Exception {
        login();
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, 1 + new Random().nextInt(14));
        while (c.get(Calendar.DAY_OF_WEEK) != Calendar.SATURDAY) c.add(Calendar.DATE, 1);
        final BookEventActivity b = open(2);
        pickDay(b, DAY.format(c.getTime()));
        fill(b, "李四", "13800138000");
        b.findViewById(R.id.bookSubmit).performClick();
        Screens.waitFor(() -> shadowOf(b).peekNextStartedActivity() != null);
        Intent next = shadowOf(b).getNextStartedActivity();
        // A free booking skips payment and goes straight to the success screen, with type "免费".
        assertEquals(AlipaySucceedActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("免费", next.getStringExtra("type"));
        final Activity s = Screens.start(next);
        String tcode = order(next.getStringExtra("orderid")).getString("T_Code");
        // The success screen must show the T_Code the server gave the order.
        Screens.waitFor(() -> Screens.texts(s.getWindow().getDecorView()).contains(tcode));
        assertTrue(Screens.texts(s.getWindow().getDecorView()).contains("奥森公园亲子骑行"));
    }

    @Test
    public void alipayEndsUnpaidAndItsSuccessOpensTheSucceedScreen() throws Exception {
        login();
        String day = someDay();
        Intent next = bookTwo(day, "王五");
        String id = next.getStringExtra("orderid");
        Activity d = Screens.start(next);
        d.findViewById(R.id.zhifu_btn).performClick();
        final AlipayActivity a = Screens.next(d);
        Screens.waitFor(() -> ((TextView) a.findViewById(R.id.alipay_price)).getText().toString().equals("160.00"));
        a.findViewById(R.id.alipay_pay).performClick();
        // PayTask's default answer ends in the cancel toast, the screen stays open, and the order
        // stays unpaid.
        Screens.waitFor(() -> "用户中途取消".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());
        assertEquals("未支付", order(id).getString("OrderState"));

        // Setting status 9000 drives the success path. The finally block restores UNPAID for later
        // tests, even if the wait fails.
        com.alipay.sdk.app.PayTask.resultForTests = "resultStatus={9000};memo={};result={}";
        try {
            a.findViewById(R.id.alipay_pay).performClick();
            Screens.waitFor(a::isFinishing);
        } finally {
            com.alipay.sdk.app.PayTask.resultForTests = com.alipay.sdk.app.PayTask.UNPAID;
        }
        // On success the screen finishes with result code 3 and the order id, then starts the
        // success screen.
        assertEquals(3, shadowOf(a).getResultCode());
        assertEquals(id, shadowOf(a).getResultIntent().getStringExtra("orderid"));
        final Activity s = Screens.next(a);
        assertTrue(s instanceof AlipaySucceedActivity);
        String tcode = order(id).getString("T_Code");
        Screens.waitFor(() -> Screens.texts(s.getWindow().getDecorView()).contains(tcode));
        String shown = Screens.texts(s.getWindow().getDecorView());
        // The failure message is the whole shown text; it must include the event name, the day and
        // the amount.
        assertTrue(shown, shown.contains("故宫亲子寻宝") && shown.contains(day) && shown.contains("160.0"));
    }

    @Test
    public void wechatPayEndsUnpaid() throws Exception {
        login();
        // the booking screen offers WeChat only when it is installed; its pick reaches the detail as this extra
        Intent next = bookTwo(someDay(), "赵六").putExtra("paytype", "wxpay");
        final String id = next.getStringExtra("orderid");
        Activity d = Screens.start(next);
        d.findViewById(R.id.zhifu_btn).performClick();
        // Paying records wxpay as the order's pay type on the server.
        Screens.waitFor(() -> order(id).getString("PayType").equals("wxpay"));
        Screens.run(500);
        // After another 500 ms the order is still unpaid and the detail screen is still open.
        assertEquals("未支付", order(id).getString("OrderState"));
        assertFalse(d.isFinishing());
    }

    @Test
    public void aMissingNameOrPhoneIsRefused() throws Exception {
        login();
        final BookEventActivity b = open(1);
        b.findViewById(R.id.cost_rel).performClick();
        pickDay(b, someDay());
        fill(b, "", "13800138000");
        b.findViewById(R.id.bookSubmit).performClick();
        // Checks run in order: an empty name first, then an empty phone, then a 5-digit phone,
        // each with its own toast.
        assertEquals("请填写预订人信息", ShadowToast.getTextOfLatestToast());
        fill(b, "张三", "");
        b.findViewById(R.id.bookSubmit).performClick();
        assertEquals("请填写手机号码", ShadowToast.getTextOfLatestToast());
        fill(b, "张三", "12345");
        b.findViewById(R.id.bookSubmit).performClick();
        assertEquals("手机号码格式不正确", ShadowToast.getTextOfLatestToast());
        Screens.run(1000);
        // After a second, none of the refused submits has started another screen.
        assertNull(shadowOf(b).peekNextStartedActivity());
    }
}
