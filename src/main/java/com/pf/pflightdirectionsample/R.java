package com.pf.pflightdirectionsample;

public final class R {
    public static final class attr {
        /**  the device camera id 
          */
        public static final int camera_id=0x7f010001;
        /**  show the fps in the camera 
          */
        public static final int show_fps=0x7f010000;
    }
    public static final class drawable {
        public static final int app_banner=0x7f020000;
        public static final int app_icon=0x7f020001;
    }
    public static final class id {
        public static final int any=0x7f060000;
        public static final int back=0x7f060001;
        public static final int front=0x7f060002;
        public static final int tips=0x7f060004;
        public static final int utilView=0x7f060003;
    }
    public static final class layout {
        public static final int activity_main=0x7f030000;
    }
    public static final class string {
        public static final int app_name=0x7f040000;
    }
    public static final class style {
        public static final int UnityThemeSelector=0x7f050000;
        public static final int UnityThemeSelector_Translucent=0x7f050001;
    }
    public static final class styleable {
        /** Attributes that can be used with a CameraBridgeViewBase.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #CameraBridgeViewBase_camera_id com.pf.pflightdirectionsample:camera_id}</code></td><td> the device camera id 
</td></tr>
           <tr><td><code>{@link #CameraBridgeViewBase_show_fps com.pf.pflightdirectionsample:show_fps}</code></td><td> show the fps in the camera 
</td></tr>
           </table>
           @see #CameraBridgeViewBase_camera_id
           @see #CameraBridgeViewBase_show_fps
         */
        public static final int[] CameraBridgeViewBase = {
            0x7f010000, 0x7f010001
        };
        /**
          <p>This symbol is the offset where the {@link com.pf.pflightdirectionsample.R.attr#camera_id}
          attribute's value can be found in the {@link #CameraBridgeViewBase} array.

          @attr name com.pf.pflightdirectionsample:camera_id
        */
        public static final int CameraBridgeViewBase_camera_id = 1;
        /**
          <p>This symbol is the offset where the {@link com.pf.pflightdirectionsample.R.attr#show_fps}
          attribute's value can be found in the {@link #CameraBridgeViewBase} array.

          @attr name com.pf.pflightdirectionsample:show_fps
        */
        public static final int CameraBridgeViewBase_show_fps = 0;
    }
}
