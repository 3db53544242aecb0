/*
 * Holds the relative endpoint paths the HTTP layer calls, as string constants of one interface.
 * Most sit under /fr/, while payment submission uses /pay/, upload credentials use /aliyun/ and
 * the user lookup uses /secure/. The host these paths attach to is not part of any value here, and
 * the POST_ or GET_ prefix in a name does not set the HTTP method, which comes from the request
 * itself.
 */
package cn.aldevia.workgo.http.interfaces;

/**
 * 接口名
 */

public interface ApiAction {

    String DO_AUTH = "/fr/auth/doAuth";
    String POST_GETAUTH = "/fr/auth/getAuth";
    String POST_VERSION = "/fr/version-app/list";
    String POST_UPLOAD_PICTURE = "/aliyun/fr/sts";//上传图片sts

    String POST_VERIFY_IMG = "/fr/main/getVerifyImg";//图形验证码
    String POST_ABOUT_US ="/fr/aboutUs/detail";//获取服务电话
    String POST_REGISTER_MOBILE ="/fr/register/mobile";//手机注册
    String POST_JPUSH_RRGISTER = "/fr/push/registrationId";//极光注册
    String POST_WECHAT_LOGIN = "/fr/login/openId";//微信登陆
    String POST_BIND_MOBILE = "/fr/register/openId";//微信登陆后绑定手机
    String POST_CHANGE_MOBILE = "/fr/user/change/mobile";//修改手机
    /**
     * Ends with a slash, as only POST_TOP_SIMPLE also does, so text appended to it becomes a
     * further path segment.
     */
    String URL_TOP_DETAIL = "/fr/content-headline/detail/";//web服务滚动查看详情

    String POST_VERIFY_CODE = "/fr/main/getVerifyCode";//获取手机验证码
    String POST_VERIFY_CODE_WITH_VERIFY_IMG = "/fr/main/getVerifyCodeWithVerifyImg";//获取手机验证码带图片
    String POST_ISBLACK = "/fr/user/isBlack";//是否在黑名单

    String POST_USER_LOGIN  ="/fr/login/mobile";//手机登录
    String POST_PARK_SERVICES = "/fr/park/services";//根据综合体id获取关联服务商
    String POST_PARK_SERVICES_GROUP = "/fr/park/services-group";//根据综合体id获取服务商分组
    String POST_PARK_DETAIL = "/fr/park/detail";//获取综合体详情
    String POST_LIST_NEAR = "/fr/park/listNear";//获取综合体列表(附近)
    String POST_LIST = "/fr/park/list";//获取综合体列表
    String POST_DEVICE_NEAR = "/fr/device/near";//设备列表(附近)
    String POST_LIST_SERVICE = "/fr/device/listByService";//	依据服务ID 搜索设备
    /**
     * Only a path string despite the GET_ prefix; parseToOkRequest picks the method from the
     * request, not from this constant.
     */
    String GET_DEVICE_INFO = "/fr/device/detail"; //拉取设备详情

    String POST_DEVICE_DETILE_QRCODE="/fr/device/detailByQrCodeId"; // 截获二维码供应商ID及服务ID，获取设备信息
    String GET_SERVICE_DETILE_FROM_ID="/fr/service/detail"; // 指定要进入的服务ID，获取详情
    String POST_TOP_SIMPLE="/fr/content-headline/section/detail/";//滚动查看服务的详情
    /**
     * Also the prefix of POST_QRPAY_DOPAY, which adds /dopay to it.
     */
    String POST_QRPAY_INFO ="/pay/qrPay"; //扫码支付信息
    String POST_SERVICE_FAVORITE_ADD = "/fr/user/favorite/add";//添加服务收藏
    String POST_SERVICE_FAVORITE_DELETE = "/fr/user/favorite/delete";//删除服务收藏
    String POST_SERVICE_FAVORITE_STATUS = "/fr/user/favorite/status";//获取收藏状态
    String POST_SERVICE_FAVORITE_LIST = "/fr/user/favorite/list";//获取收藏列表
    String POST_SERVICE_PUSH_STATUS = "/fr/provider/push-status";//获取推送状态
    String POST_SERVICE_PUSH_UPDATE = "/fr/provider/update-push";//推送消息


    String POST_BANNER = "/fr/content-carousel/list";//banner图列表
    String POST_ACTIVITY = "/fr/content-activity/list";//活动列表
    String POST_TOP  ="/fr/content-headline/list";//滚动列表

    //支付
    String POST_GET_PAY_CHARGE = "/fr/pay/codePay/getPayCharge";
    String POST_GETPAYCODE = "/fr/pay/codePay/getPayCode";
    /**
     * This path and the prepay and dopay paths below sit under /pay/ rather than /fr/, so they are
     * separate from the /fr/pay/codePay ones above.
     */
    String POST_QRPAY_DOPAY = "/pay/qrPay/dopay";
    String POST_PREPAY = "/pay/codePay/prepay";
    String POST_UPDATELASTPARK = "/fr/user/updateLastPark";
    String POST_DOPAY = "/pay/api/dopay";
    String POST_QR_CODE_PAY = "/pay/qrCodePay/dopay";

    //用户相关
    String POST_USER_FIND = "/secure/user/find";
    String POST_USER_DETAIL = "/fr/user/detail";
    String POST_USER_UPDATE = "/fr/user/update";
    /**
     * The two reset paths differ only in their last segment, resetpwd versus resetpassword, so
     * choosing the wrong constant reaches another endpoint.
     */
    String POST_RESET_PWD = "/fr/user/resetpwd";
    String POST_RESET_PWD_NO_CODE = "/fr/user/resetpassword";


    //意见反馈
    String POST_FEED_BACK ="/fr/feedback/add";
    String POST_FEED_BACK_LIST_TYPE ="/fr/feedback/listType";
    //订单相关
    String POST_ORDER_LIST = "/fr/order/list";

}
