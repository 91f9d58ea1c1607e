/*
 * Plain area record with a number, a name and a level.
 */
package com.fensavex.ynzs.entity;

public class AreaEntity{
    public AreaEntity(){}
    public AreaEntity(int sysNo, String name, int level){
        this.sysNo = sysNo;
        this.name = name;
        this.level = level;
    }
    public int sysNo;
    public String name;
    public int level;

    /**
     * Returns only the name, so anything printing the entity shows the area name.
     */
    @Override
    public String toString() {
        return name;
    }
}
