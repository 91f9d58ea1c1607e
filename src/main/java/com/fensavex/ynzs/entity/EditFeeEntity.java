/*
 * Fee block of a purchase: per-address box, bottle, quilt, packing, load and other charges, plus a
 * remark.
 */
package com.fensavex.ynzs.entity;

import java.math.BigDecimal;

public class EditFeeEntity {
    public String address;
    public BigDecimal boxPrice;
    public BigDecimal bottlePrice;
    public int quiltQuantity;
    public BigDecimal quiltPrice;
    public BigDecimal packingPrice;
    public BigDecimal loadAmount;
    public BigDecimal otherAmount;
    public String remark;
}
