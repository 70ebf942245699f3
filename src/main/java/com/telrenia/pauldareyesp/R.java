package com.telrenia.pauldareyesp;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class array {
        public static final int Spinner_Content=0x7f080000;
    }
    public static final class attr {
    }
    public static final class color {
        public static final int blueish=0x7f050000;
        public static final int tabDark=0x7f050002;
        public static final int tabMedium=0x7f050001;
        public static final int tabTransparent=0x7f050003;
    }
    public static final class dimen {
        public static final int corner_radius=0x7f060000;
        public static final int tab_space=0x7f060002;
        public static final int tab_space_bottom_line=0x7f060004;
        public static final int tab_space_plus1=0x7f060003;
        public static final int tab_space_top=0x7f060001;
        public static final int tab_space_unselected_top=0x7f060005;
    }
    public static final class drawable {
        public static final int app_background=0x7f020000;
        public static final int back=0x7f020001;
        public static final int cubo=0x7f020002;
        public static final int home_normal=0x7f020003;
        public static final int home_selected=0x7f020004;
        public static final int icon=0x7f020005;
        public static final int reload=0x7f020006;
        public static final int rewindback=0x7f020007;
        public static final int search_normal=0x7f020008;
        public static final int search_selected=0x7f020009;
        public static final int splashandroid=0x7f02000a;
        public static final int tab1=0x7f02000b;
        public static final int tab_focus=0x7f02000c;
        public static final int tab_home=0x7f02000d;
        public static final int tab_indicator=0x7f02000e;
        public static final int tab_press=0x7f02000f;
        public static final int tab_search=0x7f020010;
        public static final int tab_selected=0x7f020011;
        public static final int tab_unselected=0x7f020012;
    }
    public static final class id {
        public static final int Cargando=0x7f0a0013;
        public static final int Cargandotxt=0x7f0a0014;
        public static final int ProgressBar01=0x7f0a0001;
        public static final int aLayout=0x7f0a000f;
        public static final int adView=0x7f0a0004;
        public static final int bLayout=0x7f0a0011;
        public static final int barraSocial=0x7f0a000a;
        public static final int global=0x7f0a0009;
        public static final int goBack=0x7f0a000d;
        public static final int icon=0x7f0a0007;
        public static final int imageView1=0x7f0a0005;
        public static final int loading=0x7f0a0000;
        public static final int nomBarra=0x7f0a000b;
        public static final int reload=0x7f0a000c;
        public static final int root=0x7f0a0003;
        public static final int tabContainer=0x7f0a0006;
        public static final int title=0x7f0a0008;
        public static final int txtText=0x7f0a0002;
        public static final int volver=0x7f0a000e;
        public static final int webview1=0x7f0a0015;
        public static final int webviewA=0x7f0a0010;
        public static final int webviewB=0x7f0a0012;
    }
    public static final class layout {
        public static final int loading=0x7f030000;
        public static final int main=0x7f030001;
        public static final int splash=0x7f030002;
        public static final int tab_indicator=0x7f030003;
        public static final int vistaaib=0x7f030004;
        public static final int webview=0x7f030005;
    }
    public static final class string {
        public static final int app_name=0x7f070001;
        public static final int hello=0x7f070000;
    }
    public static final class style {
        public static final int app_theme=0x7f090000;
    }
    public static final class xml {
        public static final int prefs=0x7f040000;
    }
}
