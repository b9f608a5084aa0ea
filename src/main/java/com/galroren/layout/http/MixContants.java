/*
 * Holds a public, non-final static channel id that any code may reassign.
 */
package com.galroren.layout.http;

public class MixContants
{

    public    static String DEEP_CHANNEL_ID="47";  //深度的渠道号

}
