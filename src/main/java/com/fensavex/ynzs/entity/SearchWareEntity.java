/*
 * A search result for a product: ids, names and the levels it is offered in.
 */
package com.fensavex.ynzs.entity;

import java.util.List;

public class SearchWareEntity {
    public String id;
    public String name;
    public String shortName;
    public List<ProductLevel> productLevel;
}
