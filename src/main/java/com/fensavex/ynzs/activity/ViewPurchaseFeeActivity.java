/*
 * Shows purchase fees read-only, taken from the editFeeEntity held on the application singleton.
 * onCreate inflates the layout, binds each TextView by id, then copies one entity field into each
 * view. Nothing is written back, so the screen shows whatever another screen last stored in that
 * shared field.
 */
package com.fensavex.ynzs.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.fensavex.ynzs.BaseActivity;
import com.fensavex.ynzs.MyApplication;
import com.fensavex.ynzs.R;
import com.fensavex.ynzs.entity.EditFeeEntity;

public class ViewPurchaseFeeActivity extends BaseActivity {
	TextView address;
	TextView packFee;
	TextView loadFee;
	TextView boxFee;
	TextView iceFee;
	TextView cottonCount;
	TextView cottonFee;
	TextView otherFee;
	TextView remark;

	EditFeeEntity editFeeEntity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_view_purchase_fee);

		editFeeEntity = MyApplication.getInstance().editFeeEntity;

		address = genView(R.id.aty_vpf_address);
		packFee = genView(R.id.aty_vpf_packingPrice);
		loadFee = genView(R.id.aty_vpf_loadAmount);
		boxFee = genView(R.id.aty_vpf_box_price);
		iceFee = genView(R.id.aty_vpf_ice_amount);
		cottonCount = genView(R.id.aty_vpf_cotton_count);
		cottonFee = genView(R.id.aty_vpf_cotton_fee);
		otherFee = genView(R.id.aty_vpf_other_fee);
		remark = genView(R.id.aty_vpf_remark);

		// With no stored entity, every view keeps its layout text; the ice view is filled from
		// bottlePrice and the cotton fee from quiltPrice.
		if (editFeeEntity != null) {
			address.setText(editFeeEntity.address);
			packFee.setText(editFeeEntity.packingPrice.toString());
			loadFee.setText(editFeeEntity.loadAmount.toString());
			boxFee.setText(editFeeEntity.boxPrice.toString());
			iceFee.setText(editFeeEntity.bottlePrice.toString());
			cottonFee.setText(editFeeEntity.quiltPrice.toString());
			// quiltQuantity becomes a String by concatenation; the BigDecimal-style amounts use
			// toString().
			cottonCount.setText(editFeeEntity.quiltQuantity + "");
			otherFee.setText(editFeeEntity.otherAmount.toString());
			remark.setText(editFeeEntity.remark);
		}
	}
}
