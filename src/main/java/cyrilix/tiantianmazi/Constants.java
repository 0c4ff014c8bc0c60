/*
 * Holds the ad identifiers as string constants, one for each ad format: app id, splash, banner,
 * content, native, native video, interstitial, native express and native express with video.
 */
package cyrilix.tiantianmazi;

/**
 * 常量类
 */
public class Constants {
    public static final String APPID = "YOUR_APP_ID";
    public static final String SplashPosID = "YOUR_SPLASH_POS_ID";
    public static final String BannerPosID = "YOUR_BANNER_POS_ID";

    //Content
    public static final String ContentADPosID="YOUR_CONTENT_AD_POS_ID";


    //home native
    public static final String NativePosID="YOUR_NATIVE_POS_ID";
    //home native video
    public static final String NativeVideoPosID="YOUR_NATIVE_VIDEO_POS_ID";

    //Interteristal 插屏ID
    public static final String InterteristalPosID ="YOUR_INTERSTITIAL_POS_ID";

    //NativeExpress
    public static final String NativeExpressPosID ="YOUR_NATIVE_EXPRESS_POS_ID";
    public static final String NativeExpressSupportVideoPosID="YOUR_NATIVE_EXPRESS_VIDEO_POS_ID";

}
