/*
 * Holds the server endpoint addresses and a few related string templates used to sync data with a
 * backend. A base address is read once from the dmsmms.api_url system property, falling back to a
 * built-in default. Each endpoint constant is that base joined to a relative path by plain
 * concatenation during class initialization. Templates ending in query parameters carry %s slots
 * that callers fill with String.format in the order written; the others are used unchanged. A
 * handful of constants are bare key names, and one is an SQL query template, so those carry no
 * base prefix.
 */
package com.evroro.dmsmms.api;

public class EndPoints {
    /**
     * Read once when the class is initialized, so setting the property later changes no constant
     * here. The value must end with a slash because concat inserts none: a base ending in "srv"
     * would turn "token" into "srvtoken". It must also stay declared above every constant that
     * uses it, since Java rejects a simple-name forward reference in a static initializer.
     */
    private static final String API_URL = System.getProperty("dmsmms.api_url", "http://192.168.1.139:83/");

    /**
     * Private so the holder is never instantiated; every member is a static constant.
     */
    private EndPoints() {
    }

    /**
     * Login token endpoint with no query slots. Its path has no api/ segment, which it shares only
     * with the two Images paths further down.
     */
    public static final String USER_LOGIN_EMAIL =
            API_URL.concat("token");

    /**
     * Plain key names rather than addresses, so no base is prepended. Note that
     * NOTIFICATION_MESSAGE maps to the key body, not message.
     */
    public static final String URL = "url";
    public static final String NOTIFICATION_SHOP_ID = "shop_id";
    public static final String NOTIFICATION_TITLE = "title";
    public static final String NOTIFICATION_MESSAGE = "body";
    public static final String NOTIFICATION_IMAGE_URL = "image_url";
    public static final String NOTIFICATION_LINK = "link";
    public static final String NOTIFICATION_UTM = "utm";
    /**
     * String.format fills the two slots left to right, salesman code then visit date. For example,
     * ("S01","D1") yields base + ...GetTableNotice?SalesmanCode=S01&VisitDate=D1. Values go in
     * exactly as given, because format does no URL encoding, so spaces or ampersands in an
     * argument must be encoded by the caller.
     */
    public static final String NOTIFICATION =
            API_URL.concat("api/categorySync/GetTableNotice?SalesmanCode=%s&VisitDate=%s");
    /**
     * Has no %s slots, so it is used as is without formatting.
     */
    public static final String REGISTER_NOTIFICATION =
            API_URL.concat("api/categorySync/SendTokenDevice");

    public static final String USER_RESET_PASSWORD =
            API_URL.concat("api/user/ResetPassword");
    public static final String USER_RESET_REQUEST =
            API_URL.concat("api/user/RequestResetPassword");
    /**
     * User code comes first, then company code. For example, format(GET_TABLE_CUSTOMER,"U1","C1")
     * ends in ?UserCode=U1&CpnyCode=C1. Most read templates below share this argument order.
     */
    public static final String GET_TABLE_CUSTOMER =
            API_URL.concat("api/CategorySync/GetTableCustomerWithSalesman_v1?UserCode=%s&CpnyCode=%s");
    /**
     * Parameter order is reversed here, with the company code first. Passing (user, company) as
     * for the neighbouring templates would silently swap the two values.
     */
    public static final String GET_TYPE_SHOOT =
            API_URL.concat("api/CategorySync/GetTableTypeOfShoot_v1?cpnyCode=%s&userCode=%s");
    public static final String UPLOAD_DATABASE =
            API_URL.concat("api/User/FileUploadDatabase");
    public static final String UPLOAD_IMAGE_BASE64 =
            API_URL.concat("api/CategorySync/ImageUpload");
    public static final String INSERT_TABLE_LOCATION_TRACKING =
            API_URL.concat("api/CategorySync/InsertTableLocationTracking");
    public static final String INSERT_TABLE_OUTLETTRACKING =
            API_URL.concat("api/CategorySync/InsertTableOutletPicsTracking");
    public static final String INSERT_TABLE_DISPLAYTRACKING =
            API_URL.concat("api/CategorySync/InsertTableDisplayTracking");
    public static final String INSERT_TABLE_POSMTRACKING =
            API_URL.concat("api/CategorySync/InsertTablePOSMTracking");
    /**
     * The province, district and ward lists all take user code then company code.
     */
    public static final String CITY =
            API_URL.concat("api/CategorySync/GetTableProvince?UserCode=%s&CpnyCode=%s");
    public static final String DISTRICT =
            API_URL.concat("api/CategorySync/GetTableDistrict?UserCode=%s&CpnyCode=%s");
    public static final String WARD =
            API_URL.concat("api/CategorySync/GetTableWard?UserCode=%s&CpnyCode=%s");
    public static final String CHANNEL =
            API_URL.concat("api/CategorySync/GetTableChannel");
    public static final String GET_LIST_PRODUCT =
            API_URL.concat("api/CategorySync/GetListProduct_v1?UserCode=%s&CpnyCode=%s");
    public static final String INSERT_OUTLET_COUNT_STOCK =
            API_URL.concat("api/CategorySync/InsertTableOutletCountStock");
    public static final String GET_OUTLET_PICK_TRACKING =
            API_URL.concat("api/CategorySync/GetTableOutletPicsTracking?UserCode=%s&CpnyCode=%s");
    public static final String GET_OM_NoOrder =
            API_URL.concat("api/CategorySync/GetTableOM_NoOrder?UserCode=%s&CpnyCode=%s");

    /**
     * This path spells categorysync in lower case, unlike most others. The string is sent
     * verbatim, so the spelling is whatever the server receives.
     */
    public static final String LIST_ROUTE =
            API_URL.concat("api/categorysync/GetListSalesRoute_v1?UserCode=%s&CpnyCode=%s");
    public static final String LOAD_CUSTOMER_GROUP =
            API_URL.concat("api/categorysync/GetTableCustomerGroup_v1?UserCode=%s&CpnyCode=%s");
    /**
     * Takes three slots: user code, company code, then visit date. Calling format with only two
     * arguments throws MissingFormatArgumentException.
     */
    public static final String LIST_ROUTE_DETAIL =
            API_URL.concat("api/categorysync/GetListRouteDetail_v1?UserCode=%s&CpnyCode=%s&VisitDate=%s");
    public static final String UPLOAD_CUSTOMER =
            API_URL.concat("api/categorysync/InsertTableCustomer");
    public static final String UPLOAD_CUSTOMER_IMAGE =
            API_URL.concat("api/categorysync/InsertCustomerImage");
    public static final String UPLOAD_ORDER =
            API_URL.concat("api/categorysync/InsertTableOrder");
    public static final String LOAD_ORDER =
            API_URL.concat("api/categorysync/GetTableOrder?UserCode=%s&CpnyCode=%s");
    public static final String LOAD_ORDER_DETAIL =
            API_URL.concat("api/categorysync/GetTableOrderDetail?UserCode=%s&CpnyCode=%s");
    public static final String UPLOAD_ORDER_DETAIL =
            API_URL.concat("api/categorysync/InsertTableOrderDetail");
    public static final String UPLOAD_OM_CHECKSYNC =
            API_URL.concat("api/categorysync/InsertOM_CheckSync");
    public static final String UPLOAD_DISPLAYDETAIL =
            API_URL.concat("api/categorysync/InsertTableOM_DisplayCust");

    public static final String API_GET_TABLE_REWARD_TRACKING =
            API_URL.concat("api/CategorySync/GetTableOM_RewardTracking?UserCode=%s&CpnyCode=%s");

    public static final String API_GET_TABLE_DISPLAY_POSM =
            API_URL.concat("api/CategorySync/GetTableOM_DisplayPOSM?UserCode=%s&CpnyCode=%s");

    public static final String GET_TABLE_PRODUCT_GROUP =
            API_URL.concat("api/CategorySync/GetTableProductGroup_v1?UserCode=%s&CpnyCode=%s");
    public static final String GET_UNIT_CONVERSION =
            API_URL.concat("api/CategorySync/GetTableUnitConversion_v1?UserCode=%s&CpnyCode=%s");
    public static final String GET_TABLE_SALE_PRICE =
            API_URL.concat("api/CategorySync/GetListSalesPrice_v1?UserCode=%s&CpnyCode=%s");
    public static final String GET_TABLE_SALE_PRICE_APPLYFOR =
            API_URL.concat("api/CategorySync/GetListSalesPriceApplyFor_v1?UserCode=%s&CpnyCode=%s");
    public static final String GET_TABLE_DISPLAY_DETAIL =
            API_URL.concat("api/CategorySync/GetTableDisplayDetail_v1?UserCode=%s&CpnyCode=%s");
    public static final String GET_TABLE_DISPLAY_HEADER =
            API_URL.concat("api/CategorySync/GetTableDisplayHeader_v1?UserCode=%s&CpnyCode=%s");
    public static final String GET_TABLE_REASON =
            API_URL.concat("api/CategorySync/GetTableReason");

    public static final String GET_WHSELOC =
            API_URL.concat("api/CategorySync/GetTableWhseLoc_v1?UserCode=%s&CpnyCode=%s");
    public static final String GET_TAX =
            API_URL.concat("api/CategorySync/GetTableTax_v1?UserCode=%s&CpnyCode=%s");
    public static final String GET_CYCLE =
            API_URL.concat("api/CategorySync/GetTableSI_Cycle");
    public static final String GET_WEEK_CYCLE =
            API_URL.concat("api/CategorySync/GetTableSI_WeekCycle");
    public static final String UPLOAD_OM_NOORDER =
            API_URL.concat("api/CategorySync/InsertTableOM_NoOrder");

    /**
     * This template and the discount tables after it have no slots and are used as is, up to the
     * discount setup template below.
     */
    public static final String GET_CONFIGURATION =
            API_URL.concat("api/CategorySync/GetTableConfiguration");
    public static final String GET_OM_POSM_REGIST =
            API_URL.concat("api/CategorySync/GetTableOM_POSM_RegistStore");
    public static final String GET_TABLE_DISCOUNT =
            API_URL.concat("api/CategorySync/GetTableDiscount");
    public static final String GET_TABLE_SEQUENSE =
            API_URL.concat("api/CategorySync/GetTableDiscSeq");
    public static final String GET_TABLE_DISCBREAK =
            API_URL.concat("api/CategorySync/GetTableDiscBreak");
    public static final String GET_TABLE_DISC_FREEITEM =
            API_URL.concat("api/CategorySync/GetTableDiscFreeItem");
    public static final String GET_TABLE_DISC_ITEMS =
            API_URL.concat("api/CategorySync/GetTableDiscItem");
    public static final String GET_TABLE_DISC_ITEMS_CLASS =
            API_URL.concat("api/CategorySync/GetTableDiscItemClass");
    public static final String GET_TABLE_DISC_CUST =
            API_URL.concat("api/CategorySync/GetTableDiscCust");
    public static final String GET_TABLE_DISC_CUST_CLASS =
            API_URL.concat("api/CategorySync/GetTableDiscCustClass");
    public static final String GET_TABLE_DISC_COMPANY =
            API_URL.concat("api/CategorySync/GetTableDiscCpny");
    /**
     * Takes user code and visit date only, with no company code slot.
     */
    public static final String GET_TABLE_DISC_SETUP =
            API_URL.concat("api/CategorySync/GetTableOM_DiscSetup?UserCode=%s&VisitDate=%s");

    /**
     * Takes three slots in the order salesman code, current date, company code.
     */
    public static final String GET_CUST_NO_ORDER =
            API_URL.concat("api/CategorySync/GetCustNoOrder?SalesmanCode=%s&CurrentDate=%s&CpnyCode=%s");
    /**
     * The query parameter is named Salesman here, not SalesmanCode or UserCode. This template and
     * the next take salesman then visit date.
     */
    public static final String GET_RENEVUE_SALESMAN =
            API_URL.concat("api/CategorySync/GetRevenueSalesman?Salesman=%s&VisitDate=%s");
    public static final String GET_ITEM_SITE =
            API_URL.concat("api/CategorySync/getItemSite?Salesman=%s&VisitDate=%s");
    /**
     * Takes salesman, visit date, then company code.
     */
    public static final String GET_CUSTOMER_INFO =
            API_URL.concat("api/CategorySync/GetCustomerInfoRevenue?Salesman=%s&VisitDate=%s&CpnyCode=%s");
    /**
     * Takes the lower-case salemancode parameter and then a customer code, filled in that order.
     */
    public static final String GET_ORDER_SALEMAN =
            API_URL.concat("api/CategorySync/GetOrderSaleman?salemancode=%s&CustomerCode=%s");
    public static final String GET_FREQUENCY =
            API_URL.concat("api/CategorySync/GetFrequencyStores");
    public static final String GET_STEPCONFIG =
            API_URL.concat("api/CategorySync/GetListStepConfig");

    /**
     * Uses Cpnycode with a lower-case c, as do several templates further down. The name is sent
     * exactly as spelled.
     */
    public static final String GET_REPORTSELLOUT =
            API_URL.concat("api/CategorySync/GetListSellOut?UserCode=%s&Cpnycode=%s");
    public static final String GET_OM_DisplaySalesman =
            API_URL.concat("api/CategorySync/GetTableOM_DisplaySalesman?UserCode=%s&Cpnycode=%s");
    public static final String GET_OM_DiscSeq_Opt =
            API_URL.concat("api/CategorySync/GetTableOM_DiscSeq_Opt");
    public static final String GET_TABLE_AR_CUSTOMER_HISTORY = API_URL.concat("api/CategorySync/GetTableAR_CustomerHistory?UserCode=%s&CpnyCode=%s");
    public static final String INSERT_FREQUENCY_NEW_CUST = API_URL.concat("api/CategorySync/InsertFrequencyNewCustomer_v1");

    /**
     * Both KPI templates take salesman code, visit date, then company code.
     */
    public static final String LOAD_KPI_OVERVIEW = API_URL.concat("api/CategorySync/GetKPI_Overviews?SalesmanCode=%s&VisitDate=%s&CpnyCode=%s");
    public static final String LOAD_KPI_REPORT = API_URL.concat("api/CategorySync/GetKPI_Reports?SalesmanCode=%s&VisitDate=%s&CpnyCode=%s");
    /**
     * Has a single slot, for the visit date.
     */
    public static final String LOAD_DAYOFWORK = API_URL.concat("api/CategorySync/GetDayOfWork?VisitDate=%s");

    public static final String CHECK_VERSION = API_URL.concat("api/user/CheckVersion");
    /**
     * Ends in a slash and has no slots, so an image file name can be joined to it by plain
     * concatenation.
     */
    public static final String NOTICE_IMAGE = API_URL.concat("Images/Notice/");

    /**
     * Only the user code is a slot; CreatedScreen is fixed to android inside the template.
     */
    public static final String USER_LOGOUT =  API_URL.concat("api/user/LogoutUser?userCode=%s&CreatedScreen=android");


    /**
     * This is a local SQL query template, not a server address. The doubled %% signs collapse to
     * single % after String.format, giving strftime('%Y-%m-%d',VisitDate). Left single, format
     * would read %Y as a conversion and throw UnknownFormatConversionException. The four %s slots
     * (customer, user, company, visit date) have no surrounding quotes, so text values must
     * already arrive as quoted SQL literals.
     */
    public static final String GET_IMAGE_NOT_ID =
            "SELECT ImageName, TypeOfShootID, SessionTime FROM OutletPicsTracking WHERE CustCode=%s " +
            "AND UserCodE=%s " +
            "AND CpnyCode=%s " +
            "AND strftime('%%Y-%%m-%%d',VisitDate)=%s;";

    /**
     * Has two path slots under Images/. For example, format(FILE,"A","b.jpg") gives base +
     * Images/A/b.jpg.
     */
    public static final String FILE = API_URL.concat("Images/%s/%s");

    public static final String INSERT_TABLE_OM_DISPLAYTRACKING =
            API_URL.concat("api/CategorySync/InsertTableOM_DisplayTracking");

    public static final String INSERT_TABLE_OUTLET_UNSUCCESS =
            API_URL.concat("api/CategorySync/InsertTableOutletUnsuccess");

    public static final String INSERT_TABLE_OM_DISPLAYPICSTRACKING =
            API_URL.concat("api/CategorySync/InsertTableOM_DisplayPicsTracking");

    public static final String INSERT_TABLE_OM_DISPLAYTRACKING_SURVEY =
            API_URL.concat("api/CategorySync/InsertTableOM_DisplayTrackingSurvey");

    // post thêm mới Customers
    public static final String API_POST_NEW_CUSTOMERS = API_URL.concat("api/CategorySync/InsertTableNewCustomers");
    /**
     * The planning KPI, item and tracking uploads have no slots.
     */
    public static final String API_POST_PLANNING_KPI = API_URL.concat("api/CategorySync/InsertTableOM_Planning_TrackingKPI");
    public static final String API_POST_PLANNING_ITEM = API_URL.concat("api/CategorySync/InsertTableOM_Planning_TrackingItem");
    public static final String API_POST_PLANNING_TRACKING = API_URL.concat("api/CategorySync/InsertTableOM_Planning_Tracking");
    /**
     * Has no slots; it is used as is.
     */
    public static final String API_POST_DISPLAY_REGIST = API_URL.concat("api/CategorySync/InsertTableDisplayReg");//Post đăng ký trưng bày
    public static final String API_POST_CUSTOMER_NOTE = API_URL.concat("api/CategorySync/InsertTableCustomerNote");
    public static final String API_POST_CUSTOMER_NOTE_PRODUCT = API_URL.concat("api/CategorySync/InsertTableCustomerNoteProduct");
    public static final String API_POST_SR_QUANTITY_FORECAST = API_URL.concat("api/CategorySync/InsertTableQuantityForecastDetail");
    /**
     * This path sits under api/User rather than api/CategorySync.
     */
    public static final String API_POST_USER_SUPPORT = API_URL.concat("api/User/InsertUserSupportAttach"); // support Attachment

    // Danh sách trưng bày đang triển khai
    public static final String GET_LIST_OM_DISPLAY = API_URL.concat("api/CategorySync/GetListOM_Display?UserCode=%s&CpnyCode=%s");
    public static final String GET_LIST_CUSTOMERSALES = API_URL.concat("api/CategorySync/GetListCustomerSales?UserCode=%s&CpnyCode=%s");
    public static final String GET_LIST_OM_DISPLAYCUST = API_URL.concat("api/CategorySync/GetListOM_DisplayCust?UserCode=%s&CpnyCode=%s");
    /**
     * The company code comes before the user code here, the reverse of its neighbours, so callers
     * must pass the arguments in that order.
     */
    public static final String API_GET_LIST_ADD_CUSTOMER_INFO = API_URL.concat("api/CategorySync/GetListAddCustomerInfo?CpnyCode=%s&UserCode=%s");
    public static final String GET_LIST_RESULT_SMS = API_URL.concat("api/CategorySync/GetListResultSMS?UserCode=%s&CpnyCode=%s");
    public static final String GET_TABLE_LOCATION_TRACKING = API_URL.concat("api/CategorySync/GetTableLocationTracking_v1?UserCode=%s&CpnyCode=%s");
    /**
     * This template and the display and planning reads below use the Cpnycode spelling, with user
     * code first.
     */
    public static final String GET_LIST_CUSTOMER_DISPLAYTRACKING = API_URL.concat("api/CategorySync/GetListCustomerDisplayTracking?UserCode=%s&Cpnycode=%s");
    public static final String GET_LIST_OM_DISPLAY_ANSWER = API_URL.concat("api/CategorySync/GetListOM_DisplayAnswer?UserCode=%s&Cpnycode=%s");
    public static final String GET_LIST_OM_DISPLAY_QUEST = API_URL.concat("api/CategorySync/GetListOM_DisplayQuest?UserCode=%s&Cpnycode=%s");
    public static final String GET_LIST_OM_DISPLAY_ITEM = API_URL.concat("api/CategorySync/GetListOM_DisplayItem?UserCode=%s&Cpnycode=%s");
    public static final String GET_LIST_OM_DISPLAY_TRACKING_SURVEY = API_URL.concat("api/CategorySync/GetTableOM_DisplayTrackingSurvey?UserCode=%s&Cpnycode=%s");
    public static final String GET_LIST_OM_PLANNING_TRACKING = API_URL.concat("api/CategorySync/GetTableOM_Planning_Tracking?UserCode=%s&Cpnycode=%s");
    public static final String GET_LIST_OM_PLANNING_TRACKING_ITEM = API_URL.concat("api/CategorySync/GetTableOM_Planning_TrackingItem?UserCode=%s&Cpnycode=%s");
    public static final String GET_LIST_OM_PLANNING_TRACKING_KPI = API_URL.concat("api/CategorySync/GetTableOM_Planning_TrackingKPI?UserCode=%s&Cpnycode=%s");
    public static final String GET_TABLE_OM_PLANNING_GROUP_ITEM = API_URL.concat("api/CategorySync/GetTableOM_Planning_GroupItem?UserCode=%s&Cpnycode=%s");
    public static final String GET_TABLE_LIST_SALES_CONTEST = API_URL.concat("api/CategorySync/GetListSalesContest?UserCode=%s&Cpnycode=%s");
    public static final String GET_TABLE_IN_ITEMLOCIMP = API_URL.concat("api/CategorySync/GetTableIN_ItemLocIMP?UserCode=%s&Cpnycode=%s");
    /**
     * These templates switch back to the CpnyCode spelling, still with user code first.
     */
    public static final String API_GET_TABLE_DISPLAY_TRACKING_REWARD = API_URL.concat("api/CategorySync/GetTableOM_DisplayTrackingReward?UserCode=%s&CpnyCode=%s");
    public static final String API_GET_TABLE_OM_DISPLAY_CYCLE = API_URL.concat("api/CategorySync/GetTableOM_DisplayCycle?UserCode=%s&CpnyCode=%s");
    /**
     * Takes three slots: user code, visit date, then company code. The date sits in the middle,
     * unlike the KPI templates above, where the salesman code leads.
     */
    public static final String API_GET_CUSTOMER_PRODUCT_HISTORY = API_URL.concat("api/CategorySync/GetTableCustomerProductHistory?UserCode=%s&VisitDate=%s&CpnyCode=%s");


    /**
     * Customer rank, display break and planning item or KPI reads take user code then company
     * code.
     */
    public static final String API_GET_CUSTOMER_RANK_INFO = API_URL.concat("api/CategorySync/GetCustomerRankInfo?UserCode=%s&CpnyCode=%s");
    public static final String GET_TABLE_OM_DISPLAYBREAK = API_URL.concat("api/CategorySync/GetListOM_DisplayBreak?UserCode=%s&CpnyCode=%s");
    public static final String GET_TABLE_OM_DISPLAY_TRACKING = API_URL.concat("api/CategorySync/GetTableOM_DisplayTracking?UserCode=%s&CpnyCode=%s");
    public static final String GET_TABLE_OM_PLANING_ITEM = API_URL.concat("api/CategorySync/GetTableOM_Planning_Item?UserCode=%s&CpnyCode=%s");
    public static final String GET_TABLE_OM_PLANING_KPI = API_URL.concat("api/CategorySync/GetTableOM_Planning_KPI?UserCode=%s&CpnyCode=%s");
    public static final String API_GET_LIST_OM_DISPLAY_IMAGE = API_URL.concat("api/CategorySync/GetListOM_DisplayImage?UserCode=%s&CpnyCode=%s");
    public static final String API_GET_LIST_HISTORY_RESULT = API_URL.concat("api/CategorySync/GetTableOM_DisplayCycle_Result?UserCode=%s&CpnyCode=%s");

    public static final String API_GET_CUSTOMER_NOTE_INFO = API_URL.concat("api/CategorySync/GetTableCustomerNote?UserCode=%s&CpnyCode=%s");
    public static final String API_GET_CUSTOMER_NOTE_PRODUCT_INFO = API_URL.concat("api/CategorySync/GetTableCustomerNoteProduct?UserCode=%s&CpnyCode=%s");
    /**
     * Takes user code then company code, like the forecast detail template after it.
     */
    public static final String API_GET_SETUP_QUATITY = API_URL.concat("api/CategorySync/GetListQuantityForecast?UserCode=%s&CpnyCode=%s");
    public static final String API_GET_SR_QUANTITY_FORECAST_DETAIL = API_URL.concat("api/CategorySync/GetListSRQuantityForecastDetail?UserCode=%s&CpnyCode=%s");
    /**
     * Takes user code, visit date, then company code, the same order as the customer product
     * history template.
     */
    public static final String API_GET_KPI_FORECAST = API_URL.concat("api/CategorySync/GetListKpiForecast?UserCode=%s&VisitDate=%s&CpnyCode=%s");

    /**
     * Takes user code then company code, like the support-type template after it, which is served
     * under api/User.
     */
    public static final String API_GET_CUSTOMER_PROGRAMS = API_URL.concat("api/CategorySync/GetListCustomerPrograms?UserCode=%s&CpnyCode=%s");
    // Support
    public static final String API_GET_TYPE_OF_SUPPORT = API_URL.concat("api/User/GetTableTypeOfSupport?UserCode=%s&CpnyCode=%s");
}
