package com.example.uwbota;

public final class R {
    private R() {}

    public static final class color {
        public static int black = 0x7f050021;
        public static int purple_200 = 0x7f0502da;
        public static int purple_500 = 0x7f0502db;
        public static int purple_700 = 0x7f0502dc;
        public static int teal_200 = 0x7f0502e9;
        public static int teal_700 = 0x7f0502ea;
        public static int white = 0x7f0502ed;
        private color() {}
    }

    public static final class drawable {
        public static int custom_progress_bar = 0x7f070082;
        public static int ic_launcher_background = 0x7f070092;
        public static int ic_launcher_foreground = 0x7f070093;
        public static int progress_bar_background = 0x7f0700e5;
        public static int progress_bar_complete = 0x7f0700e6;
        public static int progress_bar_error = 0x7f0700e7;
        public static int progress_bar_gradient = 0x7f0700e8;
        public static int progress_shimmer = 0x7f0700e9;
        private drawable() {}
    }

    public static final class id {
        public static int btnCancel = 0x7f080062;
        public static int btnDisconnect = 0x7f080063;
        public static int btnRefresh = 0x7f080064;
        public static int btnSR150Update = 0x7f080065;
        public static int btnScanDevices = 0x7f080066;
        public static int btnSelectFile = 0x7f080067;
        public static int btnStartUpdate = 0x7f080068;
        public static int progressBar = 0x7f080168;
        public static int recyclerViewDevices = 0x7f08016e;
        public static int tvConnectionStatus = 0x7f0801e2;
        public static int tvDataTransferred = 0x7f0801e3;
        public static int tvDeviceAddress = 0x7f0801e4;
        public static int tvDeviceName = 0x7f0801e5;
        public static int tvLog = 0x7f0801e6;
        public static int tvProgress = 0x7f0801e7;
        public static int tvRssi = 0x7f0801e8;
        public static int tvSelectedFile = 0x7f0801e9;
        public static int tvTimeRemaining = 0x7f0801ea;
        public static int tvTransferSpeed = 0x7f0801eb;
        public static int tvUpdateStatus = 0x7f0801ec;
        private id() {}
    }

    public static final class layout {
        public static int activity_main = 0x7f0b001c;
        public static int dialog_device_selection = 0x7f0b002d;
        public static int item_device = 0x7f0b0030;
        private layout() {}
    }

    public static final class mipmap {
        public static int ic_launcher = 0x7f0d0000;
        public static int ic_launcher_round = 0x7f0d0001;
        private mipmap() {}
    }

    public static final class string {
        public static int app_name = 0x7f0f001c;
        private string() {}
    }

    public static final class style {
        public static int Theme_UWBOTA = 0x7f100271;
        private style() {}
    }

    public static final class xml {
        public static int backup_rules = 0x7f120000;
        public static int data_extraction_rules = 0x7f120001;
        private xml() {}
    }
}
