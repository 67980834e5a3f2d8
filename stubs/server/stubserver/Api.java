// Stand-in for the app's server (its real server cannot be had), written for this project.
// Api: one method per server call the app makes, with the per-user state they keep (in memory).
// Params are the app's ReaderParams (base params + the caller's putExtraParams), all strings.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Api {

    /** An error answer: {"code":code,"msg":msg,"data":null}. */
    static final class ApiError extends Exception {
        private static final long serialVersionUID = 1L;
        final int code;
        ApiError(int code, String msg) { super(msg); this.code = code; }
    }

    static final int BAD_PARAM = 1001, NO_USER = 1002, NOT_FOUND = 1004, NOT_PAID = 2001, UNKNOWN_METHOD = 4004;

    static final class User {
        final List<String> shelf = new ArrayList<>();               // book ids, top of the shelf first
        final Set<String> deleted = new LinkedHashSet<>();           // book ids the user removed from the shelf
        final Map<String, String> lastRead = new HashMap<>();        // book id -> last chapter id read
        final Map<String, JsonObject> pendingPays = new LinkedHashMap<>(); // order id -> pending Google Play payment
        final List<String> paidOrders = new ArrayList<>();
        final Set<String> unlocked = new HashSet<>();                // locked chapter ids bought with the balance
        String fbToken = "";
    }

    private final Catalog cat;
    private final Map<String, User> users = new HashMap<>();
    private final Map<String, Set<String>> likers = new HashMap<>(); // chapter id -> user keys who liked it
    private final Map<String, List<String>> comments = new HashMap<>(); // chapter id -> comments readers wrote
    private final List<Map<String, String>> corrections = new ArrayList<>(); // corrections readers sent, oldest first
    private int orderSeq;

    Api(Catalog cat) { this.cat = cat; }

    synchronized JsonElement call(String method, Map<String, String> p, String base) throws ApiError {
        switch (method) {
            case "requestStoreData": return requestStoreData(p, base);
            case "requestMoreData": return requestMoreData(p, base);
            case "requestStoreCategoryData": return requestStoreCategoryData(p, base);
            case "getBannerData": return bannerList(base);
            case "getShelfBookFromServer": return getShelfBook(user(p), base);
            case "syncShelfDataToServer": return syncShelf(user(p), req(p, "book_id"));
            case "synDeleteBookToServer": return deleteBooks(user(p), req(p, "book_id"));
            case "getBookMark": return getBookMark(user(p), req(p, "book_data"));
            case "updateChapterNumber": return updateChapterNumber(p);
            case "addChapterComment": return addChapterComment(p);
            case "addChapterCorrection": return addChapterCorrection(p);
            case "uploadFirebaseToken": return uploadFirebaseToken(user(p), req(p, "fb_token"));
            case "syncGooglePayIdsToServer": return syncGooglePayIds(user(p), req(p, "payids"));
            case "getPayItems": return MineEndpoints.payItems(cat);
            case "getSubscribeItems": return MineEndpoints.subscribeItems(cat);
            case "getUserInfo": return MineEndpoints.userInfo(cat, p, user(p), TaskEndpoints.hasPending(cat, user(p), p));
            case "userLogin": return MineEndpoints.login(cat, p, t -> users.computeIfAbsent("token:" + t, this::newUser));
            case "addReadHistory": return ShelfEndpoints.addReadHistory(user(p), cat, p);
            case "requestReaderHistory": return ShelfEndpoints.requestReaderHistory(user(p), cat, p, base);
            case "deleteReaderHistory": return ShelfEndpoints.deleteReaderHistory(user(p), cat, p);
            case "getTaskCenter": return TaskEndpoints.taskCenter(cat, user(p), p);
            case "signIn": return TaskEndpoints.signIn(cat, user(p), p);
            case "reportCheckInVideo": return TaskEndpoints.reportCheckInVideo(cat, user(p), p);
            case "getCheckInVideoReward": return TaskEndpoints.checkInVideoReward(cat, user(p), p);
            case "reportAdTask": return TaskEndpoints.reportAdTask(cat, user(p), p);
            case "getTaskReward": return TaskEndpoints.taskReward(cat, user(p), p);
            case "requestSearchStartData": return SearchEndpoints.searchStartData(cat, base);
            case "requestSearchBooks": return SearchEndpoints.searchBooks(cat, p, base);
            case "requestBookInfo": return SearchEndpoints.bookInfo(cat, user(p), p, base);
            case "requestBookFans": return SearchEndpoints.bookFans(cat, user(p), p);
            case "getChapterList": return chapterList(req(p, "book_id"), userKey(p));
            case "getChapterContent": return chapterContent(p);
            case "addBookToShelf": return SearchEndpoints.addBookToShelf(cat, user(p), p);
            case "startStripePay":
            case "pay/paypal-sub": return pay(user(p), req(p, "goods_id"), p.getOrDefault("pay_type", ""), method);
            default: throw new ApiError(UNKNOWN_METHOD, "unknown method: " + method);
        }
    }

    // ---- params and users ----
    private static String req(Map<String, String> p, String key) throws ApiError {
        String v = p.get(key);
        if (v == null) throw new ApiError(BAD_PARAM, "missing param: " + key);
        return v.trim();
    }

    /** A required param that must not be blank either. */
    static String reqText(Map<String, String> p, String key) throws ApiError {
        String v = req(p, key);
        if (v.isEmpty()) throw new ApiError(BAD_PARAM, "missing param: " + key);
        return v;
    }

    static int intParam(Map<String, String> p, String key, int def, int max) throws ApiError {
        String v = p.getOrDefault(key, "").trim();
        if (v.isEmpty()) return def;
        try {
            int n = Integer.parseInt(v);
            if (n < 1) throw new NumberFormatException();
            return Math.min(n, max);
        } catch (NumberFormatException e) {
            throw new ApiError(BAD_PARAM, "bad param: " + key + "=" + v);
        }
    }

    /** Identity: token when non-empty, else device_id. */
    private static String userKey(Map<String, String> p) {
        String token = p.getOrDefault("token", "").trim(), device = p.getOrDefault("device_id", "").trim();
        if (!token.isEmpty()) return "token:" + token;
        return device.isEmpty() ? null : "device:" + device;
    }

    private User user(Map<String, String> p) throws ApiError {
        String key = userKey(p);
        if (key == null) throw new ApiError(NO_USER, "no token or device_id");
        return users.computeIfAbsent(key, this::newUser);
    }

    /** A new user starts with the data file's seed for its token, else with the default shelf. */
    private User newUser(String key) {
        User u = new User();
        for (Catalog.UserSeed s : cat.root.users)
            if (key.equals("token:" + s.token)) {
                if (s.shelf != null) u.shelf.addAll(s.shelf);
                if (s.last_read != null) u.lastRead.putAll(s.last_read);
                return u;
            }
        u.shelf.addAll(cat.root.default_shelf);
        return u;
    }

    // ---- store ----
    /**
     * StoreBean: search_text String, category [CategoryBean{id String, title String, type int}],
     * banner [BannerItemStore] (first page of a tab that has banners, else []; the field name "banner" is this
     * server's choice: the tree shows no reader of it), label [StroreBookcLable] (page 1 only, else []),
     * list [Book] (pages > 1: the next page of the paged section), current_page int, total_page int.
     * cid "" = the first tab. The paged section is the one named by recommend_id, else the tab's last style-1
     * section (grid tabs: last style-100 section); page 1 shows its first page inside label.
     */
    private JsonElement requestStoreData(Map<String, String> p, String base) throws ApiError {
        String cid = p.getOrDefault("cid", "").trim();
        Catalog.Tab tab = cid.isEmpty() ? cat.root.tabs.get(0) : null;
        for (Catalog.Tab t : cat.root.tabs) if (t.id.equals(cid)) tab = t;
        if (tab == null) throw new ApiError(NOT_FOUND, "no store category " + cid);
        int page = intParam(p, "page_num", 1, 10_000);
        String rid = p.getOrDefault("recommend_id", "").trim();

        Catalog.Section paged = null;
        for (Catalog.Section s : tab.sections) {
            if (!rid.isEmpty() ? s.recommend_id.equals(rid) : s.style == (tab.type == 0 ? 1 : 100)) paged = s;
        }
        if (paged == null && !rid.isEmpty()) throw new ApiError(NOT_FOUND, "no section " + rid + " in category " + tab.id);

        JsonObject o = new JsonObject();
        o.addProperty("search_text", cat.root.search_text);
        JsonArray cats = new JsonArray();
        for (Catalog.Tab t : cat.root.tabs) {
            JsonObject c = new JsonObject();
            c.addProperty("id", t.id);
            c.addProperty("title", t.title);
            c.addProperty("type", t.type);
            cats.add(c);
        }
        o.add("category", cats);
        JsonArray banners = new JsonArray(), labels = new JsonArray(), list = new JsonArray();
        if (page == 1) {
            if (tab.banners) banners = bannerList(base);
            for (Catalog.Section s : tab.sections) {
                JsonObject l = cat.label(s, 1, s.size, base);
                if (l.getAsJsonArray("list").size() > 0) labels.add(l);
            }
        } else if (paged != null) {
            list = Catalog.array(Catalog.page(cat.sectionItems(paged, base), page, paged.size));
        }
        o.add("banner", banners);
        o.add("label", labels);
        o.add("list", list);
        o.addProperty("current_page", page);
        o.addProperty("total_page", paged == null ? 1 : Catalog.totalPages(cat.sectionItems(paged, base).size(), paged.size));
        return o;
    }

    /** StroreBookcLable of one section (cid = its recommend_id), paged by page_num/page_size (default 10). */
    private JsonElement requestMoreData(Map<String, String> p, String base) throws ApiError {
        String rid = req(p, "cid");
        Catalog.Section s = cat.sections.get(rid);
        if (s == null) throw new ApiError(NOT_FOUND, "no section " + rid);
        return cat.label(s, intParam(p, "page_num", 1, 10_000), intParam(p, "page_size", 10, 50), base);
    }

    /**
     * StoriescateBean: {book_list: StroreBookcLable{style 1, label = category title, recommend_id = cid, sub_title,
     * sale_type 0, expire_time 0, list, current_page, total_page}}. cid "" = every book. Most read first.
     */
    private JsonElement requestStoreCategoryData(Map<String, String> p, String base) throws ApiError {
        String cid = p.getOrDefault("cid", "").trim();
        Catalog.Category c = cat.categories.get(cid);
        if (!cid.isEmpty() && c == null) throw new ApiError(NOT_FOUND, "no category " + cid);
        int page = intParam(p, "page_num", 1, 10_000), size = intParam(p, "page_size", 10, 50);
        List<Catalog.BookD> books = cat.categoryBooks(cid);
        JsonArray list = new JsonArray();
        for (Catalog.BookD b : Catalog.page(books, page, size)) list.add(cat.storeBook(b, base));
        JsonObject l = new JsonObject();
        l.addProperty("style", 1);
        l.addProperty("label", c == null ? "All Stories" : c.title);
        l.addProperty("recommend_id", cid);
        l.addProperty("sub_title", books.size() + " stories");
        l.addProperty("sale_type", 0);
        l.addProperty("expire_time", 0);
        l.add("list", list);
        l.addProperty("current_page", page);
        l.addProperty("total_page", Catalog.totalPages(books.size(), size));
        JsonObject o = new JsonObject();
        o.add("book_list", l);
        return o;
    }

    /** List<BannerItemStore>, in data order. */
    private JsonArray bannerList(String base) {
        JsonArray a = new JsonArray();
        for (Catalog.Banner b : cat.banners.values()) a.add(cat.banner(b, base));
        return a;
    }

    // ---- shelf ----
    /** ShelfBookBean: {list: [BaseBook]}, the user's shelf top first (bookselfPosition counts down). */
    private JsonElement getShelfBook(User u, String base) {
        JsonArray list = new JsonArray();
        int n = u.shelf.size();
        for (int i = 0; i < n; i++) {
            String id = u.shelf.get(i);
            list.add(cat.baseBook(cat.books.get(id), u.lastRead.get(id), n - i, base));
        }
        JsonObject o = new JsonObject();
        o.add("list", list);
        return o;
    }

    private List<String> bookIds(String csv) {
        List<String> ids = new ArrayList<>();
        for (String s : csv.split(",")) {
            String id = s.trim();
            if (cat.books.containsKey(id) && !ids.contains(id)) ids.add(id);
        }
        return ids;
    }

    /** book_id = "12,34" (top first) replaces the shelf; unknown ids are dropped. Data: the stored shelf, "12,34". */
    private JsonElement syncShelf(User u, String csv) {
        List<String> ids = bookIds(csv);
        u.shelf.clear();
        u.shelf.addAll(ids);
        u.deleted.removeAll(ids);
        return new com.google.gson.JsonPrimitive(String.join(",", u.shelf));
    }

    /** book_id = "12,34" leaves the shelf and is recorded as deleted. Data: the remaining shelf, "56,78". */
    private JsonElement deleteBooks(User u, String csv) {
        for (String id : bookIds(csv)) {
            u.shelf.remove(id);
            u.deleted.add(id);
        }
        return new com.google.gson.JsonPrimitive(String.join(",", u.shelf));
    }

    /**
     * book_data = [{"book_id","chapter_id"}] (the app's last chapter per book) is stored as the user's last
     * chapter read. Data: an object keyed by book id (ShelfPresenter walks the keys) for every posted book and
     * every shelf book, each BookMarkBean {book_id String, chapter_id String (last read, "" = none),
     * last_chapter_id String (newest chapter), new_chapters int (chapters after the last read one),
     * is_update int (1 when the newest chapter is newer than the last read one)}. {} when there are none.
     */
    private JsonElement getBookMark(User u, String bookData) throws ApiError {
        Set<String> books = new LinkedHashSet<>();
        try {
            JsonElement e = JsonParser.parseString(bookData.isEmpty() ? "[]" : bookData);
            for (JsonElement item : e.getAsJsonArray()) {
                JsonObject o = item.getAsJsonObject();
                String bid = o.has("book_id") ? o.get("book_id").getAsString() : "";
                String chid = o.has("chapter_id") ? o.get("chapter_id").getAsString() : "";
                if (!cat.books.containsKey(bid)) continue;
                books.add(bid);
                if (bid.equals(cat.chapterBook.get(chid))) u.lastRead.put(bid, chid);
            }
        } catch (RuntimeException ex) {
            throw new ApiError(BAD_PARAM, "book_data is not a JSON list of {book_id, chapter_id}");
        }
        books.addAll(u.shelf);
        JsonObject out = new JsonObject();
        for (String bid : books) {
            Catalog.BookD b = cat.books.get(bid);
            Catalog.ChapterD newest = cat.newestChapter(b);
            Catalog.ChapterD last = cat.chapters.get(u.lastRead.getOrDefault(bid, ""));
            int newer = 0;
            if (last != null) for (Catalog.ChapterD c : b.chapters) if (c.order > last.order) newer++;
            JsonObject m = new JsonObject();
            m.addProperty("book_id", bid);
            m.addProperty("chapter_id", last == null ? "" : last.id);
            m.addProperty("last_chapter_id", newest.id);
            m.addProperty("new_chapters", newer);
            m.addProperty("is_update", newer > 0 ? 1 : 0);
            out.add(bid, m);
        }
        return out;
    }

    // ---- reader ----
    /**
     * ChapterContent.BookComment {status int (1 = this user likes the chapter), like_count int, comment_count int}.
     * Params book_id, chapter_id; optional type "1" = like, "2" = take the like back (the reader's like codes,
     * ScrollPageAnim: isLike ? 1 : 2); without type the counts are only read. Likes are kept per chapter and user.
     */
    private JsonElement updateChapterNumber(Map<String, String> p) throws ApiError {
        Catalog.ChapterD c = chapter(p);
        String type = p.getOrDefault("type", "").trim(), key = userKey(p);
        Set<String> who = likers.computeIfAbsent(c.id, k -> new HashSet<>());
        if (type.equals("1") || type.equals("2")) {
            if (key == null) throw new ApiError(NO_USER, "no token or device_id");
            if (type.equals("1")) who.add(key); else who.remove(key);
        } else if (!type.isEmpty()) {
            throw new ApiError(BAD_PARAM, "bad param: type=" + type);
        }
        return counts(c, key);
    }

    /** The chapter of params book_id and chapter_id. */
    private Catalog.ChapterD chapter(Map<String, String> p) throws ApiError {
        String bid = req(p, "book_id"), chid = req(p, "chapter_id");
        Catalog.ChapterD c = cat.chapters.get(chid);
        if (c == null || !bid.equals(cat.chapterBook.get(chid))) throw new ApiError(NOT_FOUND, "no chapter " + chid + " in book " + bid);
        return c;
    }

    /** ChapterContent.BookComment of a chapter for the user of key (null: nobody). */
    private JsonObject counts(Catalog.ChapterD c, String key) {
        Set<String> who = likers.getOrDefault(c.id, new HashSet<>());
        JsonObject o = new JsonObject();
        o.addProperty("status", key != null && who.contains(key) ? 1 : 0);
        o.addProperty("like_count", c.likes + who.size());
        o.addProperty("comment_count", c.comments + comments.getOrDefault(c.id, new ArrayList<>()).size());
        return o;
    }

    /** addChapterComment (book_id, chapter_id, content): keeps a reader's comment. Data: the chapter's new counts. */
    private JsonElement addChapterComment(Map<String, String> p) throws ApiError {
        Catalog.ChapterD c = chapter(p);
        String content = reqText(p, "content");
        user(p);
        comments.computeIfAbsent(c.id, k -> new ArrayList<>()).add(content);
        return counts(c, userKey(p));
    }

    /**
     * addChapterCorrection (book_id, chapter_id, content: the text the reader selected, correction: what it should
     * say): kept for the editors (StubServer.corrections). Data: true.
     */
    private JsonElement addChapterCorrection(Map<String, String> p) throws ApiError {
        Catalog.ChapterD c = chapter(p);
        Map<String, String> kept = new LinkedHashMap<>();
        kept.put("book_id", cat.chapterBook.get(c.id));
        kept.put("chapter_id", c.id);
        kept.put("content", reqText(p, "content"));
        kept.put("correction", reqText(p, "correction"));
        user(p);
        corrections.add(kept);
        return new com.google.gson.JsonPrimitive(true);
    }

    synchronized List<Map<String, String>> corrections() { return new ArrayList<>(corrections); }

    // ---- device and payments ----
    private JsonElement uploadFirebaseToken(User u, String token) throws ApiError {
        if (token.isEmpty()) throw new ApiError(BAD_PARAM, "empty fb_token");
        u.fbToken = token;
        return new com.google.gson.JsonPrimitive(true);
    }

    /**
     * payids: the app's saved pending Google Play payments. The first time that is whatever the billing code saved
     * (a JSON list of ids or of objects; a comma list is taken too); after a resync it is the app's own
     * {"list":[GooglePayNotifyBean...]} made from this answer, so both forms are read.
     * Data: List<GooglePayNotifyBean> of the posted payments still unpaid, each the posted object, or
     * {"order_id": id} for a bare id. A payment is paid only when a test called StubServer.markPaid with its
     * order_id (or goods_id); here nothing else pays, so the answer is the posted list and the app keeps it.
     * An empty answer makes the app clear its saved ids.
     */
    private JsonElement syncGooglePayIds(User u, String payids) {
        List<JsonObject> posted = new ArrayList<>();
        JsonElement e;
        try {
            e = JsonParser.parseString(payids);
        } catch (RuntimeException ex) {
            e = null;
        }
        if (e != null && e.isJsonObject() && e.getAsJsonObject().has("list")) e = e.getAsJsonObject().get("list");
        List<JsonElement> items = new ArrayList<>();
        if (e != null && e.isJsonArray()) e.getAsJsonArray().forEach(items::add);
        else if (e != null && e.isJsonObject()) items.add(e);
        else for (String s : payids.split(",")) if (!s.trim().isEmpty()) items.add(new com.google.gson.JsonPrimitive(s.trim()));
        for (JsonElement it : items) {
            JsonObject o;
            if (it.isJsonObject()) o = it.getAsJsonObject().deepCopy();
            else if (it.isJsonPrimitive()) { o = new JsonObject(); o.addProperty("order_id", it.getAsString()); }
            else continue;
            if (!orderId(o).isEmpty()) posted.add(o);
        }
        u.pendingPays.clear();
        JsonArray out = new JsonArray();
        for (JsonObject o : posted) {
            String goods = o.has("goods_id") ? o.get("goods_id").getAsString() : "";
            if (StubServer.isPaid(orderId(o)) || (!goods.isEmpty() && StubServer.isPaid(goods))) continue;
            if (u.pendingPays.put(orderId(o), o) == null) out.add(o);
        }
        return out;
    }

    private static String orderId(JsonObject o) {
        for (String k : new String[]{"order_id", "orderId", "id", "purchase_token", "purchaseToken"})
            if (o.has(k) && o.get(k).isJsonPrimitive() && !o.get(k).getAsString().isEmpty()) return o.get(k).getAsString();
        return "";
    }

    /**
     * startStripePay and /pay/paypal-sub (goods_id, pay_type, paypal_nopass_pay): unpaid unless a test marked the
     * goods id paid with StubServer.markPaid; each mark pays one order. Data (PayUrlBean; the app reads none of it):
     * {order_id String, goods_id String, pay_type String, pay_url String ("": nothing left to pay)}.
     */
    private JsonElement pay(User u, String goods, String payType, String method) throws ApiError {
        if (goods.isEmpty()) throw new ApiError(BAD_PARAM, "empty goods_id");
        if (!StubServer.consumePaid(goods)) throw new ApiError(NOT_PAID, "payment not completed");
        String order = (method.startsWith("pay/") ? "PP" : "SP") + (++orderSeq);
        u.paidOrders.add(order);
        MineEndpoints.paid(cat, u, goods);
        JsonObject o = new JsonObject();
        o.addProperty("order_id", order);
        o.addProperty("goods_id", goods);
        o.addProperty("pay_type", payType);
        o.addProperty("pay_url", "");
        return o;
    }

    // ---- reader: chapter list and text ----
    private JsonElement chapterList(String bid, String key) throws ApiError {
        Catalog.BookD b = cat.books.get(bid);
        if (b == null) throw new ApiError(NOT_FOUND, "no book " + bid);
        JsonArray a = new JsonArray();
        for (int i = 0; i < b.chapters.size(); i++) a.add(chapterItem(b, i, key));
        return a;
    }

    private JsonObject chapterItem(Catalog.BookD b, int i, String key) {
        Catalog.ChapterD c = b.chapters.get(i);
        JsonObject o = counts(c, key);
        o.addProperty("chapter_id", c.id);
        o.addProperty("book_id", b.id);
        o.addProperty("chapter_title", c.title);
        o.addProperty("pre_chapter_id", i == 0 ? "-1" : b.chapters.get(i - 1).id);
        o.addProperty("next_chapter_id", i == b.chapters.size() - 1 ? "-2" : b.chapters.get(i + 1).id);
        o.addProperty("display_order", i);
        User u = key == null ? null : users.get(key);
        o.addProperty("is_preview", "1".equals(c.is_preview) && (u == null || !u.unlocked.contains(c.id)) ? "1" : "0");
        return o;
    }

    /**
     * book_id, chapter_id, auto_buy ("1": a locked chapter is bought when the user's balance covers its price).
     * ChapterItem with chapter_text: the whole text, or only its first paragraph while the chapter is locked.
     */
    private JsonElement chapterContent(Map<String, String> p) throws ApiError {
        String bid = req(p, "book_id"), chid = req(p, "chapter_id"), key = userKey(p);
        Catalog.BookD b = cat.books.get(bid);
        if (b == null || !bid.equals(cat.chapterBook.get(chid))) throw new ApiError(NOT_FOUND, "no chapter " + chid + " in book " + bid);
        int i = 0;
        while (!b.chapters.get(i).id.equals(chid)) i++;
        if (key != null && "1".equals(p.get("auto_buy"))) unlock(user(p), b.chapters.get(i), p);
        JsonObject o = chapterItem(b, i, key);
        String text = b.chapters.get(i).text;
        o.addProperty("chapter_text", "1".equals(o.get("is_preview").getAsString()) ? text.split("\\n")[0] : text);
        return o;
    }

    /**
     * Buys a locked chapter with the balance, coupons first ("Coupons can be used like coins to unlock chapters"),
     * when coins and coupons together cover its price; it stays unlocked for the user and counts for the task
     * unlock_2chapters. A balance too small changes nothing.
     */
    private void unlock(User u, Catalog.ChapterD c, Map<String, String> p) {
        MineEndpoints.Wallet w = MineEndpoints.wallet(u);
        if (!"1".equals(c.is_preview) || u.unlocked.contains(c.id) || w.coins + w.coupons < c.price) return;
        int fromCoupons = Math.min(w.coupons, c.price);
        w.coupons -= fromCoupons;
        w.coins -= c.price - fromCoupons;
        u.unlocked.add(c.id);
        TaskEndpoints.chapterUnlocked(cat, u, p);
    }
}
