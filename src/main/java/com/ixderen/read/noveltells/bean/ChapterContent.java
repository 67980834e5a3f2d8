package com.ixderen.read.noveltells.bean;

/**
 * Per-chapter data from the server beside the text; the reader uses its like and comment counts.
 */
public class ChapterContent {

    /** A chapter's like and comment counts, and status 1 when this user likes it. */
    public static class BookComment {

        private int status;
        private int like_count;
        private int comment_count;

        public int getStatus() {
            return status;
        }

        public int getLike_count() {
            return like_count;
        }

        public int getComment_count() {
            return comment_count;
        }
    }
}
