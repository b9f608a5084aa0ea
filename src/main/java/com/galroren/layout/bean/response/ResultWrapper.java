package com.galroren.layout.bean.response;

import com.galroren.layout.callback.function.MyResultWrapper;

/**
 * The response wrapper of the RequestCallBack tasks. It has the shape of MyResultWrapper, so a
 * ResultWrapper nested in a MyResultWrapper (the welfare submits) reads as one.
 */
public class ResultWrapper<T> extends MyResultWrapper<T> {
}
