/*
 * Robolectric tests that drive the screens for creating a purchase order: the fee form, the area
 * picker, the goods-line editor and the order form, ending in the order list. The screens do not
 * pass data back by return value. Instead they leave their results on MyApplication.getInstance()
 * in editFeeEntity, addressEntity and editWareEntity, and the tests read or seed those fields
 * between steps. The fee form must be filled before the order form opens. Each goods line is taken
 * from editWareEntity when the order form gets an activity result.
 */
package com.fensavex.ynzs.activity;

import static com.fensavex.ynzs.activity.PurchaseTest.address;
import static com.fensavex.ynzs.activity.PurchaseTest.fee;
import static com.fensavex.ynzs.activity.PurchaseTest.line;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fensavex.ynzs.MyApplication;
import com.fensavex.ynzs.R;
import com.fensavex.ynzs.TestSupport;
import com.fensavex.ynzs.entity.PurchaseListEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

@RunWith(RobolectricTestRunner.class)
public class NewOrderTest extends TestSupport {

    /**
     * Returns the root view of the fragment placed in container id, cast to RecyclerView. It
     * therefore assumes that fragment's view is the list itself, and it throws if no fragment sits
     * in that container.
     */
    static RecyclerView fragmentList(Activity activity, int id) {
        return (RecyclerView) activity.getFragmentManager().findFragmentById(id).getView();
    }

    @Test
    public void feesAreCheckedFormattedAndLeadOnOrSaved() throws Exception {
        // A null intent starts the fee form in its plain mode, which leads on to the order form,
        // unlike the type 1 mode used further down.
        EditPurchaseFeeActivity fees = start(EditPurchaseFeeActivity.class, null);
        // With every field empty, next only shows the fill-in toast and starts no activity.
        fees.nextBtn.performClick();
        assertEquals("请填写相关数据！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(fees).peekNextStartedActivity());

        // The fields reformat what is typed. ".5" gains a leading zero, "12.345" is cut to two
        // decimals as "12.34", and "007" loses its leading zeros to give "7".
        fees.packFee.setText(".5");
        assertEquals("0.5", fees.packFee.getText().toString());
        fees.weightFee.setText("12.345");
        assertEquals("12.34", fees.weightFee.getText().toString());
        fees.boxFee.setText("007");
        assertEquals("7", fees.boxFee.getText().toString());
        for (EditText field : new EditText[]{fees.iceFee, fees.cottonFee, fees.cottonCount, fees.otherFee}) {
            field.setText("1");
        }
        // The area comes from a separate picker, so the test answers it with the same extras that
        // ChooseAreaActivity returns in the next test.
        fees.chooseArea.performClick();
        Intent area = new Intent().putExtra("address", "云南省昆明市五华区华山街道").putExtra("name", "华山街道")
                .putExtra("sysNo", 4).putExtra("level", 4);
        answer(fees, Activity.RESULT_OK, area);
        assertEquals("云南省昆明市五华区华山街道", fees.addrText.getText().toString());
        // With all seven amounts and an area set, next opens the order form for a result and
        // stores the form on the application. The weight field lands in loadAmount and the picked
        // sysNo lands in addressEntity.
        fees.nextBtn.performClick();
        assertEquals(EditPurchaseActivity.class.getName(), shadowOf(fees).getNextStartedActivityForResult().intent.getComponent().getClassName());
        assertEquals(new BigDecimal("12.34"), MyApplication.getInstance().editFeeEntity.loadAmount);
        assertEquals(4, MyApplication.getInstance().addressEntity.sysNo);

        // Extra type 1 reopens the form in edit mode. It refills the fields and the address from
        // the stored entities, labels the button 保存, and on save only updates editFeeEntity
        // without starting another screen.
        EditPurchaseFeeActivity edit = start(EditPurchaseFeeActivity.class,
                new Intent(MyApplication.getInstance(), EditPurchaseFeeActivity.class).putExtra("type", 1));
        assertEquals("0.5", edit.packFee.getText().toString());
        assertEquals("云南省昆明市五华区华山街道", edit.addrText.getText().toString());
        assertEquals("保存", edit.nextBtn.getText().toString());
        edit.otherFee.setText("9");
        edit.nextBtn.performClick();
        assertEquals(new BigDecimal("9"), MyApplication.getInstance().editFeeEntity.otherAmount);
        assertNull(shadowOf(edit).peekNextStartedActivityForResult());
    }

    @Test
    public void areaPickDrillsDownToTheEndLevel() throws Exception {
        // The area list is loaded over the network, so a user must be logged in first.
        login("13800000010");
        final ChooseAreaActivity choose = start(ChooseAreaActivity.class, null);
        final RecyclerView list = fragmentList(choose, R.id.ca_fragment);
        String[] path = {"云南省", "昆明市", "五华区", "华山街道"};
        // Each click on the first row drills one level down, from province to city to district to
        // street. Each level's rows arrive asynchronously, hence the wait before reading them.
        for (final String name : path) {
            waitFor(() -> list.getAdapter().getItemCount() > 0);
            View row = row(list, 0);
            assertEquals(name, ((TextView) row.findViewById(android.R.id.text1)).getText().toString());
            row.performClick();
        }
        // Picking the fourth, street level ends the picker with RESULT_OK. The result carries the
        // joined address, the last name, and that level's sysNo and level.
        assertTrue(choose.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(choose).getResultCode());
        Intent result = shadowOf(choose).getResultIntent();
        assertEquals("云南省昆明市五华区华山街道", result.getStringExtra("address"));
        assertEquals("华山街道", result.getStringExtra("name"));
        assertEquals(4, result.getIntExtra("sysNo", 0));
        assertEquals(4, result.getIntExtra("level", 0));

        // Without a user, the area load fails and shows the network toast, even when the activity
        // is set up and destroyed at once.
        MyApplication.getInstance().removeUser();
        Robolectric.buildActivity(ChooseAreaActivity.class).setup().destroy();
        waitFor(() -> "网络不给力，请重试！".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Opens the goods search from the name field, types each text in turn and presses search. */
    static ChooseWareActivity searchGoods(EditPurchaseWareActivity ware, String... typed) {
        ware.name.performClick();
        ChooseWareActivity search = next(ware, ChooseWareActivity.class);
        for (String text : typed) {
            // Only the last text stays in the field, so "s" then "sl" searches for "sl".
            search.search.setText(text);
        }
        // The search runs on the keyboard's search action, not on a button.
        search.search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        return search;
    }

    @Test
    public void goodsLinePicksGoodsAndLevelSwitchesPackAndSaves() throws Exception {
        login("13800000012");
        EditPurchaseWareActivity ware = start(EditPurchaseWareActivity.class, null);
        // Levels belong to a product, so the level bar refuses to open until a product is chosen.
        ware.levelBar.performClick();
        assertEquals("请先输入商品名称", ShadowToast.getTextOfLatestToast());
        ChooseWareActivity search = searchGoods(ware, "s", "sl");
        final RecyclerView found = fragmentList(search, R.id.cw_fragment);
        waitFor(() -> found.getAdapter().getItemCount() > 0);
        assertEquals(1, found.getAdapter().getItemCount());
        row(found, 0).performClick();
        // Choosing a product makes the line screen open the level chooser by itself, which next
        // picks up here.
        finishInto(search, ware);
        ChooseLevelActivity levels = next(ware, ChooseLevelActivity.class);
        ListView list = levels.listView;
        // Row 1 of this product's levels is 统货. The position is passed as both position and id.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        finishInto(levels, ware);
        assertEquals("统货", ((TextView) ware.findViewById(R.id.aty_epw_level)).getText().toString());

        search = searchGoods(ware, "苹果");
        final RecyclerView goods = fragmentList(search, R.id.cw_fragment);
        waitFor(() -> goods.getAdapter().getItemCount() == 2);
        assertEquals("青苹果", ((TextView) row(goods, 1).findViewById(android.R.id.text1)).getText().toString());
        row(goods, 0).performClick();
        finishInto(search, ware);
        // Changing the product clears the level set for the previous one, both the field and the
        // label.
        assertEquals("红富士苹果", ware.name.getText().toString());
        assertNull(ware.level);
        assertEquals("", ((TextView) ware.findViewById(R.id.aty_epw_level)).getText().toString());
        // The level chooser opens again on its own and is closed with no choice, so the label
        // stays empty until the level bar is used.
        finishInto(next(ware, ChooseLevelActivity.class), ware);

        ware.levelBar.performClick();
        levels = next(ware, ChooseLevelActivity.class);
        list = levels.listView;
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        finishInto(levels, ware);
        // The same row 1 now reads 二级果, since the level list follows the chosen product.
        assertEquals("二级果", ((TextView) ware.findViewById(R.id.aty_epw_level)).getText().toString());

        ware.radioGroup.check(R.id.aty_epw_uncheck);
        assertEquals(View.GONE, ware.packWeightPan.getVisibility());
        assertEquals(View.VISIBLE, ware.totalWeightPan.getVisibility());
        assertEquals("0", ware.packCount.getText().toString());
        assertEquals("", ware.totalWeight.getText().toString());
        assertEquals("瓶", ware.iceUnit.getText().toString());
        ware.radioGroup.check(R.id.aty_epw_checked);
        assertEquals(View.VISIBLE, ware.packCountPan.getVisibility());
        assertEquals("0", ware.totalWeight.getText().toString());
        assertEquals("", ware.packCount.getText().toString());

        ware.saveBtn.performClick();
        assertEquals("请填写相关数据！", ShadowToast.getTextOfLatestToast());
        assertFalse(ware.isFinishing());
        // In whole-pack mode these five fields are enough to save: 3 packs of 10 kg with 32 gross
        // at 5.5, and 2 ice bottles.
        ware.packWeight.setText("10");
        ware.packCount.setText("3");
        ware.grossWeight.setText("32");
        ware.price.setText("5.5");
        ware.iceCount.setText("2");
        ware.saveBtn.performClick();
        assertTrue(ware.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(ware).getResultCode());
        // Saving puts the line on editWareEntity. It has the product's id, the level id of row 1
        // (L2), packType 1 for whole-pack, and the typed pack count as quantity.
        assertEquals("P001", MyApplication.getInstance().editWareEntity.productId);
        assertEquals("L2", MyApplication.getInstance().editWareEntity.levelId);
        assertEquals(1, MyApplication.getInstance().editWareEntity.packType);
        assertEquals(3, MyApplication.getInstance().editWareEntity.quantity);

        EditPurchaseWareActivity leave = start(EditPurchaseWareActivity.class, null);
        // Back does not leave at once but asks first. Only after the dialog is confirmed does the
        // screen close as cancelled and drop editWareEntity.
        leave.onBackPressed();
        assertFalse(leave.isFinishing());
        confirmDialog();
        assertTrue(leave.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(leave).getResultCode());
        assertNull(MyApplication.getInstance().editWareEntity);
    }

    @Test
    public void submitStoresTheOrderAndTheListShowsItFirst() throws Exception {
        login("13800000011");
        final WareInActivity list = start(WareInActivity.class, null);
        // A new user has no orders, so the list shows its blank view once the load ends.
        waitFor(() -> list.findViewById(R.id.wi_blank).getVisibility() == View.VISIBLE);
        list.add.performClick();
        EditPurchaseFeeActivity fees = next(list, EditPurchaseFeeActivity.class);
        // The area is set straight on the form instead of going through the picker.
        fees.addressEntity = address();
        // These amounts equal fee(): 1, 2, 3, 4, 5 and 6, with 2 as the cotton count.
        String[] amounts = {"1", "2", "3", "4", "5", "2", "6"};
        EditText[] fields = {fees.packFee, fees.weightFee, fees.boxFee, fees.iceFee, fees.cottonFee, fees.cottonCount, fees.otherFee};
        for (int i = 0; i < fields.length; i++) {
            fields[i].setText(amounts[i]);
        }
        fees.nextBtn.performClick();
        EditPurchaseActivity purchase = next(fees, EditPurchaseActivity.class);
        assertEquals("云南省昆明市五华区华山街道", purchase.address.getText().toString());

        purchase.findViewById(R.id.ep_submit).performClick();
        // Submitting an order with no goods lines is refused with a toast, and the form stays
        // open.
        waitFor(() -> "请添加采购商品".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(purchase.isFinishing());

        for (String name : new String[]{"红富士苹果", "蒙自石榴"}) {
            purchase.findViewById(R.id.ep_add).performClick();
            // The line screen is not run here. The test puts the line on the application before
            // answering, as a saved line screen would.
            MyApplication.getInstance().editWareEntity = line(name);
            answer(purchase, Activity.RESULT_OK, null);
        }
        assertEquals(2, purchase.adapter.getItemCount());
        row(purchase.recyclerView, 0).findViewById(R.id.iew_delete).performClick();
        assertEquals("蒙自石榴", purchase.wareList.get(0).productName);
        // 30kg is 3 packs × 10 kg from line(). Its total weight field is zero.
        assertEquals("30kg", ((TextView) row(purchase.recyclerView, 0).findViewById(R.id.iew_total_weight)).getText().toString());

        purchase.findViewById(R.id.ep_edit_fee).performClick();
        // The fee form is reopened in edit mode, type 1.
        assertEquals(1, shadowOf(purchase).peekNextStartedActivityForResult().intent.getIntExtra("type", 0));
        MyApplication.getInstance().addressEntity.address = "云南省昆明市盘龙区拓东街道";
        // Even a cancelled fee edit makes the order form reread addressEntity, so the changed
        // address shows.
        answer(purchase, Activity.RESULT_CANCELED, null);
        assertEquals("云南省昆明市盘龙区拓东街道", purchase.address.getText().toString());

        purchase.findViewById(R.id.ep_submit).performClick();
        waitFor(purchase::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // Closing the order form after a submit also finishes the fee form beneath it, which
        // returns to the list. The list then reloads and shows the new order.
        finishInto(purchase, fees);
        assertTrue(fees.isFinishing());
        finishInto(fees, list);
        waitFor(() -> list.adapter.getItemCount() == 1);
        PurchaseListEntity order = list.purchaseListEntityList.get(0);
        assertEquals("蒙自石榴", order.detail.get(0).productName);
        assertEquals("云南省昆明市盘龙区拓东街道", order.address);
        // compareTo ignores scale, unlike BigDecimal.equals. 186 is the line's 3 × 10 × 5.5 = 165
        // plus the six fee amounts 1 to 6.
        assertEquals(0, new BigDecimal("186").compareTo(order.totalAmount));
    }
}
