/*
 * Plain data holder for an address: its number, area name, address text and level.
 */
package com.fensavex.ynzs.entity;

public class AddressEntity{
    public int sysNo;
    public String areaName;
    public String address;
    public int level;
}
