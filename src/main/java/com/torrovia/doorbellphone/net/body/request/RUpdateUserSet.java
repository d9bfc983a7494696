/*
 * Request body with a token and a nested Config, whose static inner types hold an opendoorunalert
 * string, a Wxset with one call string, and a list of UnCallTime entries each with start and end
 * strings.
 */
package com.torrovia.doorbellphone.net.body.request;

import java.util.List;

public class RUpdateUserSet extends CommRequest {
    private String token;
    private Config config;

    public RUpdateUserSet(String token, Config config) {
        this.token = token;
        this.config = config;
    }


    /**
     * Static nested class, so Config can be built without an RUpdateUserSet instance and then
     * passed to its constructor.
     */
    public static class Config {
        private String opendoorunalert;
        private List<UnCallTime> unCallTime;
        private Wxset wxset;

        /**
         * Constructor order is opendoorunalert, wxset, unCallTime, which differs from field order;
         * a null Wxset or list is stored as null, and the list is kept by reference.
         */
        public Config(String opendoorunalert, Wxset wxset, List<UnCallTime> unCallTime) {
            this.opendoorunalert = opendoorunalert;
            this.wxset = wxset;
            this.unCallTime = unCallTime;
        }




        public static class Wxset{
            private String call;

            public Wxset(String call) {
                this.call = call;
            }

        }


        public static class UnCallTime{
            private String end;
            private String start;

            /**
             * start comes first here though end is declared first; both are Strings, so swapped
             * arguments still compile.
             */
            public UnCallTime(String start, String end) {
                this.start = start;
                this.end = end;
            }

        }
    }
}
