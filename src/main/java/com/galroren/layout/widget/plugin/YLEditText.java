/*
 * EditText subclass whose constructors build a normal EditText from the given arguments, then
 * overwrite the text colour with a value looked up by name through ReflectResource for the view's
 * context.
 */
package com.galroren.layout.widget.plugin;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.EditText;

import com.raldanor.resloader.ReflectResource;

/**
 * Every constructor forces the text colour named galroren_black_333333.
 */
public class YLEditText extends EditText {
  public YLEditText(Context context) {
    super(context);
    // Placed after super so it replaces any textColor from XML attributes or the style;
    // getContext() returns the context just given to super.
    this.setTextColor(ReflectResource.getInstance(getContext()).getColor(
        "galroren_black_333333"));
  }

  public YLEditText(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.setTextColor(ReflectResource.getInstance(getContext()).getColor(
        "galroren_black_333333"));
  }

  public YLEditText(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    this.setTextColor(ReflectResource.getInstance(getContext()).getColor(
        "galroren_black_333333"));
  }

  /**
   * Needs API 21 at runtime; the annotation only affects lint.
   */
  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  public YLEditText(Context context, AttributeSet attrs, int defStyle,
      int defStyleRes) {
    super(context, attrs, defStyle, defStyleRes);
    this.setTextColor(ReflectResource.getInstance(getContext()).getColor(
        "galroren_black_333333"));
  }
}
