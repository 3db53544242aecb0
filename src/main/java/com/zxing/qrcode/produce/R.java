package com.zxing.qrcode.produce;

public final class R {
    public static final class layout {
        public static final int zxing__qrcode_show_activity = 2130968756;
    }

    public static final class id {
        public static final int iv_image = 2131755587;

        public static final int activity_image_view = 2131755586;
    }

    public static final class string {
        public static final int app_name = 2131296371;
    }
}
