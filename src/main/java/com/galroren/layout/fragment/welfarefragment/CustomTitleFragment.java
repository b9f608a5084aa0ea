/*
 * Shows a form for applying for a custom title: the user types the title text and picks a template
 * picture from a paged grid, then submits both with the role, server and gear ids taken from the
 * fragment arguments. Loading starts when onActivityCreated calls autoRefresh, which leads to
 * onRefresh and then getRebateTitleList; each response is split into rows of three beans in
 * mDataList and shown by CustomTitleAdapter. The adapter's select callback and the first-page
 * auto-selection share the mSelectPositionRow and mSelectPositionCol pair, which the preview click
 * and the confirm button read. A successful or terminal submit sends a refresh broadcast and pops
 * back to the previous child fragment.
 */
package com.galroren.layout.fragment.welfarefragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.raldanor.imageloader.ImageLoader;
import com.raldanor.resloader.ReflectResource;
import com.raldanor.toast.ToastUtils;
import com.galroren.layout.activity.UserCenter$TransPluginActivity;
import com.galroren.layout.adapter.CustomTitleAdapter;
import com.galroren.layout.base.BaseHorizontalFragment;
import com.galroren.layout.bean.welfare.CustomTitleItemBean;
import com.galroren.layout.bean.welfare.FailPublicBean;
import com.galroren.layout.bean.welfare.RebateTitleListInfo;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.manager.DialogManager;
import com.galroren.layout.util.ArithUtil;
import com.galroren.layout.util.KvStore;
import com.galroren.layout.util.ScreenUtil;
import com.galroren.layout.util.TelephoneUtil;
import com.galroren.layout.welfare.GetRebateTitleListControl;
import com.galroren.layout.welfare.RebateApplyTitleControl;
import com.galroren.layout.widget.floatview.TitleBarView;
import com.galroren.layout.widget.refresh.MyOnRefreshListener;
import com.galroren.layout.widget.refresh.MyPullToRefreshLayout;
import com.galroren.layout.widget.refresh.PullableListView;
import com.galroren.layout.widget.refresh.PullableRelativeLayout;
import com.galroren.layout.widget.selecttimeutils.ScreenInfo;

import java.util.ArrayList;

public class CustomTitleFragment extends BaseHorizontalFragment implements MyOnRefreshListener {

    private MyPullToRefreshLayout mBgaRefreshLayout;
    private PullableListView mListView;
    private View mNoMoreView;
    private View mTopView;


    private TextView mTvConfirm;
    private View mLayoutConfirm;
    private EditText mEtChenhao;
    private TextView mTvChenhaoTip;
    private ImageView mIvChenhao;
    private TextView mTvChenhaoName;
    private TextView mTvTitleLabel;
    private TextView mTvChenhaoLabel;
    private View mIvScrollToTop;

    /**
     * Each element is one grid row of exactly three slots. Because every response batch is split
     * on its own, a batch whose size is not a multiple of three ends in a row with trailing null
     * slots, and such a row can sit in the middle of the list.
     */
    private ArrayList<CustomTitleItemBean[]> mDataList;
    /**
     * Argument keys written by toCustomTitleFragment and read back in initData.
     */
    static public String KEY_MIN_LENGTH = "KEY_MIN_LENGTH";
    static public String KEY_MAX_LENGTH = "KEY_MAX_LENGTH";
    static public String KEY_ROLE_ID = "KEY_ROLE_ID";
    static public String KEY_SERVER_ID = "KEY_SERVER_ID";
    static public String KEY_GEAR_ID = "KEY_GEAR_ID";


    /**
     * Nothing is loaded here; the first load comes from onActivityCreated through autoRefresh.
     */
    @Override
    public void firstLoadData() {

    }


    /**
     * The parameters take maxLength before minLength, but each value is stored under its own key,
     * so only the key names matter when reading. The fragment is shown through the host activity's
     * child-fragment navigation, and the back button later returns through goChildFragmentBack.
     */
    public static void toCustomTitleFragment(UserCenter$TransPluginActivity activity, int maxLength, int minLength, String roleId, String serverId, int gearId) {
        CustomTitleFragment customTitleFragment = new CustomTitleFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_MIN_LENGTH, minLength);
        bundle.putInt(KEY_MAX_LENGTH, maxLength);
        bundle.putString(KEY_ROLE_ID, roleId);
        bundle.putString(KEY_SERVER_ID, serverId);
        bundle.putInt(KEY_GEAR_ID, gearId);
        customTitleFragment.setArguments(bundle);
        activity.goChildFragmentForword(customTitleFragment);
    }

    TitleBarView galroren_title_layout;
    private CustomTitleAdapter mAdapter;
    private PullableRelativeLayout mLayoutData;

    /**
     * One-based number of the next page to request. It resets to 1 on refresh and goes up by one
     * after every successful response, even an empty one.
     */
    private int currentPage = 1;
    /**
     * The default is replaced in initData by a value based on screen height.
     */
    private int pageSize = 15;
    /**
     * Cleared once the server count is reached; onLoadMore checks it before requesting another
     * page.
     */
    private boolean isLoadMore = true;
    private GetRebateTitleListControl mGetRebateTitleListControl;
    /**
     * Row and column of the selected template in mDataList; -1 in either means no selection.
     */
    private int mSelectPositionRow = -1;
    private int mSelectPositionCol = -1;

    /**
     * The value -1 means the argument was absent. A minLength of -1 lets any non-empty text pass
     * the length check, and a maxLength of -1 installs no length filter.
     */
    private int minLength = -1;
    private int maxLength = -1;

    private String roleId;
    private String serverId;
    private int gearId;

    private View mContentView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The steps run in a fixed order. initView must come first because the listeners and the
        // adapter touch the widgets it looks up, and initData reads the arguments the listeners
        // later format into the tip text.
        mContentView = ReflectResource.getInstance(getContext()).getLayoutView("galroren_fragment_benefits_apply_land");
        initView();
        initListener();
        initData();
        return mContentView;
    }

    /**
     * Looks up every widget by resource name. The top editing panel becomes the list header and
     * the "no more" view becomes the footer, so both scroll with the grid.
     */
    private void initView() {
        mTvConfirm = ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "galroren_benefits_apply_confirm");
        mLayoutConfirm = ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "galroren_benefits_apply_confirm_layout");
        // The confirm bar stays hidden until a successful load produces at least one row.
        mLayoutConfirm.setVisibility(View.GONE);
        mBgaRefreshLayout = ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "galroren_benefits_apply_refresh_view_body");
        mLayoutData = ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "galroren_id_layout_benefits_apply");
        mListView = ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "galroren_benefits_apply_lv_listview");
        galroren_title_layout = ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "galroren_title_layout");
        mListView.setCanLoadMore(true);

        mLayoutData.setBackground(ReflectResource.getInstance(getContext()).getDrawable("galroren_background_all_view"));
        mLayoutData.setNoDataViewData("galroren_bg_welfare_fafang_nodata", KvStore.getInstance().getStringOrResource(getContext(),"galroren_welfare_no"));
        mLayoutData.setErrorViewData("galroren_bg_errdata", KvStore.getInstance().getStringOrResource(getContext(),"galroren_load_fail"));

        mNoMoreView = ReflectResource.getInstance(getContext()).getLayoutView("galroren_view_bottom_nomore");
        TextView mNomoreTv = ReflectResource.getInstance(getContext()).getWidgetView(mNoMoreView, "galroren_tv_nomore");
        mNomoreTv.setText(KvStore.getInstance().getStringOrResource(getContext(),"galroren_welfare_bottom"));


        mTopView = ReflectResource.getInstance(getContext()).getLayoutView("galroren_view_custom_title_top_land");
        mEtChenhao = ReflectResource.getInstance(getContext()).getWidgetView(mTopView, "galroren_benefits_apply_et_chenghao");
        mTvChenhaoTip = ReflectResource.getInstance(getContext()).getWidgetView(mTopView, "galroren_benefits_apply_tv_tip_chenghao");
        mIvChenhao = ReflectResource.getInstance(getContext()).getWidgetView(mTopView, "galroren_benefits_apply_img_chenhao");
        mTvChenhaoName = ReflectResource.getInstance(getContext()).getWidgetView(mTopView, "galroren_benefits_apply_tv_name_chenghao");

        mTvTitleLabel = ReflectResource.getInstance(getContext()).getWidgetView(mTopView, "galroren_benefits_apply_tv_chenhao_label");
        mTvChenhaoLabel = ReflectResource.getInstance(getContext()).getWidgetView(mTopView, "galroren_benefits_apply_tv_chenhao_label_two");

        mEtChenhao.setHint(KvStore.getInstance().getStringOrResource(getActivity(),"galroren_welfare_group"));

        mIvScrollToTop = ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "galroren_benefits_apply_gotop");
        mIvScrollToTop.setVisibility(View.GONE);
        mListView.addHeaderView(mTopView);
        mListView.addFooterView(mNoMoreView);
        mTvConfirm.setText(KvStore.getInstance().getStringOrResource(getActivity(),"galroren_welfare_submit"));
        mTvTitleLabel.setText(KvStore.getInstance().getStringOrResource(getActivity(),"galroren_welfare_customized"));
        mTvChenhaoLabel.setText(KvStore.getInstance().getStringOrResource(getActivity(),"galroren_welfare_template"));
        mTvChenhaoName.setText(KvStore.getInstance().getStringOrResource(getActivity(),"galroren_welfare_select_img"));
        mTvChenhaoTip.setText(KvStore.getInstance().getStringOrResource(getActivity(),"galroren_welfare_fount_number"));

    }

    private void initData() {
        currentPage = 1;

        ScreenInfo screenInfo = new ScreenInfo(TelephoneUtil.scanForActivity(getContext()));
        // Sizes a page to about three items per visible 42dp row, plus one more row. For example,
        // a height of 1080 px with 42dp at 126 px gives a quotient of 8.57, so 3 × 8.57 = 25.71
        // truncates to 25, and adding 3 gives 28.
        pageSize = (int) (3 * ArithUtil.div(screenInfo.getHeight(), ScreenUtil.dip2px(getContext(), 42))) + 3;

        isLoadMore = true;
        galroren_title_layout.setHeadBarMsg(KvStore.getInstance().getStringOrResource(getContext(),"galroren_welfare_apply_welfare"));
        Bundle bundle = getArguments();
        // Defaults of -1 apply when the fragment was created without these arguments.
        minLength = bundle.getInt(KEY_MIN_LENGTH, -1);
        maxLength = bundle.getInt(KEY_MAX_LENGTH, -1);
        roleId = bundle.getString(KEY_ROLE_ID);
        serverId = bundle.getString(KEY_SERVER_ID);
        gearId = bundle.getInt(KEY_GEAR_ID, -1);
        mDataList = new ArrayList<>();
        mAdapter = new CustomTitleAdapter(mDataList, getContext());
        mAdapter.setSelectCallback(new CustomTitleAdapter.SelectCallback() {
            @Override
            public void onSelect(int row, int col) {
                // Selection is refused while the refresh layout reports state 2 or 4. State 2 is
                // the one the list callback treats as a refresh that clears mDataList, so rows
                // could change under the chosen indices.
                if (mBgaRefreshLayout.getState() == 2 || mBgaRefreshLayout.getState() == 4) {
                    ToastUtils.show(KvStore.getInstance().getStringOrResource(getActivity(),"galroren_loading"));
                    return;
                }
                // Drops a click that points past the current rows or past the row's three slots.
                if (row >= mDataList.size() || col >= mDataList.get(row).length) {
                    return;
                }
                // Clears the flag on the previously selected bean, so at most one bean in
                // mDataList is flagged as selected.
                if (mSelectPositionRow >= 0 && mSelectPositionCol >= 0) {
                    mDataList.get(mSelectPositionRow)[mSelectPositionCol].setSelect(false);
                }
                mSelectPositionRow = row;
                mSelectPositionCol = col;
                mDataList.get(mSelectPositionRow)[mSelectPositionCol].setSelect(true);
                mAdapter.notifyDataSetChanged();

                // Shows the chosen template's picture in the header preview, and resets the tip
                // and name texts to their normal colour and content.
                ImageLoader.getInstance(3,ImageLoader.Type.LIFO).loadImage(mDataList.get(mSelectPositionRow)[mSelectPositionCol].getTitlePicture(),mIvChenhao,true);
                mTvChenhaoTip.setTextColor(Color.parseColor("#6B748F"));
                // The tip string takes two format arguments, minLength then maxLength.
                mTvChenhaoTip.setText(String.format(KvStore.getInstance().getStringOrResource(getContext(),"galroren_welfare_fount_number"), minLength, maxLength));
                mTvChenhaoName.setTextColor(Color.parseColor("#6B748F"));
                mTvChenhaoName.setText(mDataList.get(mSelectPositionRow)[mSelectPositionCol].getTitleTempName());

            }
        });
        // The length filter is installed only when a maximum was passed, so typing is capped at
        // maxLength characters.
        if (maxLength >= 0) {
            mEtChenhao.setFilters(new InputFilter[]{
                    new InputFilter.LengthFilter(maxLength)
            });
        }

        mListView.setAdapter(mAdapter);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // An automatic refresh is started only if no list request has been made yet, so an
        // existing request is not restarted. Setting isFirshCaeate makes the next onResume clear
        // the form.
        if (mGetRebateTitleListControl == null && mBgaRefreshLayout != null) {
            mBgaRefreshLayout.autoRefresh();
        }
        isFirshCaeate = true;
    }

    private void initListener() {

        mIvScrollToTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListView.smoothScrollToPosition(0);
            }
        });

        // The go-to-top button appears once the list scrolls down and hides again when the first
        // item is back in view.
        mListView.addScrollChangeListener(new PullableListView.SimpleScrollListener() {

            @Override
            public void scrollUp() {

            }

            @Override
            public void scrollDown() {
                mIvScrollToTop.setVisibility(View.VISIBLE);
            }

            @Override
            public void scrollToFirstItem() {
                mIvScrollToTop.setVisibility(View.GONE);
            }
        });

        mIvChenhao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Enlarging the preview needs a selection; otherwise a toast asks the user to pick
                // a template.
                if(mSelectPositionRow < 0 || mSelectPositionCol < 0){
                    ToastUtils.show(KvStore.getInstance().getStringOrResource(getContext(),"galroren_welfare_select_img"));
                    return;
                }
                ArrayList<String> pics = new ArrayList<>();
                pics.add(mDataList.get(mSelectPositionRow)[mSelectPositionCol].getTitlePicture());
                // Opens the photo dialog at index 0 of a one-picture list.
                DialogManager.getInstance().showViewPhotoDialog(getContext(), 0, pics);
            }
        });

        mEtChenhao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the text field restores the neutral tip text, clearing any red error
                // left by a failed submit.
                TelephoneUtil.showKeyBoard(getActivity(), mEtChenhao);
                mTvChenhaoTip.setTextColor(Color.parseColor("#6B748F"));
                mTvChenhaoTip.setText(String.format(KvStore.getInstance().getStringOrResource(getContext(),"galroren_welfare_fount_number"), minLength, maxLength));
            }
        });

        mBgaRefreshLayout.setOnRefreshListener(this);

        galroren_title_layout.setbackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((UserCenter$TransPluginActivity) getActivity()).goChildFragmentBack();
            }
        });


        // Checks run in a fixed order: empty text, then text shorter than minLength, then a
        // missing template. Each failure stops the submit, and only the first and third mark a
        // header label in red.
        mTvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String chenhaoStr = mEtChenhao.getText().toString();

                if (TextUtils.isEmpty(chenhaoStr)) {
                    mTvChenhaoTip.setTextColor(Color.parseColor("#FF7474"));
                    mTvChenhaoTip.setText(KvStore.getInstance().getStringOrResource(getContext(),"galroren_welfare_call_Fail"));
                    return;
                }

                // For example, with minLength 2, the text "a" has length 1 and is rejected with a
                // toast that shows the minimum.
                if (chenhaoStr.length() < minLength) {
                    ToastUtils.show(String.format(KvStore.getInstance().getStringOrResource(getContext(),"galroren_welfare_under") + minLength + KvStore.getInstance().getStringOrResource(getContext(),"galroren_welfare_fount")));
                    return;
                }

                if (mSelectPositionRow < 0 || mSelectPositionCol < 0) {
                    mTvChenhaoName.setTextColor(Color.parseColor("#FF7474"));
                    mTvChenhaoName.setText(KvStore.getInstance().getStringOrResource(getContext(),"galroren_welfare_call_module_Fail"));
                    return;
                }
                mTvChenhaoTip.setTextColor(Color.parseColor("#6B748F"));
                mTvChenhaoTip.setText(String.format(KvStore.getInstance().getStringOrResource(getContext(),"galroren_welfare_fount_number"), minLength, maxLength));
                mTvChenhaoName.setTextColor(Color.parseColor("#6B748F"));
                mTvChenhaoName.setText(mDataList.get(mSelectPositionRow)[mSelectPositionCol].getTitleTempName());


                RebateApplyTitleControl rebateApplyTitleControl = new RebateApplyTitleControl(getContext());
                rebateApplyTitleControl.rebateApplyTitle(new ActionCallBack() {
                              @Override
                              public void onActionResult(int actionCode, Object data) {
                                  // The response can arrive after the fragment has left its
                                  // activity; returning early avoids using a null context or
                                  // activity.
                                  if (!isAdded()) {
                                      return;
                                  }
                                  // Action code 1 is success. A broadcast whose action is the
                                  // class name of WelfareDetailFragment.RefreshBroadcastReceiver
                                  // tells that screen to reload, and then this fragment is popped.
                                  if (actionCode == 1) {
                                      Intent intent = new Intent();
                                      intent.setAction(WelfareDetailFragment.RefreshBroadcastReceiver.class.getName());
                                      getContext().getApplicationContext().sendBroadcast(intent);
                                      ((UserCenter$TransPluginActivity)getActivity()).goChildFragmentBack();
                                  } else if (actionCode == 2) {
                                      // With action code 2, error codes "1" and "2" both show the
                                      // message, broadcast the refresh and leave. Only code "1"
                                      // adds the continue_return extra of "100". Any other error
                                      // code just shows its message and keeps the form open.
                                      FailPublicBean errBean = (FailPublicBean) data;
                                      if(errBean!=null && "1".equals(errBean.getCode())) {
                                          ToastUtils.show(errBean.getMsg());
                                          Intent intent = new Intent();
                                          intent.putExtra("continue_return", "100");
                                          intent.setAction(WelfareDetailFragment.RefreshBroadcastReceiver.class.getName());
                                          getContext().getApplicationContext().sendBroadcast(intent);
                                          ((UserCenter$TransPluginActivity)getActivity()).goChildFragmentBack();
                                      }else if(errBean!=null && "2".equals(errBean.getCode())) {
                                          ToastUtils.show(errBean.getMsg());
                                          Intent intent = new Intent();
                                          intent.setAction(WelfareDetailFragment.RefreshBroadcastReceiver.class.getName());
                                          getContext().getApplicationContext().sendBroadcast(intent);
                                          ((UserCenter$TransPluginActivity)getActivity()).goChildFragmentBack();
                                      }else if(errBean!=null){
                                          ToastUtils.show(errBean.getMsg());
                                      }
                                  }  else {
                                      // For any other action code, data is handed to the toast as
                                      // it is.
                                      ToastUtils.show(data);
                                  }
                              }
                          }
                        , chenhaoStr
                        , roleId
                        , mDataList.get(mSelectPositionRow)[mSelectPositionCol].getTempId()
                        , serverId
                        , gearId);

            }
        });

    }
    

    /**
     * Starts again from page 1. It clears the rows and the selection, hides the "no more" footer,
     * puts the header panel back to its empty state, and then requests the first page.
     */
    @Override
    public void onRefresh(MyPullToRefreshLayout pullToRefreshLayout) {
        currentPage = 1;
        isLoadMore = true;
        mListView.setCanLoadMore(true);
        mDataList.clear();
        mAdapter.notifyDataSetChanged();
        mSelectPositionRow = -1;
        mSelectPositionCol = -1;
        mNoMoreView.setVisibility(View.INVISIBLE);
        mIvChenhao.setImageDrawable(ReflectResource.getInstance(getContext()).getDrawable("galroren_background_c7c7c7"));
        mTvChenhaoTip.setTextColor(Color.parseColor("#6B748F"));
        mTvChenhaoTip.setText(String.format(KvStore.getInstance().getStringOrResource(getContext(),"galroren_welfare_fount_number"), minLength, maxLength));
        mTvChenhaoName.setTextColor(Color.parseColor("#6B748F"));
        mTvChenhaoName.setText(KvStore.getInstance().getStringOrResource(getContext(),"galroren_welfare_select_img"));
        getRebateTitleList();
    }

    /**
     * Nothing is requested once isLoadMore has been cleared by reaching the server count.
     */
    @Override
    public void onLoadMore(MyPullToRefreshLayout pullToRefreshLayout) {
        if (isLoadMore) {
            getRebateTitleList();
        }
    }

    /**
     * Any earlier list request is cancelled before a new one starts, and
     * mGetRebateTitleListControl always holds the latest one; onDetach and onActivityCreated rely
     * on this field. The request sends currentPage, pageSize and gearId.
     */
    private void getRebateTitleList() {

        if (mGetRebateTitleListControl != null) {
            mGetRebateTitleListControl.cancelTask();
        }
        mGetRebateTitleListControl = new GetRebateTitleListControl(getContext());
        mGetRebateTitleListControl.getRebateTitleList(new ActionCallBack() {
                          @Override
                          public void onActionResult(int actionCode, Object data) {
                              // During a refresh the rows are cleared again when the response
                              // arrives, so the first page replaces anything added in the
                              // meantime.
                              if (mBgaRefreshLayout.getState() == 2) {
                                  mDataList.clear();
                                  mNoMoreView.setVisibility(View.INVISIBLE);
                              }

                              if (actionCode == 1) {
                                  currentPage++;

                                  RebateTitleListInfo response = (RebateTitleListInfo) data;
                                  ArrayList<CustomTitleItemBean> dataList = response.getList();
                                  if (dataList != null && dataList.size() > 0) {
                                      // Counts the items already shown by checking which slots of
                                      // each row are filled. For example, rows [a,b,c] and
                                      // [d,null,null] give 3 + 1 = 4.
                                      int nowSize = 0;
                                      for (int i = 0; i < mDataList.size(); i++) {
                                          CustomTitleItemBean[] newbeans = mDataList.get(i);
                                          if (newbeans[0] != null && newbeans[1] == null && newbeans[2] == null) {
                                              nowSize += 1;
                                          } else if (newbeans[0] != null && newbeans[1] != null && newbeans[2] == null) {
                                              nowSize += 2;
                                          } else if (newbeans[0] != null && newbeans[1] != null && newbeans[2] != null) {
                                              nowSize += 3;
                                          }
                                      }

                                      // Stops further paging once the shown items plus this batch
                                      // reach the server total. For example, 4 shown plus a batch
                                      // of 15 against a count of 19 turns off load-more and shows
                                      // the footer.
                                      if (nowSize + dataList.size() >= response.getCount()) {
                                          isLoadMore = false;
                                          mListView.setCanLoadMore(false);
                                          mNoMoreView.setVisibility(View.VISIBLE);
                                      }
                                      // 每行三个称号
                                      for (int i = 0; i < dataList.size(); i += 3) {
                                          CustomTitleItemBean[] beans = new CustomTitleItemBean[3];
                                          beans[i % 3] = dataList.get(i);
                                          if (i + 1 < dataList.size()) {
                                              beans[i % 3 + 1] = dataList.get(i + 1);
                                              if (i + 2 < dataList.size()) {
                                                  beans[i % 3 + 2] = dataList.get(i + 2);
                                              }
                                          }
                                          mDataList.add(beans);
                                      }

                                      // currentPage is 2 only right after the first page succeeds,
                                      // so the first item is selected automatically only on the
                                      // initial or refreshed load.
                                      if (currentPage <= 2) {
                                          mSelectPositionRow = 0;
                                          mSelectPositionCol = 0;
                                          mDataList.get(mSelectPositionRow)[mSelectPositionCol].setSelect(true);
                                          // The picture is loaded one second later, and the
                                          // runnable reads the selection fields only when it runs.
                                          // A different selection made within that second decides
                                          // which picture loads; a refresh in between leaves none.
                                          mContentView.postDelayed(new Runnable() {
                                              @Override
                                              public void run() {
                                                  if (mSelectPositionRow < 0 || mSelectPositionCol < 0) {
                                                      return;
                                                  }
                                              	ImageLoader.getInstance(3, ImageLoader.Type.LIFO).loadImage(mDataList.get(mSelectPositionRow)[mSelectPositionCol].getTitlePicture(),mIvChenhao,true);
                                              }
                                          },1000);
                                      }

                                      mAdapter.notifyDataSetChanged();

                                  } else if (mDataList.size() >= response.getCount()) {
                                      isLoadMore = false;
                                      if (response.getCount() >= 1) {
                                          mListView.setCanLoadMore(false);
                                      }
                                  }
                                  // Ends whichever gesture started this request, a refresh in
                                  // state 2 or a load-more otherwise, so the layout leaves its
                                  // loading state.
                                  if (mBgaRefreshLayout.getState() == 2) {
                                      mBgaRefreshLayout.refreshFinish(0);
                                  } else {
                                      mBgaRefreshLayout.loadmoreFinish(0);
                                  }

                                  // The empty view is shown when no rows exist. Otherwise the grid
                                  // is shown and the confirm bar becomes visible for the first
                                  // time.
                                  if (mDataList == null || mDataList.size() == 0) {
                                      mLayoutData.showNoDataView(true);
                                  } else {
                                      mLayoutData.showDataView();
                                      mLayoutConfirm.setVisibility(View.VISIBLE);
                                  }
                              } else {
                                  // A failed refresh shows the error view with the message passed
                                  // as data and hides the confirm bar again. A failed load-more
                                  // only ends the load-more gesture and keeps the rows already
                                  // shown.
                                  if (mBgaRefreshLayout.getState() == 2) {
                                      mBgaRefreshLayout.refreshFinish(1,(String)data);
                                      mLayoutData.showErrDataView(true);
                                      mLayoutConfirm.setVisibility(View.GONE);
                                  } else {
                                      mBgaRefreshLayout.loadmoreFinish(1);
                                  }

                              }

                          }
                      }
                , currentPage
                , pageSize
                , gearId);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (mGetRebateTitleListControl != null) {
            mGetRebateTitleListControl.cancelTask();
        }
    }

    /**
     * Set by onActivityCreated and cleared by the next onResume, so the form is reset only on the
     * first resume after creation.
     */
    public boolean isFirshCaeate = false;

    @Override
    public void onResume() {
        // On that first resume the text field, tip, preview picture and template name are emptied
        // or reset, and the selection indices go back to -1. Later resumes keep whatever the user
        // entered.
        super.onResume();
        if (isFirshCaeate) {
            if (mEtChenhao != null) {
                mEtChenhao.setText("");
            }
            if (mEtChenhao != null) {
                mTvChenhaoTip.setText("");
            }
            if (mEtChenhao != null) {
                mIvChenhao.setImageDrawable(null);
            }
            if (mEtChenhao != null) {
                mTvChenhaoName.setText(KvStore.getInstance().getStringOrResource(getContext(),"galroren_welfare_select_img"));
            }
            mSelectPositionRow = -1;
            mSelectPositionCol = -1;
        }
        isFirshCaeate = false;
    }

}
