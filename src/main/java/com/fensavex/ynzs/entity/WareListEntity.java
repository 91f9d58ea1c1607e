/*
 * One priced line of a listed purchase, covering quantities, weights, processing fee and amounts.
 */
package com.fensavex.ynzs.entity;

import java.math.BigDecimal;

public class WareListEntity{
    public String productName;
    public String levelName;
    /**
     * Every BigDecimal field starts at ZERO, so a field that is never assigned reads as zero
     * rather than null.
     */
    public BigDecimal price=BigDecimal.ZERO;
    public int quantity;
    public int bottleQuantity;
    public BigDecimal weight=BigDecimal.ZERO;
    public BigDecimal totalWeight=BigDecimal.ZERO;
    public BigDecimal grossWeight=BigDecimal.ZERO;
    public BigDecimal processFee=BigDecimal.ZERO;
    public BigDecimal productAmount=BigDecimal.ZERO;
    public BigDecimal amount=BigDecimal.ZERO;
}
