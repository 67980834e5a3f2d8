/*
 * Turns an in-app link into navigation. The String form parses the link and passes it to the Uri
 * form, which checks the scheme and dispatches on the host, either to the category list screen or
 * to the shared book-opening path.
 */
package com.ixderen.read.noveltells.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.ixderen.read.noveltells.activity.StoreCategoryListActivity;
import com.ixderen.read.noveltells.book.been.StroreBookcLable;

import java.util.ArrayList;

/**
 * Follows an in-app link: noveltells://category?cid=3&amp;name=Mystery opens that category's book
 * list, noveltells://book?book_id=4 opens the book; any other link is ignored.
 */
public class CustomerSchemeUtils {

    public static final String SCHEME = "noveltells";

    public static void SchemeTo(Activity activity, String link) {
        if (TextUtils.isEmpty(link)) return;
        SchemeTo(activity, Uri.parse(link));
    }

    public static void SchemeTo(Activity activity, Uri uri) {
        // A link with another scheme, a null link or a null activity does nothing.
        if (activity == null || uri == null || !SCHEME.equals(uri.getScheme())) return;
        String host = uri.getHost();
        if ("category".equals(host)) {
            // cid and name are passed on as given, so a missing one arrives as a null extra.
            activity.startActivity(new Intent(activity, StoreCategoryListActivity.class)
                    .putExtra("cid", uri.getQueryParameter("cid"))
                    .putExtra("name", uri.getQueryParameter("name")));
        } else if ("book".equals(host)) {
            String bookId = uri.getQueryParameter("book_id");
            if (TextUtils.isEmpty(bookId)) return;
            // A one-item list at position 0 reuses jumpToBookinfoOrRead. That method sends a shelf
            // book that has a current chapter to the reader, and any other book to its info
            // screen.
            StroreBookcLable.Book book = new StroreBookcLable.Book();
            book.setBook_id(bookId);
            ArrayList<StroreBookcLable.Book> books = new ArrayList<>();
            books.add(book);
            SystemSettingUtis.getInstance().jumpToBookinfoOrRead(activity, 0, books);
        }
    }
}
