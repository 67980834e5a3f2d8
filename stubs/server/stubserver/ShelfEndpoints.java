// Stand-in for the app's server (its real server cannot be had), written for this project.
// ShelfEndpoints: the reading history of the shelf's "Viewed" page (record a read, list, delete).
// The last chapter read per book is the user's Api.User.lastRead (shared with the shelf and bookmarks);
// the read times and the entries the user deleted are kept here, per user.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeSet;
import java.util.WeakHashMap;

final class ShelfEndpoints {

    /** One user's history: book id -> time of the last read (ms), and the book ids the user deleted. */
    private static final class History {
        final Map<String, Long> readAt = new HashMap<>();
        final Set<String> deleted = new HashSet<>();
    }

    /** Keyed by the Api's User object, so each server instance (each test) has its own histories. */
    private static final Map<Api.User, History> HISTORIES = Collections.synchronizedMap(new WeakHashMap<>());

    private ShelfEndpoints() {
    }

    /** A user's history; books the user's seed already read count as read an hour apart, the lowest id last. */
    private static History history(Api.User u) {
        return HISTORIES.computeIfAbsent(u, k -> {
            History h = new History();
            long t = System.currentTimeMillis() - 3_600_000L;
            for (String id : new TreeSet<>(u.lastRead.keySet())) h.readAt.put(id, t -= 3_600_000L);
            return h;
        });
    }

    /**
     * addReadHistory: book_id, chapter_id (a chapter of the book, or "&lt;book_id&gt;-5", the reader's cover page).
     * Records the read now, puts the book back into the history if it was deleted, and stores a real chapter as
     * the user's last chapter read. Data: the chapter id recorded, a String.
     */
    static JsonElement addReadHistory(Api.User u, Catalog cat, Map<String, String> p) throws Api.ApiError {
        String bid = Api.reqText(p, "book_id"), chid = Api.reqText(p, "chapter_id");
        if (!cat.books.containsKey(bid)) throw new Api.ApiError(Api.NOT_FOUND, "no book " + bid);
        boolean cover = chid.equals(bid + "-5");
        if (!cover && !bid.equals(cat.chapterBook.get(chid)))
            throw new Api.ApiError(Api.NOT_FOUND, "no chapter " + chid + " in book " + bid);
        History h = history(u);
        if (!cover) u.lastRead.put(bid, chid);
        h.readAt.put(bid, System.currentTimeMillis());
        h.deleted.remove(bid);
        return new JsonPrimitive(chid);
    }

    /**
     * requestReaderHistory: page_num (default 1), page_size (default 10, at most 50). Data (ReadHistory):
     * {list: [ReadHistoryBook{book_id, chapter_id ("" = only the cover seen), name, author, cover,
     * last_chapter_time "yyyy-MM-dd HH:mm" (UTC), flag, flag_type}], current_page int, total_page int},
     * the most recent read first.
     */
    static JsonElement requestReaderHistory(Api.User u, Catalog cat, Map<String, String> p, String base) throws Api.ApiError {
        int page = Api.intParam(p, "page_num", 1, 10_000), size = Api.intParam(p, "page_size", 10, 50);
        final History h = history(u);
        List<String> ids = new ArrayList<>();
        for (String id : h.readAt.keySet()) if (!h.deleted.contains(id) && cat.books.containsKey(id)) ids.add(id);
        ids.sort((a, b) -> Long.compare(h.readAt.get(b), h.readAt.get(a)));
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT);
        fmt.setTimeZone(TimeZone.getTimeZone("UTC"));
        JsonArray list = new JsonArray();
        for (String id : Catalog.page(ids, page, size)) {
            Catalog.BookD b = cat.books.get(id);
            JsonObject o = new JsonObject();
            o.addProperty("book_id", b.id);
            o.addProperty("chapter_id", u.lastRead.getOrDefault(id, ""));
            o.addProperty("name", b.name);
            o.addProperty("author", b.author);
            o.addProperty("cover", base + "cover/" + b.id + ".png");
            o.addProperty("last_chapter_time", fmt.format(new Date(h.readAt.get(id))));
            Catalog.putFlag(o, b);
            list.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("list", list);
        o.addProperty("current_page", page);
        o.addProperty("total_page", Catalog.totalPages(ids.size(), size));
        return o;
    }

    /**
     * deleteReaderHistory: book_id = "12,34" leaves the user's history (until the book is read again); unknown
     * ids are dropped. Data: the ids removed, "12,34".
     */
    static JsonElement deleteReaderHistory(Api.User u, Catalog cat, Map<String, String> p) throws Api.ApiError {
        History h = history(u);
        List<String> removed = new ArrayList<>();
        for (String s : Api.reqText(p, "book_id").split(",")) {
            String id = s.trim();
            if (h.readAt.containsKey(id) && h.deleted.add(id)) removed.add(id);
        }
        return new JsonPrimitive(String.join(",", removed));
    }
}
