// Stands in for the app's server: the book, user and pay API (/interface/*.php) and the web pages the
// app opens, written from the app's own calls (../shared/server-api.md). The app reaches it as its HTTP
// proxy, so it answers every host, routed by the path's file name and the `method` parameter. Books,
// categories, banners, plans and gifts come from the files in stubs/data; users and what they do are kept
// in memory for the run. Recharge orders stay unpaid: billing is not rebuilt. Like a server that takes
// sessions over TLS alone, it hands out and takes uid/ukey only over https, which it serves behind a
// CONNECT tunnel (the JVM's https proxy) with a certificate that keytool makes for the app's hosts.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class StubServer implements HttpHandler {
    private static final int PAGE = 10;
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final Gson GSON = new Gson();

    private static final String HOSTS = "www.bookapi.example,app.login-api.example,www.member-api.example,"
            + "c1.platform-api.example,www.orders.example,www.randwode13.cn,www.bookstore.example,www.api.example,"
            + "www.bookserver.example,www.bookapp.example,www.book-api.example,www.novelapi.example,"
            + "www.novelapp.example,www.novel.example,www.bookshelf.example";

    private final HttpServer http;
    private final HttpsServer https;
    private final ServerSocket tunnel;
    private final SSLContext tls;
    private final File dir;
    private final JsonObject store;
    private final List<JsonObject> books = new ArrayList<>();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, User> accounts = new HashMap<>();
    private final List<JsonObject> gifts = new ArrayList<>();
    private final List<JsonObject> orders = new ArrayList<>();
    private final List<JsonObject> shares = new ArrayList<>();
    private int nextUid = 10001;

    private static class User {
        String uid, ukey, name, head, pid, time;
        int coins, autoPay;
        boolean loggedIn;
        final Map<Integer, Integer> shelf = new LinkedHashMap<>();
        final Set<String> sections = new HashSet<>();
        final Set<Integer> booksBought = new HashSet<>();
        // rows as the callers read them, newest first
        final List<JsonObject> reads = new ArrayList<>(), consume = new ArrayList<>(), singles = new ArrayList<>(),
                awards = new ArrayList<>(), signs = new ArrayList<>();
    }

    private StubServer(int port) throws IOException {
        dir = new File(System.getProperty("stubserver.data", "stubs/data"));
        store = read("store.json").getAsJsonObject();
        books.addAll(list(read("books.json").getAsJsonArray()));
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this);
        http.start();
        tls = tls();
        https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        https.createContext("/", this);
        https.start();
        tunnel = new ServerSocket(0, 50, https.getAddress().getAddress());
        Thread t = new Thread(this::tunnel, "stubserver-tunnel");
        t.setDaemon(true);
        t.start();
    }

    /** A key and certificate for the app's hosts, made by keytool; trusted by the context it returns. */
    private static SSLContext tls() throws IOException {
        File ks = File.createTempFile("stubserver", ".p12");
        ks.delete();
        ks.deleteOnExit();
        char[] pass = "stubserver".toCharArray();
        try {
            Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                    "-alias", "stub", "-keyalg", "EC", "-dname", "CN=stubserver", "-validity", "3650",
                    "-ext", "SAN=dns:" + HOSTS.replace(",", ",dns:"), "-storetype", "PKCS12",
                    "-keystore", ks.getPath(), "-storepass", new String(pass)).redirectErrorStream(true).start();
            keytool.getInputStream().transferTo(OutputStream.nullOutputStream());
            if (keytool.waitFor() != 0) {
                throw new IOException("keytool failed");
            }
            KeyStore store = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(ks)) {
                store.load(in, pass);
            }
            KeyManagerFactory keys = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
            keys.init(store, pass);
            TrustManagerFactory trust = TrustManagerFactory.getInstance("PKIX", "SunJSSE");
            trust.init(store);
            SSLContext c = SSLContext.getInstance("TLS", "SunJSSE");
            c.init(keys.getKeyManagers(), trust.getTrustManagers(), null);
            return c;
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    /** The https proxy: answers each CONNECT by joining the connection to the https server. */
    private void tunnel() {
        while (true) {
            try {
                Socket client = tunnel.accept();
                new Thread(() -> {
                    try (Socket c = client; Socket server = new Socket(https.getAddress().getAddress(), https.getAddress().getPort())) {
                        InputStream in = c.getInputStream();
                        StringBuilder head = new StringBuilder();
                        while (!head.toString().endsWith("\r\n\r\n")) {
                            int b = in.read();
                            if (b < 0) {
                                return;
                            }
                            head.append((char) b);
                        }
                        if (!head.toString().startsWith("CONNECT ")) {
                            c.getOutputStream().write("HTTP/1.1 405 Method Not Allowed\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                            return;
                        }
                        c.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                        Thread up = new Thread(() -> {
                            try {
                                in.transferTo(server.getOutputStream());
                                server.shutdownOutput();
                            } catch (IOException ignored) {
                                // the connection closed
                            }
                        });
                        up.start();
                        server.getInputStream().transferTo(c.getOutputStream());
                        up.join();
                    } catch (IOException | InterruptedException ignored) {
                        // the connection closed
                    }
                }).start();
            } catch (IOException e) {
                return;
            }
        }
    }

    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** The port of the https proxy (CONNECT tunnel). */
    public int getTlsPort() {
        return tunnel.getLocalPort();
    }

    /** The TLS context that trusts this server's certificate. */
    public SSLContext getTls() {
        return tls;
    }

    public static void main(String[] args) {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(s.getPort() + " " + s.getTlsPort());
    }

    private JsonElement read(String name) throws IOException {
        try (Reader r = new InputStreamReader(Files.newInputStream(new File(dir, name).toPath()), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(r);
        }
    }

    @Override
    public synchronized void handle(HttpExchange ex) throws IOException {
        URI uri = ex.getRequestURI();
        String path = uri.getPath() == null ? "" : uri.getPath();
        String file = path.substring(path.lastIndexOf('/') + 1);
        Map<String, String> p = query(uri.getRawQuery());
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] body = null;
        try {
            if (file.endsWith(".png")) {
                File f = new File(dir, "img/" + file);
                type = "image/png";
                body = f.isFile() ? Files.readAllBytes(f.toPath()) : null;
            } else if (path.contains("/pages/") && file.endsWith(".php")) {
                type = "text/html; charset=utf-8";
                body = html(file.substring(0, file.length() - 4), p);
            } else if (file.endsWith("Interface.php")) {
                String call = file.substring(0, file.length() - 13) + "." + p.get("method");
                // a test sets stubserver.notJson to a call ("App.addAppUserYK") that a broken server answers with a page
                body = call.equals(System.getProperty("stubserver.notJson")) ? "<html>502 Bad Gateway</html>".getBytes(StandardCharsets.UTF_8)
                        : api(call, p, ex instanceof HttpsExchange).toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (RuntimeException e) {
            status = 500;
            body = fail(-2, String.valueOf(e)).toString().getBytes(StandardCharsets.UTF_8);
        }
        if (body == null) {
            status = 404;
            type = "text/plain; charset=utf-8";
            body = "not found".getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> p = new HashMap<>();
        for (String kv : raw == null ? new String[0] : raw.split("&")) {
            int i = kv.indexOf('=');
            p.put(decode(i < 0 ? kv : kv.substring(0, i)), decode(i < 0 ? "" : kv.substring(i + 1)));
        }
        return p;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private byte[] html(String name, Map<String, String> p) {
        JsonObject page;
        if (name.equals("content")) {
            page = store.getAsJsonObject("articles").getAsJsonObject(String.valueOf(p.get("aid")));
        } else if (name.equals("share")) {
            page = find(shares, "sid", p.get("sid"));
        } else {
            page = store.getAsJsonObject("pages").getAsJsonObject(name);
        }
        if (page == null) {
            return null;
        }
        String title = s(page, "title"), text = s(page, page.has("body") ? "body" : "description");
        return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
                + title + "</h3><p>" + text + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
    }

    private JsonObject api(String call, Map<String, String> p, boolean secure) {
        User u = null;
        if (!secure && (p.containsKey("ukey") || call.startsWith("App.addAppUserYK") || call.startsWith("App.getUidUkey"))) {
            return fail(-1, "请使用 https");
        }
        if (p.containsKey("uid")) {
            u = users.get(p.get("uid"));
            if (u == null || p.containsKey("ukey") && !u.ukey.equals(p.get("ukey"))) {
                return fail(-1, "请重新登录");
            }
        }
        JsonObject b = book(p.get("bookID")), r;
        int id = b == null ? 0 : i(b, "bookID");
        switch (call) {
            case "App.addAppUserYK":
                return session(newUser("", "", ""));
            case "App.getUidUkey":
                return session(account("wx:" + p.get("unionid"), p));
            case "App.getUidUkeyOtherAPP":
                String key = p.containsKey("openid") ? p.get("openid") : p.containsKey("qopenid") ? p.get("qopenid") : p.get("mobile");
                return session(account(p.get("type") + ":" + key, p));
            case "ActiveYearMenber.getAppYearMember":
                r = obj("code", u.loggedIn ? 1 : 0);
                u.loggedIn = true;
                return r;
            case "User.getUserBaseInfo":
                return ok("userHeadImg", u.head, "userNickName", u.name, "userBookMoney", u.coins,
                        "userID", Long.parseLong(u.uid), "isVip", 0, "endDay", "");
            case "App.getUserAutoDeduction":
                if ("2".equals(p.get("type"))) {
                    u.autoPay = num(p, "auto", 0);
                }
                return ok("autoPay", u.autoPay);
            case "Index.appGetIndexData2":
                JsonArray carousel = new JsonArray(), ticker = new JsonArray();
                for (JsonObject c : list(store.getAsJsonArray("carousel"))) {
                    c = c.deepCopy();
                    c.addProperty("image", img(s(c, "image")));
                    carousel.add(c);
                }
                for (JsonObject t : picks("recommend")) {
                    ticker.add(obj("bookID", t.get("bookID"), "describe", t.get("describe")));
                }
                return ok("carouselList", carousel, "recommendList", ticker,
                        "womanHotList", rows(sort(select("channel", 2), "reads"), 3, u),
                        "manHotList", rows(sort(select("channel", 1), "reads"), 3, u),
                        "fHandpickList", rows(sort(select("finished", 0), "follows"), 3, u),
                        "sHandpickList", rows(sort(select("serial", 0), "follows"), 3, u),
                        "rankList", rows(sort(select("all", 0), "reads"), 5, u),
                        "bouRecommendList", rows(picks("editorPicks"), 99, u),
                        "freeLimitList", rows(sort(select("free", 0), "reads"), 3, u));
            case "Category.getBookCategoryList":
                JsonArray channels = new JsonArray();
                for (int ch = 1; ch <= 2; ch++) {
                    JsonArray cats = new JsonArray();
                    for (JsonObject c : list(store.getAsJsonArray("categories"))) {
                        if (i(c, "channelID") == ch) {
                            c = c.deepCopy();
                            c.addProperty("categrotyPic", img(s(c, "categrotyPic")));
                            cats.add(c);
                        }
                    }
                    channels.add(obj("channelID", ch, "categoryList", cats));
                }
                return ok("channelList", channels);
            case "Index.getTodayRecommend":
                JsonArray recommend = new JsonArray();
                for (JsonObject t : picks("recommend")) {
                    JsonObject o = row(t, u);
                    JsonArray covers = new JsonArray();
                    covers.add(img(s(t, "cover")));
                    o.add("cover", covers);
                    recommend.add(o);
                }
                return ok("recommendList", recommend);
            case "Index.getIndex5Icon":
                String[] kinds = {"", "all", "finished", "all", "", "free", "", "", "", "", "short"};
                String[] by = {"", "new", "reads", "reads", "", "reads", "", "", "", "", "words"};
                int type = num(p, "type", 0);
                if (type < 1 || type >= kinds.length || kinds[type].isEmpty()) {
                    return fail(1, "没有这一类");
                }
                return page(p, "bookList", list(sort(select(kinds[type], 0), by[type]), u), PAGE);
            case "Index.getMWLookHot":
                return page(p, "hotList", list(sort(select("channel", num(p, "sex", 1)), "reads"), u), PAGE);
            case "Index.getFinishHandpick":
                return page(p, "fHandpickList", list(sort(select("finished", 0), "follows"), u), PAGE);
            case "Index.getSerializeHandpick":
                return page(p, "sHandpickList", list(sort(select("serial", 0), "follows"), u), PAGE);
            case "Book.getBookList":
                return page(p, "bookList", list(sort(select("category", num(p, "categoryID", 0)), "reads"), u), PAGE);
            case "Look.getLookRank":
                int sex = num(p, "sex", 1);
                return page(p, sex == 0 ? "wLookList" : "mLookList", list(sort(select("channel", sex == 0 ? 2 : 1), "reads"), u), PAGE);
            case "App.getTodayRank":
                return page(p, "data", list(sort(select("all", 0), "reads"), u), PAGE);
            case "Book.getKeyWordBookList":
                String word = p.containsKey("keyWord") ? p.get("keyWord") : "";
                List<JsonObject> found = new ArrayList<>();
                for (JsonObject f : sort(select("all", 0), "reads")) {
                    if (!word.isEmpty() && (s(f, "bookName").contains(word) || s(f, "author").contains(word))) {
                        found.add(row(f, u));
                    }
                }
                r = page(p, "bookList", found, PAGE);
                r.addProperty("totalNum", found.size());
                return r;
            case "Book.getTop10BookList":
                return ok("topBookList", rows(sort(select("all", 0), "reads"), 10, u));
            case "Book.getBookDetailInfo":
                if (b == null) {
                    return fail(1, "没有这本书");
                }
                r = row(b, u);
                r.addProperty("code", 0);
                r.addProperty("serialize", 1 - i(b, "serial"));
                r.addProperty("isFolow", u.shelf.containsKey(id) ? 1 : 0);
                r.addProperty("payMark", u.booksBought.contains(id) ? 1 : 0);
                r.addProperty("sectionCount", chapters(b).size());
                return r;
            case "Book.getRandRecommendList":
                List<JsonObject> others = select("channel", b == null ? 1 : i(b, "channel"));
                others.remove(b);
                Collections.shuffle(others);
                return ok("recommendList", rows(others, 3, u));
            case "Book.appGetBookSectionList":
                if (b == null) {
                    return fail(1, "没有这本书");
                }
                List<JsonObject> sections = new ArrayList<>();
                LocalDateTime up = LocalDateTime.parse(s(b, "createTime"), TIME);
                for (int o = 1; o <= chapters(b).size(); o++) {
                    sections.add(obj("sectionIsFree", o <= i(b, "freeChapters") ? 1 : 0, "sectionOrder", o,
                            "sectionName", chapterName(b, o), "sectionUpTime", up.plusDays(o - 1).format(TIME)));
                }
                if (num(p, "sort", 0) == 1) {
                    Collections.reverse(sections);
                }
                p.put("page", String.valueOf(Math.max(1, num(p, "page", 1)))); // the chapter screen asks for page 0 first
                r = page(p, "sectionList", sections, PAGE);
                r.addProperty("sectionCount", sections.size());
                r.addProperty("serial", i(b, "serial"));
                r.addProperty("bookName", s(b, "bookName"));
                r.addProperty("nowPage", num(p, "page", 1));
                return r;
            case "Book.getUserBookShelf":
                JsonArray shelf = new JsonArray();
                for (Integer bookId : u.shelf.keySet()) {
                    shelf.add(row(book(String.valueOf(bookId)), u));
                }
                return shelf.size() == 0 ? ok() : ok("bookList", shelf); // an empty shelf comes without the field
            case "Book.addBookToShelf":
                if (b == null) {
                    return fail(1, "没有这本书");
                }
                int mark = 1;
                for (JsonObject read : u.reads) {
                    if (i(read, "bookID") == id) {
                        mark = i(read, "sectionOrder");
                        break;
                    }
                }
                if (!u.shelf.containsKey(id)) {
                    u.shelf.put(id, mark);
                }
                return ok();
            case "Book.deleteBookToShelf":
                for (String d : p.get("bookID").split(",")) {
                    u.shelf.remove(Integer.valueOf(d.trim()));
                }
                return ok();
            case "Book.singlePay":
                if (b == null || i(b, "singleMoney") <= 0) {
                    return fail(1, "这本书不能整本购买");
                }
                if (!u.booksBought.contains(id)) {
                    if (u.coins < i(b, "singleMoney")) {
                        return fail(3, "书币不足");
                    }
                    u.coins -= i(b, "singleMoney");
                    u.booksBought.add(id);
                    u.singles.add(0, obj("bookID", id, "createTime", now(), "cover", img(s(b, "cover")),
                            "costBKmoney", i(b, "singleMoney"), "bookName", s(b, "bookName")));
                }
                return ok("userBookMoney", u.coins);
            case "Book.getSectionContent":
            case "Book.buySection":
                int order = num(p, "sectionOrder", 0);
                boolean buying = call.equals("Book.buySection");
                if (b == null || order < 1 || order > chapters(b).size()) {
                    return fail(1, "没有这一章");
                }
                r = ok("sectionOrder", order, "sectionName", chapterName(b, order));
                if (!open(u, b, order)) {
                    if ((buying || u.autoPay == 1) && u.coins >= i(b, "price")) {
                        buySection(u, b, order);
                    } else if (buying) {
                        return fail(3, "书币不足");
                    } else {
                        r.addProperty("code", 2);
                        r.addProperty("price", i(b, "price"));
                    }
                }
                r.addProperty("userBookMoney", u.coins);
                if (!buying && i(r, "code") == 0) {
                    r.addProperty("content", s(chapters(b).get(order - 1).getAsJsonObject(), "text"));
                    readSection(u, b, order);
                }
                return r;
            case "Book.payGiftDetails":
                JsonArray sent = new JsonArray();
                long total = 0;
                for (JsonObject g : gifts) {
                    if (i(g, "bookID") == id) {
                        sent.add(g);
                        total += i(g, "val") * i(g, "num");
                    }
                }
                return ok("in_total", total, "list", sent);
            case "Book.getGiftList":
                JsonArray giftList = new JsonArray();
                for (JsonObject g : list(store.getAsJsonArray("gifts"))) {
                    g = g.deepCopy();
                    g.addProperty("imageurl", img(s(g, "imageurl")));
                    giftList.add(g);
                }
                return ok("list", giftList);
            case "Book.payGift":
                JsonObject gift = find(list(store.getAsJsonArray("gifts")), "id", p.get("giftID"));
                if (b == null || gift == null) {
                    return fail(1, "没有这件礼物");
                }
                if (u.coins < i(gift, "val")) {
                    return fail(3, "书币不足");
                }
                u.coins -= i(gift, "val");
                gifts.add(0, obj("bookID", id, "face", u.head, "gift_name", s(gift, "name"), "gift_time", now(),
                        "num", 1, "val", i(gift, "val"), "uid", Long.parseLong(u.uid), "username", u.name));
                return ok("userBookMoney", u.coins);
            case "User.getUser5ReadLog":
                JsonArray readList = new JsonArray();
                Set<Integer> seen = new HashSet<>();
                for (JsonObject read : u.reads) {
                    if (readList.size() < 5 && seen.add(i(read, "bookID"))) {
                        readList.add(read);
                    }
                }
                return ok("readList", readList);
            case "User.getUserSinglePayBook":
                return page(p, "singlePayList", u.singles, 1); // one book a page: few books sell whole
            case "User.getUserBuyBookLog":
                Map<Integer, JsonObject> byBook = new LinkedHashMap<>();
                for (JsonObject c : u.consume) {
                    if (!byBook.containsKey(i(c, "bookID"))) {
                        byBook.put(i(c, "bookID"), obj("bookID", c.get("bookID"), "bookName", c.get("bookName"),
                                "buyLastTime", c.get("spendTime"), "cover", img(s(book(s(c, "bookID")), "cover")), "buyScetionNum", 0));
                    }
                    JsonObject row = byBook.get(i(c, "bookID"));
                    row.addProperty("buyScetionNum", i(row, "buyScetionNum") + 1);
                }
                return page(p, "buyList", new ArrayList<>(byBook.values()), PAGE);
            case "User.getUserConsumeLog":
            case "User.getDetailBookBuyLog":
                List<JsonObject> consume = new ArrayList<>();
                for (JsonObject c : u.consume) {
                    if (call.equals("User.getUserConsumeLog") || i(c, "bookID") == id) {
                        consume.add(c);
                    }
                }
                return page(p, "consumeList", consume, PAGE);
            case "User.getUseAwardLog":
                return page(p, "awardList", u.awards, PAGE);
            case "Recharge.getRechargePlan":
                return ok("planList", store.getAsJsonArray("plans"));
            case "App.createAZOrder":
                if (find(list(store.getAsJsonArray("plans")), "id", p.get("recharge_id")) == null) {
                    return fail(1, "没有这个充值项");
                }
                JsonObject unpaid = unpaidOrder(u, p.get("recharge_id"), "AZ" + System.currentTimeMillis() + orders.size());
                unpaid.addProperty("isread", p.get("isread"));
                JsonObject pay = store.getAsJsonObject("pay");
                Map<String, String> req = new TreeMap<>();
                req.put("appid", s(pay, "appid"));
                req.put("partnerid", s(pay, "mchid"));
                // The prepay id is built here from the local order number, whereas WeChat Pay
                // issues a real one only through its unified-order call, which this stub never
                // makes.
                req.put("prepayid", "wx" + s(unpaid, "order"));
                req.put("package", "Sign=WXPay");
                req.put("noncestr", UUID.randomUUID().toString().replace("-", ""));
                req.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                r = ok();
                StringBuilder signed = new StringBuilder();
                for (Map.Entry<String, String> e : req.entrySet()) {
                    signed.append(e.getKey()).append('=').append(e.getValue()).append('&');
                    r.addProperty(e.getKey(), e.getValue());
                }
                r.addProperty("sign", md5(signed + "key=" + s(pay, "key")));
                return r;
            case "App.getPayConf":
                JsonObject conf = store.getAsJsonObject("pay");
                return ok("appid", conf.get("appid"), "key", conf.get("key"), "mchid", conf.get("mchid"));
            case "App.acceptAppOrder":
                return ok("rid", unpaidOrder(u, p.get("recharge_id"), p.get("order")).get("rid"));
            case "Book.getUserSignIn":
                LocalDate today = LocalDate.now();
                JsonObject last = u.signs.isEmpty() ? null : u.signs.get(0);
                LocalDate lastDay = last == null ? null : LocalDate.parse(s(last, "crtime").substring(0, 10));
                if (today.equals(lastDay)) {
                    r = fail(1, "今日已签到");
                    r.add("sumDay", last.get("several_days"));
                    return r;
                }
                int days = today.minusDays(1).equals(lastDay) ? i(last, "several_days") + 1 : 1;
                JsonArray rewards = store.getAsJsonArray("signInCoins");
                int coin = rewards.get(Math.min(days, rewards.size()) - 1).getAsInt();
                u.coins += coin;
                u.signs.add(0, obj("bookmoney", coin, "several_days", days, "crtime", now()));
                award(u, coin);
                return ok("sumDay", days, "book_coin", coin);
            case "Book.appSignListByUser":
                return page(p, "data", u.signs, num(p, "pageSize", PAGE));
            case "App.appGetInviteSuccessUser":
                JsonArray friends = new JsonArray();
                for (User f : users.values()) {
                    if (f.pid.equals(u.uid)) {
                        friends.add(obj("userName", f.name, "comeTime", f.time));
                    }
                }
                return ok("sumDay", friends.size() * i(store, "inviteDays"),
                        "sumBookCoin", friends.size() * i(store, "inviteCoins"), "data", friends);
            case "Share.appCreateShareLog":
                JsonObject sb = book(p.get("book_id")), app = store.getAsJsonObject("share");
                JsonObject share = obj("sid", shares.size() + 1, "uid", u.uid, "book_id", p.get("book_id"),
                        "share_type", p.get("share_type"), "section", p.get("section"), "time", now(),
                        "title", sb == null ? s(app, "title") : s(sb, "bookName"),
                        "description", sb == null ? s(app, "description") : s(sb, "intro"));
                shares.add(share);
                return ok("url", "/ceshi_app/pages/share.php?sid=" + s(share, "sid"), "title", share.get("title"),
                        "description", share.get("description"), "img", img(sb == null ? s(app, "img") : s(sb, "cover")));
            default:
                return fail(-3, "unknown call " + call);
        }
    }

    private User newUser(String name, String head, String pid) {
        User u = new User();
        u.uid = String.valueOf(nextUid++);
        u.ukey = UUID.randomUUID().toString().replace("-", "");
        u.name = name == null || name.isEmpty() ? s(store, "guestName") + u.uid : name;
        u.head = head == null || head.isEmpty() ? img(s(store, "avatar")) : head;
        u.pid = pid == null ? "" : pid;
        u.time = now();
        u.coins = i(store, "newUserCoins");
        users.put(u.uid, u);
        User inviter = users.get(u.pid);
        if (inviter != null) {
            inviter.coins += i(store, "inviteCoins");
            award(inviter, i(store, "inviteCoins"));
        }
        return u;
    }

    private User account(String key, Map<String, String> p) {
        if (!accounts.containsKey(key)) {
            accounts.put(key, newUser(p.get("nickname"), p.get("headimgurl"), p.get("pid")));
        }
        return accounts.get(key);
    }

    private JsonObject session(User u) {
        return ok("uid", Long.parseLong(u.uid), "ukey", u.ukey, "url", s(store, "host"));
    }

    private void award(User u, int coins) {
        u.awards.add(0, obj("rechargeTime", now(), "type", 2, "rechargeMoney", 0, "bookCoin", coins));
    }

    private JsonObject unpaidOrder(User u, String plan, String no) {
        JsonObject o = obj("rid", orders.size() + 1, "uid", u.uid, "recharge_id", plan, "order", no, "time", now(), "paid", false);
        orders.add(o);
        return o;
    }

    private boolean open(User u, JsonObject b, int order) {
        return order <= i(b, "freeChapters") || u.booksBought.contains(i(b, "bookID"))
                || u.sections.contains(i(b, "bookID") + ":" + order);
    }

    private void buySection(User u, JsonObject b, int order) {
        u.coins -= i(b, "price");
        u.sections.add(i(b, "bookID") + ":" + order);
        u.consume.add(0, obj("bookID", b.get("bookID"), "bookName", b.get("bookName"), "spendTime", now(),
                "sectionName", chapterName(b, order), "sectionOrder", order, "sectionSpendNum", i(b, "price")));
    }

    private void readSection(User u, JsonObject b, int order) {
        u.reads.add(0, obj("bookID", b.get("bookID"), "bookName", b.get("bookName"), "readTime", now(),
                "sectionName", chapterName(b, order), "sectionOrder", order));
        if (u.shelf.containsKey(i(b, "bookID"))) {
            u.shelf.put(i(b, "bookID"), order);
        }
    }

    private JsonObject row(JsonObject b, User u) {
        int id = i(b, "bookID"), n = chapters(b).size(), reads = reads(b), follows = follows(b), words = words(b);
        int mark = u != null && u.shelf.containsKey(id) ? u.shelf.get(id) : 0;
        boolean men = i(b, "channel") == 1;
        JsonArray cats = new JsonArray();
        for (JsonObject c : list(store.getAsJsonArray("categories"))) {
            if (b.getAsJsonArray("categories").contains(c.get("categoryID"))) {
                cats.add(obj("categoryName", c.get("categoryName"), "categoryID", c.get("categoryID")));
            }
        }
        JsonObject r = obj("bookID", id, "bookName", b.get("bookName"), "author", b.get("author"), "intro", b.get("intro"),
                "describe", b.get("describe"), "createTime", b.get("createTime"), "serial", b.get("serial"),
                "cover", img(s(b, "cover")), "originName", b.get("bookName"), "source", store.get("source"),
                "sectionName", chapterName(b, mark > 0 ? mark : n), "bookMark", mark, "block", b.get("channel"),
                "wordTotalNum", words, "word_total_num", words, "isFree", i(b, "freeChapters") >= n ? 1 : 0,
                "sectionSpendnum", b.get("price"), "readNum", reads, "followNum", follows,
                "mReadNum", men ? reads : 0, "wReadNum", men ? 0 : reads, "mFollowNum", men ? follows : 0,
                "wFollowNum", men ? 0 : follows, "isDisplay", 1, "secorders", n,
                "send_orders", Math.min(n, i(b, "freeChapters")), "is_single_pay", i(b, "singleMoney") > 0 ? 1 : 0,
                "single_money", b.get("singleMoney"), "categoryList", cats);
        if (cats.size() == 0) {
            r.remove("categoryList"); // a book in no category comes without the field
        }
        return r;
    }

    private List<JsonObject> select(String kind, int arg) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject b : books) {
            boolean in;
            switch (kind) {
                case "channel":
                    in = i(b, "channel") == arg;
                    break;
                case "category":
                    in = b.getAsJsonArray("categories").contains(new JsonPrimitive(arg));
                    break;
                case "finished":
                    in = i(b, "serial") == 1;
                    break;
                case "serial":
                    in = i(b, "serial") == 0;
                    break;
                case "free":
                    in = i(b, "freeChapters") >= chapters(b).size();
                    break;
                case "short":
                    in = words(b) <= i(store, "shortMaxWords");
                    break;
                default:
                    in = true;
            }
            if (in) {
                r.add(b);
            }
        }
        return r;
    }

    private List<JsonObject> sort(List<JsonObject> l, final String by) {
        Collections.sort(l, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                switch (by) {
                    case "new":
                        return s(b, "createTime").compareTo(s(a, "createTime"));
                    case "words":
                        return words(a) - words(b);
                    case "follows":
                        return follows(b) - follows(a);
                    default:
                        return reads(b) - reads(a);
                }
            }
        });
        return l;
    }

    private List<JsonObject> picks(String key) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonElement id : store.getAsJsonArray(key)) {
            r.add(book(id.getAsString()));
        }
        return r;
    }

    private List<JsonObject> list(List<JsonObject> books, User u) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject b : books) {
            r.add(row(b, u));
        }
        return r;
    }

    private JsonArray rows(List<JsonObject> books, int max, User u) {
        JsonArray r = new JsonArray();
        for (int k = 0; k < books.size() && k < max; k++) {
            r.add(row(books.get(k), u));
        }
        return r;
    }

    // One page of the list under `key`; a page past the end answers code 1, which the screens show as "no more".
    private JsonObject page(Map<String, String> p, String key, List<JsonObject> all, int size) {
        int page = num(p, "page", 1), from = (page - 1) * size;
        if (page < 1 || from >= all.size()) {
            return fail(1, "没有更多了");
        }
        JsonArray a = new JsonArray();
        for (JsonObject o : all.subList(from, Math.min(all.size(), from + size))) {
            a.add(o);
        }
        return ok(key, a);
    }

    // The data's counts plus this run's readers and shelves.
    private int reads(JsonObject b) {
        int n = i(b, "readNum");
        for (User u : users.values()) {
            for (JsonObject read : u.reads) {
                if (i(read, "bookID") == i(b, "bookID")) {
                    n++;
                    break;
                }
            }
        }
        return n;
    }

    private int follows(JsonObject b) {
        int n = i(b, "followNum");
        for (User u : users.values()) {
            n += u.shelf.containsKey(i(b, "bookID")) ? 1 : 0;
        }
        return n;
    }

    private int words(JsonObject b) {
        int n = 0;
        for (JsonObject c : list(chapters(b))) {
            n += s(c, "text").replace("\n", "").length();
        }
        return n;
    }

    private JsonArray chapters(JsonObject b) {
        return b.getAsJsonArray("chapters");
    }

    private String chapterName(JsonObject b, int order) {
        return s(chapters(b).get(order - 1).getAsJsonObject(), "name");
    }

    private JsonObject book(String id) {
        return find(books, "bookID", id);
    }

    private static JsonObject find(List<JsonObject> l, String key, String value) {
        for (JsonObject o : l) {
            if (o.get(key).getAsString().equals(value)) {
                return o;
            }
        }
        return null;
    }

    private static List<JsonObject> list(JsonArray a) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonElement e : a) {
            r.add(e.getAsJsonObject());
        }
        return r;
    }

    private String img(String name) {
        return s(store, "img") + name;
    }

    private static String now() {
        return LocalDateTime.now().format(TIME);
    }

    private static String md5(String s) {
        try {
            StringBuilder r = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                r.append(String.format("%02X", x));
            }
            return r.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static int num(Map<String, String> p, String key, int def) {
        try {
            return Integer.parseInt(p.get(key));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static int i(JsonObject o, String key) {
        return o.get(key).getAsInt();
    }

    private static String s(JsonObject o, String key) {
        return o.get(key).getAsString();
    }

    private static JsonObject put(JsonObject o, Object... kv) {
        for (int k = 0; k < kv.length; k += 2) {
            o.add((String) kv[k], GSON.toJsonTree(kv[k + 1]));
        }
        return o;
    }

    private static JsonObject obj(Object... kv) {
        return put(new JsonObject(), kv);
    }

    private static JsonObject ok(Object... kv) {
        return put(obj("code", 0), kv);
    }

    private static JsonObject fail(int code, String msg) {
        return obj("code", code, "msg", msg);
    }
}
