/*
 * Gathers the library's shared string constants: signing keys and authorization keys for two
 * environments, client and channel identifiers, and fixed names such as TGC, authId and dfpToken.
 * Each field is a static final String set from a literal, so it is a compile-time constant that
 * the compiler copies into every class using it, and changing a value means recompiling those
 * classes too.
 */
package com.telvitia.signporgect.commonlib.utils;

/**
 * @ClassName: CommonlibConstant
 * @Description: 全局静态变量
 */
public class CommonlibConstant {

    /**
     * 接口mobile层签名的key
     */
    public static final String PRD_SIGN_KEY = "YOUR_PRD_SIGN_KEY";
    /**
     * 授权公钥
     */
    public static final String PRD_AUTH_PUBLIC_KEY = "MIGfMA0GCSqYLYx9GRLDQFGYM9VMJGWVmCEZnTHRprUWEn8vPp7lXzGZQViydN7I4/4VdACFd1FTwOOJRP6GPWFPIo8eHAi6oQZ5eWLHsLJKehrvpDgldrXI2F9h7FVFIdESsAEH0Zucj/d0vhVlTgXWAxNEpdfSZN6Y9dRuptzO1SA8cENAP+v3McUXQEZ06xMcLquGcEt0EcpogbWZNLLA";

    /**
     * 接口test层签名的key
     */
    public static final String PRE_SIGN_KEY = "YOUR_PRE_SIGN_KEY";
    /**
     * 测试环境授权公钥
     */
    public static final String PRE_AUTH_PUBLIC_KEY = "MIGfMA0GCSwJCZy2CQXPYQVCA3MULGCJsUIZeIBbAzx3dOwBf3mnZUziPu4tr/b70D02FMJFPtVTgOi9sZ40jjMgWtSVb2NxHzlHoAsMLsphj/HIdvvswocnqiW2y820yjx7jnqNXXs8lWj3ny0689AxQxk3ypv+hWYtUvOGa2xq0y78OOiRapBBNJdrmOK9YZKdcVDH04bZQzFJFmGOZHYF";

    /**
     * The modifier orders final static and static final mean the same thing, so all these fields
     * behave alike.
     */
    public final static String KEY_BAIDU_USER_ID = "BAIDU_USER_ID";
    /**
     * The digits are held as a String, so callers compare it as text and never parse it as a
     * number.
     */
    public static final String LOGIN_CHANLE = "208000202043";
    /**
     * CLIENT_TYPE is the text 1, not an int, so checks against it must use string equality.
     */
    public final static String CLIENT_TYPE = "1";
    public final static String APP_CHANNEL = "APP_CHANNEL";

    public static final String APP_KEY = "YOUR_APP_KEY";

    public static final String SOUND_CLIENT_ID = "YOUR_SOUND_CLIENT_ID";

    public static final String KEY_TGC = "TGC";

    public static final String KEY_AUTH_ID = "authId";

    /**
     * 飞凡人脸识别appCode
     */
    public static final String FPINTER_FACE_APP_CODE = "YOUR_FACE_APP_CODE";
    /**
     * Declared next to the face recognition app code above as its companion value.
     */
    public static final String FPINTER_FACE_APP_KEY = "YOUR_FACE_APP_KEY";

    public static final String KEY_DFP_TOKEN = "dfpToken";

    public final static String PREFS_LOGON_REM_ME = "ids_r_me"; // 记住

    /**智能音箱列表信息类*/
    public static final String Soundbox_Manage_Bean="SoundboxManageBean";
}
