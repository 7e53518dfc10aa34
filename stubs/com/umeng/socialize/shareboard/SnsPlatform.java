/*
 * Stand-in for the Umeng social share SDK (com.umeng.socialize, 6.x API): one entry of the share
 * board. mKeyword is the platform's name for a platform, the keyword given to addButton for a
 * custom button.
 */
package com.umeng.socialize.shareboard;

public class SnsPlatform {
    public String mKeyword;
    public String mShowWord;

    public SnsPlatform(String keyword, String showWord) {
        this.mKeyword = keyword;
        this.mShowWord = showWord;
    }
}
