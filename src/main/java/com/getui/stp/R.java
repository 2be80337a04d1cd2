package com.getui.stp;

public final class R {

    private R() {}

    public static final class string{

        public static int app_name = 2131427330;

        private string() {}
    }

}
