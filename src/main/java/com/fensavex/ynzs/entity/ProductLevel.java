/*
 * A product grade given by an id, an ordinal and a display name.
 */
package com.fensavex.ynzs.entity;

public class ProductLevel {
    public String levelId;
    public String ordinal;
    public String name;
}
