/*
 * Keeps a stack of input settings (modes 0, 1 and 2) and drives a SoftKeyboardResizer and a
 * SoftKeyBoardListener to match the setting on top. Push methods apply their mode at once and
 * record it. popInputSetting and dropInputSetting, which behave the same, remove the top entry and
 * re-apply the one beneath. setupKeyBoardMonitor must run first, because it creates the list and
 * both helpers; earlier calls would hit a null list.
 */
package com.galroren.layout.util;

import android.app.Activity;
import android.widget.Toast;

import com.galroren.layout.bean.InputSettingInfo;

import java.util.ArrayList;

public class KeyboardInputController {
   private SoftKeyboardResizer adjuster;
   private SoftKeyBoardListener keyBoardListener;
   private ArrayList<InputSettingInfo> settingStack;

   // Re-applies the input setting on top of the stack, falling back to mode 0 when empty.
   private void applyTopSetting() {
      if (this.adjuster != null && this.keyBoardListener != null) {
         if (this.settingStack.size() <= 0) {
            this.settingStack.add(new InputSettingInfo(0));
         }

         InputSettingInfo info = null;
         // Both branches pick the last element; with one entry that is the element at index 0.
         if (this.settingStack.size() == 1) {
            info = (InputSettingInfo)this.settingStack.get(0);
         } else {
            info = (InputSettingInfo)this.settingStack.get(this.settingStack.size() - 1);
         }

         // Mode 1 re-attaches the resizer without listening, mode 2 also starts the listener, and
         // any other value leaves both off. Each branch stops and detaches first, so the end state
         // depends only on the top mode.
         if (info.getCurrentInputSetting() == 1) {
            this.keyBoardListener.stopListening();
            this.adjuster.detach();
            this.adjuster.attach();
         } else if (info.getCurrentInputSetting() == 2) {
            this.keyBoardListener.stopListening();
            this.adjuster.detach();
            this.adjuster.attach();
            this.keyBoardListener.startListening();
         } else {
            this.keyBoardListener.stopListening();
            this.adjuster.detach();
         }
      }

   }

   public void setupKeyBoardMonitor(final Activity activity) {
      this.settingStack = new ArrayList();
      // The seed mode-0 entry means a first pop removes it, and applyTopSetting then puts a fresh
      // mode 0 back.
      this.settingStack.add(new InputSettingInfo(0));
      this.adjuster = new SoftKeyboardResizer(activity);
      this.keyBoardListener = new SoftKeyBoardListener(activity);
      // The listener only shows a short toast with the keyboard height on each show and hide.
      this.keyBoardListener.setOnSoftKeyBoardChangeListener(new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
         @Override
         public void keyBoardShow(int height) {
            Toast.makeText(activity, "软键盘显示：" + height, Toast.LENGTH_SHORT).show();
         }

         @Override
         public void keyBoardHide(int height) {
            Toast.makeText(activity, "软键盘隐藏：" + height, Toast.LENGTH_SHORT).show();
         }
      });
   }

   public void popInputSetting() {
      // After setup the list is never left empty, because applyTopSetting refills it with mode 0
      // whenever a pop empties it.
      this.settingStack.remove(this.settingStack.size() - 1);
      this.applyTopSetting();
   }

   public void pushInputMode2() {
      if (this.adjuster != null && this.keyBoardListener != null) {
         this.keyBoardListener.stopListening();
         this.adjuster.detach();
         this.adjuster.attach();
         this.keyBoardListener.startListening();
      }

      // The entry is recorded even when the helpers are null, so the stack stays in step with push
      // and pop calls.
      this.settingStack.add(new InputSettingInfo(2));
   }

   /**
    * Turns the keyboard handling off without touching the stack, so a later pop re-applies
    * whatever lies beneath the top.
    */
   public void hideInputMode() {
      if (this.adjuster != null && this.keyBoardListener != null) {
         this.keyBoardListener.stopListening();
         this.adjuster.detach();
      }

   }

   public void pushInputMode1() {
      if (this.adjuster != null && this.keyBoardListener != null) {
         this.keyBoardListener.stopListening();
         this.adjuster.detach();
         this.adjuster.attach();
      }

      this.settingStack.add(new InputSettingInfo(1));
   }

   public void dropInputSetting() {
      this.settingStack.remove(this.settingStack.size() - 1);
      this.applyTopSetting();
   }
}
