/*
 * Drives the 业务 and 更多 tabs end to end under Robolectric. Each test logs in by phone through
 * UserSteps, taps a tab's radio button and follows the activity that the tap starts with
 * host.follow(), then taps list rows and buttons on that screen. The requests the app made are
 * checked through StubServer.reports and StubServer.count, which return the named calls with their
 * parameters. Private dialogs, popups and share API objects are read with ReflectionHelpers. The
 * helpers run in a fixed order (tab, then row, then follow), because each follow picks up the
 * screen that the previous tap started.
 */
package com.ralreno.business4haier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.sina.weibo.sdk.api.share.SendMessageToWeiboRequest;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Map;

import stubserver.StubServer;

public class BusinessMoreTest extends AppTestBase {

    /** Logs in by phone and opens a tab (业务 or 更多). */
    private Activity tab(int tabId) throws Exception {
        // With true, homeLoggedIn uses the phone login page. The password test below changes this
        // account's password on the stub server and then logs in again with the new one.
        Activity home = UserSteps.homeLoggedIn(host, true, "17012345678", "123456");
        ((RadioButton) home.findViewById(tabId)).performClick();
        // The short wait lets the looper handle the click, so the tab's activity has been started
        // before follow() looks for it.
        AppHost.wait(10);
        return host.follow();
    }

    /** Taps a row of a list on a tab. */
    private static void row(Activity screen, int listId, int position) {
        ListView list = (ListView) screen.findViewById(listId);
        // getChildAt counts only rows that are laid out, so position must be a visible row. A
        // missing row fails the assertNotNull here rather than as a NullPointerException inside
        // performItemClick.
        View row = list.getChildAt(position);
        assertNotNull(row);
        // The position is passed as both the row position and the id, so the screen's listener
        // sees the same number whichever one it reads.
        list.performItemClick(row, position, position);
        AppHost.wait(10);
    }

    /** Taps a row of the 业务 list and follows the screen that opens. */
    private Activity business(Activity business, int position) throws Exception {
        row(business, R.id.business_listView, position);
        return host.follow();
    }

    private static boolean shows(Activity screen, int id, String text) {
        // Polls for up to 10000 ms because the field is filled only after the server answers. It
        // returns false on timeout, so the caller's assertTrue reports the failure.
        return AppHost.waitFor(() -> text.equals(((TextView) screen.findViewById(id)).getText().toString()), 10000);
    }

    @Test
    public void clientDataChangeIsKeptAndWhatIsNotEditedStays() throws Exception {
        Activity modify = business(tab(R.id.tab_business), 0);
        assertTrue(shows(modify, R.id.email, "zhangsan@mail.example"));
        ((EditText) modify.findViewById(R.id.email)).setText("");
        // The screen refuses an empty e-mail itself, before any request, so its toast can be read
        // at once without waiting.
        modify.findViewById(R.id.clientmodify_btn_submit).performClick();
        assertEquals("E-mail不能为空，请重新输入！", ShadowToast.getTextOfLatestToast());

        ((EditText) modify.findViewById(R.id.email)).setText("zs@new.example");
        ((EditText) modify.findViewById(R.id.custLove)).setText("游泳");
        modify.findViewById(R.id.clientmodify_btn_submit).performClick();
        // The success toast appears only after the server answers, hence waitForToast. isFinishing
        // then shows that the screen closes itself on success.
        assertTrue(UserSteps.waitForToast("客户信息修改成功啦！"));
        assertTrue(modify.isFinishing());
        // education and address, which the screen does not edit, are sent as they were
        Map<String, String> sent = StubServer.reports("customerDataM").get(0);
        assertEquals("本科", sent.get("education"));
        assertEquals("山东省青岛市崂山区海尔路1号", sent.get("custAddress"));

        // seen back on the client screen of the 查询 tab
        ((RadioButton) host.back().findViewById(R.id.tab_query)).performClick();
        AppHost.wait(10);
        Activity query = host.follow();
        row(query, R.id.query_lv_general, 0);
        Activity client = host.follow();
        assertTrue(shows(client, R.id.tv_email, "zs@new.example"));
        assertEquals("游泳", ((TextView) client.findViewById(R.id.custLove)).getText().toString());
        assertEquals("山东省青岛市崂山区海尔路1号",
                ((TextView) client.findViewById(R.id.tv_cust_address)).getText().toString());
    }

    @Test
    public void aNumberThatIsOnIsStoppedThenResumed() throws Exception {
        Activity business = tab(R.id.tab_business);
        // The number screen is opened three times, and states[i] is the state it must show on
        // opening i. The stop on pass 0 must therefore show as 停机 on pass 1, and the resume on
        // pass 1 as 开机 on pass 2.
        String[] states = {"开机", "停机", "开机"};
        for (int i = 0; ; i++) {
            Activity number = business(business, 1);
            assertTrue(shows(number, R.id.tv_type_now, states[i]));
            // The third opening only checks the state, so the loop ends here before a third
            // submit.
            if (i == 2) {
                break;
            }
            number.findViewById(R.id.numbermodify_btn_submit).performClick();
            // The confirmation dialog is a private field. It appears only after the reply, so
            // isShowing is polled.
            Dialog done = ReflectionHelpers.getField(number, "dialog_number_modify");
            assertTrue(AppHost.waitFor(done::isShowing, 10000));
            List<Map<String, String>> sent = StubServer.reports("stopRetainPhoneNumS");
            // Checks the newest stopRetainPhoneNumS report: the stopping pass (i=0) must send
            // OPType "0" and the resuming pass (i=1) must send "1".
            assertEquals(i == 0 ? "0" : "1", sent.get(sent.size() - 1).get("OPType"));
            done.findViewById(R.id.bt_dialog_confirm).performClick();
            assertTrue(number.isFinishing());
            // Confirming finishes the number screen, and back() yields the business tab for the
            // next business(...) call.
            business = host.back();
        }
    }

    @Test
    public void passwordChangeWorksAndAWrongOldOrAMismatchIsRefused() throws Exception {
        Activity modify = business(tab(R.id.tab_business), 2);
        // Each row holds the old password, the new one, its confirmation and the expected toast.
        // Row 1 changes 123456 to 654321. Row 2 then fails because the old password is no longer
        // 123456. Row 3 fails on the mismatch.
        String[][] tries = {{"123456", "654321", "654321", "修改密码成功"},
                {"123456", "111111", "111111", "原密码错误，请重新输入"},
                {"654321", "111111", "222222", "新密码与确认密码不同，请重新输入"}};
        for (String[] t : tries) {
            ((EditText) modify.findViewById(R.id.et_old_pwd)).setText(t[0]);
            ((EditText) modify.findViewById(R.id.et_input_new_pwd)).setText(t[1]);
            ((EditText) modify.findViewById(R.id.et_input_new_pwd_again)).setText(t[2]);
            modify.findViewById(R.id.btn_confirm).performClick();
            assertTrue(UserSteps.waitForToast(t[3]));
        }
        // The mismatch is refused on the screen itself, so only the first two tries reach the
        // server.
        assertEquals(2, StubServer.count("modifyPassword"));

        // Destroying every activity and releasing the application's login state makes the next
        // login a fresh one. Logging in with 654321 then shows that the stub server kept the new
        // password.
        host.destroyAll();
        ((RRSApplication) AppHost.app()).release();
        UserSteps.homeLoggedIn(host, true, "17012345678", "654321");
    }

    @Test
    public void feedbackIsStoredAndEmptyContentIsRefused() throws Exception {
        // Row 1 of the setup list opens the feedback screen.
        row(tab(R.id.tab_more), R.id.more_lv_setup, 1);
        Activity opinions = host.follow();
        opinions.findViewById(R.id.bt_opinions_submit).performClick();
        assertEquals("反馈意见不能为空，请填写！", ShadowToast.getTextOfLatestToast());
        // An empty submission must not produce any feedback request.
        assertEquals(0, StubServer.count("feedback"));

        ((EditText) opinions.findViewById(R.id.et_opinions_content)).setText("希望增加流量提醒");
        ((EditText) opinions.findViewById(R.id.et_contact_information)).setText("17012345678");
        opinions.findViewById(R.id.bt_opinions_submit).performClick();
        assertTrue(UserSteps.waitForToast("反馈意见提交成功！"));
        assertTrue(opinions.isFinishing());
        // advice and contactInfo are the parameter names under which the screen sends the two
        // fields.
        Map<String, String> stored = StubServer.reports("feedback").get(0);
        assertEquals("希望增加流量提醒", stored.get("advice"));
        assertEquals("17012345678", stored.get("contactInfo"));
    }

    @Test
    public void aboutShowsTheManifestsVersion() throws Exception {
        // Row 3 opens the about screen, whose label must carry the version name.
        row(tab(R.id.tab_more), R.id.more_lv_setup, 3);
        assertEquals("版本：v1.0", ((TextView) host.follow().findViewById(R.id.tv_version_code)).getText().toString());
    }

    @Test
    public void updateCheckOnTheSameVersionSaysItIsTheNewest() throws Exception {
        // Row 2 starts the update check. The stub server's newest version is left at its default
        // here, so the app must report that it is already current.
        row(tab(R.id.tab_more), R.id.more_lv_setup, 2);
        assertTrue(UserSteps.waitForToast("当前应用已是最新版本！"));
    }

    @Test
    public void customerServiceCallOpensTheDialer() throws Exception {
        Activity more = tab(R.id.tab_more);
        row(more, R.id.more_lv_setup, 0);
        // The tap on row 0 shows the private callDialog directly, so its state is checked without
        // waiting.
        Dialog call = ReflectionHelpers.getField(more, "callDialog");
        assertTrue(call.isShowing());
        call.findViewById(R.id.call_dialog_call).performClick();
        // getNextStartedActivity returns the intent the app passed to startActivity, which is the
        // call intent here.
        Intent dial = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());
    }

    @Test
    public void sharingGoesThroughTheShareSheet() throws Exception {
        Activity more = tab(R.id.tab_more);
        // popWindow is a wrapper object that holds the real PopupWindow in its own popupWindow
        // field.
        PopupWindow sheet = ReflectionHelpers.getField(ReflectionHelpers.getField(more, "popWindow"), "popupWindow");
        String text = more.getString(R.string.share_contents_detail_default);
        // share sheet positions: 0 WeChat timeline, 1 WeChat friend, 2 Weibo
        int[] scenes = {SendMessageToWX.Req.WXSceneTimeline, SendMessageToWX.Req.WXSceneSession};
        // Each pass reopens the sheet from row 1 of the function list, trying the targets in the
        // order 1, 0, 2.
        for (int target : new int[] {1, 0, 2}) {
            row(more, R.id.more_lv_function, 1);
            // ll_choice_share is shown together with the sheet. Choosing a target, clicked below
            // with a null view and position and id both equal to target, must hide both.
            assertTrue(sheet.isShowing());
            assertEquals(View.VISIBLE, more.findViewById(R.id.ll_choice_share).getVisibility());
            ((GridView) sheet.getContentView().findViewById(R.id.share_gv)).performItemClick(null, target, target);
            assertFalse(sheet.isShowing());
            assertEquals(View.GONE, more.findViewById(R.id.ll_choice_share).getVisibility());
            AppHost.wait(10);
            Activity share = host.follow();
            // the box shows the default text; the user's edit of it is what is shared
            EditText box = (EditText) share.findViewById(target < 2
                    ? R.id.share_to_wx_activity_content_et : R.id.share_to_weibo_activity_content_et);
            assertEquals(text, box.getText().toString());
            box.setText("推荐海尔移动 " + target);
            if (target < 2) {
                share.findViewById(R.id.share_to_wx_activity_btn).performClick();
                // The request is read from the sent list of the share screen's api object. Each
                // pass starts a new share screen, so get(0) is this pass's request.
                List<SendMessageToWX.Req> sent = ReflectionHelpers.getField(ReflectionHelpers.getField(share, "api"), "sent");
                assertEquals(scenes[target], sent.get(0).scene);
                assertEquals("推荐海尔移动 " + target, sent.get(0).message.description);
            } else {
                share.findViewById(R.id.share_to_weibo_activity_btn).performClick();
                List<SendMessageToWeiboRequest> sent = ReflectionHelpers.getField(
                        ReflectionHelpers.getField(share, "mWeiboShareAPI"), "sent");
                assertEquals("推荐海尔移动 " + target, sent.get(0).message.mediaObject.description);
            }
            // Finishing the share screen lets back() return the more tab for the next pass.
            share.finish();
            more = host.back();
        }
    }
}
