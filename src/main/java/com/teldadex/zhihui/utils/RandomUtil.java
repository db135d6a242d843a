/*
 * Builds a string of the requested number of decimal digits, each drawn uniformly from 0-9 with a
 * fresh Random; leading zeros are kept, so randomDigits(4) may give "0371", and a count of zero or
 * less gives an empty string.
 */
package com.teldadex.zhihui.utils;

import java.util.Random;

public class RandomUtil {
    public static String randomDigits(int number){
        String str="0123456789";
        Random random=new Random();
        StringBuffer sb=new StringBuffer();
        for(int i=0;i<number;i++){
            int rn=random.nextInt(10);
            sb.append(str.charAt(rn));
        }
        return sb.toString();
    }
}
