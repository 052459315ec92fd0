/*
 * Robolectric tests of the event order screens: the order list with its tabs and paging, the order
 * detail, cancelling an order, and the refund form, all backed by the running server that
 * Screens.api talks to. Each test makes a fresh server user and stores its id in the
 * "funplay_user" preferences, books orders through the API, then opens eventOrderListActivity. It
 * works on list rows rebuilt from the adapter, presses a row button, and starts the requested
 * screen with Screens.next. Every screen is read only after its dataloadRela overlay turns GONE.
 * Results of child screens are handed back to the list by hand.
 */
package com.peltanex.nby;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.peltanex.nby.Activity.OrderDetailActivity;
import com.peltanex.nby.Activity.RefundEventActivity;
import com.peltanex.nby.Activity.eventOrderListActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OrderTest {

    /** A new user of the server (its third-party sign-in needs no code), logged in on the phone. */
    static String newUser() throws Exception {
        // The random OpenUID makes the server create a new user on every call, so each test starts
        // with a user who has no orders.
        String uid = "" + Screens.api("Users/weibobind?OpenType=test&OpenUID=t" + new Random().nextLong()).getJSONObject("User").getInt("UserID");
        // commit() writes synchronously, so the preferences hold the uid before the next activity
        // is built.
        RuntimeEnvironment.getApplication().getSharedPreferences("funplay_user", 0).edit()
                .putString("uid", uid).putString("u_name", "测试").putString("u_type", "normal").commit();
        return uid;
    }

    /** An order of one 70 yuan ticket of event 11 (80 places a day for months), as the booking screen submits it. */
    static String newOrder(String uid) throws Exception {
        java.util.Calendar day = java.util.Calendar.getInstance();
        // nextInt(100) gives 0 to 99, so the booked day is 1 to 100 days ahead and never today.
        day.add(java.util.Calendar.DATE, 1 + new Random().nextInt(100));
        return "" + Screens.api("FunPlaceOrder/SubmitBookEvent?param1=11&param3=13&param4=测试&param5=13800138000&param6=1&param11=alipay&userID="
                + uid + "&param7=" + BookingTest.DAY.format(day.getTime())).getInt("OrderID");
    }

    /**
     * The server's own record of one order, used to check what a screen shows against server
     * state.
     */
    static JSONObject order(String uid, String id) throws Exception {
        return Screens.api("FunPlaceOrder/orderdetail?userID=" + uid + "&id=" + id).getJSONObject("OrderEntity");
    }

    static eventOrderListActivity openList() throws Exception {
        // l is final so the waitFor lambda can read it.
        final eventOrderListActivity l = Screens.start(new Intent(RuntimeEnvironment.getApplication(), eventOrderListActivity.class));
        Screens.waitFor(() -> l.findViewById(R.id.dataloadRela).getVisibility() == View.GONE);
        return l;
    }

    /** The list's order rows (between its header and footer). */
    static List<View> rows(Activity l) {
        ListView list = (ListView) l.findViewById(android.R.id.list);
        ListAdapter a = list.getAdapter();
        List<View> rows = new ArrayList<>();
        // The adapter's count includes header and footer views; with 2 headers, 1 footer and count
        // 33, indices 2 to 31 give 30 rows. A null convertView makes getView build a fresh view
        // each time.
        for (int i = list.getHeaderViewsCount(); i < a.getCount() - list.getFooterViewsCount(); i++) rows.add(a.getView(i, null, list));
        return rows;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Presses a row's button, which must be shown in the row laid out at the screen's width. */
    static void press(View row, int id) {
        // Width is fixed at 320 and height left unspecified, so the row takes its natural height.
        // Without measure and layout every view has zero size, and Screens.tap rejects it because
        // shown needs a positive size inside the root's width.
        row.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        row.layout(0, 0, row.getMeasuredWidth(), row.getMeasuredHeight());
        Screens.tap(row.findViewById(id));
    }

    static void tab(final Activity l, int id, final int count) throws Exception {
        l.findViewById(id).performClick();
        // The row count is checked as well as the overlay, because the previous tab's rows can
        // still be listed when the overlay first hides.
        Screens.waitFor(() -> l.findViewById(R.id.dataloadRela).getVisibility() == View.GONE && rows(l).size() == count);
    }

    /**
     * Needs an AlertDialog to be the latest dialog; with none, getLatestDialog gives null and this
     * throws.
     */
    static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Opens the refund screen from the list row of a new paid order (paid as the payment service would notify). */
    static RefundEventActivity refundScreen(eventOrderListActivity l) throws Exception {
        // Row 0 is the new user's only order.
        press(rows(l).get(0), R.id.refund_view);
        // next() starts whatever activity the list last asked for, here the refund screen.
        final RefundEventActivity r = Screens.next(l);
        Screens.waitFor(() -> r.findViewById(R.id.dataloadRela).getVisibility() == View.GONE);
        return r;
    }

    static eventOrderListActivity paidOrderList(String uid) throws Exception {
        // Paying before the list opens means its first load already shows the order as paid.
        Screens.api("FunPlaceOrder/PayNotify?orderId=" + newOrder(uid));
        return openList();
    }

    @Test
    public void eachTabListsItsStatesOrdersAndPages() throws Exception {
        String uid = newUser();
        // 33 orders in all, the last one cancelled, leaving 32 active ones, more than one page of
        // 30.
        for (int i = 0; i < 32; i++) newOrder(uid);
        String cancelled = newOrder(uid);
        Screens.api("FunPlaceOrder/CancelOrder?userID=" + uid + "&id=" + cancelled);
        final eventOrderListActivity l = openList();
        // Only 30 of the 32 active orders load at first.
        assertEquals(30, rows(l).size());
        ListView list = (ListView) l.findViewById(android.R.id.list);
        // The last adapter item is the footer; clicking it loads the next page, bringing the rows
        // to 32.
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
        Screens.waitFor(() -> rows(l).size() == 32);
        assertTrue(Screens.texts(rows(l).get(0)).contains(" 费用名称：游船票 单价： 70.0 × 1 数量：1 合计： 70.0 未支付 "));
        for (View row : rows(l)) {
            assertEquals("验证状态：未验证", text(row, R.id.event_verify_state_view));
            assertEquals(View.GONE, row.findViewById(R.id.ActualNumber_view).getVisibility());
        }

        // Switching tabs reloads from the first page, so "underway" lists 30 rows again, not 32.
        tab(l, R.id.eventCancel, 1);
        assertEquals("验证状态：已取消", text(rows(l).get(0), R.id.event_verify_state_view));
        assertEquals("西湖夜游船", text(rows(l).get(0), R.id.event_name_view));
        tab(l, R.id.eventend, 0);
        tab(l, R.id.eventunderway, 30);

        // User 1's seed data supplies a used order, which new users cannot get through these API
        // calls.
        RuntimeEnvironment.getApplication().getSharedPreferences("funplay_user", 0).edit().putString("uid", "1").commit();
        eventOrderListActivity seed = openList();
        tab(seed, R.id.eventend, 1); // user 1's seed order 3 is the only used one
        assertEquals("验证状态：已使用", text(rows(seed).get(0), R.id.event_verify_state_view));
        assertEquals("使用数量：1", text(rows(seed).get(0), R.id.ActualNumber_view));
    }

    @Test
    public void theDetailShowsAnOrder() throws Exception {
        String uid = newUser();
        String id = newOrder(uid);
        eventOrderListActivity l = openList();
        press(rows(l).get(0), R.id.detail_view);
        final OrderDetailActivity d = Screens.next(l);
        Screens.waitFor(() -> d.findViewById(R.id.dataloadRela).getVisibility() == View.GONE);
        assertEquals("西湖夜游船", ((TextView) d.findViewById(R.id.event_name_view)).getText().toString());
        assertTrue(Screens.shown(d.findViewById(R.id.eventAddress_view)));
        // The detail's T_Code must equal the server's value for this order.
        assertEquals(order(uid, id).getString("T_Code"), ((TextView) d.findViewById(R.id.tcode_view)).getText().toString());
        assertEquals("未支付", ((TextView) d.findViewById(R.id.orderState_view)).getText().toString());
        assertEquals(View.VISIBLE, d.findViewById(R.id.no_pay_hint_view).getVisibility());
        assertTrue(Screens.shown(d.findViewById(R.id.tcode_view)));
        // An unpaid order offers no refund button.
        assertFalse(Screens.shown(d.findViewById(R.id.detail_refund_view)));
    }

    @Test
    public void cancellingAnUnpaidOrderMovesItToTheCancelledTab() throws Exception {
        String uid = newUser();
        String id = newOrder(uid);
        final eventOrderListActivity l = openList();
        press(rows(l).get(0), R.id.cancel_order_view);
        // The request intent is peeked before next() takes it, so it can be matched when the
        // result is delivered below.
        Intent request = shadowOf(l).peekNextStartedActivityForResult().intent;
        final OrderDetailActivity d = Screens.next(l);
        Screens.waitFor(() -> d.findViewById(R.id.dataloadRela).getVisibility() == View.GONE);
        Screens.tap(d.findViewById(R.id.detail_order_cancel_view));
        confirm();
        Screens.waitFor(() -> ((TextView) d.findViewById(R.id.verifyState_view)).getText().toString().equals("已取消"));
        assertEquals("已取消", order(uid, id).getString("VerifyStatue"));
        // Going back is what sets the detail screen's result that is read on the next line.
        d.findViewById(R.id.eventLeft).performClick();
        // Robolectric does not pass results between activities built separately, so the result is
        // handed to the list by hand.
        shadowOf(l).receiveResult(request, shadowOf(d).getResultCode(), shadowOf(d).getResultIntent());
        // After the result the list reloads, and its current tab no longer holds the cancelled
        // order.
        Screens.waitFor(() -> rows(l).isEmpty());
        tab(l, R.id.eventCancel, 1);
        assertEquals("验证状态：已取消", text(rows(l).get(0), R.id.event_verify_state_view));
    }

    @Test
    public void aRefundOfAPaidOrderIsRecordedByTheServer() throws Exception {
        String uid = newUser();
        final eventOrderListActivity l = paidOrderList(uid);
        final RefundEventActivity r = refundScreen(l);
        ((EditText) r.findViewById(R.id.Refund_money_edit)).setText("50");
        ((EditText) r.findViewById(R.id.Refund_reason_edit)).setText("行程有变");
        r.findViewById(R.id.submitRefund_linear).performClick();
        // Submitting first asks for confirmation, and the refund is sent only once it is accepted.
        confirm();
        Screens.waitFor(r::isFinishing);
        // Result code 4 is what the list receives after a refund request.
        assertEquals(4, shadowOf(r).getResultCode());
        // The order id is read back from the extra the list put on the refund screen's intent.
        JSONObject o = Screens.api("FunPlaceOrder/orderdetail?userID=" + uid + "&id=" + r.getIntent().getStringExtra("orderid"));
        assertEquals("退款中", o.getJSONObject("OrderEntity").getString("OrderState"));
        assertEquals("申请退款 ¥50.00：行程有变", o.getString("RefundmentInfo"));
        // The refund screen's own intent stands in as the request, since it was started from the
        // list's request.
        shadowOf(l).receiveResult(r.getIntent(), 4, shadowOf(r).getResultIntent());
        Screens.waitFor(() -> text(rows(l).get(0), R.id.event_pay_state_view).equals("退款中"));
    }

    @Test
    public void anAmountOverTheMaximumOrAnEmptyReasonIsRefused() throws Exception {
        String uid = newUser();
        final RefundEventActivity r = refundScreen(paidOrderList(uid));
        ((EditText) r.findViewById(R.id.Refund_money_edit)).setText("71");
        ((EditText) r.findViewById(R.id.Refund_reason_edit)).setText("行程有变");
        // 71 is over the 70.0 paid, and the error text is set as soon as the amount is entered,
        // before any submit.
        assertEquals("退款金额不能大于订单支付金额（70.0元）", ((TextView) r.findViewById(R.id.Refund_maxMoney_error_edit)).getText().toString());
        r.findViewById(R.id.submitRefund_linear).performClick();
        // No confirmation dialog appears, so the submit was refused on the client.
        assertNull(ShadowDialog.getLatestDialog());
        ((EditText) r.findViewById(R.id.Refund_money_edit)).setText(".");
        // "." holds no digits and counts as below the 0.01 minimum.
        assertEquals("退款金额最少应为0.01元", ((TextView) r.findViewById(R.id.Refund_maxMoney_error_edit)).getText().toString());

        ((EditText) r.findViewById(R.id.Refund_money_edit)).setText("70");
        ((EditText) r.findViewById(R.id.Refund_reason_edit)).setText("");
        // With a valid 70 but an empty reason, only the reason error is set.
        assertEquals("请填写退款原因", ((TextView) r.findViewById(R.id.Refund_reason_error_edit)).getText().toString());
        r.findViewById(R.id.submitRefund_linear).performClick();
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(r.isFinishing());
        // The server still shows the order as paid, so neither refused submit reached it.
        assertEquals("已支付", order(uid, r.getIntent().getStringExtra("orderid")).getString("OrderState"));
    }
}
