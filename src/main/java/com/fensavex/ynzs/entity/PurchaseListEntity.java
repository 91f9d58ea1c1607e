/*
 * One purchase in a list: identifiers, entry time, address, total, counts and status, plus its fee
 * block and item lines.
 */
package com.fensavex.ynzs.entity;

import java.math.BigDecimal;
import java.util.List;

public class PurchaseListEntity{
    public String id;
    public String orderNumber;
    public String entryTime;
    public String address;
    public BigDecimal totalAmount;
    public int catalogCount;
    public int status;
    public EditFeeEntity fee;
    public List<WareListEntity> detail;
}
