package com.sq.push.service.getui;

public final class R {

    private R() {}

    public static final class string {

        public static int app_name = 0x7f0b0002;

        private string() {}
    }

    public static final class drawable {

        public static int push = 0x7f050021;

        public static int push_small = 0x7f050023;

        private drawable() {}
    }
}
