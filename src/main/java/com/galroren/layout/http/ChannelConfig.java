/*
 * Holds a public, non-final static channel id that any code may reassign.
 */
package com.galroren.layout.http;

/**
 * 此类定义一些渠道参数
 */
public class ChannelConfig
{

    public    static String DEEP_CHANNEL_ID="47";  //深度的渠道号

}
