/*
 * Finds each run of escapes with ESCAPES and replaces it with its decoded text, copying the rest
 * through unchanged.
 */
package com.norsafen.qitingBook.util;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UrlCodec {
    /**
     * Runs are matched whole, so a multi-byte UTF-8 character spread over several escapes decodes
     * as one.
     */
    private static final Pattern ESCAPES = Pattern.compile("(%[0-9A-Fa-f]{2})+");

    /** Decodes each run of %-escapes as UTF-8; everything else, '+' included, stays as it is. */
    public static String decodeUrl(String url) {
        Matcher m = ESCAPES.matcher(url);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            try {
                // quoteReplacement keeps a decoded $ or \ from being read as a group reference.
                m.appendReplacement(sb, Matcher.quoteReplacement(URLDecoder.decode(m.group(), "UTF-8")));
            } catch (UnsupportedEncodingException e) {
                throw new RuntimeException(e);
            }
        }
        m.appendTail(sb);
        return sb.toString();
    }
}
