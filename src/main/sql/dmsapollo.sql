-- Schema of the shipped database asset dmsapollo.db (the build turns this file into
-- assets/dmsapollo.db). It holds the tables the app reads and writes but never creates:
-- LoginPageActivity.checkDatabase() creates the others with CREATE TABLE IF NOT EXISTS and
-- adds missing columns with ALTER TABLE. Columns are TEXT like the app's own tables. The sync
-- fills every table, so no rows are shipped.

CREATE TABLE CheckSync (
    Date TEXT,
    Status TEXT
);

CREATE TABLE Configurations (
    Code TEXT,
    ID TEXT,
    Module TEXT,
    Descr TEXT,
    VarDateTime1 TEXT,
    VarDateTime2 TEXT,
    VarInt TEXT,
    VarText TEXT,
    VarBoolean TEXT
);

CREATE TABLE CustNoOrder (
    CustCode TEXT,
    LastOrderDate TEXT,
    NumOfDate TEXT,
    PercentDays TEXT,
    Flag TEXT
);

CREATE TABLE Customer (
    Code TEXT,
    UserRef TEXT,
    CustName TEXT,
    CustClassCode TEXT,
    CustTypeCode TEXT,
    Addr1 TEXT,
    Addr2 TEXT,
    Phone TEXT,
    Fax TEXT,
    Email TEXT,
    Status TEXT,
    WardCode TEXT,
    NationCode TEXT,
    DistrictCode TEXT,
    ProvinceCode TEXT,
    Street TEXT,
    Village TEXT,
    Lat TEXT,
    Lng TEXT,
    CpnyCode TEXT,
    Salesman TEXT,
    Channel TEXT,
    SiteCode TEXT,
    IsSync TEXT,
    Alias TEXT,
    Note TEXT
);

CREATE TABLE CustomerGroup (
    Code TEXT,
    Description TEXT,
    Type TEXT,
    Status TEXT
);

CREATE TABLE CustomerInfo (
    CustCode TEXT,
    AVG_AMOUNT TEXT,
    Amount_1 TEXT,
    Amount_2 TEXT,
    Amount_3 TEXT,
    AmountTotal TEXT,
    NumOfMonth TEXT,
    SKU TEXT,
    SUMCurrent TEXT,
    FYLastYear TEXT,
    IsIconDisplay TEXT
);

CREATE TABLE DiscBreak (
    ID TEXT,
    DiscID TEXT,
    DiscSeqID TEXT,
    Descr TEXT,
    LineRef TEXT,
    BreakAmt TEXT,
    BreakQty TEXT,
    DiscAmt TEXT
);

CREATE TABLE DiscCpny (
    ID TEXT,
    DiscID TEXT,
    DiscSeqID TEXT,
    CpnyCode TEXT
);

CREATE TABLE DiscCust (
    ID TEXT,
    DiscID TEXT,
    DiscSeqID TEXT,
    CustID TEXT
);

CREATE TABLE DiscCustClass (
    ID TEXT,
    DiscID TEXT,
    DiscSeqID TEXT,
    ClassID TEXT
);

CREATE TABLE DiscFreeItem (
    ID TEXT,
    DiscID TEXT,
    DiscSeqID TEXT,
    ProductCode TEXT,
    LineRef TEXT,
    Qty TEXT,
    Unit TEXT,
    SiteFreeItem TEXT,
    WhseLocFreeItem TEXT
);

CREATE TABLE DiscItem (
    ID TEXT,
    DiscID TEXT,
    DiscSeqID TEXT,
    ProductCode TEXT,
    BundleOrItem TEXT,
    BundleQty TEXT,
    Unit TEXT,
    BundleAmt TEXT
);

CREATE TABLE DiscItemClass (
    ID TEXT,
    DiscID TEXT,
    DiscSeqID TEXT,
    ProductGroup TEXT,
    Unit TEXT
);

CREATE TABLE DiscSeq (
    ID TEXT,
    DiscID TEXT,
    DiscSeqID TEXT,
    Descr TEXT,
    Active TEXT,
    BreakBy TEXT,
    DiscFor TEXT,
    StartDate TEXT,
    EndDate TEXT,
    ProAplForItem TEXT,
    Status TEXT
);

CREATE TABLE DiscSetups (
    ID TEXT,
    DiscID TEXT,
    DiscType TEXT,
    Sorted TEXT,
    Descr TEXT
);

CREATE TABLE Discount (
    ID TEXT,
    DiscID TEXT,
    Descr TEXT,
    DiscClass TEXT,
    DiscType TEXT
);

CREATE TABLE DisplayDetail (
    DisplayCode TEXT,
    CustCode TEXT,
    DisplaySeqCode TEXT,
    DisplayBreakCode TEXT,
    Status TEXT,
    IsSync TEXT
);

CREATE TABLE DisplayHeader (
    DisplayCode TEXT,
    DisplayDescr TEXT,
    DisplaySeqCode TEXT,
    DisplayName TEXT,
    DisplayBreakCode TEXT
);

CREATE TABLE DisplayTracking (
    CpnyCode TEXT,
    UserCode TEXT,
    CustCode TEXT,
    VisitDate TEXT,
    DisplayCode TEXT,
    ImageName TEXT,
    SessionTime TEXT,
    Qty TEXT,
    DisplayBreakCode TEXT,
    Note TEXT,
    Status TEXT,
    IsSync TEXT,
    IsSyncImage TEXT
);

CREATE TABLE District (
    Code TEXT,
    Descr TEXT,
    NationCode TEXT,
    ProvinceCode TEXT
);

CREATE TABLE ItemSite (
    CpnyCode TEXT,
    ProductCode TEXT,
    QtyAvail TEXT
);

CREATE TABLE LocationTracking (
    CpnyCode TEXT,
    UserCode TEXT,
    CustCode TEXT,
    Type TEXT,
    SessionNbr TEXT,
    SessionTime TEXT,
    BatteryPercent TEXT,
    NetworkStatus TEXT,
    Lat TEXT,
    Lng TEXT,
    Accuracy TEXT,
    Note TEXT,
    IsSync TEXT,
    ID TEXT
);

CREATE TABLE OMNoOrder (
    CpnyCode TEXT,
    SalesmanCode TEXT,
    CustomerCode TEXT,
    VisitDate TEXT,
    Note TEXT,
    IsSync TEXT,
    Status TEXT,
    ReasonCode TEXT,
    SessionNbr TEXT
);

CREATE TABLE OM_Frequency (
    CustomerCode TEXT,
    CpnyCode TEXT,
    SalesmanCode TEXT,
    FromDate TEXT,
    ToDate TEXT,
    Frequency TEXT,
    Monday TEXT,
    Tuesday TEXT,
    Wednesday TEXT,
    Thursday TEXT,
    Friday TEXT,
    Saturday TEXT,
    Sunday TEXT,
    MonSort TEXT,
    TueSort TEXT,
    WedSort TEXT,
    ThuSort TEXT,
    FriSort TEXT,
    SatSort TEXT,
    SunSort TEXT,
    IsSync TEXT,
    VisitSort TEXT
);

CREATE TABLE OM_POSM_Regist (
    CpnyCode TEXT,
    ID TEXT,
    CustomerCode TEXT,
    ProductCode TEXT,
    RegisterDate TEXT,
    Status TEXT,
    Qty TEXT
);

CREATE TABLE [Order] (
    Code TEXT,
    CpnyCode TEXT,
    BackOrderCode TEXT,
    TranType TEXT,
    Type TEXT,
    CustCode TEXT,
    TotalQty TEXT,
    TotalQtyBottle TEXT,
    TxbAmt TEXT,
    TaxAmt TEXT,
    OrigAmt TEXT,
    Amount TEXT,
    DocDiscManual TEXT,
    ShippingFee TEXT,
    DocDiscPercentManual TEXT,
    DocDiscPercent TEXT,
    DocDisc TEXT,
    DocDiscID TEXT,
    DocDiscSeq TEXT,
    GroupDisc TEXT,
    LineDisc TEXT,
    OrderDate TEXT,
    ShipDate TEXT,
    BillDate TEXT,
    Salesman TEXT,
    ShipmanCode TEXT,
    Cashier TEXT,
    Status TEXT,
    Note TEXT,
    CycleNbr TEXT,
    ContractCode TEXT,
    ReasonCode TEXT,
    IsSync TEXT,
    SiteCode TEXT,
    OrderFull TEXT,
    ReturnDate TEXT,
    TotalDisc TEXT
);

CREATE TABLE OrderDetail (
    Code TEXT,
    CpnyCode TEXT,
    OrderCode TEXT,
    ProductCode TEXT,
    ProductType TEXT,
    ParentProductCode TEXT,
    Qty TEXT,
    QtyCS TEXT,
    QtyEA TEXT,
    Unit TEXT,
    UnitRate TEXT,
    UnitMullDiv TEXT,
    Price TEXT,
    PriceManual TEXT,
    TaxAmt TEXT,
    TxbAmt TEXT,
    OrigAmt TEXT,
    Amount TEXT,
    FreeItem TEXT,
    isPromotion TEXT DEFAULT 'false',
    TaxID TEXT,
    SiteCode TEXT,
    WhseLoc TEXT,
    GroupDisc TEXT,
    GroupDiscPercent TEXT,
    GroupDiscID TEXT,
    GroupDiscSeq TEXT,
    GroupDiscManual TEXT,
    LineDisc TEXT,
    LineDiscManual TEXT,
    LineDiscPercent TEXT,
    LineDiscPercentManual TEXT,
    DiscID TEXT,
    DiscSeq TEXT,
    Status TEXT,
    Note TEXT,
    IsSync TEXT,
    BottleCode TEXT,
    PalletCode TEXT,
    DocDisc TEXT,
    DocDiscID TEXT,
    DocDiscPercent TEXT,
    DocDiscSeq TEXT,
    LineDiscManualAuto TEXT,
    OrderFull TEXT
);

CREATE TABLE OutletPicsTracking (
    CpnyCode TEXT,
    UserCode TEXT,
    CustCode TEXT,
    TypeOfShootID TEXT,
    ImageName TEXT,
    SessionTime TEXT,
    VisitDate TEXT,
    Note TEXT,
    IsSync TEXT,
    IsSyncImage TEXT,
    Unsuccess TEXT,
    ReasonCode TEXT,
    IsClose TEXT,
    Status TEXT,
    DisplayCode TEXT,
    DisplayBreakCode TEXT,
    SessionNbr TEXT
);

CREATE TABLE POSMTracking (
    CustCode TEXT,
    ImageName TEXT,
    IsSyncImage TEXT,
    CpnyCode TEXT,
    UserCode TEXT,
    VisitDate TEXT,
    ProductCode TEXT,
    SessionTime TEXT,
    Qty TEXT,
    Position TEXT,
    Description TEXT,
    Status TEXT,
    IsSync TEXT
);

CREATE TABLE Product (
    CpnyCode TEXT,
    Code TEXT,
    Name TEXT,
    Name1 TEXT,
    BriefDescr TEXT,
    TotalDescr TEXT,
    Barcode TEXT,
    Serial TEXT,
    ShipPrice TEXT,
    SOPrice TEXT,
    PromotionPrice TEXT,
    UnitPrice TEXT,
    Discount TEXT,
    StkQtyMin TEXT,
    ProductGroup TEXT,
    DfltSOUnit TEXT,
    DfltPOUnit TEXT,
    DfltStkUnit TEXT,
    DfltSiteCode TEXT,
    DfltWhseLoc TEXT,
    IsNew TEXT,
    Sets TEXT,
    Status TEXT,
    RelatedType TEXT,
    Image TEXT,
    TaxCateCode TEXT,
    WarrantyInfo TEXT,
    Type TEXT,
    BottleCode TEXT,
    PalletCode TEXT,
    SupplierCode TEXT
);

CREATE TABLE ProductGift (
    Code TEXT,
    DiscID TEXT,
    DiscSeqID TEXT,
    DiscClass TEXT,
    DiscType TEXT,
    DiscFor TEXT,
    BreakBy TEXT,
    ProAplForItem TEXT
);

CREATE TABLE ProductGroup (
    CpnyCode TEXT,
    Code TEXT,
    Descr TEXT,
    ParentCode TEXT,
    Image TEXT,
    OrderNbr TEXT,
    ID TEXT
);

CREATE TABLE Province (
    Code TEXT,
    Descr TEXT,
    NationCode TEXT,
    Zone TEXT
);

CREATE TABLE RevenueSalesman (
    Salesman TEXT,
    Cycle TEXT,
    Total TEXT
);

CREATE TABLE RouteDetail (
    CpnyCode TEXT,
    RouteID TEXT,
    Code TEXT,
    Status TEXT,
    Salesman TEXT,
    CycleCode TEXT,
    VisitDate TEXT,
    Shift1 TEXT,
    Shift2 TEXT,
    Shift3 TEXT,
    DayofWeek TEXT,
    VisitSort TEXT,
    TurnOverPre TEXT
);

CREATE TABLE SI_Cycle (
    Year TEXT,
    Cycle TEXT,
    FromDate TEXT,
    ToDate TEXT,
    ID TEXT
);

CREATE TABLE SI_WeekCycle (
    Year TEXT,
    Cycle TEXT,
    Week TEXT,
    FromDate TEXT,
    ToDate TEXT,
    ID TEXT
);

CREATE TABLE SalesPrice (
    CpnyCode TEXT,
    Code TEXT,
    ContractCode TEXT,
    SupplierCode TEXT,
    Descr TEXT,
    Category TEXT,
    ApplyFor TEXT,
    StartDate TEXT,
    EndDate TEXT,
    Status TEXT
);

CREATE TABLE SalesPriceApplyFor (
    SalesPriceCode TEXT,
    ObjCode TEXT,
    Type TEXT,
    ID TEXT
);

CREATE TABLE SalesPriceDetail (
    SalePriceCode TEXT,
    ProductCode TEXT,
    Unit TEXT,
    Price TEXT,
    VAT TEXT,
    WholePrice TEXT,
    WholePriceVAT TEXT,
    PriceVAT TEXT
);

CREATE TABLE SalesRoute (
    RouteID TEXT,
    RouteName TEXT
);

CREATE TABLE Tax (
    Code TEXT,
    Descr TEXT,
    TaxCateCode TEXT,
    TaxRate TEXT,
    Type TEXT,
    ID TEXT,
    Status TEXT
);

CREATE TABLE TypeOfShoot (
    Descr TEXT,
    Type TEXT,
    OrderNbr TEXT,
    Status TEXT,
    ID TEXT,
    TypeCode TEXT,
    Required TEXT
);

CREATE TABLE UnitConversion (
    ProductCode TEXT,
    FromUnit TEXT,
    ToUnit TEXT,
    MultDiv TEXT,
    CnvtFact TEXT
);

CREATE TABLE User (
    Code TEXT,
    Name TEXT,
    Email TEXT,
    Password TEXT,
    Phone TEXT,
    Token TEXT,
    CpnyName TEXT,
    ProjectName TEXT,
    ProjectType TEXT,
    CpnyCode TEXT,
    SiteCode TEXT,
    CustomerCode TEXT
);

CREATE TABLE Ward (
    Code TEXT,
    Descr TEXT,
    NationCode TEXT,
    ProvinceCode TEXT,
    DistrictCode TEXT
);

CREATE TABLE WhseLoc (
    Code TEXT,
    Descr TEXT,
    SiteCode TEXT,
    AllowSales TEXT,
    AllowExp TEXT,
    AllowPromotion TEXT,
    Status TEXT
);

-- Tables LoginPageActivity also creates IF NOT EXISTS, shipped with every column the code writes.
CREATE TABLE Notice (
    Code TEXT PRIMARY KEY,
    Descr TEXT,
    BriefDescr TEXT,
    TotalDescr TEXT,
    FromDate TEXT,
    ToDate TEXT,
    Status TEXT,
    IsRead TEXT,
    CreatedTime TEXT,
    Media TEXT
);

CREATE TABLE OM_DisplayQuest (
    CpnyCode TEXT,
    DisplayCode TEXT,
    DisplayBreakCode TEXT,
    QuestionCode TEXT,
    Status TEXT,
    QuestionType TEXT,
    Content TEXT,
    CaptureReq TEXT,
    ParentQuestCode TEXT,
    GroupCode TEXT,
    Condition TEXT,
    SortNbr TEXT,
    EmailConfirm TEXT,
    UsedFor TEXT,
    POSMCode TEXT,
    IsNotRemark TEXT,
    ParentAnswerCode TEXT
);

CREATE TABLE OutletCountStock (
    CpnyCode TEXT,
    UserCode TEXT,
    CustCode TEXT,
    ProjectCode TEXT,
    ProjectType TEXT,
    ProductCode TEXT,
    StockQtyPDA TEXT,
    StockQtyAdmin TEXT,
    SessionTime TEXT,
    Note TEXT,
    Status TEXT,
    IsSync TEXT DEFAULT 'False',
    Qty TEXT,
    VisitDate TEXT
);

CREATE TABLE ResultDisplayTracking (
    UserCode TEXT,
    CustCode TEXT,
    DisplayCode TEXT,
    ResultType TEXT,
    Result TEXT,
    DisplayBreakCode TEXT,
    CpnyCode TEXT
);
