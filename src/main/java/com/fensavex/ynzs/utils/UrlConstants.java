package com.fensavex.ynzs.utils;

/**
 * Every endpoint shares one host, read once from the "purchase.host" system property. RstUtil
 * builds the JSON request for each one.
 */
public class UrlConstants {
    public static final String HOST=System.getProperty("purchase.host","https://api.purchase-service.example");
    public static final String LOGIN=HOST+"/api/User/Login";
    public static final String SEND_CODE=HOST+"/api/User/SendCode";
    public static final String QUERY_AREA=HOST+"/api/Purchaser/SelectArea";
    public static final String QUERY_WARE=HOST+"/api/Purchaser/SelectProduct";
    public static final String QUERY_PURCHASE_LIST=HOST+"/api/Warehouse/SelectWarehouseOrder";
    public static final String SUBMIT_PURCHASE=HOST+"/api/Warehouse/WarehouseSubmit";
    public static final String GET_VERSION=HOST+"/api/app/common/GetVersionInfo";

}
