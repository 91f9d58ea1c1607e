/*
 * Robolectric tests of the order list, the list adapter's status and date text, and the order
 * detail and fee views. address(), fee() and line() build fixed entities that NewOrderTest also
 * imports. submitOrder posts such an order straight to the submit API, so a user has orders before
 * any screen opens. Order screens read the chosen order from
 * MyApplication.getInstance().purchaseListEntity, so the tests set or check that field.
 */
package com.fensavex.ynzs.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fensavex.ynzs.MyApplication;
import com.fensavex.ynzs.R;
import com.fensavex.ynzs.TestSupport;
import com.fensavex.ynzs.adapter.PurchaseListAdapter;
import com.fensavex.ynzs.entity.AddressEntity;
import com.fensavex.ynzs.entity.EditFeeEntity;
import com.fensavex.ynzs.entity.EditPurchaseEntity;
import com.fensavex.ynzs.entity.EditWareEntity;
import com.fensavex.ynzs.entity.PurchaseListEntity;
import com.fensavex.ynzs.entity.UserEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest extends TestSupport {

    /**
     * The same street that the area picker test in NewOrderTest drills down to.
     */
    static AddressEntity address() {
        AddressEntity address = new AddressEntity();
        address.sysNo = 4;
        address.level = 4;
        address.areaName = "华山街道";
        address.address = "云南省昆明市五华区华山街道";
        return address;
    }

    /**
     * Six money fields of 1 to 6, summing to 21, with a cotton count of 2.
     */
    static EditFeeEntity fee() {
        EditFeeEntity fee = new EditFeeEntity();
        fee.packingPrice = new BigDecimal("1");
        fee.loadAmount = new BigDecimal("2");
        fee.boxPrice = new BigDecimal("3");
        fee.bottlePrice = new BigDecimal("4");
        fee.quiltPrice = new BigDecimal("5");
        fee.quiltQuantity = 2;
        fee.otherAmount = new BigDecimal("6");
        fee.remark = "运费另计";
        return fee;
    }

    /** A whole-pack line: 3 packs of 10 kg at 5.5 a kg. */
    static EditWareEntity line(String name) {
        EditWareEntity line = new EditWareEntity();
        line.productId = "P001";
        line.productName = name;
        line.levelId = "L1";
        line.levelName = "一级果";
        line.packType = 1;
        line.weight = new BigDecimal("10");
        line.quantity = 3;
        // Whole-pack lines weigh weight × quantity, so total weight stays zero and the lists show
        // 30kg.
        line.totalWeight = BigDecimal.ZERO;
        line.grossWeight = new BigDecimal("32");
        line.price = new BigDecimal("5.5");
        line.bottleQuantity = 2;
        line.otherAmount = BigDecimal.ZERO;
        return line;
    }

    static void submitOrder(UserEntity user, String name) throws Exception {
        EditPurchaseEntity purchase = new EditPurchaseEntity();
        purchase.region = address();
        purchase.fee = fee();
        purchase.detail = Arrays.asList(line(name));
        // Code "0" is the server's success. Each call adds one order for the user.
        assertEquals("0", post("/api/Warehouse/WarehouseSubmit", purchase, user.token).getString("code"));
    }

    /**
     * Drags the view by dy: down, two moves, then up, 50 ms apart, with the pointer fixed at x
     * 100. For dy -300, y runs 400, 250, 100, 100, an upward pull that loads more. A positive dy
     * pulls down to refresh. The idle runs the handlers that the gesture posted.
     */
    static void pull(View layout, int dy) {
        long t = SystemClock.uptimeMillis();
        float x = 100, y = 400;
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        float[] moved = {0, dy / 2f, dy, dy};
        for (int i = 0; i < actions.length; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, actions[i], x, y + moved[i], 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void orderListPagesRefreshesAndOpensAnOrder() throws Exception {
        UserEntity user = login("13800000007");
        // Twelve orders are more than the first page of 10, so one more page remains.
        for (int i = 1; i <= 12; i++) {
            submitOrder(user, "商品" + i);
        }
        final WareInActivity list = start(WareInActivity.class, null);
        final RecyclerView rows = list.findViewById(R.id.recyclerview);
        View layout = list.findViewById(R.id.refreshLayout);
        waitFor(() -> rows.getAdapter().getItemCount() == 10);
        assertEquals(View.GONE, list.findViewById(R.id.wi_blank).getVisibility());
        // Newest first: 商品12 is the last one submitted.
        assertEquals("商品12", list.purchaseListEntityList.get(0).detail.get(0).productName);

        row(rows, 9);
        String token = user.token;
        // With a bad token, loading more fails with the network toast and pageIndex stays 1.
        user.token = "expired";
        pull(layout, -300);
        waitFor(() -> "网络不给力，请重试！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, list.pageIndex);
        user.token = token;
        // Moves the main looper's clock on by one second before the next pull.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        pull(layout, -300);
        waitFor(() -> rows.getAdapter().getItemCount() == 12);
        // The second page adds the last two, so the oldest, 商品1, ends the list.
        assertEquals("商品1", list.purchaseListEntityList.get(11).detail.get(0).productName);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        row(rows, 11);
        // A pull at the end once all 12 are shown leaves page 2 and the count unchanged.
        pull(layout, -300);
        assertEquals(2, list.pageIndex);
        assertEquals(12, rows.getAdapter().getItemCount());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        row(rows, 0);
        // A downward pull at the top refreshes: page back to 1, and only the first 10 rows.
        pull(layout, 300);
        assertEquals(1, list.pageIndex);
        waitFor(() -> rows.getAdapter().getItemCount() == 10);

        View first = row(rows, 0);
        assertEquals("已完成", ((TextView) first.findViewById(R.id.ipl_status)).getText().toString());
        first.performClick();
        assertEquals(ViewPurchaseActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        // Opening an order hands the view the very same entity object through the application.
        assertSame(list.purchaseListEntityList.get(0), MyApplication.getInstance().purchaseListEntity);

        login("13800000017");
        // A user with no orders gets the blank view.
        final WareInActivity empty = start(WareInActivity.class, null);
        waitFor(() -> empty.findViewById(R.id.wi_blank).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aVoidedOrderShowsItsStatus() {
        PurchaseListEntity order = new PurchaseListEntity();
        // Status -1 is shown as voided.
        order.status = -1;
        order.entryTime = "2026-12-01T08:00:00";
        // Binding here needs no click handler, so null is passed.
        PurchaseListAdapter adapter = new PurchaseListAdapter(Arrays.asList(order), null);
        PurchaseListAdapter.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(MyApplication.getInstance()), 0);
        adapter.onBindViewHolder(holder, 0);
        assertEquals("已作废", holder.status.getText().toString());
        // The entry time's "T" form is shown as date, " / ", then time.
        assertEquals("2026-12-01 / 08:00:00", holder.date.getText().toString());
    }

    @Test
    public void orderViewShowsTheOrderAndItsFees() throws Exception {
        UserEntity user = login("13800000008");
        submitOrder(user, "红富士苹果");
        JSONObject page = post("/api/Warehouse/SelectWarehouseOrder", JSON.parse("{pageIndex:1,pageSize:10}"), user.token);
        // The order is read back from the server's first page, so the view gets the fields the
        // server fills in, such as the order number.
        PurchaseListEntity order = page.getJSONObject("data").getJSONArray("itemList").getObject(0, PurchaseListEntity.class);
        MyApplication.getInstance().purchaseListEntity = order;

        ViewPurchaseActivity view = start(ViewPurchaseActivity.class, null);
        assertEquals("单号：" + order.orderNumber, ((TextView) view.findViewById(R.id.aty_vp_order)).getText().toString());
        assertTrue(((TextView) view.findViewById(R.id.aty_vp_date)).getText().toString().matches("\\d{4}-\\d\\d-\\d\\d / \\d\\d:\\d\\d:\\d\\d"));
        // 186.0 is the line's 165 plus the six fees, written with one decimal and 元.
        assertEquals("186.0元", ((TextView) view.findViewById(R.id.aty_vp_amount)).getText().toString());
        View line = row((RecyclerView) view.findViewById(R.id.aty_vp_list), 0);
        assertEquals("30kg", ((TextView) line.findViewById(R.id.item_vw_weight)).getText().toString());
        // 165.0 is 30 kg × 5.5.
        assertEquals("165.0元", ((TextView) line.findViewById(R.id.item_vw_price)).getText().toString());

        view.findViewById(R.id.aty_vp_view_fee).performClick();
        Intent intent = shadowOf(view).getNextStartedActivity();
        // The fee view is started with the intent the order view sent, so it gets what that click
        // passes.
        ViewPurchaseFeeActivity fees = start(ViewPurchaseFeeActivity.class, intent);
        assertEquals("云南省昆明市五华区华山街道", fees.address.getText().toString());
        assertEquals("1", fees.packFee.getText().toString());
        assertEquals("2", fees.cottonCount.getText().toString());
        assertEquals("运费另计", fees.remark.getText().toString());
    }
}
