package com.ixderen.read.noveltells.bean;

import java.util.List;

/**
 * The user's past feedback with the replies.
 */
public class FeedbackListBean {

    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    /** The feedback entries. */
    public static class DataDTO {

        private List<ListDTO> list;

        public List<ListDTO> getList() {
            return list;
        }

        /** One feedback: when it was sent, what it said and the reply. */
        public static class ListDTO {

            private String created_at;
            private String content;
            private String reply;

            public String getCreated_at() {
                return created_at;
            }

            public String getContent() {
                return content;
            }

            public String getReply() {
                return reply;
            }
        }
    }
}
