/*
 * Stand-in for the company's participant services: the iRest account documents, the message
 * center (secure messages, notifications, shared files and folders, uploads, alerts), advisors,
 * the preference center, the personal rate of return, and the watch summary. Account documents
 * are the stored ones (see Store); what the app sends changes the participant's copy in memory,
 * so a later read shows it. Only a participant who has signed in gets answers for their PIN.
 */
package example.company.services;

import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

@SuppressWarnings("unchecked")
final class Accounts {
    private static final String MESSAGES = "communication/messages";
    private final Store store;

    Accounts(Store store) {
        this.store = store;
    }

    /** The caller may read this PIN's data: their session cookie, or their PIN header while signed in. */
    private boolean allowed(Exchange ex, String pin) {
        String session = store.sessions.get(ex.cookie("SMSESSION"));
        return pin != null && (pin.equals(session) || pin.equals(ex.header("tiaa-user-ref")) && store.isSignedIn(pin));
    }

    private static boolean unauthorized(Exchange ex) {
        ex.fail(401, "Not signed in");
        return true;
    }

    /** Requests under /irest (and the watch's /wearable/irest). */
    boolean irest(Exchange ex) {
        String path = ex.path.startsWith("/wearable") ? ex.path.substring("/wearable".length()) : ex.path;
        String rest = path.substring("/irest".length());
        if (rest.equals("/phs/pi")) {
            // The session cookie tells who asks; without it, the PIN header, else the last sign-in.
            String pin = store.sessions.get(ex.cookie("SMSESSION"));
            if (pin == null && store.isSignedIn(ex.header("tiaa-user-ref"))) {
                pin = ex.header("tiaa-user-ref");
            }
            if (pin == null) {
                pin = store.lastSignIn;
            }
            return pin == null ? unauthorized(ex) : reply(ex, Json.obj("resp", Json.obj("pin", pin)));
        }
        String[] seg = rest.split("/");
        if (seg.length < 4 || !rest.startsWith("/phs/")) {
            return false;
        }
        String pin = seg[2];
        String sub = rest.substring(("/phs/" + pin + "/").length());
        if (ex.path.startsWith("/wearable")) {
            Map<String, Object> access = store.transactions.get(String.valueOf(ex.header("Authorization")).replace("Bearer ", ""));
            if (access == null || !"wearable".equals(access.get("step")) || !pin.equals(access.get("pin"))) {
                return unauthorized(ex);
            }
            return reply(ex, products(pin));
        }
        if (store.participantByPin(pin) == null || !allowed(ex, pin)) {
            return unauthorized(ex);
        }
        String name = Store.documentName(ex.method, rest + (ex.query.isEmpty() ? "" : "?" + ex.query));
        boolean post = "POST".equals(ex.method);
        if (sub.equals("pducts") || sub.equals("pducts-mini")) {
            // A participant whose account records can't be read right now.
            if (Boolean.TRUE.equals(store.participantByPin(pin).get("productsUnavailable"))) {
                ex.fail(500, "Accounts unavailable");
                return true;
            }
            return reply(ex, products(pin));
        } else if (sub.equals(MESSAGES) || sub.startsWith(MESSAGES + "/") && !post) {
            return messages(ex, pin, sub);
        } else if (post && (sub.equals("communication/message") || sub.equals(MESSAGES + "/draft"))) {
            return newMessage(ex, pin);
        } else if (post && sub.equals(MESSAGES + "/move")) {
            return moveMessages(ex, pin);
        } else if (sub.equals("communication/notifications")) {
            return reply(ex, notifications(pin));
        } else if (sub.equals("communication/unread/count")) {
            return unreadCount(ex, pin);
        } else if (post && sub.equals("advisors/callback")) {
            store.send("CALLBACK for " + pin + " with advisor " + ex.param("racfId") + ": " + ex.text());
            return reply(ex, Json.obj("resp", Json.obj("status", "SUCCESS")));
        } else if (post && sub.equals("advisors/send-email")) {
            Map<String, Object> mail = ex.json();
            store.send("EMAIL to " + mail.get("toAddress") + " from " + mail.get("fromAddress") + ": " + mail.get("subject"));
            return reply(ex, Json.obj("resp", Json.obj("status", "SUCCESS")));
        } else if (post && sub.equals("external/preferences")) {
            return outsideAccounts(ex, pin);
        } else if (sub.equals("content")) {
            String page = Json.str(store.services, "pages", String.valueOf(ex.param("cid")));
            return page == null ? false : reply(ex, Json.obj("resp", Json.obj("content", page)));
        } else if (sub.startsWith("statements/")) {
            return statement(ex, pin, seg[4]);
        } else if ((sub.equals("ret") || sub.equals("ret/splans")) && store.document(pin, name) == null) {
            return reply(ex, retirement(pin));
        } else if (sub.equals("transaction-history") && store.document(pin, name) == null) {
            List<Object> contracts = Json.list();
            for (Object plan : Json.array(store.participantByPin(pin), "accounts")) {
                contracts.add(Json.obj("contractNumber", Json.str(plan, "contract"), "displayName", Json.str(plan, "plan"),
                        "planNumber", Json.str(plan, "planNumber"), "transactions", Json.array(plan, "transactions")));
            }
            // The RHSP plans' transactions come with the retirement history, as the RHSP screens read them there.
            for (Object plan : Json.array(store.document(pin, shortName("/phs/{pin}", pin, "/rhsp?version=1.1")), "resp", "ret", "splan")) {
                contracts.add(Json.obj("contractNumber", Json.str(plan, "id"), "displayName", Json.str(plan, "planName"),
                        "planNumber", Json.str(plan, "planNumber"), "transactions", Json.array(plan, "transactions")));
            }
            return reply(ex, Json.obj("resp", Json.obj("recentTransactions", Json.obj("retirementContracts", contracts))));
        } else if (sub.equals("advisors") && store.document(pin, name) == null) {
            return reply(ex, Json.obj("resp", Json.obj("participant", Json.obj("advisorsTeam", Json.list()))));
        }
        Map<String, Object> document = store.document(pin, name);
        return document == null ? false : reply(ex, document);
    }

    private static boolean reply(Exchange ex, Object answer) {
        ex.json(answer);
        return true;
    }

    private static String shortName(String base, String pin, String what) {
        return Store.documentName("GET", base.replace("{pin}", pin) + what);
    }

    // ---- products --------------------------------------------------------------------------

    /** The stored products document, or one built from the participant's record and plans. */
    private Map<String, Object> products(String pin) {
        Map<String, Object> stored = store.document(pin, shortName("/phs/{pin}", pin, "/pducts?version=1.1"));
        if (stored != null) {
            return stored;
        }
        Map<String, Object> p = store.participantByPin(pin);
        Map<String, Object> pducts = Json.obj("total", money(planTotal(p)), "monthlyBalances", Json.list());
        if (!Json.array(p, "accounts").isEmpty()) {
            pducts.put("ret", Json.obj("total", money(planTotal(p)), "asOfDate", Store.now("yyyy-MM-ddZ"), "name", "Retirement Accounts"));
            if (p.containsKey("performance")) {
                Json.map(pducts, "ret").put("performance", p.get("performance"));
            }
        }
        // A stored RHSP account document gives the participant an RHSP card.
        Map<String, Object> rhsp = Json.map(store.document(pin, shortName("/phs/{pin}", pin, "/rhsp?version=1.1")), "resp", "ret");
        if (rhsp != null) {
            pducts.put("total", money(planTotal(p) + Double.parseDouble(Json.str(rhsp, "total"))));
            pducts.put("rhsp", Json.obj("total", rhsp.get("total"), "asOfDate", rhsp.get("asOfDate"), "name", "Retiree Health Savings",
                    "currQtrChgAmt", rhsp.get("currQtrChgAmt"), "lastQuarterEndDate", rhsp.get("lastQuarterEndDate")));
        }
        return Json.obj("resp", Json.obj(
                "participant", Json.obj("fname", p.get("firstName"), "lname", p.get("lastName"), "mname", p.get("middleName"),
                        "prefix", p.get("prefix"), "primaryEmailId", p.get("email"), "hasBanking", "false",
                        "hasImmediateAnnuities", "false", "hasRHSP", rhsp != null, "hasBrokerage", false),
                "pducts", pducts));
    }

    private static double planTotal(Map<String, Object> p) {
        double total = 0;
        for (Object plan : Json.array(p, "accounts")) {
            total += Double.parseDouble(Json.str(plan, "total"));
        }
        return total;
    }

    private static String money(double v) {
        return String.format(Locale.US, "%.2f", v);
    }

    /**
     * A retirement summary built from the plans in the participant's record: each plan as recorded
     * (holdings, sources, balances...), and over all plans the life-to-date contributions by
     * source, the quarter's change and the monthly balances, summed.
     */
    private Map<String, Object> retirement(String pin) {
        Map<String, Object> p = store.participantByPin(pin);
        List<Object> plans = Json.list();
        Map<String, Object> months = new java.util.TreeMap<String, Object>();
        double employee = 0, employer = 0, change = 0;
        for (Object plan : Json.array(p, "accounts")) {
            Map<String, Object> splan = Json.copy(Json.map(plan));
            splan.putAll(Json.obj("id", Json.str(plan, "contract"), "name", Json.str(plan, "plan"), "planName", Json.str(plan, "plan"),
                    "employerName", Json.str(plan, "plan")));
            plans.add(splan);
            for (Object source : Json.array(plan, "contributionSources", "contributionSources")) {
                if ("Employer".equals(Json.str(source, "sourceCategoryType"))) {
                    employer += number(source, "totalContribution");
                } else {
                    employee += number(source, "totalContribution");
                }
            }
            change += Json.str(plan, "currentQtrNetChangeAmount") == null ? 0 : number(plan, "currentQtrNetChangeAmount");
            for (Object b : Json.array(plan, "monthlyBalances")) {
                Map<String, Object> sum = Json.map(months, Json.str(b, "asOfDate"));
                if (sum == null) {
                    months.put(Json.str(b, "asOfDate"), Json.copy(b));
                } else {
                    sum.put("balance", number(sum, "balance") + number(b, "balance"));
                    sum.put("ltdContributionBalance", number(sum, "ltdContributionBalance") + number(b, "ltdContributionBalance"));
                }
            }
        }
        Object performance = p.containsKey("performance") ? p.get("performance") : Json.obj();
        return Json.obj("resp", Json.obj("ret", Json.obj("total", money(planTotal(p)), "asOfDate", Store.now("yyyy-MM-ddZ"),
                "currQtrChgAmt", money(change), "lastQuarterEndDate", Json.str(p, "accounts", 0, "lastQuarterEndDate"),
                "splan", plans, "performance", performance, "monthlyBalances", Json.list(months.values().toArray()),
                "ltdContributions", Json.obj("employee", money(employee), "employer", money(employer), "roth", "0.00",
                        "total", money(employee + employer)), "pendingTransactionCount", 0)));
    }

    private boolean outsideAccounts(Exchange ex, String pin) {
        String name = shortName("/phs/{pin}", pin, "/external?version=1.1");
        Map<String, Object> document = store.document(pin, name);
        if (document == null) {
            document = Json.obj("resp", Json.obj("externalAccounts", Json.obj("outsideAccounts", Json.list())));
        }
        List<Object> kept = Json.array(document, "resp", "externalAccounts", "outsideAccounts");
        for (Object sent : Json.array(ex.json(), "resp", "externalAccounts", "outsideAccounts")) {
            for (Object account : kept) {
                Object number = ((Map<?, ?>) account).get("yodleeAccountNumber");
                Object given = Json.map(sent).get("yodleeAccountNumber");
                if (number instanceof Number && given != null
                        && ((Number) number).doubleValue() == Double.parseDouble(given.toString())) {
                    Map<String, Object> update = Json.copy(Json.map(sent));
                    update.put("yodleeAccountNumber", number);
                    ((Map<String, Object>) account).putAll(update);
                }
            }
        }
        store.keep(pin, name, document);
        return reply(ex, document);
    }

    // ---- secure messages -------------------------------------------------------------------

    private String messagesName(String pin) {
        return shortName("/phs/{pin}", pin, "/" + MESSAGES + "?version=1.1");
    }

    private Map<String, Object> mailbox(String pin) {
        Map<String, Object> box = store.document(pin, messagesName(pin));
        if (box == null) {
            box = Json.obj("resp", Json.obj("communications", Json.obj("secureMessages", Json.list())));
        }
        return box;
    }

    private static List<Object> messageList(Map<String, Object> box) {
        return Json.array(box, "resp", "communications", "secureMessages");
    }

    private boolean messages(Exchange ex, String pin, String sub) {
        Map<String, Object> box = mailbox(pin);
        if (sub.equals(MESSAGES)) {
            return reply(ex, box);
        }
        String id = sub.substring(MESSAGES.length() + 1);
        for (Object m : messageList(box)) {
            if (id.equals(Json.str(m, "messageId"))) {
                boolean draft = "Email - Draft".equals(Json.str(m, "type"));
                if ("draft".equals(ex.param("type")) != draft) {
                    break;
                }
                return reply(ex, Json.obj("resp", Json.obj("communications", Json.obj("secureMessages", Json.list(m)))));
            }
        }
        ex.fail(404, "No message " + id);
        return true;
    }

    /** New-Email and Draft-Send go out (they show under Sent); New-Draft is kept as a draft. */
    private boolean newMessage(Exchange ex, String pin) {
        Map<String, Object> sent = Json.map(ex.json(), "resp", "communications", "secureMessages", 0);
        if (sent == null || Json.str(sent, "body") == null) {
            ex.fail(400, "No message");
            return true;
        }
        Map<String, Object> box = mailbox(pin);
        List<Object> list = messageList(box);
        String type = Json.str(sent, "type");
        String id = Json.str(sent, "messageId");
        Map<String, Object> message = null;
        for (Object m : list) {
            if (id != null && id.equals(Json.str(m, "messageId"))) {
                message = (Map<String, Object>) m;
            }
        }
        if (message == null) {
            message = Json.obj("messageId", store.newId("M"));
            list.add(0, message);
        }
        message.putAll(sent);
        message.put("messageId", message.get("messageId"));
        message.put("type", "New-Draft".equals(type) ? "Email - Draft" : "Email - Inbound");
        message.put("folder", "");
        message.put("newFlag", "N");
        message.put("attachmentFlag", "N");
        message.put("createdDateTime", Store.now("yyyy-MM-dd'T'HH:mm:ss"));
        store.keep(pin, messagesName(pin), box);
        if (!"New-Draft".equals(type)) {
            store.send("MESSAGE from " + pin + " to " + message.get("toLine") + ": " + message.get("subject"));
        }
        return reply(ex, Json.obj("resp", Json.obj("communications", Json.obj("secureMessages", Json.list(message)))));
    }

    /** to=Archive, Deleted (trash, or gone when already there), Restore, Read, Unread. */
    private boolean moveMessages(Exchange ex, String pin) {
        String to = ex.param("to");
        Map<String, Object> box = mailbox(pin);
        List<Object> list = messageList(box);
        for (Object picked : Json.array(ex.json(), "resp", "communications", "secureMessages")) {
            String id = Json.str(picked, "messageId");
            for (Iterator<Object> it = list.iterator(); it.hasNext(); ) {
                Map<String, Object> m = (Map<String, Object>) it.next();
                if (!id.equals(m.get("messageId"))) {
                    continue;
                }
                if ("Deleted".equalsIgnoreCase(to) && "Deleted".equalsIgnoreCase((String) m.get("folder"))) {
                    it.remove();
                } else if ("Deleted".equalsIgnoreCase(to) || "Archive".equalsIgnoreCase(to)) {
                    m.put("folder", "Deleted".equalsIgnoreCase(to) ? "Deleted" : "Archive");
                } else if ("Restore".equalsIgnoreCase(to)) {
                    m.put("folder", "");
                } else if ("Read".equalsIgnoreCase(to) || "Unread".equalsIgnoreCase(to)) {
                    m.put("newFlag", "Read".equalsIgnoreCase(to) ? "N" : "Y");
                }
            }
        }
        store.keep(pin, messagesName(pin), box);
        return reply(ex, Json.obj("resp", Json.obj("status", "SUCCESS")));
    }

    // ---- notifications ---------------------------------------------------------------------

    private String notificationsName(String pin) {
        return shortName("/phs/{pin}", pin, "/communication/notifications?version=1.1");
    }

    private Map<String, Object> notifications(String pin) {
        Map<String, Object> doc = store.document(pin, notificationsName(pin));
        if (doc == null) {
            doc = Json.obj("resp", Json.obj("communications", Json.obj("notifications", Json.list(Json.obj("alerts", Json.list())))));
        }
        return doc;
    }

    private static List<Object> alerts(Map<String, Object> doc) {
        return Json.array(doc, "resp", "communications", "notifications", 0, "alerts");
    }

    /** POST /communications: read/unread (statusName) or trash/delete/restore (actionType). */
    private boolean updateNotifications(Exchange ex) {
        Map<String, Object> body = ex.json();
        String pin = Json.str(body, "clickInfo", "partyId");
        if (!allowed(ex, pin)) {
            return unauthorized(ex);
        }
        Map<String, Object> doc = notifications(pin);
        List<Object> alerts = alerts(doc);
        for (Object change : Json.array(body, "alerts", "alert")) {
            for (Iterator<Object> it = alerts.iterator(); it.hasNext(); ) {
                Map<String, Object> alert = (Map<String, Object>) it.next();
                if (!Json.str(change, "alertKey").equals(Json.str(alert, "alertKey"))) {
                    continue;
                }
                if (Json.str(change, "statusName") != null) {
                    alert.put("statusName", Json.str(change, "statusName"));
                } else if ("DELETED".equals(Json.str(change, "actionType"))) {
                    it.remove();
                } else if (Json.str(change, "actionType") != null) {
                    alert.put("actionType", Json.str(change, "actionType"));
                }
            }
        }
        store.keep(pin, notificationsName(pin), doc);
        return reply(ex, Json.obj("responseStatus", Json.obj("status", "SUCCESS")));
    }

    private boolean unreadCount(Exchange ex, String pin) {
        int messages = 0;
        for (Object m : messageList(mailbox(pin))) {
            if ("Y".equalsIgnoreCase(Json.str(m, "newFlag")) && !"Deleted".equalsIgnoreCase(Json.str(m, "folder"))) {
                messages++;
            }
        }
        int notifications = 0;
        for (Object a : alerts(notifications(pin))) {
            if ("AVAILABLE".equals(Json.str(a, "statusName")) && "NEW".equals(Json.str(a, "actionType"))) {
                notifications++;
            }
        }
        int files = 0;
        for (Object f : fileList(files(pin))) {
            if ("UNREAD".equalsIgnoreCase(Json.str(f, "lastAction"))) {
                files++;
            }
        }
        return reply(ex, Json.obj("resp", Json.obj("communications", Json.obj("messagesUnreadCount", String.valueOf(messages),
                "notificationsUnreadCount", String.valueOf(notifications), "sharedFilesUnreadCount", String.valueOf(files)))));
    }

    // ---- shared files and folders ----------------------------------------------------------

    private static String filesName(String pin) {
        return Store.documentName("GET", "/fileshare/PIN/" + pin + "/files");
    }

    private static String foldersName(String pin) {
        return Store.documentName("GET", "/fileshare/PIN/" + pin + "/folders");
    }

    private Map<String, Object> files(String pin) {
        Map<String, Object> doc = store.document(pin, filesName(pin));
        return doc != null ? doc : Json.obj("files", Json.obj("file", Json.list()));
    }

    private static List<Object> fileList(Map<String, Object> doc) {
        return Json.array(doc, "files", "file");
    }

    private Map<String, Object> folders(String pin) {
        Map<String, Object> doc = store.document(pin, foldersName(pin));
        if (doc == null) {
            doc = Json.obj("folders", Json.obj("folder", Json.list()));
        }
        // Client access to file sharing runs a year from now.
        doc.put("clientAccess", Json.obj("expirationDate", System.currentTimeMillis() + 365L * 24 * 3600 * 1000));
        return doc;
    }

    /** Who did something, as the app sends it, with the date as epoch milliseconds. */
    private static Map<String, Object> actor(Object sent) {
        Map<String, Object> who = Json.map(sent) != null ? Json.copy(Json.map(sent)) : Json.obj();
        Object date = who.get("actionDate");
        long millis = System.currentTimeMillis();
        if (date instanceof Number) {
            millis = ((Number) date).longValue();
        } else if (date != null) {
            try {
                millis = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.US).parse(date.toString()).getTime();
            } catch (ParseException e) {
                // keep now
            }
        }
        who.put("actionDate", String.valueOf(millis));
        return who;
    }

    boolean partyCommunication(Exchange ex, String rest) {
        if (rest.startsWith("/upc/")) {
            return preferences(ex, rest);
        }
        if (rest.equals("/communications") && "POST".equals(ex.method)) {
            return updateNotifications(ex);
        }
        if (rest.equals("/communications/configuration/definition")) {
            return reply(ex, Json.obj("responseStatus", Json.obj("status", "SUCCESS"), "communications", Json.obj("communication",
                    Json.list(Json.obj("communicationKey", "ALERT-" + ex.param("AbbreviatedName"), "abbreviatedName", ex.param("AbbreviatedName"))))));
        }
        String[] seg = rest.split("/");
        if (rest.startsWith("/communications/PIN/") && "POST".equals(ex.method)) {
            if (!allowed(ex, seg[3])) {
                return unauthorized(ex);
            }
            Object alert = Json.at(ex.json(), "createAlerts", "createAlert", 0);
            store.send("ALERT to " + Json.str(alert, "alertTargets", "alertTarget", 0, "targetType") + " about "
                    + Json.str(alert, "category") + " for " + seg[3] + " (" + Json.str(alert, "communicationKey") + ")");
            return reply(ex, Json.obj("responseStatus", Json.obj("status", "SUCCESS"), "communications",
                    Json.obj("communication", Json.list(Json.obj("communicationKey", Json.str(alert, "communicationKey"))))));
        }
        if (!rest.startsWith("/fileshare/PIN/") || seg.length < 5) {
            return false;
        }
        String pin = seg[3];
        if (!allowed(ex, pin)) {
            return unauthorized(ex);
        }
        if (seg[4].equals("folders")) {
            return folder(ex, pin, seg.length > 5 ? seg[5] : null);
        }
        if (seg[4].equals("files")) {
            return file(ex, pin, seg.length > 5 ? seg[5] : null);
        }
        return false;
    }

    private boolean folder(Exchange ex, String pin, String id) {
        Map<String, Object> doc = folders(pin);
        List<Object> list = Json.array(doc, "folders", "folder");
        if (id == null && "GET".equals(ex.method)) {
            Map<String, Object> files = files(pin);
            for (Object f : list) {
                int count = 0;
                int size = 0;
                for (Object file : fileList(files)) {
                    if (Json.str(f, "id").equals(Json.str(file, "folderID"))) {
                        count++;
                        size += ((Number) ((Map<?, ?>) file).get("size")).intValue();
                    }
                }
                ((Map<String, Object>) f).put("fileCount", count);
                ((Map<String, Object>) f).put("size", size);
            }
            return reply(ex, doc);
        }
        if (id == null && "POST".equals(ex.method)) {
            Map<String, Object> body = ex.json();
            String name = Json.str(body, "folder", "name");
            for (Object f : list) {
                if (name == null || name.equalsIgnoreCase(Json.str(f, "name"))) {
                    return reply(ex, Json.obj("responseStatus", Json.obj("status", "FAILURE", "message", "Folder name in use")));
                }
            }
            Map<String, Object> created = Json.obj("id", store.newId("F"), "name", name, "lastAction", "READ", "size", 0,
                    "fileCount", 0, "logicalDeleteInd", "N", "createdBy", actor(body.get("createdBy")),
                    "updatedBy", actor(body.get("createdBy")));
            list.add(created);
            store.keep(pin, foldersName(pin), doc);
            return reply(ex, Json.obj("folder", created));
        }
        for (Iterator<Object> it = list.iterator(); it.hasNext(); ) {
            Map<String, Object> f = (Map<String, Object>) it.next();
            if (!f.get("id").equals(id)) {
                continue;
            }
            if ("DELETE".equals(ex.method)) {
                it.remove();
                Map<String, Object> files = files(pin);
                for (Iterator<Object> fit = fileList(files).iterator(); fit.hasNext(); ) {
                    if (id.equals(Json.str(fit.next(), "folderID"))) {
                        fit.remove();
                    }
                }
                store.keep(pin, filesName(pin), files);
                store.keep(pin, foldersName(pin), doc);
                return reply(ex, Json.obj("responseStatus", Json.obj("status", "SUCCESS"), "folder", f));
            }
            Map<String, Object> body = ex.json();
            f.put("name", Json.str(body, "folderName"));
            f.put("updatedBy", actor(body.get("updatedBy")));
            store.keep(pin, foldersName(pin), doc);
            return reply(ex, Json.obj("responseStatus", Json.obj("status", "SUCCESS")));
        }
        return reply(ex, Json.obj("responseStatus", Json.obj("status", "FAILURE", "message", "No folder " + id)));
    }

    /** GET lists; PUT applies read/unread, move, favourite or rename; POST .../delete removes. */
    private boolean file(Exchange ex, String pin, String action) {
        Map<String, Object> doc = files(pin);
        List<Object> list = fileList(doc);
        if ("GET".equals(ex.method)) {
            return reply(ex, doc);
        }
        Map<String, Object> body = ex.json();
        if ("delete".equals(action)) {
            List<Object> ids = Json.array(body, "fileIds", "fileId");
            for (Iterator<Object> it = list.iterator(); it.hasNext(); ) {
                if (ids.contains(Json.str(it.next(), "id"))) {
                    it.remove();
                }
            }
        } else if ("PUT".equals(ex.method)) {
            List<Object> folders = Json.array(folders(pin), "folders", "folder");
            for (Object change : Json.array(body, "files", "file")) {
                boolean known = false;
                for (Object f : folders) {
                    known |= Json.str(f, "id").equals(Json.str(change, "folderID"));
                }
                if (!known && !"".equals(Json.str(change, "folderID"))) {
                    return reply(ex, Json.obj("responseStatus", Json.obj("status", "FAILURE", "message", "No folder " + Json.str(change, "folderID"))));
                }
            }
            for (Object change : Json.array(body, "files", "file")) {
                for (Object f : list) {
                    if (Json.str(change, "id").equals(Json.str(f, "id"))) {
                        Map<String, Object> file = (Map<String, Object>) f;
                        for (String key : new String[] {"folderID", "lastAction", "favoriteInd", "name"}) {
                            if (Json.str(change, key) != null) {
                                file.put(key, Json.str(change, key));
                            }
                        }
                        file.put("updatedBy", actor(body.get("updatedBy")));
                    }
                }
            }
        } else {
            return false;
        }
        store.keep(pin, filesName(pin), doc);
        return reply(ex, Json.obj("responseStatus", Json.obj("status", "SUCCESS")));
    }

    /** Adds an uploaded file to the participant's files and keeps its bytes. */
    private Map<String, Object> addFile(String pin, String folderId, String name, byte[] content, boolean submit) {
        Map<String, Object> doc = files(pin);
        String id = store.newId("D");
        Map<String, Object> p = store.participantByPin(pin);
        Map<String, Object> who = actor(Json.obj("actionBy", pin, "actionByType", "PIN",
                "actionByName", p.get("firstName") + " " + p.get("lastName")));
        // The file's type is its extension, as the app reads it (it names downloads by it).
        Map<String, Object> file = Json.obj("id", id, "name", name, "description", name, "folderID", folderId,
                "mobiusDocId", id, "type", name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.US), "size", content.length, "lastAction", "READ", "logicalDeleteInd", "N",
                "category", "UPLOAD_DOCS", "favoriteInd", "false", "submittedInd", String.valueOf(submit),
                "submittedTime", submit ? String.valueOf(System.currentTimeMillis()) : null, "createdBy", who, "updatedBy", who);
        fileList(doc).add(file);
        store.keep(pin, filesName(pin), doc);
        synchronized (store.fileContents) {
            Map<String, byte[]> contents = store.fileContents.get(pin);
            if (contents == null) {
                contents = new java.util.HashMap<String, byte[]>();
                store.fileContents.put(pin, contents);
            }
            contents.put(id, content);
        }
        return file;
    }

    /** A shared file's content: what was uploaded, or a one-page PDF naming the document. */
    private boolean statement(Exchange ex, String pin, String docId) {
        synchronized (store.fileContents) {
            Map<String, byte[]> contents = store.fileContents.get(pin);
            if (contents != null && contents.containsKey(docId)) {
                for (Object f : fileList(files(pin))) {
                    if (docId.equals(Json.str(f, "mobiusDocId"))) {
                        String type = java.net.URLConnection.guessContentTypeFromName(Json.str(f, "name"));
                        ex.bytes(type != null ? type : "application/octet-stream", contents.get(docId));
                        return true;
                    }
                }
            }
        }
        for (Object f : fileList(files(pin))) {
            if (docId.equals(Json.str(f, "mobiusDocId"))) {
                ex.bytes("application/pdf", pdf(Json.str(f, "name")));
                return true;
            }
        }
        return false;
    }

    /** A minimal one-page PDF showing one line of text. */
    static byte[] pdf(String line) {
        String text = "BT /F1 14 Tf 72 720 Td (" + line.replace("\\", "").replace("(", "").replace(")", "") + ") Tj ET";
        String[] objects = {
            "<< /Type /Catalog /Pages 2 0 R >>",
            "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
            "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream",
            "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objects.length];
        for (int i = 0; i < objects.length; i++) {
            offsets[i] = pdf.length();
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) {
            pdf.append(String.format("%010d 00000 n \n", offset));
        }
        pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    // ---- secure tools: upload and attachments ----------------------------------------------

    boolean secureTools(Exchange ex, String rest) {
        if (rest.equals("/mobileupload/sendfiles") && "GET".equals(ex.method)) {
            String pin = store.sessions.get(ex.cookie("SMSESSION"));
            if (pin == null && store.isSignedIn(ex.header("tiaa-user-ref"))) {
                pin = ex.header("tiaa-user-ref");
            }
            if (pin == null) {
                return unauthorized(ex);
            }
            Map<String, Object> csrf = store.transaction(pin, "upload");
            return reply(ex, Json.obj("_csrf", csrf.get("id")));
        }
        if (rest.equals("/mobileupload/sendfiles") && "POST".equals(ex.method)) {
            return upload(ex);
        }
        if (rest.equals("/communicationcenter/openAttachment")) {
            return attachment(ex);
        }
        return false;
    }

    /** multipart/form-data: the _csrf field must be a token handed out to a signed-in participant. */
    private boolean upload(Exchange ex) {
        String contentType = String.valueOf(ex.header("Content-Type"));
        int b = contentType.indexOf("boundary=");
        if (b < 0) {
            ex.fail(400, "Not multipart");
            return true;
        }
        String boundary = "--" + contentType.substring(b + "boundary=".length()).replace("\"", "");
        String body = new String(ex.body, StandardCharsets.ISO_8859_1);
        Map<String, Object> csrf = null;
        List<Object> files = Json.list();
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = part.substring(0, split);
            String value = part.substring(split + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            String name = attribute(head, "name");
            if ("_csrf".equals(name)) {
                csrf = store.transactions.get(value.trim());
            } else if ("files".equals(name)) {
                String type = head.replaceAll("(?s).*Content-Type:\\s*([^\\r\\n]+).*", "$1");
                files.add(Json.obj("name", attribute(head, "filename"), "type", type.equals(head) ? "application/octet-stream" : type,
                        "content", value));
            }
        }
        if (csrf == null || !"upload".equals(csrf.get("step")) || !store.isSignedIn((String) csrf.get("pin"))) {
            return reply(ex, Json.obj("return", "CSRF_TOKEN_INVALID"));
        }
        if (files.isEmpty()) {
            return reply(ex, Json.obj("return", "NO_FILES"));
        }
        String pin = (String) csrf.get("pin");
        boolean submit = "true".equalsIgnoreCase(ex.param("submitForProcessing"));
        String folderId = ex.param("folderId");
        for (Object f : files) {
            addFile(pin, folderId == null || "null".equals(folderId) ? "" : folderId, Json.str(f, "name"),
                    Json.str(f, "content").getBytes(StandardCharsets.ISO_8859_1), submit);
            if (submit) {
                store.send("SUBMITTED for processing by " + pin + ": " + Json.str(f, "name"));
            }
        }
        return reply(ex, Json.obj("return", "success"));
    }

    private static String attribute(String head, String name) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + name + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private boolean attachment(Exchange ex) {
        String pin = store.sessions.get(ex.cookie("SMSESSION"));
        if (pin == null) {
            pin = ex.header("tiaa-user-ref");
        }
        if (!allowed(ex, pin)) {
            return unauthorized(ex);
        }
        for (Object m : messageList(mailbox(pin))) {
            if (!String.valueOf(ex.param("messageId")).equals(Json.str(m, "messageId"))) {
                continue;
            }
            for (Object a : Json.array(m, "attachments")) {
                if (String.valueOf(ex.param("attachmentId")).equals(Json.str(a, "attachmentId"))) {
                    ex.bytes("application/pdf", pdf(Json.str(a, "fileName")));
                    return true;
                }
            }
        }
        return false;
    }

    // ---- preference center -----------------------------------------------------------------

    private boolean preferences(Exchange ex, String rest) {
        if (rest.equals("/upc/preferencecategories")) {
            Map<String, Object> doc = store.document("", Store.documentName("GET", rest + "?" + ex.query));
            return doc == null ? false : reply(ex, doc);
        }
        if (rest.equals("/upc/rules/onupdaterules")) {
            List<Object> changes = Json.list();
            for (Object sent : Json.array(ex.json(), "partyPreferences", "partyPreference")) {
                for (Object rule : Json.array(store.services, "preferenceRules")) {
                    if (Json.str(rule, "when").equals(Json.str(sent, "preferenceId"))
                            && Json.str(rule, "is").equalsIgnoreCase(Json.str(sent, "preferenceActionValue"))) {
                        changes.add(Json.obj("preferenceId", Json.str(rule, "then"), "preferenceActionValue", Json.str(rule, "becomes")));
                    }
                }
            }
            return reply(ex, Json.obj("partyPreferences", Json.obj("partyPreference", changes)));
        }
        String[] seg = rest.split("/");
        if (!rest.startsWith("/upc/party/PIN/") || seg.length != 6 || !seg[5].equals("preferences")) {
            return false;
        }
        String pin = seg[4];
        if (!allowed(ex, pin)) {
            return unauthorized(ex);
        }
        String name = Store.documentName("GET", "/upc/party/PIN/" + pin + "/preferences?preferenceCategory=ALL&service-type=MY_TC_MOBILE");
        Map<String, Object> doc = store.document(pin, name);
        if (doc == null) {
            return false;
        }
        if ("PUT".equals(ex.method)) {
            Map<String, Object> body = ex.json();
            Map<String, Object> audit = Json.map(body, "updateAuditInfo");
            for (Object sent : Json.array(body, "partyPreferences", "partyPreference")) {
                for (Object kept : Json.array(doc, "participants", "participant", 0, "partyPreferences", "partyPreference")) {
                    if (Json.str(sent, "preferenceId") != null && Json.str(sent, "preferenceId").equals(Json.str(kept, "preferenceId"))) {
                        Map<String, Object> pref = (Map<String, Object>) kept;
                        pref.put("preferenceActionValue", Json.str(sent, "preferenceActionValue"));
                        pref.put("systemDefaulted", false);
                        pref.put("preferenceAuditInfo", Json.obj("actionBy", pin, "actionByType", "PIN",
                                "actionByName", Json.str(audit, "actionByName"), "actionDate", System.currentTimeMillis()));
                    }
                }
            }
            store.keep(pin, name, doc);
        }
        return reply(ex, doc);
    }

    // ---- personal rate of return -----------------------------------------------------------

    /**
     * Without dates: the stored yearly and quarterly figures. With StartDate/EndDate: the return
     * over that range worked out from the monthly balances (Modified Dietz: the change in balance
     * less contributions, over the starting balance plus half the contributions).
     */
    boolean portfolio(Exchange ex, String rest) {
        String[] seg = rest.split("/");
        if (seg.length != 4 || !seg[1].equals("participants") || !seg[3].equals("personal-rate-of-returns")) {
            return false;
        }
        String pin = seg[2];
        if (!allowed(ex, pin)) {
            return unauthorized(ex);
        }
        String start = ex.param("StartDate");
        if (start == null) {
            Map<String, Object> doc = store.document(pin, Store.documentName("GET", rest));
            return doc == null ? false : reply(ex, doc);
        }
        Map<String, Object> ret = store.document(pin, shortName("/phs/{pin}", pin, "/ret?version=1.1"));
        if (ret == null) {
            ret = retirement(pin);
        }
        List<Object> balances = Json.array(ret, "resp", "ret", "monthlyBalances");
        String plan = ex.param("PlanNumber");
        Object contract = null;
        if (plan != null) {
            for (Object s : Json.array(ret, "resp", "ret", "splan")) {
                if (plan.equals(Json.str(s, "planNumber"))) {
                    balances = Json.array(s, "monthlyBalances");
                    contract = Json.obj("PlanNumber", plan, "SubPlanNumber", ex.param("SubPlanNumber"),
                            "EmployerName", Json.str(s, "employerName"), "TIAAContractNumber", Json.str(s, "id"),
                            "CREFContractNumber", Json.str(s, "crefContractNumber"));
                }
            }
        }
        Object first = balanceAt(balances, start);
        Object last = balanceAt(balances, ex.param("EndDate"));
        Map<String, Object> prr = Json.obj("SupressionCode", "N");
        if (first == null || last == null || first == last) {
            prr.put("SupressionCode", "INSUFFICIENT_HISTORY");
        } else {
            double begin = number(first, "balance");
            double end = number(last, "balance");
            double added = number(last, "ltdContributionBalance") - number(first, "ltdContributionBalance");
            prr.put("Percentage", String.format(Locale.US, "%.2f", 100 * (end - begin - added) / (begin + added / 2)));
        }
        Map<String, Object> detail = Json.obj(
                "PRRDateSelectionRange", Json.obj("PRRStartDate", serviceDate(start), "PRREndDate", serviceDate(ex.param("EndDate"))),
                "CustomDateRangePRR", Json.obj("CustomPRR", prr), "ContractDetails", contract);
        Map<String, Object> answer = SignIn.status("SUCCESS", "PRR_RETRIEVED");
        answer.put("ParticipantPRRDetails", Json.obj("RetirementPRRDetails", Json.obj("PRRDetails", Json.obj("PRRDetail", detail))));
        return reply(ex, answer);
    }

    private static double number(Object entry, String key) {
        String v = Json.str(entry, key);
        return v == null ? 0 : Double.parseDouble(v.replace(",", ""));
    }

    /** A MM/dd/yyyy date as the rate of return service writes its dates: yyyy-MM-dd-00:00. */
    private static String serviceDate(String date) {
        return date != null && date.matches("\\d{2}/\\d{2}/\\d{4}")
                ? date.substring(6) + "-" + date.substring(0, 2) + "-" + date.substring(3, 5) + "-00:00" : date;
    }

    /** The monthly balance for the month of a MM/dd/yyyy or yyyy-MM-dd date. */
    private static Object balanceAt(List<Object> balances, String date) {
        if (date == null) {
            return null;
        }
        String year = date.matches("\\d{2}/\\d{2}/\\d{4}") ? date.substring(6) : date.substring(0, 4);
        String month = date.matches("\\d{2}/\\d{2}/\\d{4}") ? date.substring(0, 2) : date.substring(5, 7);
        for (Object b : balances) {
            if (Integer.parseInt(Json.str(b, "year")) == Integer.parseInt(year)
                    && Integer.parseInt(Json.str(b, "month")) == Integer.parseInt(month)) {
                return b;
            }
        }
        return null;
    }
}
