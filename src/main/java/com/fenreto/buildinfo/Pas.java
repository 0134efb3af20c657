/*
 * Groups record kinds: the outer constants name the four categories, and each nested enum lists
 * the type strings for one category through getType(). Every type string matches its constant name
 * except WEB_PAGE.
 */
package com.fenreto.buildinfo;

public enum Pas {
    SESSION,
    PAGE,
    EVENT,
    AD;

    public enum Page {
        ACTIVITY("ACTIVITY"),
        FULL_SCREEN_FRAGMENT("FULL_SCREEN_FRAGMENT"),
        /**
         * Its string is "WEBPAGE", without the underscore, so Page.valueOf(WEB_PAGE.getType())
         * throws IllegalArgumentException; use name() to get back the constant.
         */
        WEB_PAGE("WEBPAGE"),
        DIALOG_SUBPAGE("DIALOG_SUBPAGE"),
        TAB_SUBPAGE("TAB_SUBPAGE");

        public String type;

        Page(String type) {
            this.type = type;
        }

        public final String getType() {
            return type;
        }
    }

    public enum Event {

        CLICK("CLICK"),
        PAGE_SHOW("PAGE_SHOW"),
        PAGE_HIDE("PAGE_HIDE"),
        SESSION_START("SESSION_START"),
        SESSION_PAUSE("SESSION_PAUSE"),
        SESSION_RESTART("SESSION_RESTART"),
        SESSION_END("SESSION_END"),
        PUSH_CLICK("PUSH_CLICK"),
        NOTIFICATION_CLICK("NOTIFICATION_CLICK"),
        OUTER_POPUP_CLICK("OUTER_POPUP_CLICK");

        public String type;

        Event(String type) {
            this.type = type;
        }

        public final String getType() {
            return type;
        }
    }

    public enum Ad {
        AD_SHOULD_SHOW("AD_SHOULD_SHOW"),
        AD_SHOWN("AD_SHOWN"),
        AD_CLICK("AD_CLICK"),
        AD_LOAD_FAIL("AD_LOAD_FAIL"),
        AD_CLOSE("AD_CLOSE");

        public String type;

        Ad(String type) {
            this.type = type;
        }

        public final String getType() {
            return type;
        }
    }
}
