/*
 * Stand-in for the gym's SOAP web service (an ASP.NET service answering with DataSet diffgrams),
 * which cannot be had here. JDK only: com.sun.net.httpserver and the JDK's XML parser. It serves
 * Constants.BASE_URL, reads the method and its parameters from the request body and computes each
 * answer from gym-data.xml and the request. Run alone: java gymservice.GymService [port] [data file].
 */
package gymservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

public class GymService {

    public static final String PATH = "/Service.asmx";
    private static final String[] WEEKDAYS = {"SUN", "MON", "TUE", "WED", "THU", "FRI", "SAT"};

    private final Element gym;
    private final HttpServer server;
    /** Each cancelMembership request taken: UserId, reason, expectedCancelDate, notes. */
    public final List<Map<String, String>> cancellations = new ArrayList<>();
    /** The parameters of the last request of each method. */
    public final Map<String, Map<String, String>> lastRequest = new LinkedHashMap<>();

    public static void main(String[] args) throws Exception {
        GymService service = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
                new File(args.length > 1 ? args[1] : "stubs/gymservice/gym-data.xml"));
        System.out.println("Gym SOAP stand-in at " + service.url() + PATH);
    }

    /** Starts the service on 127.0.0.1 (port 0 picks a free port). */
    public static GymService start(int port, File data) throws Exception {
        return new GymService(port, data);
    }

    private GymService(int port, File data) throws Exception {
        gym = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(data).getDocumentElement();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(PATH, this::handle);
        server.start();
    }

    /** The address to put in the app's "url" preference. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String reply;
        int status = 200;
        try (InputStream in = exchange.getRequestBody()) {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            Element body = child(factory.newDocumentBuilder().parse(in).getDocumentElement(), null);
            Element method = child(body, null);
            Map<String, String> params = new LinkedHashMap<>();
            for (Element p = child(method, null); p != null; p = next(p)) {
                params.put(p.getLocalName(), p.getTextContent().trim());
            }
            String name = method.getLocalName().trim();
            String result;
            synchronized (this) {
                lastRequest.put(name, params);
                result = answer(name, params);
            }
            reply = "<" + name + "Response xmlns=\"" + method.getNamespaceURI() + "\">" + result + "</" + name + "Response>";
        } catch (Exception e) {
            status = 500;
            reply = "<soap:Fault><faultcode>soap:Server</faultcode><faultstring>" + escape(String.valueOf(e.getMessage()))
                    + "</faultstring></soap:Fault>";
        }
        byte[] bytes = ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
                + "<soap:Body>" + reply + "</soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The XResult element of the method: the DataSet's schema and diffgram, or empty for an unknown member. */
    private String answer(String method, Map<String, String> p) throws Exception {
        String id = p.containsKey("code") ? p.get("code") : p.containsKey("userID") ? p.get("userID") : p.get("UserId");
        Element member = find(gym, "member", p.containsKey("code") ? "AccessCode" : "UserId", id);
        String dataSet = "DocumentElement";
        StringBuilder rows = new StringBuilder();
        if (member == null) {
            return "<" + method + "Result />";
        }
        switch (method) {
            case "Login":
                boolean good = member.getAttribute("password").equals(p.get("password"));
                rows.append(row("tblLogin", "IsError", good ? "NO" : "YES", "Error", good ? "" : "Invalid User Id or Password.",
                        "FirstName", good ? member.getAttribute("FirstName") : "", "LastName", good ? member.getAttribute("LastName") : "",
                        "BarCodeImageURL", good ? member.getAttribute("BarCodeImageURL") : "", "AccessCode", good ? member.getAttribute("AccessCode") : ""));
                break;
            case "GetAllMyInfo":
                dataSet = "dsAllMyInfo";
                rows(rows, member, "info", "tblMyInfo");
                break;
            case "PushedMessagesList":
                rows(rows, member, "message", "tblMessages");
                break;
            case "GetSavedCC":
                rows(rows, member, "savedCC", "tblSavedCC");
                break;
            case "ClassesSchedule":
                dataSet = "ClassesSchedule";
                classes(rows, member, parse(p.get("Date"), "EE MMMM dd, yyyy"));
                break;
            case "CheckIsHoliday": {
                Date day = parse(p.get("Date"), "EE MMMM dd, yyyy");
                Element holiday = find(gym, "holiday", "date", new SimpleDateFormat("MM/dd", Locale.US).format(day));
                rows.append(row("tblHoliday", "IsError", "NO", "IsHoliday", holiday != null ? "True" : "False",
                        "Message", holiday != null ? holiday.getAttribute("Message") : "", "Name", holiday != null ? holiday.getAttribute("Name") : ""));
                break;
            }
            case "GetStationCategoryList":
                rows.append(row("tblCategory", "DisplayText", "Select Station Category ", "Value", "0"));
                rows(rows, gym, "category", "tblCategory");
                break;
            case "GetStationList2":
                rows.append(row("tblStation", "DisplayText", "Select Station Id ", "Value", "0"));
                for (Element station : children(gym, "station")) {
                    rows.append(row("tblStation", "DisplayText", station.getAttribute("DisplayText"), "Value", station.getAttribute("Value")));
                }
                break;
            case "GetStationMatrixData":
                stationSlots(rows, member, p.get("category"), p.get("stations"), p.get("scheduleDateCalendar"));
                break;
            case "GetStationMatrixAppointmentDetails":
                appointment(rows, member, p);
                break;
            case "StationMatrixUnregisterMember": {
                Element slot = find(gym, "slot", "Tid", p.get("tid"));
                Element registration = slot == null ? null : registration(member, slot, p.get("schedDate"));
                if (registration != null) {
                    member.removeChild(registration);
                }
                rows.append(row("tblUnregisterMember", "IsDone", registration != null ? "YES" : "NO",
                        "Error", registration != null ? "" : "No registration for this slot."));
                break;
            }
            case "getCancelReasonList":
                rows(rows, gym, "reason", "tblReason");
                break;
            case "cancelMembership":
                rows.append(cancel(p));
                break;
            case "GetProductCatalogList":
                rows(rows, gym, "catalog", "tblCatalog");
                break;
            case "GetProductCatalogItemList":
                for (Element item : children(gym, "item")) {
                    if (item.getAttribute("category").equals(p.get("category"))) {
                        rows.append(row("tblItem", fields(item, "category", "CategoryDescription", item.getAttribute("category"))));
                    }
                }
                break;
            case "GetPurchaseProductDetail":
                dataSet = "dsReturn";
                cart(rows, member);
                break;
            case "GetBalancePaymentAllByID":
                dataSet = "DataContainer";
                balance(rows, member, p.get("discountCode"));
                break;
            case "GetReOpenMembershipDetail":
                dataSet = "dsReOpenMembership";
                membership(rows, member);
                break;
            case "GetPostWorkoutListByUser":
                workouts(rows, member);
                break;
            case "GetVideoProgramDetailByID":
                dataSet = "dsProgramDetail";
                for (Element program : children(gym, "program")) {
                    if (program.getAttribute("workoutid").equals(p.get("workoutid")) && program.getAttribute("cid").equals(p.get("cid"))) {
                        rows(rows, program, "day", "tblProgramDay");
                    }
                }
                break;
            default:
                throw new IllegalArgumentException("Unknown method: " + method);
        }
        String diffgram = rows.length() == 0 ? "<diffgr:diffgram xmlns:diffgr=\"urn:schemas-microsoft-com:xml-diffgram-v1\" />"
                : "<diffgr:diffgram xmlns:diffgr=\"urn:schemas-microsoft-com:xml-diffgram-v1\"><" + dataSet + " xmlns=\"\">" + rows
                + "</" + dataSet + "></diffgr:diffgram>";
        // The schema element stays empty in this stub, while a .NET DataSet writes its full
        // xs:schema with the table and column definitions here.
        return "<" + method.trim() + "Result><xs:schema xmlns:xs=\"http://www.w3.org/2001/XMLSchema\" id=\"" + dataSet + "\" />" + diffgram
                + "</" + method.trim() + "Result>";
    }

    /** The day's timetable: the first three classes as the top three, the rest after them. */
    private void classes(StringBuilder rows, Element member, Date day) {
        String weekday = WEEKDAYS[calendar(day).get(Calendar.DAY_OF_WEEK) - 1];
        if (find(gym, "holiday", "date", new SimpleDateFormat("MM/dd", Locale.US).format(day)) != null) {
            return;
        }
        int n = 0;
        for (Element c : children(gym, "class")) {
            if (!c.getAttribute("weekday").equals(weekday)) {
                continue;
            }
            String start = c.getAttribute("ScheduledTime");
            rows.append(row(n++ < 3 ? "tblClassesScheduleOnlyTopThree" : "tblClassesScheduleOnly", fields(c, "weekday",
                    "ScheduledDate", new SimpleDateFormat("MM/dd/yyyy", Locale.US).format(day),
                    "ScheduledTimeDisplay", clock(start, 0), "ScheduledEndTimeDisplay", clock(start, Integer.parseInt(c.getAttribute("Length"))),
                    "ActionTextData", "Register", "ActionLinkData", "Register.aspx?ClassId=" + c.getAttribute("ClassId"),
                    "ImageURL", "classes/" + c.getAttribute("ClassId") + ".png")));
        }
    }

    /**
     * A title row, then the slots of that station and category on that day with the member's
     * action. With neither a category nor a station given, the slots of every station.
     */
    private void stationSlots(StringBuilder rows, Element member, String category, String stationValue, String date) throws ParseException {
        boolean all = category.isEmpty() && stationValue.isEmpty();
        List<Element> stations = new ArrayList<>();
        for (Element station : children(gym, "station")) {
            if (all || station.getAttribute("Value").equals(stationValue) && station.getAttribute("category").equals(category)) {
                stations.add(station);
            }
        }
        if (stations.isEmpty()) {
            return;
        }
        Date day = parse(date, "MM/dd/yyyy");
        String weekday = WEEKDAYS[calendar(day).get(Calendar.DAY_OF_WEEK) - 1];
        rows.append(row("tblStationMatrix", "Length", "Length", "ActionText", "Action", "ClassNameDisplay", "Class", "ClassName", "Class",
                "StationDisplayName", "Station", "Tid", "Tid", "TidType", "Type", "ScheduleDateTime", "Date and time", "Time", "Time",
                "TrackingNum", "Tracking", "ScheduleDateTimeEnd", "End", "subjectDesc", "Subject", "Location", "Location", "Capacity", "Capacity"));
        for (Element slot : children(gym, "slot")) {
            Element station = find(gym, "station", "Value", slot.getAttribute("station"));
            if (!stations.contains(station) || !(slot.getAttribute("weekday").equals("ALL") || slot.getAttribute("weekday").equals(weekday))) {
                continue;
            }
            int taken = 0;
            for (Element other : children(gym, "member")) {
                taken += registration(other, slot, date) != null ? 1 : 0;
            }
            String action = registration(member, slot, date) != null ? "Unregister"
                    : taken >= Integer.parseInt(slot.getAttribute("Capacity")) ? "CLASS IS FUL"
                    : ("," + member.getAttribute("services") + ",").contains("," + station.getAttribute("category") + ",") ? "Book" : "Buy A Service";
            String time = slot.getAttribute("Time");
            rows.append(row("tblStationMatrix", "Length", slot.getAttribute("Length"), "ActionText", action,
                    "ClassNameDisplay", slot.getAttribute("ClassNameDisplay"), "ClassName", slot.getAttribute("ClassName"),
                    "StationDisplayName", station.getAttribute("DisplayText"), "Tid", slot.getAttribute("Tid"), "TidType", "Station",
                    "ScheduleDateTime", date + " " + clock(time, 0), "Time", time, "TrackingNum", tracking(slot, date),
                    "ScheduleDateTimeEnd", clock(time, Integer.parseInt(slot.getAttribute("Length"))), "subjectDesc", slot.getAttribute("subjectDesc"),
                    "Location", station.getAttribute("Location"), "Capacity", String.valueOf(Integer.parseInt(slot.getAttribute("Capacity")) - taken)));
        }
    }

    private void appointment(StringBuilder rows, Element member, Map<String, String> p) {
        Element slot = find(gym, "slot", "Tid", p.get("requestedTid"));
        if (slot == null || !slot.getAttribute("Time").equals(p.get("scheduleTime"))) {
            rows.append(row("tblStationAppointment", "IsError", "YES", "Error", "No such appointment."));
            return;
        }
        Element station = find(gym, "station", "Value", slot.getAttribute("station"));
        rows.append(row("tblStationAppointment", "IsError", "NO", "className", slot.getAttribute("ClassNameDisplay"),
                "scheduleDate", p.get("scheduleDate"), "scheduleTime", clock(slot.getAttribute("Time"), 0),
                "purchaseNowButton", String.valueOf(!("," + member.getAttribute("services") + ",").contains("," + station.getAttribute("category") + ",")),
                "TrackingNumber", tracking(slot, p.get("scheduleDate"))));
    }

    private String cancel(Map<String, String> p) throws ParseException {
        String error = p.get("reason").isEmpty() ? "Please select a reason."
                : p.get("expectedCancelDate").isEmpty() ? "Please select the cancel date." : "";
        if (error.isEmpty()) {
            Date date = new SimpleDateFormat("d/M/yyyy", Locale.US).parse(p.get("expectedCancelDate"));
            Calendar today = Calendar.getInstance();
            today.set(Calendar.HOUR_OF_DAY, 0);
            today.set(Calendar.MINUTE, 0);
            today.set(Calendar.SECOND, 0);
            today.set(Calendar.MILLISECOND, 0);
            if (date.before(today.getTime())) {
                error = "The cancel date is in the past.";
            } else {
                cancellations.add(new LinkedHashMap<>(p));
            }
        }
        return row("tblCancelMemberShip", "IsError", error.isEmpty() ? "NO" : "YES", "Error", error);
    }

    private void cart(StringBuilder rows, Element member) {
        double subtotal = 0;
        for (Element line : children(member, "cart")) {
            Element item = find(gym, "item", "Id", line.getAttribute("Id"));
            int quantity = Integer.parseInt(line.getAttribute("Quantity"));
            double total = quantity * Double.parseDouble(item.getAttribute("Price"));
            subtotal += total;
            rows.append(row("dtProductDetail", "Error", "", "Image", item.getAttribute("ImageURL"), "Id", item.getAttribute("Id"),
                    "Description", item.getAttribute("LongDescription"), "Quantity", String.valueOf(quantity), "LowStockMessage", "",
                    "OutOfStockMessage", "", "UnitPrice", item.getAttribute("Price"), "DiscountTotal", "0.00", "ItemTotal", money(total)));
        }
        if (rows.length() > 0) {
            double tax = subtotal * Double.parseDouble(gym.getAttribute("taxPercent")) / 100;
            rows.append(row("dtTotalDetail", "Subtotal", money(subtotal), "Tax", money(tax), "Total", money(subtotal + tax)));
        }
    }

    /** Each balance item with the discount of a known code taken off, then their totals; nothing owed gives no items. */
    private void balance(StringBuilder rows, Element member, String code) {
        Element discount = code == null || code.isEmpty() ? null : find(gym, "discount", "code", code.toUpperCase(Locale.US));
        double sub = 0, offs = 0;
        for (Element balance : children(member, "balance")) {
            double cost = Integer.parseInt(balance.getAttribute("Quantity")) * Double.parseDouble(balance.getAttribute("Cost"));
            double off = discount == null ? 0 : cost * Double.parseDouble(discount.getAttribute("percent")) / 100;
            sub += cost - off;
            offs += off;
            rows.append(row("tblPurchanseDetail", fields(balance, null, "DiscountTotal", money(off), "AmountDueToday", money(cost - off))));
        }
        if (rows.length() > 0) {
            double tax = sub * Double.parseDouble(gym.getAttribute("taxPercent")) / 100;
            rows.append(row("tblPurchanseDetail", "subTotAmt", money(sub), "taxAmt", money(tax), "totAmt", money(sub + tax), "discountAmt", money(offs)));
        }
        rows.append(purchaser(member));
        rows.append(payDetail(member));
    }

    private void membership(StringBuilder rows, Element member) {
        if (children(member, "membership").isEmpty()) {
            return;
        }
        Element m = children(member, "membership").get(0);
        rows.append(row("dtHeading", "text", "Re-open Membership", "value", m.getAttribute("Type")));
        rows.append(row("dtCurrentMembership", "Member", m.getAttribute("Member"), "Contract Value", m.getAttribute("ContractValue"),
                "Billing Rate", m.getAttribute("BillingRate"), "Billing Frequency", m.getAttribute("BillingFrequency"),
                "Rollover Membership Type", m.getAttribute("RolloverMembershipType"), "Type", m.getAttribute("Type"),
                "Remaining Balance", m.getAttribute("RemainingBalance"), "Term Date", m.getAttribute("TermDate"),
                "Last Pay Date", m.getAttribute("LastPayDate"), "Rollover Rate Amount", m.getAttribute("RolloverRateAmount"),
                "Next Bill Date", m.getAttribute("NextBillDate"), "Open Balance", m.getAttribute("OpenBalance"),
                "Contract Start Date", m.getAttribute("ContractStartDate"), "Services", m.getAttribute("Services")));
        rows.append(purchaser(member));
        double cost = Integer.parseInt(m.getAttribute("Quantity")) * Double.parseDouble(m.getAttribute("Cost"));
        double sub = cost - Double.parseDouble(m.getAttribute("DiscountAmount"));
        double tax = sub * Double.parseDouble(gym.getAttribute("taxPercent")) / 100;
        rows.append(row("tblItemDetail", "ImageURL", m.getAttribute("ImageURL"), "Id", m.getAttribute("Id"), "Description", m.getAttribute("Description"),
                "Quantity", m.getAttribute("Quantity"), "Cost", m.getAttribute("Cost"), "DiscountAmount", m.getAttribute("DiscountAmount"),
                "SubTotalAmount", money(sub)));
        rows.append(row("tblItemsTotalAmount", "subTotAmt", money(sub), "taxAmt", money(tax), "totAmt", money(sub + tax),
                "discountAmt", m.getAttribute("DiscountAmount")));
        rows.append(payDetail(member));
    }

    private void workouts(StringBuilder rows, Element member) throws ParseException {
        for (Element w : children(member, "workout")) {
            int days = Integer.parseInt(w.getAttribute("DaysInProgram"));
            Calendar due = calendar(parse(w.getAttribute("StartDate"), "MM/dd/yyyy"));
            due.add(Calendar.DATE, days - 1);
            rows.append(row("tblWorkout", "StartDate", w.getAttribute("StartDate"), "Title", w.getAttribute("Title"),
                    "AbsoluteDueDate", new SimpleDateFormat("MM/dd/yyyy", Locale.US).format(due.getTime()), "DaysInProgram", String.valueOf(days),
                    "viewedPercentage", String.valueOf(Integer.parseInt(w.getAttribute("viewedDays")) * 100 / days),
                    "workoutid", w.getAttribute("workoutid"), "cid", w.getAttribute("cid")));
        }
    }

    private String purchaser(Element member) {
        return row("tblPurchaserDetail", "firstNameLabel", member.getAttribute("FirstName"), "lastNameLabel", member.getAttribute("LastName"),
                "addressLabel", member.getAttribute("address"), "address2Label", "", "cityLabel", member.getAttribute("city"),
                "stateLabel", member.getAttribute("state"), "zipCodeLabel", member.getAttribute("zipCode"), "purchaserImage", "members/" + member.getAttribute("UserId") + ".png");
    }

    private String payDetail(Element member) {
        Element cc = children(member, "savedCC").isEmpty() ? null : children(member, "savedCC").get(0);
        return row("tblPayDetail", "firstName", member.getAttribute("FirstName"), "lastName", member.getAttribute("LastName"),
                "zipCode", member.getAttribute("zipCode"), "showWebView", "False", "cardType", cc == null ? "" : cc.getAttribute("cardType"),
                "cardNumber", cc == null ? "" : cc.getAttribute("cardNumber"), "cardExpDate", cc == null ? "" : cc.getAttribute("cardExpDate"));
    }

    private Element registration(Element member, Element slot, String date) {
        String weekday;
        try {
            weekday = WEEKDAYS[calendar(parse(date, "MM/dd/yyyy")).get(Calendar.DAY_OF_WEEK) - 1];
        } catch (ParseException e) {
            return null;
        }
        for (Element r : children(member, "registration")) {
            if (r.getAttribute("Tid").equals(slot.getAttribute("Tid")) && (r.getAttribute("weekday").equals("ALL") || r.getAttribute("weekday").equals(weekday))) {
                return r;
            }
        }
        return null;
    }

    private static String tracking(Element slot, String date) {
        return slot.getAttribute("Tid") + "-" + date.replace("/", "") + "-" + slot.getAttribute("Time");
    }

    /** "HHmm" plus minutes as "hh:mm AM". */
    private static String clock(String hhmm, int plusMinutes) {
        int minutes = Integer.parseInt(hhmm.substring(0, 2)) * 60 + Integer.parseInt(hhmm.substring(2)) + plusMinutes;
        int hour = minutes / 60 % 24;
        return String.format(Locale.US, "%02d:%02d %s", hour % 12 == 0 ? 12 : hour % 12, minutes % 60, hour < 12 ? "AM" : "PM");
    }

    private static String money(double value) {
        return String.format(Locale.US, "%.2f", value);
    }

    private static Date parse(String text, String pattern) throws ParseException {
        return new SimpleDateFormat(pattern).parse(text);
    }

    private static Calendar calendar(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }

    private static void rows(StringBuilder rows, Element parent, String tag, String rowName) {
        for (Element e : children(parent, tag)) {
            rows.append(row(rowName, fields(e, null)));
        }
    }

    /** The element's attributes but one, then the extra name/value pairs. */
    private static String[] fields(Element e, String skip, String... extra) {
        List<String> kv = new ArrayList<>();
        NamedNodeMap attributes = e.getAttributes();
        for (int i = 0; i < attributes.getLength(); i++) {
            Node a = attributes.item(i);
            if (!a.getNodeName().equals(skip)) {
                kv.add(a.getNodeName());
                kv.add(a.getNodeValue());
            }
        }
        kv.addAll(List.of(extra));
        return kv.toArray(new String[0]);
    }

    /** One DataSet row; .NET writes a space in a column name as _x0020_. */
    private static String row(String name, String... kv) {
        // Rows get no diffgr:id or msdata:rowOrder attributes in this stub, while .NET puts both
        // on every row of a diffgram.
        StringBuilder xml = new StringBuilder("<").append(name).append('>');
        for (int i = 0; i < kv.length; i += 2) {
            String tag = kv[i].replace(" ", "_x0020_");
            xml.append(kv[i + 1].isEmpty() ? "<" + tag + " />" : "<" + tag + ">" + escape(kv[i + 1]) + "</" + tag + ">");
        }
        return xml.append("</").append(name).append('>').toString();
    }

    private static Element find(Element parent, String tag, String attribute, String value) {
        for (Element e : children(parent, tag)) {
            if (e.getAttribute(attribute).equals(value)) {
                return e;
            }
        }
        return null;
    }

    private static List<Element> children(Element parent, String tag) {
        List<Element> list = new ArrayList<>();
        NodeList nodes = parent.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            if (nodes.item(i) instanceof Element && ((Element) nodes.item(i)).getTagName().equals(tag)) {
                list.add((Element) nodes.item(i));
            }
        }
        return list;
    }

    private static Element child(Element parent, Element after) {
        Node n = after == null ? parent.getFirstChild() : after.getNextSibling();
        while (n != null && !(n instanceof Element)) {
            n = n.getNextSibling();
        }
        return (Element) n;
    }

    private static Element next(Element e) {
        return child(null, e);
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
