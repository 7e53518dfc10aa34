package com.galmetra.android.defaults.app.business.constants;

/**
 * 应用环境设置。
 */
public class AppEnvConstants {

    /** 后台服务地址（host:port），服务请求的基础地址为 "http://" + host + "/"；测试时指向进程内的服务 */
    public static String host = "localhost:8090";

    /** 登录用户所属的公司编码 */
    public static String corpCode = "galmetra";
}
