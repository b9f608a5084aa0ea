/*
 * Fragment base that only requires subclasses to implement firstLoadData.
 */
package com.galroren.layout.base;

import androidx.fragment.app.Fragment;

public abstract class BaseHorizontalFragment extends Fragment {


    public abstract void firstLoadData();

}
