package com.zennotia.noroidolllite;

public final class R {
    public static final class anim {
        public static final int scale=0x7f040000;
    }
    public static final class attr {
    	public static final int backgroundColor=0x7f010000;
    	public static final int primaryTextColor=0x7f010001;
    	public static final int secondaryTextColor=0x7f010002;
    	public static final int keywords=0x7f010003;
    	public static final int refreshInterval=0x7f010004;
    	public static final int isGoneWithoutAd=0x7f010005;
    };
    public static final class drawable {
        public static final int face=0x7f020000;
        public static final int icon=0x7f020001;
        public static final int kugi=0x7f020002;
        public static final int kugi_down=0x7f020003;
        public static final int waradoll=0x7f020004;
        public static final int waradoll_down=0x7f020005;
    }
    public static final class id {
    	public static final int frm_lyt=0x7f070000;
        public static final int relativeLayout1=0x7f070001;
        public static final int relativeLayout2=0x7f070002;
        public static final int imageView1=0x7f070003;
        public static final int faceButton=0x7f070004;
    }
    public static final class layout {
    	public static final int admob=0x7f030000;        
    	public static final int main=0x7f030001;
    }
    public static final class raw {
        public static final int sasu=0x7f050000;
        public static final int touch=0x7f050001;
        public static final int uaaa=0x7f050002;
    }
    public static final class string {
        public static final int app_name=0x7f060000;
        public static final int face=0x7f060001;
        public static final int kugi=0x7f060002;
    }
    public static final class styleable {
    	public static final int[] com_admob_android_ads_AdView={
    		0x7f010000, 0x7f010001, 0x7f010002,
    		0x7f010003, 0x7f010004, 0x7f010005
    	};
    	public static final int com_admob_android_ads_AdView_backgroundColor=0;
    	public static final int com_admob_android_ads_AdView_primaryTextColor=1;
    	public static final int com_admob_android_ads_AdView_secondaryTextColor=2;
    	public static final int com_admob_android_ads_AdView_keywords=3;
    	public static final int com_admob_android_ads_AdView_refreshInterval=4;
    	public static final int com_admob_android_ads_AdView_isGoneWithoutAd=5;
    };
}
