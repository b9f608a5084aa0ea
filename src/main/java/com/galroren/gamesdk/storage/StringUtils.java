package com.galroren.gamesdk.storage;

public class StringUtils {
    /**
     * 判断字符串是否为空或NULL
     *@param str
     *@return boolean true 或者 false
     */
    public static boolean isEmpty(String str){
        // Only null and "" count as empty; whitespace does not.
        if(str == null || "".equals(str))
        {
            return true;
        }

        return false;
    }
}
