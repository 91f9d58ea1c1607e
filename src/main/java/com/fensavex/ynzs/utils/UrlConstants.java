package com.fensavex.ynzs.utils;

/**
 * Every endpoint shares one host, so changing the server means editing each constant. RstUtil
 * builds the JSON request for each one.
 */
public class UrlConstants {
    public static final String LOGIN="https://api.purchase-service.example/api/User/Login";
    public static final String SEND_CODE="https://api.purchase-service.example/api/User/SendCode";
    public static final String QUERY_AREA="https://api.purchase-service.example/api/Purchaser/SelectArea";
    public static final String QUERY_WARE="https://api.purchase-service.example/api/Purchaser/SelectProduct";
    public static final String QUERY_PURCHASE_LIST="https://api.purchase-service.example/api/Warehouse/SelectWarehouseOrder";
    public static final String SUBMIT_PURCHASE="https://api.purchase-service.example/api/Warehouse/WarehouseSubmit";
    public static final String GET_VERSION="https://api.purchase-service.example/api/app/common/GetVersionInfo";

}
