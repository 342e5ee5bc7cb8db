package emc.captiva.mobile.sdk;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class drawable {
        public static final int check=0x7f02007b;
        public static final int overlay_back=0x7f02013b;
        public static final int overlay_camera=0x7f02013c;
        public static final int overlay_focusred=0x7f02013d;
        public static final int overlay_levelred=0x7f02013e;
        public static final int overlay_lightred=0x7f02013f;
        public static final int overlay_movementred=0x7f020140;
        public static final int overlay_quality=0x7f020141;
        public static final int overlay_torch=0x7f020142;
        public static final int quadback=0x7f02014d;
        public static final int quadcrop=0x7f02014e;
    }
    public static final class id {
        public static final int BottomBar=0x7f0f00fb;
        public static final int CropBackButton=0x7f0f00ff;
        public static final int CropButtonSpace=0x7f0f00fe;
        public static final int CropSubmitButton=0x7f0f0100;
        public static final int ImageBar=0x7f0f00fa;
        public static final int ImageView=0x7f0f00fc;
        public static final int QuadrilateralCropLayout=0x7f0f00f9;
        public static final int QuadrilateralCropView=0x7f0f00fd;
        public static final int id_buttonlayout=0x7f0f0005;
        public static final int id_capturebutton=0x7f0f0006;
        public static final int id_centerspace=0x7f0f0007;
        public static final int id_quadcropbackbutton=0x7f0f0008;
        public static final int id_quadcropbuttonspace=0x7f0f0009;
        public static final int id_quadcropcropbutton=0x7f0f000a;
        public static final int id_quadcropview=0x7f0f000b;
    }
    public static final class layout {
        public static final int activity_quadrilateral_crop=0x7f03003e;
    }
    public static final class string {
        public static final int Button_Back=0x7f080032;
        public static final int Button_Crop=0x7f080033;
        public static final int General_Image=0x7f08005e;
    }
}
