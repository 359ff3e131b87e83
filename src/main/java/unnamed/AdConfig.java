package unnamed;

/**
 * Ad settings shared by the screens. Ads_SplashActivity's FetchAdConfigTask fills the ids and the
 * ad-screen flag from the ad server; AdActivityFirst sets splashAvailable from its own fetch.
 */
public class AdConfig {

    // Base address of the ad server; every endpoint name is appended to it.
    public static String serverUrl = "http://adservice.example/prank_adservice/";
    public static String privacyPolicyUrl = serverUrl + "privacy_policy.html";

    public static boolean adsEnabled = true;
    // "YES" once the server says the ad wall is active.
    public static String isAdScreenActive = "NO";
    public static String startAppId = "";

    // Facebook ids.
    public static String nativeAdId1 = "";
    public static String nativeAdId2 = "";
    public static String interstitialAdId1 = "";
    public static String interstitialAdId2 = "";

    // AdMob ids.
    public static String gNativeAdId1 = "";
    public static String gNativeAdId2 = "";
    public static String gInterstitialAdId1 = "";
    public static String gInterstitialAdId2 = "";
    public static String gBannerAdId = "";

    // True when the last ad-wall fetch returned splash ads (Local_Interstitial shows the first).
    public static boolean splashAvailable = false;
}
