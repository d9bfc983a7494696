/*
 * Shows the cell's members in two tabs, household and tenant, from one server list split by role
 * type. Every reload goes through getMember: swipe, onResume, a tab switch or a successful delete.
 * getMember clears and refills folkMembers, renterMembers and members, then sets the empty image,
 * the invite button and the refresh spinner. members is changed in place and notifyDataSetChanged
 * is called on the adapter it was given. A long press opens a delete confirmation, and a tap
 * checks face enrollment and opens one of two face screens. A loading dialog shown before a
 * request is closed by mDismiss in that request's callbacks.
 */
package com.torrovia.doorbellphone;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.torrovia.doorbellphone.adapter.MemberAdapter;
import com.torrovia.doorbellphone.util.AnalyticsUtils;
import com.torrovia.doorbellphone.util.AppUtils;
import com.torrovia.doorbellphone.diywidget.dialog.ConfirmDialog;
import com.torrovia.doorbellphone.diywidget.dialog.LoadingDialog;
import com.torrovia.doorbellphone.net.NHttpResponseHandlerCallBack;
import com.torrovia.doorbellphone.net.api.nHttpClient;
import com.torrovia.doorbellphone.net.body.bean.GetFaceTokenBean;
import com.torrovia.doorbellphone.net.body.bean.GetUserListBean;
import com.garleno.zzwcamera.net.body.response.CommonBean;
import com.garleno.zzwcamera.util.ToastUtils;

import com.torrovia.doorbellphone.callback.HttpResultCallback;

import java.util.ArrayList;
import java.util.List;

import net.calvetra.smarthome.R;

/**
 * 成员管理页面
 */
public class ActivityMember extends BaseActivity implements View.OnClickListener {

    // 当前展示的成员类型,1:本家,2:租客
    private int memberType = 1;

    // 成员数量
    private int memberCount;

    /**
     * Shown instead of the list when members is empty; only judgeViewIsShow toggles it.
     */
    private ImageView emptyImage;

    /**
     * Created in onCreate over members; getMember builds a new one only if this is still null.
     */
    private MemberAdapter adapter;

    /**
     * Its spinner is started in onCreate and stopped by both getMember callbacks.
     */
    private SwipeRefreshLayout refreshLayout;

    private ListView memberList;

    /**
     * Household members, the items whose server type is 2; refilled on every successful getMember.
     */
    private ArrayList<GetUserListBean.ListBean> folkMembers = new ArrayList<GetUserListBean.ListBean>();
    /**
     * Tenant members, server type 3; items of any other type go into neither list.
     */
    private ArrayList<GetUserListBean.ListBean> renterMembers = new ArrayList<GetUserListBean.ListBean>();
    /**
     * The list the adapter displays: it takes the elements of folkMembers when memberType is 1,
     * otherwise those of renterMembers.
     */
    private ArrayList<GetUserListBean.ListBean> members = new ArrayList<>();
    private TextView renterTab, folkTab;

    /**
     * Read once in onCreate; the value "1" blocks opening the add-member screen.
     */
    private String unableAddUser;

    /**
     * False while a load is running, so a swipe cannot start a second request; both getMember
     * callbacks set it back to true.
     */
    private boolean canRefresh = true;

    private TextView inviteButton;

    /**
     * Kept so deleteMember can close the confirmation before sending the request.
     */
    private ConfirmDialog deleteDialog;
    private LoadingDialog loadingDialog;

    /**
     * Builds the views and wires the tabs, list and swipe listeners, then starts the spinner. The
     * first load comes from onResume, which runs after this.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_member);
        initTabs();

        adapter = new MemberAdapter(ActivityMember.this, members);
        emptyImage = (ImageView) findViewById(R.id.iv_activitymember_nothing);

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.id_swipe);
        refreshLayout.setColorSchemeResources(R.color.color_theme_blue, android.R.color.holo_green_light, android.R
                .color.holo_orange_light, android.R.color.holo_red_light);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A swipe during a running load is ignored; canRefresh turns true again only in
                // getMember's callbacks.
                if (canRefresh) {
                    canRefresh = false;
                    getMember();
                }
            }
        });

        memberList = (ListView) findViewById(R.id.list_member);
        memberList.setAdapter(adapter);

        memberList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int i, long l) {
                final String delId = members.get(i).getId();
                final String delPhone = members.get(i).getPhone();
                AnalyticsUtils.onEvent(ActivityMember.this, "popup_box_delete_memeber");
                deleteDialog = ConfirmDialog.with(ActivityMember.this).delClickListener
                        (new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onCancleClick() {
                        AnalyticsUtils.onEvent(ActivityMember.this, "btn_click_member_cancel_del");
                    }

                    @Override
                    public void onDelClick() {
                        // The id and phone are read when the dialog opens, not when the user
                        // confirms.
                        deleteMember(delId, delPhone);
                        AnalyticsUtils.onEvent(ActivityMember.this, "btn_click_member_enter_del");
                    }
                }).show();
                // Returning true consumes the long press, so the normal item click does not also
                // fire.
                return true;
            }
        });

        memberList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Both preference flags must equal "1" to enroll a face; a missing value fails the
                // check and shows the toast.
                String faceRecognition = AppUtils.ReadSharedPerference("app", "faceRecognition");
                String app_update_face = AppUtils.ReadSharedPerference("app", "app_update_face");
                if ("1".equals(faceRecognition) && "1".equals(app_update_face)) {
                    // This loading dialog is closed in either callback of enterFaceRecording.
                    showLoading();
                    String userid = members.get(position).getId();
                    String phoneNum = members.get(position).getPhone();
                    String name = members.get(position).getName();
                    enterFaceRecording(userid, phoneNum, name);
                } else {
                    ToastUtils.showToast(ActivityMember.this, getResources().getString(R.string.member_noface));
                }
            }
        });

        unableAddUser = readPreference("unable_add_user");

        //刚进来就显示刷新动画
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsUtils.onPageEnd("page_member_list");
        AnalyticsUtils.onPause(ActivityMember.this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared before loading so a swipe during this request does not start another one.
        canRefresh = false;
        AnalyticsUtils.onPageStart("page_member_list");
        AnalyticsUtils.onResume(ActivityMember.this);
        // Reloads on every resume, including the return from ActivityAddMember, so newly added
        // members appear.
        getMember();
    }

    /**
     * 删除成员
     */
    private void deleteMember(String userId, String phoneNum) {
        // The confirmation is closed before the request. On success the list is reloaded from the
        // server rather than dropping the row locally; on failure the list stays as it was.
        dismissDeleteDialog();
        nHttpClient.delUser(readPreference("token"), readPreference("cell_id"), userId, phoneNum, new
                NHttpResponseHandlerCallBack(this, new HttpResultCallback() {

            @Override
            public void success(CommonBean body) {
                getMember();
            }

            @Override
            public void faile() {
                ToastUtils.showToast(ActivityMember.this, getString(R.string.del_fail));
            }

        }));
    }

    /**
     * Nulling the field lets the next long press build a fresh dialog; nothing happens when no
     * dialog is showing.
     */
    private void dismissDeleteDialog() {
        if (deleteDialog != null && deleteDialog.isShowing()) {
            deleteDialog.dismiss();
            deleteDialog = null;
        }
    }

    /**
     * Called from every request callback, also when no loading dialog was opened; it then does
     * nothing.
     */
    private void mDismiss() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Fetches all members of the stored cell_id with the stored token and splits them by server
     * type. members is filled for the tab that memberType holds when the response arrives.
     */
    public void getMember() {
        nHttpClient.getUserList(readPreference("token"), readPreference("cell_id"), new
                NHttpResponseHandlerCallBack(this, new HttpResultCallback() {
                    @Override
                    public void success(CommonBean body) {
                        GetUserListBean userBean = (GetUserListBean) body;
                        List<GetUserListBean.ListBean> list = userBean.getList();
                        // All three lists are cleared first so repeated loads do not duplicate
                        // rows.
                        members.clear();
                        folkMembers.clear();
                        renterMembers.clear();

                        // memberCount counts every returned item across both tabs and any other
                        // type: 4 household plus 5 tenants gives 9. A null list counts as 0, which
                        // skips the loop and leaves members empty.
                        memberCount = null != list ? list.size() : 0;
                        if (memberCount > 0) {
                            for (GetUserListBean.ListBean item : list) {
                                // Server type 2 feeds memberType 1 (household tab), and type 3
                                // feeds memberType 2 (tenant tab).
                                int type = item.getType(); // 角色,2:本家,3:租客
                                switch (type) {
                                    case 2:
                                        folkMembers.add(item);
                                        break;
                                    case 3:
                                        renterMembers.add(item);
                                        break;
                                }
                            }
                            if (memberType == 1) {
                                members.addAll(folkMembers);
                            } else {
                                members.addAll(renterMembers);
                            }
                        }
                        mDismiss();
                        // Runs after members is refilled, so the empty image matches the new
                        // contents.
                        judgeViewIsShow();
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        } else {
                            adapter = new MemberAdapter(ActivityMember.this, members);
                            if (null != memberList) {
                                memberList.setAdapter(adapter);
                            }
                        }
                        // Invite shows only while the total is under 10: 9 members shows it, 10
                        // hides it.
                        inviteButton.setVisibility((10 > memberCount) ? View.VISIBLE : View.GONE);
                        refreshLayout.setRefreshing(false);
                        canRefresh = true;
                    }

                    @Override
                    public void faile() {
                        mDismiss();
                        judgeViewIsShow();
                        refreshLayout.setRefreshing(false);
                        canRefresh = true;
                    }
                }));
    }

    //如果列表为空，显示没有数据的图片
    public void judgeViewIsShow() {
        if (members.size() > 0) {
            emptyImage.setVisibility(View.GONE);
            memberList.setVisibility(View.VISIBLE);
        } else {
            emptyImage.setVisibility(View.VISIBLE);
            memberList.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // With 9 members, resultCode 2 from the add screen hides invite at once, in line with the
        // under-10 rule, before the next load recounts. requestCode is not checked.
        if ((9 == memberCount) && 2 == resultCode) {
            if (null != inviteButton) {
                inviteButton.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_activitymember_back:
                finish();
                break;
            case R.id.tv_activitymember_invite:
                // The value "1" shows a ban toast instead of opening the add screen.
                if ("1".equals(unableAddUser)) {
                    ToastUtils.showToast(ActivityMember.this, getString(R.string.function_manager_ban));
                } else {
                    AnalyticsUtils.onEvent(ActivityMember.this, "btn_click_member_add");
                    startActivityForResult(new Intent(ActivityMember.this, ActivityAddMember.class), 1);
                }
                break;
            case R.id.tv_activitymember_folk:
                showFolkMembers();
                break;
            case R.id.tv_activitymember_renter:
                showRenterMembers();
                break;
        }
    }

    /**
     * 展示本家成员
     */
    private void showFolkMembers() {
        // memberType is set before getMember so the response fills members from folkMembers. The
        // tab styling changes at once, before the response arrives.
        if (adapter != null) {
            memberType = 1;
            showLoading();
            getMember();
            folkTab.setSelected(true);
            renterTab.setSelected(false);
            folkTab.setTextSize(18);
            renterTab.setTextSize(16);
        }
    }

    /**
     * 展示租客成员
     */
    private void showRenterMembers() {
        // Same as the household tab, with memberType 2 selecting renterMembers and the text sizes
        // swapped.
        if (adapter != null) {
            memberType = 2;
            showLoading();
            getMember();
            folkTab.setSelected(false);
            renterTab.setSelected(true);
            folkTab.setTextSize(16);
            renterTab.setTextSize(18);
        }
    }

    /**
     * Runs before the list is built. The household tab starts selected at text size 18, matching
     * the memberType default of 1.
     */
    private void initTabs() {
        ImageView backButton = (ImageView) findViewById(R.id.iv_activitymember_back);
        backButton.setOnClickListener(this);
        inviteButton = (TextView) findViewById(R.id.tv_activitymember_invite);
        inviteButton.setOnClickListener(this);

        folkTab = (TextView) findViewById(R.id.tv_activitymember_folk);
        folkTab.setOnClickListener(this);
        folkTab.setSelected(true);
        folkTab.setTextSize(18);

        renterTab = (TextView) findViewById(R.id.tv_activitymember_renter);
        renterTab.setOnClickListener(this);

    }

    /**
     * Each call stores a new dialog in the field; mDismiss closes only the one stored last.
     */
    private void showLoading() {
        loadingDialog = LoadingDialog.with(ActivityMember.this).loadingDescText(getString(R.string.awaiting)).show();
    }

    /**
     * 成员列表点击录入用户
     */
    private void enterFaceRecording(final String userId, final String phoneNum, final String name) {
        // Asks the server for this user's face state. "0" opens FaceEnteringActivity; any other
        // value, null included, opens FaceEnteringSuccessActivity. Both get the same name, userId
        // and phoneNum extras.
        nHttpClient.checkFace(readPreference("token"), userId, new NHttpResponseHandlerCallBack(this, new
                HttpResultCallback() {
            @Override
            public void success(CommonBean body) {
                mDismiss();
                GetFaceTokenBean bean = (GetFaceTokenBean) body;
                String faceState = bean.getFaceState();
                if ("0".equals(faceState)) {
                    Intent intent = new Intent(ActivityMember.this, FaceEnteringActivity.class);
                    intent.putExtra("name", name);
                    intent.putExtra("userId", userId);
                    intent.putExtra("phoneNum", phoneNum);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(ActivityMember.this, FaceEnteringSuccessActivity.class);
                    intent.putExtra("name", name);
                    intent.putExtra("userId", userId);
                    intent.putExtra("phoneNum", phoneNum);
                    startActivity(intent);
                }
            }

            @Override
            public void faile() {
                // On failure only the loading dialog closes, and no screen opens.
                mDismiss();
            }
        }));
    }
}
