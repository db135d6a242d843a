/*
 * Custom message payload for a rock-paper-scissors move. The type code 1 goes to CustomAttachment,
 * and packData and parseData map the Guess to and from its number under "value".
 */
package com.teldadex.sdk.uikit.session.extension;

import com.alibaba.fastjson.JSONObject;

/**
 * Rock-paper-scissors move (custom type 1), sent as {"value": 1..3}.
 */
public class GuessAttachment extends CustomAttachment {

    public enum Guess {
        Shitou(1, "石头"),
        Jiandao(2, "剪刀"),
        Bu(3, "布");

        private final int value;
        private final String desc;

        Guess(int value, String desc) {
            this.value = value;
            this.desc = desc;
        }

        public String getDesc() {
            return desc;
        }

        /**
         * Looks up a move by its number; any other number, such as 0 or 4, gives null.
         */
        static Guess valueOf(int value) {
            for (Guess guess : values()) {
                if (guess.value == value) {
                    return guess;
                }
            }
            return null;
        }
    }

    private Guess value;

    public GuessAttachment() {
        super(1);
    }

    public Guess getValue() {
        return value;
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        // A missing move is written as 0. parseData turns 0 back into null, and fastjson's
        // getIntValue also gives 0 for an absent key.
        data.put("value", value == null ? 0 : value.value);
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        value = Guess.valueOf(data.getIntValue("value"));
    }
}
