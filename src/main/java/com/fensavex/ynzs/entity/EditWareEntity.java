/*
 * One line of an editable purchase: product and level identifiers with names, quantities, pack
 * type, price, weights and an extra amount.
 */
package com.fensavex.ynzs.entity;

import java.math.BigDecimal;

public class EditWareEntity{
    public String productId;
    public String productName;
    public String levelId;
    public String levelName;
    public int quantity;
    public int bottleQuantity;
    public int packType;
    public BigDecimal price;
    public BigDecimal weight;
    public BigDecimal totalWeight;
    public BigDecimal grossWeight;
    public BigDecimal otherAmount;
}
