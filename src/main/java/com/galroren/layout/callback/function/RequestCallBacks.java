/*
 * Typed form of RequestCallBack: background work returns MyResultWrapper<T>, then either onSuccess
 * with T or onError runs.
 */
package com.galroren.layout.callback.function;

import com.galroren.layout.base.ApiException2;

public interface RequestCallBacks<T> {
//    定义在调用task.excute()前被调用
    void onPreExecute();
//    定义即把比较耗时的操作都写在此函数中，切记，这里是在新的线程中调用的,因此不能直接操作界面
    public MyResultWrapper<T> doInBackground() throws ApiException2;
//    doInBackgound()执行完后会被调用，并且在Ui线程中执行的函数，即可操作控件，亦可完成一些回调函数
    public void onSuccess(String msg,T result);
    /**
     * Takes a raw MyResultWrapper, so no type T is enforced on the error path.
     */
    public void onError(String msg,MyResultWrapper result);
}
