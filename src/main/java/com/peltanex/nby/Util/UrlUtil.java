package com.peltanex.nby.Util;

public class UrlUtil {

    public static String buildHttpUrl(String domain, boolean usePath) {
        if (usePath) {
            return "http://" + domain + "/";
        }
        return "http://" + domain;
    }

}
