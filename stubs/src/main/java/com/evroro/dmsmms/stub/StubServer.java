/*
 * Stand-in for the company server (the real one cannot be had here). It answers the paths the app calls
 * (api/EndPoints.java) on 127.0.0.1 from an in-memory store seeded from stubs/data/<Table>.json.
 * Everything is driven by ROUTES: a GET serves the stored rows of the route's table(s) under the JSON key(s)
 * of the app's *Response class; a POST stores the rows of the posted lists in those tables, so a later GET
 * serves them back. Only "token" (login) and "CheckVersion" have logic of their own.
 * Start: java -cp <classes>:gson-2.10.1.jar com.evroro.dmsmms.stub.StubServer [port]   (default 8083)
 */
package com.evroro.dmsmms.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {

    /**
     * The one map: path after the base URL (matched ignoring case) → table(s) → JSON key(s) of the answer (GET)
     * or of the posted lists (POST). Several tables/keys are comma-separated and paired in order. A key is a
     * dotted path into the answer; "@name" puts one object (the first row) instead of a list; "" means the
     * posted body (JSON, form or multipart fields) is itself the row. Optional for uploads: [3] the fields that
     * identify a row (a posted row is merged into the stored row with the same values), [4] "From>To" copies of
     * posted fields under the names the matching download answers with.
     */
    static final String[][] ROUTES = {
            // downloads (GET)
            {"api/categorySync/GetTableNotice", "Notice", "results"},
            {"api/CategorySync/GetTableCustomerWithSalesman_v1", "Customer", "results"},
            {"api/CategorySync/GetTableTypeOfShoot_v1", "TypeOfShoot", "results"},
            {"api/CategorySync/GetTableProvince", "Province", "results"},
            {"api/CategorySync/GetTableDistrict", "District", "results"},
            {"api/CategorySync/GetTableWard", "Ward", "results"},
            {"api/CategorySync/GetTableChannel", "Channel", "Channels"},
            {"api/CategorySync/GetListProduct_v1", "Product", "results"},
            {"api/CategorySync/GetTableOutletPicsTracking", "OutletPicsTracking", "OPTs"},
            {"api/CategorySync/GetTableOM_NoOrder", "OM_NoOrder", "NoOrders"},
            {"api/categorysync/GetListSalesRoute_v1", "SalesRoute", "results"},
            {"api/categorysync/GetTableCustomerGroup_v1", "CustomerGroup", "results"},
            {"api/categorysync/GetListRouteDetail_v1", "RouteDetail", "results"},
            {"api/categorysync/GetTableOrder", "Order", "Orders"},
            {"api/categorysync/GetTableOrderDetail", "OrderDetail", "OrderDetails"},
            {"api/CategorySync/GetTableOM_RewardTracking", "OM_RewardTracking", "results"},
            {"api/CategorySync/GetTableOM_DisplayPOSM", "OM_DisplayPOSM", "results"},
            {"api/CategorySync/GetTableProductGroup_v1", "ProductGroup", "results"},
            {"api/CategorySync/GetTableUnitConversion_v1", "UnitConversion", "results"},
            {"api/CategorySync/GetListSalesPrice_v1", "SalesPrice,SalesPriceDetail",
                    "results.lstOM_SalesPriceStore,results.lstOM_SalesPriceDetailStore"},
            {"api/CategorySync/GetListSalesPriceApplyFor_v1", "SalesPriceApplyFor", "results"},
            {"api/CategorySync/GetTableDisplayDetail_v1", "DisplayDetail", "results"},
            {"api/CategorySync/GetTableDisplayHeader_v1", "DisplayHeader", "results"},
            {"api/CategorySync/GetTableReason", "Reason", "results"},
            {"api/CategorySync/GetTableWhseLoc_v1", "WhseLoc", "results"},
            {"api/CategorySync/GetTableTax_v1", "Tax", "results"},
            {"api/CategorySync/GetTableSI_Cycle", "SI_Cycle", "results"},
            {"api/CategorySync/GetTableSI_WeekCycle", "SI_WeekCycle", "results"},
            {"api/CategorySync/GetTableConfiguration", "Configurations", "results"},
            {"api/CategorySync/GetTableOM_POSM_RegistStore", "OM_POSM_Regist", "OM_POSM_Regists"},
            {"api/CategorySync/GetTableDiscount", "Discount", "results"},
            {"api/CategorySync/GetTableDiscSeq", "DiscSeq", "results"},
            {"api/CategorySync/GetTableDiscBreak", "DiscBreak", "results"},
            {"api/CategorySync/GetTableDiscFreeItem", "DiscFreeItem", "results"},
            {"api/CategorySync/GetTableDiscItem", "DiscItem", "results"},
            {"api/CategorySync/GetTableDiscItemClass", "DiscItemClass", "results"},
            {"api/CategorySync/GetTableDiscCust", "DiscCust", "results"},
            {"api/CategorySync/GetTableDiscCustClass", "DiscCustClass", "results"},
            {"api/CategorySync/GetTableDiscCpny", "DiscCpny", "results"},
            {"api/CategorySync/GetTableOM_DiscSetup", "DiscSetups", "results"},
            {"api/CategorySync/GetCustNoOrder", "CustNoOrder", "CustNoOrders"},
            {"api/CategorySync/GetRevenueSalesman", "RevenueSalesman", "@RevenueSalesman"},
            {"api/CategorySync/getItemSite", "ItemSite", "ItemSites"},
            {"api/CategorySync/GetCustomerInfoRevenue", "CustomerInfo", "CustomerInfoRevenues"},
            {"api/CategorySync/GetOrderSaleman", "OrderSalesman", "OrderSalemans"},
            {"api/CategorySync/GetFrequencyStores", "Frequency", "Frequencies"},
            {"api/CategorySync/GetListStepConfig", "StepConfig", "StepConfigs"},
            {"api/CategorySync/GetListSellOut", "ReportSellOut", "ReportSellOuts"},
            {"api/CategorySync/GetTableOM_DisplaySalesman", "OM_DisplaySalesman", "results"},
            {"api/CategorySync/GetTableOM_DiscSeq_Opt", "OM_DiscSeq_Opt", "results"},
            {"api/CategorySync/GetTableAR_CustomerHistory", "AR_CustomerHistory", "results"},
            {"api/CategorySync/GetKPI_Overviews", "KPI_Overview", "KPI_Overviews"},
            {"api/CategorySync/GetKPI_Reports", "KPI_Report", "KPI_Reports"},
            {"api/CategorySync/GetDayOfWork", "DayOfWork", "@results"},
            {"api/CategorySync/GetListOM_Display", "OM_Display", "results"},
            {"api/CategorySync/GetListCustomerSales", "CustomerSales", "results"},
            {"api/CategorySync/GetListOM_DisplayCust", "OM_DisplayCust", "results"},
            {"api/CategorySync/GetListAddCustomerInfo", "CustomerTypes,CustomerLevels", "results.CustomerTypes,results.CustomerLevels"},
            {"api/CategorySync/GetListResultSMS", "ResultDisplayTracking", "results"},
            {"api/CategorySync/GetTableLocationTracking_v1", "LocationTracking", "results"},
            {"api/CategorySync/GetListCustomerDisplayTracking", "CustomerDisplayTracking", "results"},
            {"api/CategorySync/GetListOM_DisplayAnswer", "OM_DisplayAnswer", "results"},
            {"api/CategorySync/GetListOM_DisplayQuest", "OM_DisplayQuest", "results"},
            {"api/CategorySync/GetListOM_DisplayItem", "OM_DisplayItem", "results"},
            {"api/CategorySync/GetTableOM_DisplayTrackingSurvey", "OM_DisplayTrackingSurvey", "results"},
            {"api/CategorySync/GetTableOM_Planning_Tracking", "OM_Planning_Tracking", "results"},
            {"api/CategorySync/GetTableOM_Planning_TrackingItem", "OM_Planning_TrackingItem", "results"},
            {"api/CategorySync/GetTableOM_Planning_TrackingKPI", "OM_Planning_TrackingKPI", "results"},
            {"api/CategorySync/GetTableOM_Planning_GroupItem", "OM_Planning_GroupItem", "results"},
            {"api/CategorySync/GetListSalesContest", "SalesContest", "results"},
            {"api/CategorySync/GetTableIN_ItemLocIMP", "IN_ItemLocIMP", "results"},
            {"api/CategorySync/GetTableOM_DisplayTrackingReward", "OM_DisplayTrackingReward", "results"},
            {"api/CategorySync/GetTableOM_DisplayCycle", "OM_DisplayCycle", "results"},
            {"api/CategorySync/GetTableCustomerProductHistory", "CustomerProductHistory", "results"},
            {"api/CategorySync/GetCustomerRankInfo", "CustomerRankInfo", "results"},
            {"api/CategorySync/GetListOM_DisplayBreak", "OM_DisplayBreak", "results"},
            {"api/CategorySync/GetTableOM_DisplayTracking", "OM_DisplayTracking", "results"},
            {"api/CategorySync/GetTableOM_Planning_Item", "OM_Planning_Item", "results"},
            {"api/CategorySync/GetTableOM_Planning_KPI", "OM_Planning_KPI", "results"},
            {"api/CategorySync/GetListOM_DisplayImage", "OM_DisplayImage", "results"},
            {"api/CategorySync/GetTableOM_DisplayCycle_Result", "HistoryResult", "results"},
            {"api/CategorySync/GetTableCustomerNote", "CustomerNote", "results"},
            {"api/CategorySync/GetTableCustomerNoteProduct", "CustomerNoteProduct", "results"},
            {"api/CategorySync/GetListQuantityForecast", "SetupQuantityForecast", "results"},
            {"api/CategorySync/GetListSRQuantityForecastDetail", "QuantityForecastDetail", "results"},
            {"api/CategorySync/GetListKpiForecast", "KPI_Forecast", "results"},
            {"api/CategorySync/GetListCustomerPrograms", "CustomerProgram", "results"},
            {"api/User/GetTableTypeOfSupport", "SI_TypeOfSupport", "results"},
            // uploads (POST)
            {"api/categorySync/SendTokenDevice", "TokenDevice", ""},
            {"api/CategorySync/ImageUpload", "Image", "ListImageInfo"},
            {"api/categorysync/InsertTableCustomer", "Customer", "lstCustomer", "Code", "Descr>CustName,No>Note"},
            {"api/categorysync/InsertCustomerImage", "CustomerImage", "lstCustomerImage"},
            {"api/CategorySync/InsertFrequencyNewCustomer_v1", "OM_Frequency", "LstFrequency"},
            {"api/categorysync/InsertTableOrder", "Order", "listOrder", "Code"},
            {"api/categorysync/InsertTableOrderDetail", "OrderDetail", "listOrderDetail"},
            {"api/CategorySync/InsertTableLocationTracking", "LocationTracking", "ListPLTracking", "",
                    "SalesmanCode>UserCode,CustomerCode>CustCode,CheckTime>SessionTime"},
            {"api/CategorySync/InsertTableOM_Planning_Tracking", "OM_Planning_Tracking,OM_Planning_TrackingItem,OM_Planning_TrackingKPI",
                    "ListTracking,ListTrackingItem,ListTrackingKPI"},
            {"api/CategorySync/InsertTableOM_Planning_TrackingItem", "OM_Planning_Tracking,OM_Planning_TrackingItem,OM_Planning_TrackingKPI",
                    "ListTracking,ListTrackingItem,ListTrackingKPI"},
            {"api/CategorySync/InsertTableOM_Planning_TrackingKPI", "OM_Planning_Tracking,OM_Planning_TrackingItem,OM_Planning_TrackingKPI",
                    "ListTracking,ListTrackingItem,ListTrackingKPI"},
            {"api/CategorySync/InsertTableDisplayReg", "OM_DisplayReg_PicsTracking,OM_DisplayReg_Tracking,OM_DisplayReg_TrackingSurvey",
                    "ListDisplayReg_Pics,ListDisplayReg_Tracking,ListDisplayReg_TrackingSurvey"},
            {"api/CategorySync/InsertTableOutletPicsTracking", "OutletPicsTracking", "ListPOPTracking"},
            {"api/categorysync/InsertTableOM_DisplayCust", "OM_DisplayCust", "ListInfo", "CustCode,DisplayCode"},
            {"api/CategorySync/InsertTableDisplayTracking", "DisplayTracking", "ListDisplayTracking"},
            {"api/CategorySync/InsertTablePOSMTracking", "POSMTracking", "ListPOSMTracking"},
            {"api/CategorySync/InsertTableOutletCountStock", "OutletCountStock", "ListOCS"},
            {"api/CategorySync/InsertTableNewCustomers", "NewCustomers,NewCustomer_Pics", "ListInfo,ListPicsInfo"},
            {"api/CategorySync/InsertTableOutletUnsuccess", "OutletUnsuccess", "ListPOU"},
            {"api/CategorySync/InsertTableOM_DisplayTrackingSurvey", "OM_DisplayTrackingSurvey", "ListInfo"},
            {"api/CategorySync/InsertTableOM_DisplayPicsTracking", "OM_DisplayPicsTracking", "ListInfo"},
            {"api/CategorySync/InsertTableOM_DisplayTracking", "OM_DisplayTracking", "ListInfo"},
            {"api/CategorySync/InsertTableOM_NoOrder", "OM_NoOrder", "listOM_NoOrder"},
            {"api/CategorySync/InsertTableCustomerNote", "CustomerNote", "ListCustomerNoteInfo", "CustCode"},
            {"api/CategorySync/InsertTableCustomerNoteProduct", "CustomerNoteProduct", "ListCustomerNoteProductInfo", "CustCode,ProductCode"},
            {"api/CategorySync/InsertTableQuantityForecastDetail", "QuantityForecastDetail", "ListQuantityForecast",
                    "MonthCode,ProductCode,UserCode"},
            {"api/categorysync/InsertOM_CheckSync", "OM_CheckSync", "LstCheckSync"},
            {"api/User/InsertUserSupportAttach", "UserSupport", ""},
            {"api/User/FileUploadDatabase", "DatabaseUpload", ""},
    };
    /** Query parameters (lower case) → the row fields they filter on; any other parameter filters a row field of its own name. */
    static final Map<String, List<String>> FILTERS = new HashMap<>();
    static {
        List<String> user = Arrays.asList("UserCode", "SalesmanCode", "Salesman");
        for (String p : new String[]{"usercode", "salesmancode", "salesman", "salemancode"}) FILTERS.put(p, user);
        FILTERS.put("currentdate", Collections.singletonList("VisitDate"));
    }
    /** Paths answered without a Bearer token (the app sends none there). */
    static final List<String> OPEN = Arrays.asList("token", "api/user/checkversion", "api/user/fileuploaddatabase");
    /** Seed placeholders filled when served: ${today}, ${today+n}/${today-n} (yyyy-MM-dd), ${today±n:pattern}, ${month}, ${now}. */
    static final Pattern TODAY = Pattern.compile("\\$\\{today([+-]\\d+)?(?::([^}]+))?\\}");

    final Map<String, String[]> routes = new HashMap<>();
    /** Table name → stored rows (seeded, then added to by uploads). Tests may read it. */
    public final Map<String, List<JsonObject>> store = new ConcurrentHashMap<>();
    public final Map<String, String> tokens = new ConcurrentHashMap<>();
    public final Properties settings = new Properties();
    final Gson gson = new Gson();
    HttpServer http;

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("stub.port", 8083);
        StubServer s = start(port);
        System.out.println("Stub server on http://127.0.0.1:" + s.port() + "/");
    }

    /** Starts the stand-in on 127.0.0.1 (port 0 = any free port, see port()); data from -Dstub.dir (default "stubs"). */
    public static StubServer start(int port) throws IOException {
        StubServer s = new StubServer();
        File dir = new File(System.getProperty("stub.dir", "stubs"));
        try (Reader r = new InputStreamReader(new FileInputStream(new File(dir, "stub.properties")), StandardCharsets.UTF_8)) {
            s.settings.load(r);
        }
        File[] seeds = new File(dir, "data").listFiles((d, n) -> n.endsWith(".json"));
        for (File f : seeds == null ? new File[0] : seeds) {
            JsonArray rows = JsonParser.parseString(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)).getAsJsonArray();
            for (JsonElement e : rows) s.rows(f.getName().replace(".json", "")).add(e.getAsJsonObject());
        }
        for (String[] r : ROUTES) s.routes.put(r[0].toLowerCase(), r);
        s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.http.createContext("/", s::handle);
        s.http.start();
        return s;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** The stored rows of a table (created empty when absent). */
    public List<JsonObject> rows(String table) {
        return store.computeIfAbsent(table, t -> Collections.synchronizedList(new ArrayList<>()));
    }

    void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "").toLowerCase();
            JsonObject body = "POST".equals(ex.getRequestMethod()) ? readBody(ex) : new JsonObject();
            if (path.equals("token")) {
                login(ex, body);
                return;
            }
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            String[] route = routes.get(path);
            if (!OPEN.contains(path) && (auth == null || !tokens.containsKey(auth.replaceFirst("^\\S+\\s+", "").trim()))) {
                send(ex, 401, "{\"Message\":\"Authorization has been denied for this request.\"}");
            } else if (path.equals("api/user/checkversion")) {
                boolean ok = compareVersions(body.has("Version") ? body.get("Version").getAsString() : "0",
                        settings.getProperty("min.version", "0")) >= 0;
                send(ex, 200, ok ? "{\"Success\":\"true\"}" : "{\"Success\":\"false\",\"MessageCode\":\"Phiên bản cũ, vui lòng cập nhật\"}");
            } else if (route == null) {
                send(ex, 404, "{\"Message\":\"No HTTP resource was found that matches the request URI.\"}");
            } else if ("POST".equals(ex.getRequestMethod())) {
                send(ex, 200, upload(route, body));
            } else {
                send(ex, 200, download(route, query(ex.getRequestURI().getRawQuery())));
            }
        } catch (RuntimeException e) {
            send(ex, 500, "{\"Message\":" + gson.toJson(String.valueOf(e)) + "}");
        }
    }

    /** POST token: form username=<code>_<V>_<V>&password=…&grant_type=password&imei=…; answers the fields entities.User reads. */
    void login(HttpExchange ex, JsonObject form) throws IOException {
        String name = form.has("username") ? form.get("username").getAsString().replaceFirst("_[TF]_[TF]$", "") : "";
        String pass = form.has("password") ? form.get("password").getAsString() : "";
        for (JsonObject u : new ArrayList<>(rows("User"))) {
            if (name.equalsIgnoreCase(u.get("UserCode").getAsString()) && pass.equals(u.get("Password").getAsString())) {
                JsonObject answer = u.deepCopy();
                answer.remove("Password");
                String token = UUID.randomUUID().toString().replace("-", "");
                tokens.put(token, u.get("UserCode").getAsString());
                answer.addProperty("access_token", token);
                answer.addProperty("token_type", "bearer");
                answer.addProperty("expires_in", 86399);
                answer.addProperty("userName", u.get("UserCode").getAsString());
                send(ex, 200, answer.toString());
                return;
            }
        }
        send(ex, 400, "{\"error\":\"invalid_grant\",\"error_description\":\"The user name or password is incorrect.\"}");
    }

    /** Stores the rows of each posted list (or the body itself for key "") in the route's tables. */
    String upload(String[] route, JsonObject body) {
        String[] tables = route[1].split(","), keys = route[2].split(",", -1);
        int found = 0;
        for (int i = 0; i < tables.length; i++) {
            JsonElement e = keys[i].isEmpty() ? body : body.get(keys[i]);
            if (e == null || e.isJsonNull()) continue;
            found++;
            for (JsonElement row : e.isJsonArray() ? e.getAsJsonArray() : singleton(e)) {
                if (!row.isJsonObject() || row.getAsJsonObject().size() == 0) continue;
                JsonObject r = row.getAsJsonObject();
                if (!r.has("isDelete") && !r.has("IsDelete")) {
                    r.addProperty("isDelete", "False");
                    r.addProperty("IsDelete", "False");
                }
                for (String ft : route.length > 4 ? route[4].split(",") : new String[0]) {
                    String[] f = ft.split(">");
                    if (r.has(f[0]) && !r.has(f[1])) r.add(f[1], r.get(f[0]));
                }
                JsonObject same = route.length > 3 && !route[3].isEmpty() ? find(tables[i], route[3].split(","), r) : null;
                if (same == null) rows(tables[i]).add(r);
                else for (Map.Entry<String, JsonElement> f : r.entrySet()) same.add(f.getKey(), f.getValue());
            }
        }
        return found > 0 ? "{\"Success\":\"true\",\"MessageCode\":\"\"}" : "{\"Success\":\"false\",\"MessageCode\":\"Không có dữ liệu\"}";
    }

    /** The stored row of the table whose key fields equal the given row's, or null. */
    JsonObject find(String table, String[] keys, JsonObject row) {
        synchronized (rows(table)) {
            for (JsonObject r : rows(table)) {
                boolean same = true;
                for (String k : keys) same &= String.valueOf(r.get(k)).equals(String.valueOf(row.get(k)));
                if (same) return r;
            }
        }
        return null;
    }

    /** Serves each table's rows, with ${today±n}/${now} filled in and filtered by the query, under its key. */
    String download(String[] route, Map<String, String> query) {
        String[] tables = route[1].split(","), keys = route[2].split(",");
        JsonObject answer = new JsonObject();
        for (int i = 0; i < tables.length; i++) {
            JsonArray list = new JsonArray();
            for (JsonObject row : new ArrayList<>(rows(tables[i]))) {
                JsonObject r = JsonParser.parseString(fill(row.toString())).getAsJsonObject();
                if (matches(r, query)) list.add(r);
            }
            String[] path = keys[i].split("\\.");
            JsonObject at = answer;
            for (int k = 0; k < path.length - 1; k++) {
                if (!at.has(path[k])) at.add(path[k], new JsonObject());
                at = at.getAsJsonObject(path[k]);
            }
            String last = path[path.length - 1];
            if (last.startsWith("@")) at.add(last.substring(1), list.size() > 0 ? list.get(0) : null);
            else at.add(last, list);
        }
        return answer.toString();
    }

    /** A row is kept when, for every non-empty query parameter, the row carries none of its fields or one of them equals the value (dates: same day). */
    static boolean matches(JsonObject row, Map<String, String> query) {
        for (Map.Entry<String, String> q : query.entrySet()) {
            if (q.getValue().isEmpty()) continue;
            boolean carried = false, equal = false;
            for (String f : FILTERS.getOrDefault(q.getKey().toLowerCase(), Collections.singletonList(q.getKey()))) {
                for (Map.Entry<String, JsonElement> e : row.entrySet()) {
                    if (!e.getKey().equalsIgnoreCase(f) || e.getValue().isJsonNull()) continue;
                    carried = true;
                    String v = e.getValue().getAsString();
                    boolean date = f.toLowerCase().endsWith("date");
                    equal |= date ? v.startsWith(q.getValue().length() >= 10 ? q.getValue().substring(0, 10) : q.getValue())
                            : v.equalsIgnoreCase(q.getValue());
                }
            }
            if (carried && !equal) return false;
        }
        return true;
    }

    String fill(String s) {
        s = s.replace("${now}", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")))
                .replace("${month}", "${today:" + settings.getProperty("month.format", "MM/yyyy") + "}");
        Matcher m = TODAY.matcher(s);
        StringBuffer out = new StringBuffer();
        while (m.find()) {
            LocalDate day = LocalDate.now().plusDays(m.group(1) == null ? 0 : Long.parseLong(m.group(1).replace("+", "")));
            m.appendReplacement(out, Matcher.quoteReplacement(day.format(DateTimeFormatter.ofPattern(m.group(2) == null ? "yyyy-MM-dd" : m.group(2)))));
        }
        return m.appendTail(out).toString();
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\D+"), y = b.split("\\D+");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length && !x[i].isEmpty() ? Integer.parseInt(x[i]) : 0;
            int q = i < y.length && !y[i].isEmpty() ? Integer.parseInt(y[i]) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    /** The POST body as a JSON object: JSON as is, form fields and multipart fields as strings (file parts by their file names under "Files"). */
    JsonObject readBody(HttpExchange ex) throws IOException {
        byte[] raw = readAll(ex);
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        JsonObject o = new JsonObject();
        if (type.startsWith("multipart/")) {
            String text = new String(raw, StandardCharsets.ISO_8859_1);
            for (String part : text.split("--" + type.replaceFirst(".*boundary=\"?([^\";]+)\"?.*", "$1"))) {
                int cut = part.indexOf("\r\n\r\n");
                Matcher n = Pattern.compile("name=\"([^\"]*)\"(; filename=\"([^\"]*)\")?").matcher(part);
                if (cut < 0 || !n.find() || n.start() > cut) continue;
                String value = new String(part.substring(cut + 4).replaceFirst("\r\n$", "").getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
                if (n.group(3) == null) o.addProperty(n.group(1), value);
                else o.addProperty("Files", (o.has("Files") ? o.get("Files").getAsString() + "/@" : "") + n.group(3));
            }
            return o;
        }
        String text = new String(raw, StandardCharsets.UTF_8).trim();
        if (text.startsWith("{")) return JsonParser.parseString(text).getAsJsonObject();
        for (Map.Entry<String, String> e : query(text).entrySet()) o.addProperty(e.getKey(), e.getValue());
        return o;
    }

    static Map<String, String> query(String q) {
        Map<String, String> m = new HashMap<>();
        if (q == null) return m;
        for (String kv : q.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            m.put(decode(i < 0 ? kv : kv.substring(0, i)), i < 0 ? "" : decode(kv.substring(i + 1)));
        }
        return m;
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    static List<JsonElement> singleton(JsonElement e) {
        return Collections.singletonList(e);
    }

    static byte[] readAll(HttpExchange ex) throws IOException {
        java.io.ByteArrayOutputStream b = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = ex.getRequestBody().read(buf)) > 0; ) b.write(buf, 0, n);
        return b.toByteArray();
    }

    static void send(HttpExchange ex, int code, String json) throws IOException {
        byte[] b = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, b.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(b);
        }
    }
}
