/*
 * Stand-in for the company's public web services and the market-data provider: the app's
 * configs.json and funds CSV (served from the app's own assets), the offices file, weekly market
 * updates, the advisor search and ATM locator, the contact-us and call-back forms, and fund and
 * market data (profile, NAV history, benchmark returns, Morningstar ratings, risk, world markets,
 * watchlist quotes, news). Prices come from stubs/server/data/services.json; each fund's NAV
 * history is worked out from its price, growth and volatility there, and the returns, 52-week
 * range and risk figures are computed from that history, for whichever symbols are asked.
 */
package example.company.services;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

final class PublicSites {
    private static final String MARKET_DATE = "yyyy-MM-dd HH:mm:ssZ";
    private final Store store;

    PublicSites(Store store) {
        this.store = store;
    }

    boolean handle(Exchange ex) {
        String path = ex.path;
        if (path.equals("/public/ui/android/configs.json")) {
            if (store.minAppVersion != null) {
                Map<String, Object> configs = Json.object(store.asset("configs.json"));
                Json.map(configs, "version").put("minVersion", store.minAppVersion);
                ex.json(configs);
                return true;
            }
            return asset(ex, "configs.json", "application/json; charset=UTF-8");
        } else if (path.equals("/public/ui/android/modexternalization.csv")) {
            return asset(ex, "MOD_externalization.csv", "text/csv; charset=UTF-8");
        } else if (path.equals("/mobile/Offices.json")) {
            return asset(ex, "offices.json", "application/json; charset=UTF-8");
        } else if (path.equals("/mobile/toc.xml")) {
            return weeklyUpdates(ex);
        } else if (path.startsWith("/mobile/weekly/")) {
            for (Object update : Json.array(store.services, "weeklyUpdates")) {
                if (path.equals("/mobile/weekly/" + Json.str(update, "id") + ".html")) {
                    ex.send(200, "text/html; charset=UTF-8", "<html><body><h1>" + xml(Json.str(update, "title")) + "</h1><p>"
                            + xml(Json.str(update, "date")) + "</p><p>" + xml(Json.str(update, "summary")) + "</p></body></html>");
                    return true;
                }
            }
            return false;
        } else if (path.startsWith("/mobile/advisors/") && path.endsWith(".png")) {
            return advisorPhoto(ex, path.substring("/mobile/advisors/".length(), path.length() - 4));
        } else if (path.equals("/public/cs/Satellite")) {
            return findAdvisors(ex);
        } else if (path.equals("/public/atm/LocatorSearchAPI.asmx/FindLocations")) {
            return findAtms(ex);
        } else if (path.equals("/ucm/idcplg")) {
            return form(ex, "CALL REQUEST", "firstName", "lastName", "phoneNo", "bestTime");
        } else if (path.equals("/contact/contact.php")) {
            return form(ex, "CONTACT MESSAGE", "contactFirstName", "contactLastName", "emailAddress", "product", "service", "emailMesg");
        } else if (path.equals("/public/ext2/ext-individual-crm-rs-v1/message/siebel")) {
            return callbackRequest(ex);
        } else if (path.startsWith("/Markets/") || path.startsWith("/Investment/") || path.startsWith("/RetirementPlan/")
                || path.startsWith("/Lookup/")) {
            return markets(ex, path);
        } else if (path.equals("/_stub/outbox")) {
            ex.json(store.outbox());
            return true;
        } else if (path.equals("/_stub/call")) {
            store.keyInCall(ex.param("phone"), ex.param("digits"));
            ex.json(Json.obj("status", "keyed"));
            return true;
        }
        return false;
    }

    private boolean asset(Exchange ex, String name, String type) {
        String text = store.asset(name);
        if (text == null) {
            return false;
        }
        ex.send(200, type, text);
        return true;
    }

    private static String xml(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private boolean weeklyUpdates(Exchange ex) {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><insights>");
        for (Object update : Json.array(store.services, "weeklyUpdates")) {
            sb.append("<article><title>").append(xml(Json.str(update, "title"))).append("</title><date>")
                    .append(Json.str(update, "date")).append("</date><location>https://media.company.example/mobile/weekly/")
                    .append(Json.str(update, "id")).append(".html</location><type>html</type></article>");
        }
        ex.xml(sb.append("</insights>").toString());
        return true;
    }

    /** A plain square in a colour worked out from the advisor's name, as their photo. */
    private boolean advisorPhoto(Exchange ex, String name) {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(96, 96, java.awt.image.BufferedImage.TYPE_INT_RGB);
        int rgb = 0x404040 | (name.hashCode() & 0x7f7f7f);
        for (int x = 0; x < 96; x++) {
            for (int y = 0; y < 96; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(image, "png", png);
        } catch (java.io.IOException e) {
            return false;
        }
        ex.bytes("image/png", png.toByteArray());
        return true;
    }

    /** Great-circle distance in miles. */
    private static double miles(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 3958.8 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static double number(Object o, Object... path) {
        return Double.parseDouble(Json.str(o, path));
    }

    /** filters=locationId|<zip> (advisors within 100 miles, nearest first) or planId|<state>. */
    private boolean findAdvisors(Exchange ex) {
        String filter = String.valueOf(ex.param("filters"));
        String value = filter.substring(filter.indexOf('|') + 1).trim();
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><assetList>");
        List<Object> found = new ArrayList<Object>();
        if (filter.startsWith("locationId")) {
            Object zip = Json.at(store.services, "zipCodes", value);
            if (zip != null) {
                sb.append("<property name=\"finalZipCode\">").append(xml(value)).append("</property>");
                sb.append("<property name=\"distance\">100</property>");
                for (Object advisor : Json.array(store.services, "advisors")) {
                    double d = miles(number(zip, 0), number(zip, 1), number(advisor, "latitude"), number(advisor, "longitude"));
                    if (d <= 100) {
                        Map<String, Object> a = Json.copy(Json.map(advisor));
                        a.put("miles", d);
                        int i = 0;
                        while (i < found.size() && (Double) Json.at(found.get(i), "miles") <= d) {
                            i++;
                        }
                        found.add(i, a);
                    }
                }
            }
        } else {
            for (Object advisor : Json.array(store.services, "advisors")) {
                if (value.equalsIgnoreCase(Json.str(advisor, "state"))) {
                    found.add(advisor);
                }
            }
        }
        String[] fields = {"fullname", "title", "email", "BSMemail", "WMDemail", "phone", "streetaddress", "streetaddress2",
            "city", "state", "zip", "ContactLabel", "ContactURL", "ContactMe", "image", "imageURL"};
        for (Object advisor : found) {
            sb.append("<complexProperty name=\"advisor\">");
            for (String field : fields) {
                String v = Json.str(advisor, field);
                if (v != null) {
                    sb.append("<property name=\"").append(field).append("\">").append(xml(v)).append("</property>");
                }
            }
            sb.append("</complexProperty>");
        }
        ex.xml(sb.append("</assetList>").toString());
        return true;
    }

    /** ATMs within 25 miles of Latitude/Longitude, nearest first. */
    private boolean findAtms(Exchange ex) {
        double lat = Double.parseDouble(ex.param("Latitude"));
        double lng = Double.parseDouble(ex.param("Longitude"));
        List<Map<String, Object>> near = new ArrayList<Map<String, Object>>();
        for (Object atm : Json.array(store.services, "atms")) {
            double d = miles(lat, lng, number(atm, "Latitude"), number(atm, "Longitude"));
            if (d <= 25) {
                Map<String, Object> a = Json.copy(Json.map(atm));
                a.put("Distance", String.format(Locale.US, "%.1f", d));
                a.put("DistanceUnit", "mi");
                int i = 0;
                while (i < near.size() && Double.parseDouble((String) near.get(i).get("Distance")) <= d) {
                    i++;
                }
                near.add(i, a);
            }
        }
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><locations>");
        for (Map<String, Object> atm : near) {
            sb.append("<attributes>");
            for (Map.Entry<String, Object> e : atm.entrySet()) {
                sb.append("<attribute key=\"").append(e.getKey()).append("\">").append(xml(String.valueOf(e.getValue()))).append("</attribute>");
            }
            sb.append("</attributes>");
        }
        ex.xml(sb.append("</locations>").toString());
        return true;
    }

    /** The contact-us and schedule-a-call forms arrive in the query; both are kept in the outbox. */
    private boolean form(Exchange ex, String kind, String... fields) {
        StringBuilder line = new StringBuilder(kind);
        for (String field : fields) {
            String v = ex.param(field);
            if (v == null || v.trim().isEmpty() || "null".equals(v)) {
                ex.json(Json.obj("Errors", Json.list("Missing " + field)));
                return true;
            }
            line.append(' ').append(field).append('=').append(v);
        }
        store.send(line.toString());
        ex.json(Json.obj("ResultSets", Json.obj("Request", Json.obj("Id", store.newId("R"), "Status", "RECEIVED"))));
        return true;
    }

    private boolean callbackRequest(Exchange ex) {
        String body = ex.text();
        StringBuilder line = new StringBuilder("CALLBACK REQUEST");
        for (String field : new String[] {"FirstName", "LastName", "CallBackPhone", "EmailAddr", "Besttimetocall", "Ineedhelpwith"}) {
            int start = body.indexOf("<" + field + ">");
            int end = body.indexOf("</" + field + ">");
            if (start >= 0 && end > start) {
                line.append(' ').append(field).append('=').append(body.substring(start + field.length() + 2, end));
            }
        }
        store.send(line.toString());
        ex.xml("<?xml version=\"1.0\" encoding=\"UTF-8\"?><LogContactMeResponse><Status>RECEIVED</Status></LogContactMeResponse>");
        return true;
    }

    // ---- market data -----------------------------------------------------------------------

    private Map<String, Object> security(String symbol) {
        Map<String, Object> s = Json.map(store.services, "funds", symbol == null ? "" : symbol.toUpperCase());
        return s != null ? s : Json.map(store.services, "indices", symbol == null ? "" : symbol.toUpperCase());
    }

    private static String marketDate(Date date) {
        return new SimpleDateFormat(MARKET_DATE, Locale.US).format(date);
    }

    /** Market close of the last weekday on or before now. */
    private static Calendar lastClose() {
        Calendar c = new GregorianCalendar();
        c.set(Calendar.HOUR_OF_DAY, 16);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        while (c.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || c.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
            c.add(Calendar.DAY_OF_MONTH, -1);
        }
        return c;
    }

    /**
     * Daily closes for the given number of days back, oldest first, ending at the security's
     * price: a walk with the security's yearly growth and daily volatility, seeded by its symbol.
     */
    static List<double[]> history(String symbol, Map<String, Object> s, int days) {
        double growth = Math.log(1 + Double.parseDouble(Json.str(s, "growth"))) / 252;
        double volatility = Double.parseDouble(Json.str(s, "volatility"));
        Random random = new Random(symbol.hashCode());
        // A fund moves with its first benchmark (same random stream), plus its own part.
        List<Object> benchmarks = Json.array(s, "benchmarks");
        Random market = benchmarks.isEmpty() ? null : new Random(benchmarks.get(0).hashCode());
        Calendar c = lastClose();
        List<double[]> reversed = new ArrayList<double[]>();
        double price = Double.parseDouble(Json.str(s, "price"));
        for (int i = 0; i < days; i++) {
            if (c.get(Calendar.DAY_OF_WEEK) != Calendar.SATURDAY && c.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY) {
                reversed.add(new double[] {c.getTimeInMillis(), price});
                double shock = market == null ? random.nextGaussian() : 0.9 * market.nextGaussian() + 0.436 * random.nextGaussian();
                price = price / Math.exp(growth + volatility * shock);
            }
            c.add(Calendar.DAY_OF_MONTH, -1);
        }
        List<double[]> history = new ArrayList<double[]>();
        for (int i = reversed.size() - 1; i >= 0; i--) {
            history.add(reversed.get(i));
        }
        return history;
    }

    private static String money(double v) {
        return String.format(Locale.US, "%.2f", v);
    }

    /** The close on or before the time, or null when the history does not reach back so far. */
    private static double[] closeAt(List<double[]> history, long time) {
        double[] found = null;
        for (double[] day : history) {
            if (day[0] <= time) {
                found = day;
            }
        }
        return found;
    }

    /** Annualised return over the years before the given close (cumulative for a year or less). */
    private static Double annualReturn(List<double[]> history, double[] end, int years) {
        Calendar c = new GregorianCalendar();
        c.setTimeInMillis((long) end[0]);
        c.add(Calendar.YEAR, -years);
        double[] start = closeAt(history, c.getTimeInMillis());
        if (start == null) {
            return null;
        }
        return 100 * (Math.pow(end[1] / start[1], 1.0 / years) - 1);
    }

    private boolean markets(Exchange ex, String path) {
        String symbols = ex.param("symbol");
        if (path.equals("/Markets/WorldMarkets")) {
            List<Object> results = Json.list();
            for (Object symbol : Json.array(store.services, "worldMarkets")) {
                results.add(quote((String) symbol, security((String) symbol)));
            }
            ex.json(Json.obj("Results", results));
            return true;
        }
        if (path.equals("/Markets/News")) {
            int page = ex.param("page") == null ? 1 : Integer.parseInt(ex.param("page"));
            List<Object> articles = Json.array(store.services, "news");
            List<Object> results = Json.list();
            for (int i = (page - 1) * 5; i >= 0 && i < articles.size() && i < page * 5; i++) {
                Object a = articles.get(i);
                results.add(Json.obj("Date", Json.str(a, "date"), "Headline", Json.str(a, "headline"),
                        "Teaser", Json.str(a, "teaser"), "DocumentID", Json.str(a, "id")));
            }
            ex.json(results.isEmpty() ? Json.obj("Error", "No articles on page " + page) : Json.obj("Articles", results));
            return true;
        }
        if (path.equals("/Markets/NewsArticle")) {
            for (Object a : Json.array(store.services, "news")) {
                if (Json.str(a, "id").equals(ex.param("documentid"))) {
                    ex.json(Json.obj("Headline", Json.str(a, "headline"), "Date", Json.str(a, "date"), "Body", Json.str(a, "body")));
                    return true;
                }
            }
            ex.json(Json.obj("Errors", Json.list("No article " + ex.param("documentid"))));
            return true;
        }
        List<Object> results = Json.list();
        for (String symbol : String.valueOf(symbols).split(",")) {
            Map<String, Object> s = security(symbol.trim());
            if (s == null) {
                continue;
            }
            symbol = symbol.trim().toUpperCase();
            if (path.equals("/Investment/Profile")) {
                results.add(profile(symbol, s));
            } else if (path.equals("/Investment/NavData")) {
                results.add(navData(symbol, s, ex.param("historydays") == null ? 3660 : Integer.parseInt(ex.param("historydays"))));
            } else if (path.equals("/RetirementPlan/BenchmarkPerformance")) {
                results.addAll(benchmarks(symbol, s, "True".equalsIgnoreCase(ex.param("quarterly"))));
            } else if (path.equals("/Investment/Morningstar")) {
                Map<String, Object> rating = Json.copy(Json.map(s, "morningstar"));
                rating.put("AsOfDate", marketDate(lastClose().getTime()));
                results.add(rating);
            } else if (path.equals("/Investment/Risk")) {
                results.add(risk(symbol, s));
            } else if (path.equals("/Lookup/Symbol")) {
                results.add(Json.obj("Symbol", symbol, "IssueID", s.get("issueId"), "Name", s.get("name")));
            }
        }
        if (results.isEmpty()) {
            ex.json(Json.obj("Errors", Json.list("No data for " + symbols)));
            return true;
        }
        if (path.equals("/RetirementPlan/BenchmarkPerformance")) {
            ex.json(Json.obj("ResultsCount", results.size(), "Results", results));
            return true;
        }
        ex.json(Json.obj(path.equals("/Investment/Risk") ? "Result" : "Results", results));
            return true;
    }

    private Map<String, Object> quote(String symbol, Map<String, Object> s) {
        List<double[]> h = history(symbol, s, 7);
        double last = h.get(h.size() - 1)[1];
        double previous = h.get(h.size() - 2)[1];
        return Json.obj("Name", s.get("name"), "ShortName", s.containsKey("shortName") ? s.get("shortName") : symbol,
                "Symbol", symbol, "Volume", s.containsKey("volume") ? s.get("volume") : "0",
                "AsOfDate", marketDate(new Date((long) h.get(h.size() - 1)[0])), "PriceLast", money(last),
                "PriceChange", money(last - previous), "PriceChangePercent", money(100 * (last - previous) / previous));
    }

    private Map<String, Object> profile(String symbol, Map<String, Object> s) {
        List<double[]> h = history(symbol, s, 370);
        double[] last = h.get(h.size() - 1);
        double[] high = last;
        double[] low = last;
        Calendar yearAgo = lastClose();
        yearAgo.add(Calendar.YEAR, -1);
        for (double[] day : h) {
            if (day[0] >= yearAgo.getTimeInMillis()) {
                high = day[1] > high[1] ? day : high;
                low = day[1] < low[1] ? day : low;
            }
        }
        Map<String, Object> profile = quote(symbol, s);
        profile.remove("ShortName");
        profile.remove("Volume");
        profile.put("PriceLast", Double.valueOf(money(last[1])));
        profile.putAll(Json.obj("IssueID", s.get("issueId"), "NetExpenseRatio", s.get("netExpenseRatio"),
                "GrossExpenseRatio", s.get("grossExpenseRatio"), "SECYield30Day", s.get("secYield30Day"),
                "Effective7DayAnnualizedYield", s.get("yield7Day"), "Current7DayAnnualizedYield", s.get("yield7Day"),
                "TotalAssets", s.get("totalAssets")));
        profile.put("Price52WeekHigh", Double.valueOf(money(high[1])));
        profile.put("Price52WeekHighDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date((long) high[0])));
        profile.put("Price52WeekLow", Double.valueOf(money(low[1])));
        profile.put("Price52WeekLowDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date((long) low[0])));
        return profile;
    }

    private Map<String, Object> navData(String symbol, Map<String, Object> s, int days) {
        List<double[]> h = history(symbol, s, Math.min(days, 3660));
        List<Object> rows = Json.list();
        double previous = h.get(0)[1];
        for (double[] day : h) {
            String date = marketDate(new Date((long) day[0]));
            rows.add(Json.obj("Date", date, "Open", Double.valueOf(money(previous)), "Close", Double.valueOf(money(day[1])),
                    "High", Double.valueOf(money(Math.max(previous, day[1]))), "Low", Double.valueOf(money(Math.min(previous, day[1])))));
            previous = day[1];
        }
        double[] last = h.get(h.size() - 1);
        return Json.obj("Summary", Json.obj("CurrentNav", money(last[1]), "CurrentNavAsOfDate", marketDate(new Date((long) last[0]))),
                "History", rows, "HistoryCount", rows.size());
    }

    /** Returns of the fund and of its benchmarks, as of the last month end (or quarter end). */
    private List<Object> benchmarks(String symbol, Map<String, Object> s, boolean quarterly) {
        Calendar end = lastClose();
        end.set(Calendar.DAY_OF_MONTH, 1);
        if (quarterly) {
            end.set(Calendar.MONTH, end.get(Calendar.MONTH) / 3 * 3);
        }
        end.add(Calendar.DAY_OF_MONTH, -1);
        List<Object> results = Json.list();
        List<String> names = new ArrayList<String>();
        names.add(symbol);
        for (Object b : Json.array(s, "benchmarks")) {
            names.add((String) b);
        }
        for (String name : names) {
            Map<String, Object> security = security(name);
            List<double[]> h = history(name, security, 4020);
            double[] close = closeAt(h, end.getTimeInMillis());
            results.add(Json.obj("Name", security.get("name"), "AsOfDate", marketDate(new Date((long) close[0])),
                    "OneYearReturn", round(annualReturn(h, close, 1)), "ThreeYearReturn", round(annualReturn(h, close, 3)),
                    "FiveYearReturn", round(annualReturn(h, close, 5)), "TenYearReturn", round(annualReturn(h, close, 10)),
                    "SinceInceptionReturn", round(100 * (Math.pow(close[1] / h.get(0)[1], 365.25 * 86400000 / (close[0] - h.get(0)[0])) - 1))));
        }
        return results;
    }

    private static Double round(Double v) {
        return v == null ? null : Math.round(v * 100) / 100.0;
    }

    /** Three-year figures from monthly returns: deviation, and beta and R-squared against the first benchmark. */
    private Map<String, Object> risk(String symbol, Map<String, Object> s) {
        double[] fund = monthlyReturns(history(symbol, s, 3 * 366 + 31));
        List<Object> benchmarks = Json.array(s, "benchmarks");
        String index = benchmarks.isEmpty() ? symbol : (String) benchmarks.get(0);
        double[] market = monthlyReturns(history(index, security(index), 3 * 366 + 31));
        int n = Math.min(fund.length, market.length);
        double mf = 0;
        double mm = 0;
        for (int i = 0; i < n; i++) {
            mf += fund[i] / n;
            mm += market[i] / n;
        }
        double cov = 0;
        double vf = 0;
        double vm = 0;
        for (int i = 0; i < n; i++) {
            cov += (fund[i] - mf) * (market[i] - mm);
            vf += (fund[i] - mf) * (fund[i] - mf);
            vm += (market[i] - mm) * (market[i] - mm);
        }
        if (vf == 0 || vm == 0) {
            return Json.obj("Name", s.get("name"), "IssueID", s.get("issueId"), "AsOfDate", marketDate(lastClose().getTime()),
                    "StandardDeviation", "0.00", "Beta", "0.00", "RSquared", "0.00", "SharpeRatio", "0.00");
        }
        double deviation = Math.sqrt(vf / (n - 1)) * Math.sqrt(12) * 100;
        double riskFree = Double.parseDouble(Json.str(store.services, "riskFreeRate"));
        return Json.obj("Name", s.get("name"), "IssueID", s.get("issueId"), "AsOfDate", marketDate(lastClose().getTime()),
                "StandardDeviation", money(deviation), "Beta", money(cov / vm), "RSquared", money(100 * cov * cov / (vf * vm)),
                "SharpeRatio", money((mf * 12 * 100 - riskFree) / deviation));
    }

    private static double[] monthlyReturns(List<double[]> h) {
        List<Double> closes = new ArrayList<Double>();
        Calendar c = new GregorianCalendar();
        int month = -1;
        for (double[] day : h) {
            c.setTimeInMillis((long) day[0]);
            if (c.get(Calendar.MONTH) != month) {
                closes.add(day[1]);
                month = c.get(Calendar.MONTH);
            } else {
                closes.set(closes.size() - 1, day[1]);
            }
        }
        double[] returns = new double[closes.size() - 1];
        for (int i = 1; i < closes.size(); i++) {
            returns[i - 1] = closes.get(i) / closes.get(i - 1) - 1;
        }
        return returns;
    }
}
