/*
 * Wraps URLEncoder and URLDecoder with UTF-8 for message text; both methods return null for null.
 */
package com.galmetra.android.defaults.app.core.engine.util;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * 发布内容的编码（UTF-8 URL编码）与解码。
 */
public class DecodeUtils {

    /**
     * For example, "a b&c" is encoded as "a+b%26c"; spaces become plus signs.
     */
    public static String encodeMessage(String message) {
        if (message == null) {
            return null;
        }
        try {
            return URLEncoder.encode(message, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this exception is not
            // expected.
            throw new IllegalStateException(e);
        }
    }

    /** 显示已编码的发布内容 */
    public static String decodeMessage(String message) {
        if (message == null) {
            return null;
        }
        try {
            // For example, "a+b%26c" decodes to "a b&c", while "100%" makes the decoder throw and
            // is returned as it came.
            return URLDecoder.decode(message, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            // 未编码的内容（含单独的%）原样显示
            return message;
        }
    }
}
