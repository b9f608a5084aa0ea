/*
 * Keeps a first-in, first-out queue of order records, with no two sharing an order id, and hands
 * them to a listener one at a time. addTask starts the listener at once when the queue was empty
 * and then appends the task. exOk removes the finished task and either passes on the new head or
 * reports noTask. A running task stays at the head until exOk, so checkTask returning true means a
 * task is in progress. The singleton and its LinkedList have no synchronization.
 */
package com.galroren.layout.util;

import android.text.TextUtils;
import android.util.Log;

import com.galroren.layout.bean.GoogleOrderDBInfo;

import java.util.Iterator;
import java.util.LinkedList;

public class LineUpTaskHelp<T extends GoogleOrderDBInfo> {
    /**
     * The raw-typed singleton is shared by every caller, whatever type argument it uses.
     */
    private static LineUpTaskHelp lineUpTaskHelp;
    private LinkedList<T> lineUpBeans = new LinkedList<>();
    private static final String TAG = "-----LINKED-----";
    private OnTaskListener onTaskListener;

    /**
     * Replaces any earlier listener and returns this so calls can be chained.
     */
    public LineUpTaskHelp<T> setOnTaskListener(OnTaskListener<T> onTaskListener) {
        this.onTaskListener = onTaskListener;
        return this;
    }

    public interface OnTaskListener<T extends GoogleOrderDBInfo> {
        public void exNextTask(T t);

        public void noTask();
    }

    private LineUpTaskHelp() {
    }

    public static LineUpTaskHelp getInstance() {
        if (lineUpTaskHelp == null) {
            lineUpTaskHelp = new LineUpTaskHelp();
        }
        return lineUpTaskHelp;
    }

    /**
     * 添加任务 同种任务不允许提交
     */
    public void addTask(T task) {
        try {
            if (lineUpBeans != null) {
                for (int i = 0; i < lineUpBeans.size(); i++) {
                    T lineUpBean = lineUpBeans.get(i);
                    // equals is called on the new task's id, so a null id throws and the catch
                    // logs a failure without queuing it.
                    if (task.getOrderId().equals(lineUpBean.getOrderId())) {
                        Log.i(TAG, "任务已存在");
                        return;
                    }
                }
                Log.e(TAG, "任务加入排队中");

                // With an empty queue, adding A calls exNextTask(A) and then queues [A]; adding B
                // next finds A and only appends, giving [A, B].
                if (!checkTask()) {
                    if (onTaskListener != null) {
                        onTaskListener.exNextTask(task);
                    }
                }
                // The started task is appended too, so it remains the head until exOk removes it.
                lineUpBeans.addLast(task);

            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.i(TAG, " 添加失败");
        }
    }

    /**
     * 判断队列中有没有任务
     */

    public boolean checkTask() {
        if (lineUpBeans != null) {
            if (lineUpBeans.size() > 0) {
                return true;
            } else {
                return false;
            }

        }
        return false;
    }

    /**
     * 获取第一个任务
     */

    public GoogleOrderDBInfo getFirst() {
        if (lineUpBeans != null) {
            // LinkedList.getFirst throws NoSuchElementException on an empty queue rather than
            // returning null.
            return lineUpBeans.getFirst();
        }
        return null;
    }

    /**
     * 删除指定任务
     */
    private void deleteTask(T task) {
        if (lineUpBeans != null) {
            for (int i = 0; i < lineUpBeans.size(); i++) {
                T lineUpBean = lineUpBeans.get(i);
                if (task.getOrderId().equals(lineUpBean.getOrderId())) {
                    Log.i(TAG, "删除队列");
                    // Removes the first element with a matching order id and stops there.
                    lineUpBeans.remove(lineUpBean);
                    return;
                }
            }
        }
    }

    /**
     * 删除指定用户名的所有任务
     */
    public void deletePlanNoAll(String planNo) {

    	// Removes every task whose user name equals planNo; an empty planNo removes nothing.
    	if (lineUpBeans != null) {
            Iterator<T> iterator = lineUpBeans.iterator();
            if (TextUtils.isEmpty(planNo)) 
            	return;
            else {
                while (iterator.hasNext()) {
                    T task = iterator.next();
                    if (task.getUserName().equals(planNo)) {
                        iterator.remove();
                    }
                }
            }
        }
    }
    
    /**
     * 删除指定订单号的任务
     */
    public void deleteTaskNoAll(String taskNo){
        if(lineUpBeans!=null){
            Iterator<T> iterator = lineUpBeans.iterator();

            if(TextUtils.isEmpty(taskNo)){
                return;
            }else{
                while(iterator.hasNext()){
                    T task = iterator.next();
                    // Only the first match is removed, and no next task is started, even if the
                    // head was removed.
                    if(task.getOrderId().equals(taskNo)){
                        iterator.remove();
                        return;
                    }
                }

            }
        }
    }

    /**
     * 删除完毕后执行下一个任务
     */
    public void exOk(T task) {
        // From [A, B], exOk(A) leaves [B] and calls exNextTask(B); then exOk(B) leaves an empty
        // queue and calls noTask.
        deleteTask(task);
        if (lineUpBeans == null) {
            return;
        }
        if (checkTask()) {
            if (onTaskListener != null) {
                onTaskListener.exNextTask(lineUpBeans.getFirst());
            }
        } else {
            if (onTaskListener != null) {
                onTaskListener.noTask();
            }
        }
    }


}
