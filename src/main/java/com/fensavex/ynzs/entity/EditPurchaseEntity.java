/*
 * Groups a region, a fee block and an item list into one editable purchase.
 */
package com.fensavex.ynzs.entity;

import java.util.List;

public class EditPurchaseEntity {
    public AddressEntity region;
    public EditFeeEntity fee;
    public List<EditWareEntity> detail;
}
