package com.ixderen.read.noveltells.newreader.bean;

/**
 * A box on a page: one character of text (for selection), or a like/comment button at the end
 * of a chapter, whose icon and count are in attachmentData.
 */
public class YyChar {
    public char charData;
    public float left;
    public float top;
    public float width;
    public float height;
    public float bottom;
    public AttachmentData attachmentData;

    public float getMostRight() {
        return left + width;
    }

    /** Whether the point falls inside the box. */
    public boolean containAttachment(int x, int y) {
        return x >= left && x <= left + width && y >= top && y <= bottom;
    }

    /** Icon and count of a button: type 0 like, 1 comment. */
    public static class AttachmentData {
        public float width;
        public float height;
        public float top;
        public float bottom;
        public float left;
        public float space;
        public int type;
        public int number;
        public boolean isLike;

        public void setLike(boolean like) {
            isLike = like;
        }

        public boolean isLike() {
            return isLike;
        }

        public String getNumber() {
            return String.valueOf(number);
        }

        /** Toggles the like, counting it in or out. */
        public void changeLikeStatus() {
            isLike = !isLike;
            number = Math.max(0, number + (isLike ? 1 : -1));
        }
    }
}
