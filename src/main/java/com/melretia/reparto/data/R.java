package com.melretia.reparto.data;

@SuppressWarnings("UnusedDeclaration")
public final class R {

    public static final class string {
        public static final int app_name = 2131034133;
    }

    public static final class drawable {
        public static final int ic_launcher = 2130837559;
    }

    public static final class styleable {
        public static final int TwoWayView_android_listSelector = 1;
        public static final int TwoWayView_android_drawSelectorOnTop = 2;
        public static final int TwoWayView_android_orientation = 0;
        public static final int TwoWayView_android_choiceMode = 3;
        public static final int[] TwoWayView = {
                16842948, 16843003, 16843004, 16843051
        };
    }

}
