package com.evrovan.gamecenter.sdk;

import android.os.Environment;

import java.util.HashMap;
import java.util.Map;

/**
 * app常量
 */
public class Constants {
    public static final String ACCOUNT_SUFFIX = "@portal.example";
    public static final String SEMICOLON = ";";
    /**
     * SOLON is the ASCII colon, while CHINESE_SOLON below is the full-width '：'. They are
     * different characters, so splitting text on one will never split on the other.
     */
    public static final String SOLON = ":";
    /**
     * Unlike its neighbours this separator is not final, so it is not inlined at compile time. Any
     * code may reassign it, and the new separator is then seen by every later reader in the
     * process.
     */
    public static String COMMA = ",";
    public static final String QU = "区";
    public static final String CHINESE_SOLON = "：";
    public static final String ALIPAY_PLUGIN_NAME = "alipay-msp-3.5.4-pro-1000095-201306191628.apk";

    /**
     * API 域名
     */
    public static final String SOGOU_API_SERVER = "https://api.app.wan.portal.example";

    /**
     * API DEBUG域名
     */
    public static final String SOGOU_API_SERVER_DEBUG_MODE = "https://dev.app.wan.portal.example";

    /**
     * RSA 公钥
     */
    public static final String RSA_PUB_URL = "/api/v1/app/rsa_pub";
    /**
     * PV SERVER
     */
    public static final String SOGOU_PV_SERVER = "https://pb.portal.example/pv.gif";
    /**
     * 找回密码
     */
    public static final String SOGOU_API_SERVER_ECOVER_PWD = "http://wan.portal.example/u/findpass.do";
    /**
     * APP_CONFIG
     */
    public static final String APP_CONFIG = "/api/v1/app/config";

    /**
     * alipay_sdk server url
     */
    public static final String server_url = "https://msp.alipay.com/x.htm";

    /**
     * CHECK_UPDATE
     */
    public static final String CHECK_UPDATE = "/api/v1/app/check_update";

    /**
     * 用户登录
     */
    public static final String LOGIN_URL = "/api/v1/login/passport";

    /**
     * 手机短信注册
     */
    public static final String REGISTER_MOBILE_SMS = "/api/v1/register/sms";

    /**
     * 发送短信验证码
     */
    public static final String REGISTER_MOBILE_CAPTCHA = "/api/v1/register/sms/send_captcha";

    /**
     * 第三方登录
     */
    public static final String LOGIN_3RD_URL = "/api/v1/login/3rd";

    /**
     * 快速登陆路由
     */
    public static final String EXPRESS_RUL = "/api/v1/login/express";

    /**
     * 注册
     */
    public static final String REGISTER_URL = "/api/v1/register/passport";

    /**
     * 登录信息路由
     */
    public static final String LOGIN_RECORD = "/api/v1/login/record";

    /**
     * 用户信息
     */
    public static final String CHECK_LOGIN = "/api/v1/account/info";

    /**
     * 获取验证码
     */
    public static final String APP_CAPTCHA = "/api/v1/register/captcha";

    /**
     *  卡充值
     */
    public static final String CARD_PAY_URL = "/api/v1/payment/recharge_card";

    /**
     * 支付宝支付路由
     */
    public static final String ALI_PAY_URL = "/api/v1/payment/alipay";

    /**
     * 支付宝WAP支付路由
     */
    public static final String ALI_PAY_WAP_URL = "/api/v1/payment/alipay_wap";

    /**
     * 充值记录
     */
    public static final String PAY_RECORD = "/api/v1/payment/history";

    /**
     * 提交反馈
     */
    public static final String FEED_BACK = "/api/v1/feedback/submit";

    public static final String FEED_BACK_RECORD = "/api/v1/feedback/list";

    /**
     * The payment results are plain ints rather than an enum, so any int can be passed where a
     * result is expected. Zero alone means success and -1 means failure; the other values are
     * distinct outcomes.
     */
    public static final int PAY_FAIL = -1; //支付失败
    public static final int PAY_SUCCESS = 0; //支付成功
    public static final int PAY_PARAMS_ERROR = 1; //参数错误
    public static final int PAY_SERVER_ERROR = 2;//服务器错误
    /**
     * A pending result that is neither PAY_SUCCESS nor PAY_FAIL, so a check against either of
     * those alone will not catch it.
     */
    public static final int PAY_SOLVING = 3;//支付结果正在处理中
    /**
     * 3001 and 3002 lie in a separate range from the single-digit codes above, so they never
     * collide with PAY_SOLVING or PAY_SERVER_ERROR.
     */
    public static final int PAY_ORDER_SUBMIT_ERROR = 3001; //充值失败，卡信息已提交
    public static final int PAY_INVALID_CHANNEL = 3002; //充值失败，没有可用的支付方式!

    /**
     * The value is computed once, when the class is first initialized, from whatever external
     * storage root Environment reports at that moment; it is not refreshed later. It ends in a
     * slash so a file name can be appended directly: with a root of /sdcard the value is
     * /sdcard/sogougame/games/. It is not final, so it can be reassigned.
     */
    public static String DOWNLOAD_CACHE_PATH = Environment.getExternalStorageDirectory().getPath() + "/sogougame/games/";
    /**
     * A boxed Integer rather than an int, so comparing it with another Integer using == compares
     * references. Use intValue() or equals() when checking an amount against it.
     */
    public static final Integer MAX_MONEY = 100000;

    /**
     * Page codes start with PCODE_, and most module codes start with their page's code plus an
     * underscore. For example, MODULE_CZZX_ZFB is "czzx_zfb" under PCODE_CZZX "czzx".
     */
    public static class PV {
        public static final String PCODE_CZZX = "czzx";

        public static final String PCODE_DLZC = "dlzc";

        public static final String PCODE_KSZC = "kszc";

        public static final String PCODE_GNX = "gnx";

        public static final String PCODE_XFCD = "xfcd";

        /**
         * These two feedback values do not follow the page-prefix pattern: the page is
         * "feedback_page" and the module is "feedback_list".
         */
        public static final String PCODE_FEEDBACK = "feedback_page";

        public static final String MODULE_GNX_ZDDL = "gnx_zddl";
        public static final String MODULE_GNX_KZDL = "gnx_kzdl";
        public static final String MODULE_GNX_KZDL_SB = "gnx_kzdl_sb";
        public static final String MODULE_GNX_DL = "gnx_dl";
        public static final String MODULE_GNX_QHZH = "gnx_qhzh";
        public static final String MODULE_GNX_ZF = "gnx_zf";

        public static final String MODULE_FEEDBACK = "feedback_list";
        public static final String MODULE_CZZX_DXCZ = "czzx_dxcz";		//点卡充值
        public static final String MODULE_CZZX_YDCZ = "czzx_ydcz";		//移动卡充值
        public static final String MODULE_CZZX_LTCZ = "czzx_ltcz";		//联通充值
        public static final String MODULE_CZZX_ZFB = "czzx_zfb";	//支付宝充值
        public static final String MODULE_CZZX_WYCZ = "czzx_wycz";              //网游充值
        public static final String MODULE_CZZX_CZJL = "czzx_czjl";		//充值记录
        public static final String MODULE_CZZX_WTFK = "czzx_wtfk";		//问题反馈

        public static final String MODULE_DLZC_FCQHZH = "dlzc_fcqhzh";
        public static final String MODULE_DLZC_FKZHDL = "dlzc_fkzhdl";
        public static final String MODULE_DLZC_QHZH = "dlzc_qhzh";
        public static final String MODULE_DLZC_SRZH = "dlzc_srzh";
        public static final String MODULE_DLZC_SRMM = "dlzc_srmm";
        public static final String MODULE_DLZC_DL = "dlzc_dl";
        public static final String MODULE_DLZC_ZC = "dlzc_zc";
        public static final String MODULE_DLZC_QQ = "dlzc_qq";
        public static final String MODULE_DLZC_XWB = "dlzc_xwb";
        public static final String MODULE_DLZC_RR = "dlzc_rr";

        public static final String MODULE_FEEDBACK_SUBMIT = "feedback_submit";
        /**
         * Despite the GNX in its name, the value "download_error" has no "gnx_" prefix, so
         * grouping codes by their value's prefix will leave it out.
         */
        public static final String MODULE_GNX_DOWNLOAD_ERROR = "download_error";


        public static final String MODULE_KSZC_YHMZC = "kszc_yhmzc";
        public static final String MODULE_KSZC_YHMZC_YHM = "kszc_yhmzc_yhm";
        public static final String MODULE_KSZC_YHMZC_MM = "kszc_yhmzc_mm";
        public static final String MODULE_KSZC_YHMZC_ZC = "kszc_yhmzc_zc";
        public static final String MODULE_KSZC_YHMZC_WSZH = "kszc_yhmzc_wszh";

        public static final String MODULE_KSZC_SJHZC = "kszc_sjhzc";
        public static final String MODULE_KSZC_SJHZC_YZSJH = "kszc_sjhzc_yzsjh";
        public static final String MODULE_KSZC_SJHZC_YZM = "kszc_sjhzc_yzm";
        public static final String MODULE_KSZC_SJHZC_SRSJH = "kszc_sjhzc_srsjh";
        public static final String MODULE_KSZC_SJHZC_SRMM = "kszc_sjhzc_srmm";
        public static final String MODULE_KSZC_SJHZC_DL = "kszc_sjhzc_dl";

        public static final String MODULE_GNX_QHZH_FC = "gnx_qhzh_fc";
        public static final String MODULE_GNX_WYCG = "gnx_wycg";
        public static final String MODULE_GNX_WYSB = "gnx_wysb";
        public static final String MODULE_GNX_ZFBCG = "gnx_zfbcg";
        public static final String MODULE_GNX_ZFBCJWGHDE = "gnx_zfbcjwghde";
        public static final String MODULE_GNX_ZFBCJWGE = "gnx_zfbcjwge";
        public static final String MODULE_GNX_ZFBWZHCJ = "gnx_zfbwzhcj";
        public static final String MODULE_GNX_ZFBZJSE = "gnx_zfbzjse";

        public static final String MODULE_XFCD_KF = "xfcd_kf";
        public static final String MODULE_XFCD_LT = "xfcd_lt";
        public static final String MODULE_XFCD_WSZH = "xfcd_wszh";
        public static final String MODULE_XFCD_QHZH = "xfcd_qhzh";
        public static final String MODULE_CZZX_LTCZ_QRCZ = "czzx_ltcz_qrcz";
        public static final String MODULE_CZZX_ZFB_QRCZ = "czzx_zfb_qrcz";
        public static final String MODULE_CZZX_YDCZ_QRCZ = "czzx_ydcz_qrcz";
        public static final String MODULE_CZZX_WYCZ_QRCZ = "czzx_wycz_qrcz";
        public static final String MODULE_CZZX_DXCZ_QRCZ = "czzx_dxcz_qrcz";
        public static final String MODULE_GNX_DXCZCG = "gnx_dxczcg";
        public static final String MODULE_GNX_LTCZCG = "gnx_ltczcg";
        public static final String MODULE_GNX_YDCZCG = "gnx_ydczcg";
        public static final String MODULE_GNX_SQ_QHZH_FC = "gnx_sq_qhzh_fc";
        public static final String MODULE_GNX_ZDDL_KZCG = "gnx_zddl_kzcg";
        public static final String MODULE_GNX_ZDDL_PTCG = "gnx_zddl_ptcg";
        /**
         * These four values end in an underscore, unlike every other code, so they read as
         * prefixes that a further part is joined onto, e.g. "gnx_sfrz_rse_" + "x".
         */
        public static final String MODULE_GNX_SFRZ_RSE = "gnx_sfrz_rse_";
        public static final String MODULE_GNX_SFRZ_RSCG = "gnx_sfrz_rscg_";
        public static final String MODULE_GNX_SFRZ_RSE_LOAD = "gnx_sfrz_rse_load_";
        public static final String MODULE_GNX_SFRZ_RSCG_LOAD = "gnx_sfrz_rscg_load_";
        public static final String MODULE_GNX_TZ_WTFK = "gnx_tz_wtfk";
        public static final String MODULE_GNX_TZ_CZJL = "gnx_tz_czjl";
        public static final String MODULE_GNX_SJZCCG = "gnx_sjzccg";
        public static final String MODULE_GNX_SDZCCG = "gnx_sdzccg";
        public static final String MODULE_GNX_ZXZH = "gnx_zxzh";
        public static final String MODULE_GNX_ZXZH_DL = "gnx_zxzh_dl";
        public static final String MODULE_GNX_YHMWSZHCG = "gnx_yhmwszhcg";
        public static final String MODULE_GNX_SJWSZHCG = "gnx_sjwszhcg";
        public static final String MODULE_GNX_ZFBJYTG = "gnx_zfbjytg";
        public static final String MODULE_GNX_DLSB = "gnx_dlsb";
        public static final String MODULE_GNX_DLCG = "gnx_dlcg";
        /**
         * Both fields hold the identical string "checkVersion", so events recorded under either
         * one cannot be told apart.
         */
        public static final String CHECK_VERSION = "checkVersion";
        public static final String MODULE_CHECK_VERSION = "checkVersion";
    }
    
    /**
     * 登录错误
     */
    public static class ErrorCodes{
		/**
		 * 未登录
		 */
    	public static final int ERROR_NOT_LOGIN = 10001;
    	
    	/**
    	 * 用户取消
    	 */
    	public static final int ERROR_CANCEL = 10002;
    	
    	/**
    	 * 账号类型错误
    	 */
    	public static final int ERROR_USERS_TYPE = 10003;    	
    }
    
    /**
     * 参数键名
     */
    public static class Keys {
        /**
         * Only the string values travel as keys, and several differ from their field names: UIDI
         * is "udid", PAGE_NUM is "page", CURRENT_USER is "user" and DOWNLOAD_ULR is
         * "download_url". Renaming a field is harmless, but editing a value changes the key
         * itself.
         */
        public static final String USER_NAME = "username";
        public static final String PASSWORD = "password";
        public static final String TOKEN = "token";
        public static final String UID = "uid";
        public static final String GID = "gid";
        public static final String SID = "sid";
        public static final String UIDI = "udid";
        public static final String AMOUNT = "amount";
        public static final String URL = "url";
        /**
         * 透传出去的值
         */
        public static final String APP_DATA = "app_data";
        /**
         * "api_token" is a separate key from TOKEN's "token", so the two values never overwrite
         * each other in one map.
         */
        public static final String API_TOKEN = "api_token";
        public static final String THIRD_QQ = "qq";
        public static final String THRID_RENREN = "renren";
        public static final String THRID_SINA = "sina";
        public static final String THRID_3RD = "3rd";
        public static final String BIND_UID = "bind_uid";
        public static final String HIDE_CHANNEL = "hide_channel";
        public static final String TYPE = "type";
        public static final String SESSION_KEY = "session_key";
        public static final String CONTENT = "content";
        public static final String CONTACT = "contact";
        public static final String EMAIL = "email";
        public static final String CAPTCHA = "captcha";
        public static final String CAPTCHA_ID = "captcha_id";
        public static final String RESULT = "result";
        public static final String USER_ID = "user_id";

        public static final String CURRENT_USER = "user";
        public static final String CID = "cid";
        public static final String CHECKSUM = "checksum";
        public static final String CARD = "card";
        public static final String CARD_TYPE = "card_type";
        public static final String CARD_NO = "card_no";
        public static final String CARD_PASSWORD = "card_password";

        public static final String ALIPAY_PARAM = "alipay_param";
        public static final String TOKEN_PARAM = "token_param";
        public static final String UID_PARAM = "uid_param";
        public static final String VERSION_CODE = "version_code";
        public static final String VERSION_NAME = "version_name";
        public static final String SHOULD_UPDATE = "should_update";
        public static final String CREATED_AT = "created_at";
        public static final String NEED_CAPTCHA = "need_captcha";
        public static final String PAGE_NUM = "page";

        public static final String UPDATE_INFO = "update_info";

        public static final String ERROR = "error";//接口返回错误
        public static final String MESSAGE = "message";
        public static final String EXPRESS_ACCOUNT = "express_account";
        public static final String LOGIN_ACOUNT_INFO = "login_account_info";
        public static final String LOGIN_TYPE_SEQUENCE = "login_type_sequence"; //快速登录配置
        public static final String IS_FORCE_UPDATE = "is_force_update"; // 是否强制升级
        public static final String DOWNLOAD_ULR = "download_url"; //下载地址


        /**
         * The key is exactly "pay_chanel" as spelled here; a counterpart that reads "pay_channel"
         * would not find it.
         */
        public static final String PAY_CHANEL = "pay_chanel";
        public static final String RATE = "rate";
        public static final String SOURCE = "source";
        public static final String CODE = "code";
        public static final String MOBILE = "mobile";//手机号码
        public static final String ORDER_ID = "order_id";
        public static final String PAY_TYPE = "pay_type";
        /**
         * This is the one camelCase key among mostly snake_case ones. Key lookups are
         * case-sensitive, so "amountEditable" and "amounteditable" are different keys.
         */
        public static final String AMOUNT_EDITABLE = "amountEditable";
        public static final String CURRENCY = "currency";
        public static final String PRODUCT_NAME = "product_name";
        public static final String PAY_INFO = "pay_info";
        public static final String EXTRAS = "extras";
    }

    /**
     * 支付方式
     */
    public static enum PayMethod {
        /**
         * Each constant pairs an int code with a lowercase name string. The codes start as 1 to 6
         * in declaration order, which is ordinal() + 1: ALI_WAP has ordinal 5 and value 6.
         */
        CHINAMOBILE_PAY(1, "chinamobile"),
        CHINAUINCOM_PAY(2, "chinaunicom"),
        CHINATELECOM_PAY(3, "chinatelecom"),
        ALI_PAY(4, "alipay"),
        MESSAGE_PAY(5, "messagepay"),
        ALI_WAP(6, "aliwap");

        private int value;
        private String tips;

        public String getTips() {
            return tips;
        }

        /**
         * An enum constant exists only once per process, so calling this setter changes the name
         * for every holder of that constant, and the change lasts until the process ends.
         */
        public void setTips(String tips) {
            this.tips = tips;
        }

        /**
         * Runs once per constant, when the enum class is initialized; an enum constructor is
         * implicitly private and cannot be called from outside.
         */
        PayMethod(int value, String tips) {
            this.value = value;
            this.tips = tips;
        }

        public int getValue() {
            return value;
        }

        /**
         * Like setTips, this changes the single shared constant. Once it is called, getValue() can
         * no longer be assumed to equal ordinal() + 1 or to be unique among the constants.
         */
        public void setValue(int value) {
            this.value = value;
        }
    }

    /**
     * 支付的结果
     */
    public static final String SOGOU_ALI_BANK_CALLBACK_URL = "http://wan.portal.example/payresult.do";
    /**
     * Same host as SOGOU_ALI_BANK_CALLBACK_URL; only the path differs.
     */
    public static final String SOGOU_ALI_BANK_CALLBACK_URL_API = "http://wan.portal.example/api/peakResult.do";

    /**
     * Starts empty and is not final, so it can be replaced or filled at run time. HashMap does no
     * locking of its own, so concurrent writers need outside coordination. The String[] values are
     * held by reference, so editing an array taken from the map changes the stored entry.
     */
    public static Map<Integer, String[]> amountMap = new HashMap<Integer, String[]>();
}
