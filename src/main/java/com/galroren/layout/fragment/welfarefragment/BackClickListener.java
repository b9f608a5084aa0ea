/*
 * Handles a tap on the title bar's back button for a WelfareRuleWebFragment by calling
 * goChildFragmentBack on the activity hosting that fragment.
 */
package com.galroren.layout.fragment.welfarefragment;

import android.view.View;

import com.galroren.layout.activity.UserCenter$TransPluginActivity;

class BackClickListener implements View.OnClickListener {
    BackClickListener(final WelfareRuleWebFragment fragment) {
        this.fragment = fragment;
    }

    final WelfareRuleWebFragment fragment;

    /**
     * Assumes the host is a UserCenter$TransPluginActivity; any other host throws
     * ClassCastException, and a detached fragment gives null and a NullPointerException.
     */
    @Override
    public void onClick(View v) {
        ((UserCenter$TransPluginActivity) fragment.getActivity()).goChildFragmentBack();
    }
}
