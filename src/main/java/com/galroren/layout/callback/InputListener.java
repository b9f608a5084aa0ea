package com.galroren.layout.callback;

/**
 * 类描述: 输入框监听接口
 *
 */
public interface InputListener {
    /**
     *
     * 描述：软键盘显示
     *
     */
    void keyBoardShow(int height);
    /**
     *
     * 描述：软键盘隐藏
     */
    void keyBoardHide(int height);
    /**
     * 描述：发送内容
     *
     * @param content Editext中输入的内容
     */
    void send(String content);
}
