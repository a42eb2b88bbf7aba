/*
 * Holds every server location the app uses, as string constants built once when the class loads.
 * The API base comes from a system property, and each page, link and API path is that base with a
 * relative segment appended. The object storage endpoint and key pair come from their own
 * properties. These values come from method calls, so they are not compile-time constants, and
 * other classes read them from this class at run time instead of copying them in.
 */
package cn.cy.ychat.android.common;

/**
 * Server addresses and API paths. Every path is the API base (system property ychat.api.url)
 * joined with a relative path: GET paths take their parameters in the query, POST paths a JSON
 * body (see HttpUtils).
 */
public class Consts {

    /**
     * Read once, when Consts is first initialised; setting ychat.api.url after that changes
     * nothing here. Every path below is plain concatenation, so the base must end with "/": a base
     * ending in "api" would turn "user/register" into "apiuser/register". It must also stay
     * declared above the fields that use it, because Java rejects a forward reference by simple
     * name in a static initialiser.
     */
    public static final String BASE_URL = System.getProperty("ychat.api.url", "http://localhost:8080/");

    // ---------- 对象存储 ----------
    public static final String OSS_END_POINT = System.getProperty("ychat.oss.endpoint", BASE_URL + "oss");
    /**
     * The bucket name is the only compile-time constant in this class. OSS_SERVICE_PATH joins the
     * endpoint and this name with "/", so an endpoint given with a trailing slash yields a double
     * slash; the default endpoint, the API base plus "oss", has none.
     */
    public static final String OSS_BUCKET_NAME = "images";
    /**
     * The key pair is read from ychat.oss.key.id and ychat.oss.key.secret when the class loads,
     * with a fixed fallback for each property that is unset; neither value depends on the API
     * base.
     */
    public static final String OSS_ACCESS_KEY_ID = System.getProperty("ychat.oss.key.id", "local-key-id");
    public static final String OSS_SECRET_KEY_ID = System.getProperty("ychat.oss.key.secret", "local-key-secret");
    /** Public base of uploaded objects: OSS_SERVICE_PATH + "/" + key. */
    public static final String OSS_SERVICE_PATH = OSS_END_POINT + "/" + OSS_BUCKET_NAME;

    // ---------- 页面 ----------
    public static final String AGREEMENT_URL = BASE_URL + "page/agreement";
    /**
     * The page addresses are complete URLs under the same base as the API, so moving the base
     * moves the pages with it.
     */
    public static final String PRIVATE_URL = BASE_URL + "page/privacy";
    public static final String HELP_URL = BASE_URL + "page/help";
    public static final String DOWNLOAD_URL = BASE_URL + "page/download";
    public static final String WITHDRAW_ARGEEMENT_URL = BASE_URL + "page/withdraw-agreement";

    // ---------- 二维码链接 ----------
    /** LINK_USER + userId */
    public static final String LINK_USER = BASE_URL + "link/user/";
    /** LINK_GROUP + "groupId=..&userId=.." */
    public static final String LINK_GROUP = BASE_URL + "link/group?";
    /** Receipt links handed out by CREATE_RECEIPTE_RQ_PATH start with this. */
    public static final String LINK_PAY = BASE_URL + "link/pay?";

    // ---------- 账号 ----------
    public static final String REGISTER_PATH = BASE_URL + "user/register";
    /**
     * The account paths sit under "user/", except UPDATE_APP, which uses "app/update" but is kept
     * in this group.
     */
    public static final String LOGIN_PWD_PATH = BASE_URL + "user/login-pwd";
    public static final String LOGIN_CODE_PATH = BASE_URL + "user/login-code";
    public static final String SEND_VER_CODE_PATH = BASE_URL + "user/send-ver-code";
    public static final String GET_USER_INFO_PATH = BASE_URL + "user/info";
    public static final String GET_OTHER_USER_INFO_PATH = BASE_URL + "user/other-info";
    public static final String MODIFY_USER_INFO_PATH = BASE_URL + "user/modify-info";
    public static final String MODIFY_LOING_PWD_PATH = BASE_URL + "user/modify-login-pwd";
    public static final String SET_NEW_LOGIN_PWD_PATH = BASE_URL + "user/set-new-login-pwd";
    public static final String SET_SAFE_QUESTION_PATH = BASE_URL + "user/set-safe-question";
    public static final String SET_NEED_EVRIFY_PATH = BASE_URL + "user/set-need-verify";
    public static final String CERTIFICATION = BASE_URL + "user/certification";
    public static final String FACE_AUTH = BASE_URL + "user/face-auth";
    public static final String NOTICE_FACE = BASE_URL + "user/notice-face";
    public static final String SUGGEST_PATH = BASE_URL + "user/suggest";
    public static final String COMPLAIN_PATH = BASE_URL + "user/complain";
    public static final String UPDATE_APP = BASE_URL + "app/update";

    // ---------- 好友 ----------
    public static final String GET_FRIEND_LIST_PATH = BASE_URL + "friend/list";
    /**
     * The friend and black list paths share the "friend/" segment; the black list has no segment
     * of its own.
     */
    public static final String GET_NEW_FRIEND_LIST_PATH = BASE_URL + "friend/new-list";
    public static final String MAKE_FRIEND_PATH = BASE_URL + "friend/make";
    public static final String ADD_FRIEND_PATH = BASE_URL + "friend/add";
    public static final String CHECK_FRIEND_PATH = BASE_URL + "friend/check";
    public static final String CHECK_FRIEND_BY_QR_PATH = BASE_URL + "friend/check-by-qr";
    public static final String GET_BLACK_LIST_PATH = BASE_URL + "friend/black-list";
    public static final String ADD_BLACK_LIST_PATH = BASE_URL + "friend/add-black";
    public static final String DEL_BLACK_LIST_PATH = BASE_URL + "friend/del-black";

    // ---------- 群组 ----------
    public static final String CREATE_GROUP_PATH = BASE_URL + "group/create";
    /**
     * Fields in every group are built the same way, whether or not their names end in _PATH, as
     * GROUP_ADMIN, ADD_ADMIN and CHANGE_LEADER here show.
     */
    public static final String GET_GROUP_LIST_PATH = BASE_URL + "group/list";
    public static final String GET_GROUP_DETAIL_PATH = BASE_URL + "group/detail";
    public static final String GET_GROUP_MEMBERS_PATH = BASE_URL + "group/members";
    public static final String GET_GROUP_SETTING_PATH = BASE_URL + "group/setting";
    public static final String GET_GROUP_DES_BY_QR_PATH = BASE_URL + "group/des-by-qr";
    public static final String GET_GROUP_CanTOP_PATH = BASE_URL + "group/can-top";
    public static final String MODIFY_GROUP = BASE_URL + "group/modify";
    public static final String INVITE_USER_JOIN_GROUP_PATH = BASE_URL + "group/invite";
    public static final String SURE_INVITE_PATH = BASE_URL + "group/sure-invite";
    public static final String DELETE_GROUP_MEMBER_PATH = BASE_URL + "group/delete-member";
    public static final String LEAVE_GROUP_PATH = BASE_URL + "group/leave";
    public static final String SEND_GROUP_NOTICE_PATH = BASE_URL + "group/notice";
    public static final String GROUP_ADMIN = BASE_URL + "group/admin-list";
    public static final String ADD_ADMIN = BASE_URL + "group/add-admin";
    public static final String DEL_ADMIN = BASE_URL + "group/del-admin";
    public static final String CHANGE_LEADER = BASE_URL + "group/change-leader";

    // ---------- 收藏 ----------
    public static final String GET_MY_COLLECTION_PATH = BASE_URL + "collection/list";
    public static final String COLLECT_IMAGE_PATH = BASE_URL + "collection/collect-image";
    public static final String DELETE_COLLECTION_IMAGE = BASE_URL + "collection/delete-image";

    // ---------- 红包 ----------
    public static final String SEND_SINGLE_RP_PATH = BASE_URL + "redpacket/send-single";
    /**
     * The red packet, transfer and wallet paths differ only in their first segment ("redpacket/",
     * "transfer/", "wallet/"), all under the one base.
     */
    public static final String SEND_GROUP_RP_PATH = BASE_URL + "redpacket/send-group";
    public static final String GET_SINGLE_RP_PATH = BASE_URL + "redpacket/get-single";
    public static final String GET_GROUP_RP_PATH = BASE_URL + "redpacket/get-group";
    public static final String GET_RP_COVER_PATH = BASE_URL + "redpacket/cover";
    public static final String GET_RP_INFO_PATH = BASE_URL + "redpacket/info";
    public static final String GET_SEARCH_HBBILL = BASE_URL + "redpacket/search-bill";
    public static final String GET_MY_ALIPAY_REDPACKET = BASE_URL + "redpacket/my-alipay";

    // ---------- 转账 / 收款 ----------
    public static final String TRANSFER_TO_USER_PATH = BASE_URL + "transfer/to-user";
    public static final String TRANSFER_TO_USER_QR_PATH = BASE_URL + "transfer/to-user-qr";
    public static final String SURE_TRANSFER_TO_USER_PATH = BASE_URL + "transfer/sure";
    public static final String GET_TRANSFER_COVER_PATH = BASE_URL + "transfer/cover";
    public static final String CREATE_RECEIPTE_RQ_PATH = BASE_URL + "transfer/create-receipt-qr";
    public static final String READ_RECEIPTE_RQ_PATH = BASE_URL + "transfer/read-receipt-qr";

    // ---------- 钱包 ----------
    public static final String GET_SMALL_CHANGE_PATH = BASE_URL + "wallet/small-change";
    /**
     * The wallet, bank card and authorisation paths follow the same rule of base plus one relative
     * segment, so pointing the app at another server needs only ychat.api.url, as long as the
     * relative parts match.
     */
    public static final String GET_TRADING_LIST_PATH = BASE_URL + "wallet/trading-list";
    public static final String RECHARGE_PATH = BASE_URL + "wallet/recharge";
    public static final String PRE_WITHDRAW_CASH_PATH = BASE_URL + "wallet/pre-withdraw-cash";
    public static final String WITHDRAW_CASH_PATH = BASE_URL + "wallet/withdraw-cash";
    public static final String WITHDRAW_BANK_CASH_PATH = BASE_URL + "wallet/withdraw-bank-cash";
    public static final String GET_WHITHDRAW_CASH_FEE_RATE_PATH = BASE_URL + "wallet/withdraw-fee-rate";
    public static final String GET_PAY_ACCOUNT_PATH = BASE_URL + "wallet/pay-account";
    public static final String SET_ALIPAY_ACCOUNT_PATH = BASE_URL + "wallet/set-alipay-account";
    public static final String SET_WX_ACCOUNT_PATH = BASE_URL + "wallet/set-wx-account";
    public static final String SET_PAY_PWD_PATH = BASE_URL + "wallet/set-pay-pwd";
    public static final String SET_NEW_PAY_PWD_PATH = BASE_URL + "wallet/set-new-pay-pwd";
    public static final String SET_NEW_PAY_PWD_BEFORE_PATH = BASE_URL + "wallet/set-new-pay-pwd-before";
    public static final String CHECK_PAY_PWD_PATH = BASE_URL + "wallet/check-pay-pwd";
    public static final String MODIFY_PAY_PWD_PATH = BASE_URL + "wallet/modify-pay-pwd";
    public static final String CREATE_TRADE = BASE_URL + "wallet/create-trade";

    // ---------- 银行卡 ----------
    public static final String GET_BANK_CARD_LIST = BASE_URL + "bank/card-list";
    public static final String AGREE_APPLY = BASE_URL + "bank/agree-apply";
    public static final String AGREE_SMS = BASE_URL + "bank/agree-sms";
    public static final String AGREE_CONFIRM = BASE_URL + "bank/agree-confirm";
    public static final String PAY_APPLY_AGREE = BASE_URL + "bank/pay-apply-agree";
    public static final String PAY_SMS_AGREE = BASE_URL + "bank/pay-sms-agree";
    public static final String SURE_PAY = BASE_URL + "bank/sure-pay";
    public static final String UN_BIND = BASE_URL + "bank/unbind";

    // ---------- 第三方授权 ----------
    public static final String AUTH_GET_CLIENT_INFO = BASE_URL + "oauth/client-info";
    /**
     * The oauth paths use the same base as the rest of the API, not a separate host.
     */
    public static final String AUTH_GET_APP_INFO = BASE_URL + "oauth/app-info";
    public static final String AUTH_GET_CODE = BASE_URL + "oauth/code";
    public static final String AUTH_GET_ACCESS_TOKEN = BASE_URL + "oauth/access-token";
    public static final String AUTH_GET_USER_INFO = BASE_URL + "oauth/user-info";
    public static final String AUTH_CHECK_TOKEN = BASE_URL + "oauth/check-token";
}
