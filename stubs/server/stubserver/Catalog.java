// Stand-in for the app's server (its real server cannot be had), written for this project.
// Catalog: the data file (books, chapters, categories, store tabs and sections, banners, seeded users)
// and the JSON shapes of the app's response beans built from it. Field names are the beans' Java field
// names (Gson default naming).
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class Catalog {

    // ---- data file model (field names are the keys of data.json) ----
    static final class Root {
        String search_text;
        List<Category> categories = new ArrayList<>();
        List<Tab> tabs = new ArrayList<>();
        List<Banner> banners = new ArrayList<>();
        List<String> default_shelf = new ArrayList<>();
        List<UserSeed> users = new ArrayList<>();
        List<BookD> books = new ArrayList<>();
        JsonObject mine;
        TaskEndpoints.Seed task_center = new TaskEndpoints.Seed();
    }

    static final class Category { String id, title, color; }

    /** A store tab (CategoryBean): type 0 = section page, other = grid page (style 100). */
    static final class Tab {
        String id, title;
        int type;
        boolean banners;
        List<Section> sections = new ArrayList<>();
    }

    /** A store section (StroreBookcLable). Books are either listed or selected by cid/finished/free + sort. */
    static final class Section {
        String recommend_id, label, sub_title = "", cid, sort;
        int style, size = 6, sale_type;
        long sale_period;      // countdown sections: the sale restarts every sale_period seconds
        Integer finished;
        boolean free, tiles;   // tiles: the "books" are the categories (style 7)
        List<String> books;
    }

    static final class Banner { String id, content, title = "", text = "", color; int action, active_id; }

    static final class UserSeed { String token; List<String> shelf; Map<String, String> last_read; }

    static final class BookD {
        String id, name, author, cid, color, description, flag = "";
        int flag_type, finished;
        long reads, updated;
        List<ChapterD> chapters = new ArrayList<>();
    }

    static final class ChapterD { String id, title, is_preview, text; int order, price, likes, comments; }

    final Root root;
    final Map<String, BookD> books = new LinkedHashMap<>();
    final Map<String, Category> categories = new LinkedHashMap<>();
    final Map<String, ChapterD> chapters = new LinkedHashMap<>();
    final Map<String, String> chapterBook = new LinkedHashMap<>();
    final Map<String, Section> sections = new LinkedHashMap<>();
    final Map<String, Banner> banners = new LinkedHashMap<>();

    private Catalog(Root root) {
        this.root = root;
        for (Category c : root.categories) categories.put(c.id, c);
        for (BookD b : root.books) {
            if (books.put(b.id, b) != null) throw new IllegalStateException("duplicate book id " + b.id);
            if (!categories.containsKey(b.cid)) throw new IllegalStateException("book " + b.id + ": unknown cid " + b.cid);
            if (b.chapters.isEmpty()) throw new IllegalStateException("book " + b.id + " has no chapters");
            b.chapters.sort(Comparator.comparingInt(c -> c.order));
            for (ChapterD c : b.chapters) {
                if (chapters.put(c.id, c) != null) throw new IllegalStateException("duplicate chapter id " + c.id);
                chapterBook.put(c.id, b.id);
            }
        }
        for (Tab t : root.tabs)
            for (Section s : t.sections) {
                if (sections.put(s.recommend_id, s) != null) throw new IllegalStateException("duplicate recommend_id " + s.recommend_id);
                if (s.books != null)
                    for (String id : s.books)
                        if (!books.containsKey(id)) throw new IllegalStateException("section " + s.recommend_id + ": unknown book " + id);
            }
        for (Banner b : root.banners) {
            banners.put(b.id, b);
            if (b.action == 1 && !books.containsKey(b.content)) throw new IllegalStateException("banner " + b.id + ": unknown book");
        }
        if (root.tabs.isEmpty()) throw new IllegalStateException("no store tabs");
    }

    static Catalog load(Path file) throws IOException {
        String json = new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
        return new Catalog(new Gson().fromJson(json, Root.class));
    }

    // ---- queries ----
    static boolean isFree(BookD b) {
        for (ChapterD c : b.chapters) if (c.price > 0) return false;
        return true;
    }

    ChapterD newestChapter(BookD b) { return b.chapters.get(b.chapters.size() - 1); }

    /** Books of a section: the listed ones, or those matching its filter in its sort order. */
    List<BookD> sectionBooks(Section s) {
        List<BookD> out = new ArrayList<>();
        if (s.books != null) {
            for (String id : s.books) out.add(books.get(id));
            return out;
        }
        for (BookD b : books.values()) {
            if (s.cid != null && !s.cid.equals(b.cid)) continue;
            if (s.finished != null && s.finished != b.finished) continue;
            if (s.free && !isFree(b)) continue;
            out.add(b);
        }
        sort(out, s.sort);
        return out;
    }

    List<BookD> categoryBooks(String cid) {
        List<BookD> out = new ArrayList<>();
        for (BookD b : books.values()) if (cid.isEmpty() || cid.equals(b.cid)) out.add(b);
        sort(out, "hot");
        return out;
    }

    static void sort(List<BookD> list, String how) {
        if ("hot".equals(how)) list.sort(Comparator.comparingLong((BookD b) -> b.reads).reversed());
        else if ("new".equals(how)) list.sort(Comparator.comparingLong((BookD b) -> b.updated).reversed());
        else if ("name".equals(how)) list.sort(Comparator.comparing((BookD b) -> b.name));
        else if ("id".equals(how)) list.sort(Comparator.comparingLong((BookD b) -> Long.parseLong(b.id)));
    }

    static int totalPages(int count, int size) { return Math.max(1, (count + size - 1) / size); }

    static <T> List<T> page(List<T> all, int page, int size) {
        int from = Math.min(all.size(), (page - 1) * size), to = Math.min(all.size(), from + size);
        return all.subList(from, to);
    }

    // ---- bean shapes ----
    static String hotNum(long n) {
        if (n >= 1_000_000) return String.format(Locale.ROOT, "%.1fM", n / 1_000_000.0);
        if (n >= 1_000) return String.format(Locale.ROOT, "%.1fK", n / 1_000.0);
        return Long.toString(n);
    }

    /** flag_type 4 "Free" (no paid chapter), 2 "Completed", else the data's own flag (0 = no badge). */
    static void putFlag(JsonObject o, BookD b) {
        int type = b.flag_type;
        String flag = b.flag;
        if (type == 0 && isFree(b)) { type = 4; flag = "Free"; }
        else if (type == 0 && b.finished == 1) { type = 2; flag = "Completed"; }
        o.addProperty("flag_type", type);
        o.addProperty("flag", flag);
    }

    /**
     * StroreBookcLable.Book. Types chosen from the callers: hot_num is a String (setText), flag_type int,
     * cid String (Intent extra). serverData=true marks a real item (isServerData(); style 9 hides false ones).
     */
    JsonObject storeBook(BookD b, String base) {
        JsonObject o = new JsonObject();
        o.addProperty("book_id", b.id);
        o.addProperty("name", b.name);
        o.addProperty("author", b.author);
        o.addProperty("description", b.description);
        o.addProperty("cover", base + "cover/" + b.id + ".png");
        o.addProperty("author_avatar", base + "avatar/" + b.id + ".png");
        o.addProperty("cid", b.cid);
        o.addProperty("cid_name", categories.get(b.cid).title);
        o.addProperty("hot_num", hotNum(b.reads));
        o.addProperty("hot_txt", hotNum(b.reads) + " reads");
        o.addProperty("bg_color", b.color);
        o.addProperty("serverData", true);
        putFlag(o, b);
        return o;
    }

    /** A style-7 tile: a category in the Book shape (cover, title, cid; name = title). */
    JsonObject categoryTile(Category c, String base) {
        JsonObject o = new JsonObject();
        o.addProperty("book_id", "");
        o.addProperty("cid", c.id);
        o.addProperty("title", c.title);
        o.addProperty("name", c.title);
        o.addProperty("cover", base + "cover/cat-" + c.id + ".png");
        o.addProperty("bg_color", c.color);
        o.addProperty("serverData", true);
        o.addProperty("flag_type", 0);
        o.addProperty("flag", "");
        return o;
    }

    /** Seconds left of the current sale round (sale_type 1/2 show a countdown), else 0. */
    static long expireTime(Section s) {
        if ((s.sale_type != 1 && s.sale_type != 2) || s.sale_period <= 0) return 0;
        long now = System.currentTimeMillis() / 1000;
        return s.sale_period - now % s.sale_period;
    }

    /** Items of a section (books, or category tiles for a tiles section). */
    List<JsonObject> sectionItems(Section s, String base) {
        List<JsonObject> out = new ArrayList<>();
        if (s.tiles) for (Category c : categories.values()) out.add(categoryTile(c, base));
        else for (BookD b : sectionBooks(s)) out.add(storeBook(b, base));
        return out;
    }

    /** StroreBookcLable with one page of its items: style, label, recommend_id, sub_title, sale_type, expire_time, list, current_page, total_page. */
    JsonObject label(Section s, int page, int size, String base) {
        List<JsonObject> items = sectionItems(s, base);
        JsonObject o = new JsonObject();
        o.addProperty("style", s.style);
        o.addProperty("label", s.label);
        o.addProperty("recommend_id", s.recommend_id);
        o.addProperty("sub_title", s.sub_title);
        o.addProperty("sale_type", s.sale_type);
        o.addProperty("expire_time", expireTime(s));
        o.add("list", array(page(items, page, size)));
        o.addProperty("current_page", page);
        o.addProperty("total_page", totalPages(items.size(), size));
        return o;
    }

    /** BannerItemStore: id, action, content, bookName, bookCover, active_id, image. */
    JsonObject banner(Banner b, String base) {
        JsonObject o = new JsonObject();
        o.addProperty("id", b.id);
        o.addProperty("action", b.action);
        o.addProperty("active_id", b.active_id);
        o.addProperty("image", base + "banner/" + b.id + ".png");
        if (b.action == 1) {                    // content = book id
            BookD book = books.get(b.content);
            o.addProperty("content", book.id);
            o.addProperty("bookName", book.name);
            o.addProperty("bookCover", base + "cover/" + book.id + ".png");
        } else {                                // 2: app scheme; 3: web page url (relative ones point at this server)
            String c = b.content;
            if (b.action == 3 && !c.contains("://")) c = base + c;
            o.addProperty("content", c);
            o.addProperty("bookName", b.title);
            o.addProperty("bookCover", base + "banner/" + b.id + ".png");
        }
        return o;
    }

    /**
     * BaseBook as the shelf gets it. Types from the callers: total_Chapter int (getTotal_Chapter), is_finished int,
     * hot_num/total_favors/copyright/cid_name String (setText), bookselfPosition int (higher = nearer the top),
     * current_chapter_id String ("" = not started), current_chapter_displayOrder int.
     * No "id": that is the app's local LitePal row id.
     */
    JsonObject baseBook(BookD b, String lastChapter, int position, String base) {
        JsonObject o = new JsonObject();
        o.addProperty("book_id", b.id);
        o.addProperty("name", b.name);
        o.addProperty("author", b.author);
        o.addProperty("description", b.description);
        o.addProperty("cover", base + "cover/" + b.id + ".png");
        o.addProperty("cid_name", categories.get(b.cid).title);
        o.addProperty("hot_num", hotNum(b.reads));
        int favors = 0;
        for (ChapterD c : b.chapters) favors += c.likes;
        o.addProperty("total_favors", Integer.toString(favors));
        o.addProperty("copyright", "\u00a9 " + b.author);
        o.addProperty("total_Chapter", b.chapters.size());
        o.addProperty("is_finished", b.finished);
        ChapterD last = lastChapter == null ? null : chapters.get(lastChapter);
        o.addProperty("current_chapter_id", last == null ? "" : last.id);
        o.addProperty("current_chapter_displayOrder", last == null ? 0 : last.order);
        o.addProperty("bookselfPosition", position);
        return o;
    }

    static JsonArray array(List<JsonObject> items) {
        JsonArray a = new JsonArray();
        for (JsonObject o : items) a.add(o);
        return a;
    }
}
