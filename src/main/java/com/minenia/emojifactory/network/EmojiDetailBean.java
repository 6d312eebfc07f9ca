package com.minenia.emojifactory.network;

import com.minenia.emojifactory.base.BaseBean;

import java.util.ArrayList;

/**
 * One emoji, for the editor.
 */
public class EmojiDetailBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * name : string
         * emoji_notext : the address of the picture without its text, AES-encrypted
         * introduction : texts offered for the picture
         */
        private String name;
        private String emoji_notext;
        private ArrayList<String> introduction;

        public String getName() {
            return name;
        }

        public String getEmoji_notext() {
            return emoji_notext;
        }

        public ArrayList<String> getIntroduction() {
            return introduction;
        }
    }
}
