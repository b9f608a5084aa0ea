/*
 * Routes Android messages to observers grouped by message code. Posted or delayed messages go
 * through a Handler bound to the main looper, whose handleMessage passes them to dispatchMessage.
 * dispatchMessage then notifies the ObserverSubject kept for msg.what, with the message itself as
 * the argument. Each code has its own subject in a concurrent map, created on its first
 * addObserver.
 */
package com.galroren.layout.dialogs;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Handler分发器
 */
public class MessageDispatcher {

    private static MessageDispatcher instance;

    private volatile ConcurrentHashMap<Integer, ObserverSubject> observers;

    private MessageHandler handler;

    protected MessageDispatcher() {
        handler  = new MessageHandler(Looper.getMainLooper());
        observers = new ConcurrentHashMap<>();
    }

    public static MessageDispatcher getInstance() {
        if (instance == null) {
            instance = new MessageDispatcher();
        }
        return instance;
    }

    /**
     * 添加观察者
     * @param code 更新事件类型
     * @param observer 观察者实例
     */
    public void addObserver(Integer code, Observer observer) {
        ObserverSubject o;
        // An existing code reuses its subject, so observers of one code accumulate; putting the
        // same subject back leaves the entry unchanged.
        if (observers.containsKey(code)) {
            o = observers.get(code);
        } else {
            o = new ObserverSubject();
        }

        o.addObserver(observer);
        observers.put(code, o);
    }

    /**
     * 删除观察者
     * @param code 事件类型
     * @param observer 观察者实例
     */
    public void removeObserver(Integer code, Observer observer) {
        // An unknown code is ignored, and the subject stays in the map even after its last
        // observer is removed.
        if (observers.containsKey(code)) {
            observers.get(code).deleteObserver(observer);
        }
    }

    public void clearAllObservers() {
        for(ObserverSubject subject:observers.values()) {
            subject.deleteObservers();
        }
        observers.clear();
    }

    /**
     * 清空某一类型的所有观察者
     *
     * @param code 事件类型
     */
    public void clearObservers(Integer code) {
        if (observers.containsKey(code)) {
            observers.get(code).deleteObservers();
        }
    }



    /**
     * 分发消息
     * @param msg 消息
     */
    public void dispatchMessage(Message msg) {
        // A code with no subject, or an empty one, is dropped without notice. Called directly
        // rather than through the handler, this notifies on the caller's thread.
        int code   = msg.what;
        for (Integer type : observers.keySet()) {
            if (type == code) {
                observers.get(code).notifyObservers(msg);
                break;
            }
        }
    }


    /**
     * 延时发送消息
     * @param msg 消息实体
     */
    public void postMessageDelayed(Message msg, long delay) {
        handler.sendMessageDelayed(msg, delay);
    }



    /**
     * 获取Handler
     */
    public Handler getHandler() {
        return handler;
    }

    /**
     * 异步发送消息
     */

    public void postMessage(Message msg) {
        // Delivered later on the main thread through handleMessage.
        handler.sendMessage(msg);
    }


    public class MessageHandler extends Handler {

        public MessageHandler(Looper looper) {
            super(looper);
        }

        /**
         * Binds to the looper of the creating thread; the dispatcher itself uses the main-looper
         * constructor.
         */
        public MessageHandler() {
            super();
        }

        @Override
        public void handleMessage(final Message msg) {
            dispatchMessage(msg);
        }
    }

    private class ObserverSubject extends Observable {
        public ObserverSubject() {
            super();
        }

        @Override
        public void notifyObservers() {
            // Observable notifies only after setChanged, so setting it here makes every call reach
            // the observers.
            setChanged();
            super.notifyObservers();
        }

        @Override
        public void notifyObservers(Object data) {
            setChanged();
            super.notifyObservers(data);
        }
    }
}
