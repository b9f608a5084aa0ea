/*
 * A mutable holder that lets a call return a text value and an exception alongside its status
 * code.
 */
package com.galroren.layout.http;

/**
 * @Description: 声明的通用类型
 */
public class ReferenceType<T>
{
    public T value; 
    public Exception exception;
    
    public ReferenceType(T value)
    {
        this.value = value;
        this.exception = null;
    }

}
