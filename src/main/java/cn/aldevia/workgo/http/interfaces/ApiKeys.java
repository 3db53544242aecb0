/*
 * Collects the header names and form-field names that requests put into their heads and bodies, so
 * the client and server agree on exact spellings. Several constants share one value, such as PAGE
 * and PAGE_FROM or APPKEY and APP_KEY, so either constant of such a pair sends the same key.
 */
package cn.aldevia.workgo.http.interfaces;

/**
 * header、body的key
 */

public interface ApiKeys {
    String IMGS = "imgs";

    String INFO = "info";


    //header
    String CONTENT_TYPE = "Content-Type";
    /**
     * Header key with a hyphenated spelling, distinct from the body field VERIFY_IMG_KEY, which is
     * verifyImgKey.
     */
    String X_VERIFYIMG_KEY = "x-verifyImg-key";
    String X_FR_TOKEN = "x-fr-token";
    String REQUEST_IP="requestIp";
    //body

    String MOBILE = "mobile";
    String USER_ID = "userId";
    String SEX = "sex";
    String NICKNAME = "nickName";
    String PASSWORD = "password";
    String OLD_PWD = "oldPassword";
    String NEW_PWD = "newPassword";
    String NEW_MOBILE = "newMobile";
    String APPKEY = "appKey";
    String APPSECRET = "appSecret";
    String RESOLUTION = "resolution";
    String DEVICE_MODEL = "deviceModel";
    /**
     * ApiValues holds RE_GCHANNEL_ANDROID for this field.
     */
    String RE_GCHANNEL = "regChannel";
    String VERIFY_IMG_KEY = "verifyImgKey";
    String VERIFY_IMG_CODE = "verifyImgCode";
    String VERIFY_CODE = "verifyCode";

    String BODY = "body";
    String PAGE_SIZE = "pageSize";
    String LAT = "lat";
    String LNG = "lng";
    String SOURCE = "source";
    String MONTH = "month";
    String PARKID = "parkId";
    /**
     * Same value as PAGE_FROM, so both constants write the pageFrom field.
     */
    String PAGE = "pageFrom";
    String PAGE_FROM = "pageFrom";
    /**
     * Same strings as APPKEY and APPSECRET above.
     */
    String APP_KEY = "appKey";
    String APP_SECRET = "appSecret";
    String NOTIFY_URL = "notifyUrl";
    String OUT_TRADE_NO = "outTradeNo";
    String PAY_AMOUNT = "payAmount";
    String PAY_CODE = "payCode";
    String CONTRACTWAY = "contractWay";
    String SIGN = "sign";
    String NONCE_STR = "nonceStr";
    String PAY_TYPE = "payType";
    String PAY_ID = "payId";
    String OPEN_ID="openId";
    /**
     * The field sent is plain status, not anything with an app prefix.
     */
    String APP_STATUS ="status";
    String APP_PROVIDEID ="providerId";
    String APP_SERVICEID ="serviceId";
    String APP_QRCODEID ="qrCodeId";
    String APP_DEVICEID="deviceId";

    String NEWS_CONTENT = "newsContent";
    String NEWS_TIMESTAMP = "newsTimestamp";
    String NEWS_TITLE = "newsTitle";
    String TOP_HEADLINEID = "headlineId";
    /**
     * Same string as OPEN_ID.
     */
    String OPENID = "openId";
    String NEWS_ID = "newsId";
    String VERSION_OS ="versionOs";
    String LAST_PARKID = "lastParkId";
    String TOTAL_FEE = "totalFee";
    String MERCHANT_CODE = "merchantCode";

    String LANGUAGE = "language";
    String APP_IBEACONS = "ibeacons";
    String DEVICE_SN = "deviceSn";
    //feedback
    String FEEDBACKTYPENAME="feedbackTypeName";
    String REGISTRATIONID="registrationId";

}
