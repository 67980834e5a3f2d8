// Stand-in for the app's server (its real server cannot be had), written for this project.
// SearchEndpoints: the calls of the search and book-info screens: the search page's start data (hot words,
// recommended books), keyword search over the data file's books (by name and author, paged), a book's info,
// fans and catalogue, and adding one book to the top of the user's shelf. Everything comes from the Catalog
// and the user's state (Api.User); nothing is kept here.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

final class SearchEndpoints {

    static final int HOT_WORDS = 8, HOT_SIGNED = 3, RECOMMENDED = 6;

    private SearchEndpoints() {
    }

    /**
     * requestSearchStartData: SerachItem {hot_word: [HotWord], list: [SearchItem]}. The hot words are the names of
     * the most read books (id = the book id, hotsign 1 for the first three); the recommended books are the most
     * recently updated ones.
     */
    static JsonElement searchStartData(Catalog cat, String base) {
        List<Catalog.BookD> recent = new ArrayList<>(cat.books.values());
        Catalog.sort(recent, "new");
        JsonArray list = new JsonArray();
        for (Catalog.BookD b : Catalog.page(recent, 1, RECOMMENDED)) list.add(searchItem(b, base));
        JsonObject o = new JsonObject();
        o.add("hot_word", hotWords(cat));
        o.add("list", list);
        return o;
    }

    /**
     * requestSearchBooks: keyword (not blank), page_num (default 1), page_size (default 10, at most 50). Books whose
     * name or author contains the keyword, ignoring case, the most read first. Data (SerachItem): {list: [SearchItem]
     * of the page, hot_word: [HotWord] (for the "no result" view), current_page int, total_page int}.
     */
    static JsonElement searchBooks(Catalog cat, Map<String, String> p, String base) throws Api.ApiError {
        String kw = Api.reqText(p, "keyword").toLowerCase(Locale.ROOT);
        int page = Api.intParam(p, "page_num", 1, 10_000), size = Api.intParam(p, "page_size", 10, 50);
        List<Catalog.BookD> found = new ArrayList<>();
        for (Catalog.BookD b : cat.books.values())
            if (b.name.toLowerCase(Locale.ROOT).contains(kw) || b.author.toLowerCase(Locale.ROOT).contains(kw)) found.add(b);
        Catalog.sort(found, "hot");
        JsonArray list = new JsonArray();
        for (Catalog.BookD b : Catalog.page(found, page, size)) list.add(searchItem(b, base));
        JsonObject o = new JsonObject();
        o.add("list", list);
        o.add("hot_word", hotWords(cat));
        o.addProperty("current_page", page);
        o.addProperty("total_page", Catalog.totalPages(found.size(), size));
        return o;
    }

    /**
     * requestBookInfo: book_id. Data: the book as BaseBook (see Catalog.baseBook; current_chapter_id = the user's last
     * chapter read, "" = none; no bookselfPosition) plus InfoBook's fields: chapter_label (newest chapter's title),
     * is_finished int, finished ("Completed" / "Ongoing"), update_time (epoch seconds as a String), description2,
     * update_frequency.
     */
    static JsonElement bookInfo(Catalog cat, Api.User u, Map<String, String> p, String base) throws Api.ApiError {
        Catalog.BookD b = book(cat, p);
        JsonObject o = cat.baseBook(b, u.lastRead.get(b.id), 0, base);
        o.remove("bookselfPosition");
        o.addProperty("chapter_label", cat.newestChapter(b).title);
        o.addProperty("finished", b.finished == 1 ? "Completed" : "Ongoing");
        o.addProperty("update_time", Long.toString(b.updated));
        o.addProperty("description2", b.description);
        SimpleDateFormat fmt = new SimpleDateFormat("MMM d, yyyy", Locale.ENGLISH);
        fmt.setTimeZone(TimeZone.getTimeZone("UTC"));
        o.addProperty("update_frequency", b.chapters.size() + " chapters so far, last update " + fmt.format(new Date(b.updated * 1000)));
        return o;
    }

    /**
     * requestBookFans: book_id. Data (FansBean): {list: [{avatar}]}: the data file's users who have the book on
     * their shelf or have read it, then the calling user when it is on their shelf. Seeded users have no avatar ("").
     */
    static JsonElement bookFans(Catalog cat, Api.User u, Map<String, String> p) throws Api.ApiError {
        Catalog.BookD b = book(cat, p);
        JsonArray list = new JsonArray();
        for (Catalog.UserSeed s : cat.root.users) {
            boolean fan = (s.shelf != null && s.shelf.contains(b.id)) || (s.last_read != null && s.last_read.containsKey(b.id));
            if (fan) list.add(fan());
        }
        if (u.shelf.contains(b.id)) list.add(fan());
        JsonObject o = new JsonObject();
        o.add("list", list);
        return o;
    }

    /** addBookToShelf: book_id goes to the top of the user's shelf (moved there if it was on it). Data: the shelf, "12,34". */
    static JsonElement addBookToShelf(Catalog cat, Api.User u, Map<String, String> p) throws Api.ApiError {
        Catalog.BookD b = book(cat, p);
        u.shelf.remove(b.id);
        u.shelf.add(0, b.id);
        u.deleted.remove(b.id);
        return new JsonPrimitive(String.join(",", u.shelf));
    }

    // ---- shapes and params ----
    /** HotWord {id (book id), keyword (book name), hotsign int} of the most read books. */
    private static JsonArray hotWords(Catalog cat) {
        List<Catalog.BookD> hot = new ArrayList<>(cat.books.values());
        Catalog.sort(hot, "hot");
        JsonArray a = new JsonArray();
        List<Catalog.BookD> top = Catalog.page(hot, 1, HOT_WORDS);
        for (int i = 0; i < top.size(); i++) {
            JsonObject o = new JsonObject();
            o.addProperty("id", top.get(i).id);
            o.addProperty("keyword", top.get(i).name);
            o.addProperty("hotsign", i < HOT_SIGNED ? 1 : 0);
            a.add(o);
        }
        return a;
    }

    /** SearchItem {book_id, name, author, description, cover, hot_num String, flag, flag_type int}. */
    private static JsonObject searchItem(Catalog.BookD b, String base) {
        JsonObject o = new JsonObject();
        o.addProperty("book_id", b.id);
        o.addProperty("name", b.name);
        o.addProperty("author", b.author);
        o.addProperty("description", b.description);
        o.addProperty("cover", base + "cover/" + b.id + ".png");
        o.addProperty("hot_num", Catalog.hotNum(b.reads));
        Catalog.putFlag(o, b);
        return o;
    }

    private static JsonObject fan() {
        JsonObject o = new JsonObject();
        o.addProperty("avatar", "");
        return o;
    }

    private static Catalog.BookD book(Catalog cat, Map<String, String> p) throws Api.ApiError {
        String id = Api.reqText(p, "book_id");
        Catalog.BookD b = cat.books.get(id);
        if (b == null) throw new Api.ApiError(Api.NOT_FOUND, "no book " + id);
        return b;
    }
}
