/*
 * Runs one numbered server request off the main thread and hands its result back to the caller on
 * the main thread. The first argument to execute is the caller and the second is an integer tag
 * that selects the DataMode method. The remaining arguments are that method's inputs, usually a
 * request string, a response object and a Handler. doInBackground works out the caller's roles,
 * builds a DataMode and calls the tagged method, and then onPostExecute passes the tag and result
 * to IBindData.bindData.
 */
package com.ralreno.business4haier.net;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.ralreno.business4haier.data.ADInfoResp;
import com.ralreno.business4haier.data.AlipayOrderResp;
import com.ralreno.business4haier.data.BalanceResp;
import com.ralreno.business4haier.data.BillListResp;
import com.ralreno.business4haier.data.BroadbandDetailBillListResp;
import com.ralreno.business4haier.data.BusinessListResp;
import com.ralreno.business4haier.data.CheckPhoneNumResp;
import com.ralreno.business4haier.data.ClientResp;
import com.ralreno.business4haier.data.KjtPayResultResp;
import com.ralreno.business4haier.data.KjtRedirectResultResp;
import com.ralreno.business4haier.data.MallLoginResp;
import com.ralreno.business4haier.data.MsgDetailBillListResp;
import com.ralreno.business4haier.data.NumberStateResp;
import com.ralreno.business4haier.data.OrderGoodsListResp;
import com.ralreno.business4haier.data.OrderListResp;
import com.ralreno.business4haier.data.PackageResp;
import com.ralreno.business4haier.data.PayListResp;
import com.ralreno.business4haier.data.PhoneLoginResp;
import com.ralreno.business4haier.data.Result;
import com.ralreno.business4haier.data.ViceCardListResp;
import com.ralreno.business4haier.data.VoiceDetailBillListResp;
import com.ralreno.business4haier.data.WXPayResultResp;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public class NetWorkTask extends AsyncTask<Object, Integer, Object> {
    private static final String TAG = "NetWorkTask";
    /** 当前自身销毁的时候要取消的自身实例 */
    private static NetWorkTask nWorkTask;
    private Fragment mFragment;
    /**
     * This is the target of the result callback, and it stays null unless the first argument
     * implements IBindData.
     */
    private IBindData mBindData;

    private Context mContext;
    /**
     * The tag is echoed back in bindData so that one IBindData can tell its requests apart.
     */
    private int mTag;

    /**
     * Each construction overwrites nWorkTask, so cancelTask can only reach the most recently
     * created task, and older tasks that are still running can no longer be cancelled through it.
     */
    public NetWorkTask() {
        super();
        nWorkTask = this;
    }

    @Override
    protected Object doInBackground(Object... params) {
        // The three checks are not exclusive. An Activity that implements IBindData sets both
        // mBindData and mContext, and a Fragment that implements IBindData sets mBindData and
        // mFragment, with the Fragment's Activity as the context.
        if (params[0] instanceof IBindData) {
            mBindData = (IBindData) params[0];
        }
        if (params[0] instanceof Context) {
            mContext = (Context) params[0];
        }
        if (params[0] instanceof Fragment) {
            mFragment = (Fragment) params[0];
            mContext = mFragment.getActivity();
        }
        // Without a context or fragment no DataMode can be built, so the task returns null before
        // reading the tag, and a caller that is neither is never called back.
        if (mContext == null && mFragment == null) {
            return null;
        }
        // A new DataMode is built on every run and bound to the context found above.
        DataMode mDataMode = new DataMode(mContext);
        // params[1] must be an Integer, and a null here throws. The casts below also throw
        // ClassCastException if an argument's type does not match what its tag expects.
        mTag = (Integer) params[1];
        switch (mTag) {
        case 1:
            // ADInfo
            return mDataMode.getADInfos((String) params[2], (ADInfoResp) params[3], (Handler) params[4]);
        case 2:
            // 登陆商城
            return mDataMode.getMallLoginInfos((String) params[2], (MallLoginResp) params[3], (Handler) params[4]);
        case 3:
            // 获取订单列表
            return mDataMode.getOrdersResp((String) params[2], (OrderListResp) params[3], (Handler) params[4]);
        case 4:
            // 查看订单详情
            return mDataMode.getOrderGoodsResp((String) params[2], (OrderGoodsListResp) params[3], (Handler) params[4]);
        case 5:
            // 客户资料查询
            return mDataMode.getClientResp((String) params[2], (ClientResp) params[3], (Handler) params[4]);
        case 6:
            // 账户余额
            return mDataMode.getBalanceResp((String) params[2], (BalanceResp) params[3], (Handler) params[4]);
        case 7:
            // 资料修改
            return mDataMode.getClientModifyResp((String) params[2], (Result) params[3],
                    (Handler) params[4]);
        case 8:
            // 号码状态修改
            return mDataMode.getNumberModifyResp((String) params[2], (Result) params[3],
                    (Handler) params[4]);
        case 9:
            // 号码状态查询
            return mDataMode.getNumberStateResp((String) params[2], (NumberStateResp) params[3], (Handler) params[4]);
        case 10:
            // 电信登陆
            return mDataMode.getPhoneLoginInfos((String) params[2], (PhoneLoginResp) params[3], (Handler) params[4]);
        case 11:
            // 套餐余量
            return mDataMode.getPackageMargenInfos((String) params[2], (PackageResp) params[3], (Handler) params[4]);
        case 12:
            // 业务列表
            return mDataMode.getBusinessListInfos((String) params[2], (BusinessListResp) params[3], (Handler) params[4]);
        case 13:
            // 交费详单
            return mDataMode.getPayHistoryListInfos((String) params[2], (PayListResp) params[3], (Handler) params[4]);
        case 14:
            // 账单详单
            return mDataMode.getBillListInfos((String) params[2], (BillListResp) params[3], (Handler) params[4]);
        case 15:
            // 语音详单
            return mDataMode.getVoiceDetailBillListInfos((String) params[2], (VoiceDetailBillListResp) params[3],
                    (Handler) params[4]);
        case 16:
            // 短彩信详单
            return mDataMode.getMsgDetailBillListInfos((String) params[2], (MsgDetailBillListResp) params[3],
                    (Handler) params[4]);

        case 17:
            // 宽带详单
            return mDataMode.getBroadbandDetailBillListInfos((String) params[2],
                    (BroadbandDetailBillListResp) params[3], (Handler) params[4]);

        case 18:
            // 客户意见反馈
            return mDataMode.getSubmitOpinionsResp((String) params[2], (Result) params[3],
                    (Handler) params[4]);

        case 19:
            // 微信支付
            return mDataMode.getWXPayResp((String) params[2], (WXPayResultResp) params[3], (Handler) params[4]);
        case 20:
            // 上报服务器embkey和版本号，计数安装
            return mDataMode.getCountInstall((String) params[2], (Result) params[3],
                    (Handler) params[4]);
        // Tag 21 ignores any Handler argument and passes null, so only params[2] and params[3] are
        // used.
        case 21:
            // 计数激活，不使用传入的Handler
            return mDataMode.getCountActive((String) params[2], (Result) params[3], null);
        case 22:
            // 获取短信验证码
            return mDataMode.getSMSCheckCode((String) params[2], (Result) params[3],
                    (Handler) params[4]);
        case 23:
            // 找回密码
            return mDataMode.getPassword((String) params[2], (Result) params[3],
                    (Handler) params[4]);
        case 24:
            // 商城 修改密码
            return mDataMode.getModifyPassword((String) params[2], (Result) params[3],
                    (Handler) params[4]);
        case 25:
            // 副卡列表
            return mDataMode.getViceCard((String) params[2], (ViceCardListResp) params[3], (Handler) params[4]);

        case 28:
            // 搜索界面 检测手机号码是否存在
            return mDataMode.getCheckPhoneNumResp((String) params[2], (CheckPhoneNumResp) params[3], (Handler) params[4]);
        case 29:
            // 拉取支付宝支付参数
            return mDataMode.getAlipayOrderResp((String) params[2], (AlipayOrderResp) params[3], (Handler) params[4]);
        case 30:
            // 快捷通支付 获取跳转连接
            return mDataMode.getKjtRedirectUrl((String) params[2], (KjtPayResultResp) params[3], (Handler) params[4]);
        case 31:
            // 快捷通支付 获取跳转结果
            try {
                // Tag 31 takes a Map of parameters instead of a string. An
                // UnsupportedEncodingException is printed, and the break then leads to returning
                // null.
                return mDataMode.getKjtRedirectResultResp((Map<String, String>)params[2], (KjtRedirectResultResp) params[3],
                        (Handler) params[4]);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            break;
        case 33:
            // Uid 登陆
            return mDataMode.getHaierInnerLoginResp((String) params[2], (Result) params[3],
                    (Handler) params[4]);

        }
        // Tags without a case, such as 26, 27 and 32, end here, as does tag 31 after its
        // exception. An IBindData caller still receives the null through bindData.
        return null;
    }

    @Override
    protected void onPostExecute(Object result) {
        // Runs on the main thread. A result is delivered when the context or the fragment
        // implements IBindData, and mBindData must also be set. For example, a Fragment caller
        // that implements IBindData gets bindData(15, resp) even if its Activity does not, because
        // the second branch checks the fragment.
        if (mContext instanceof IBindData) {
            if (mBindData != null) {
                mBindData.bindData(mTag, result);
            }
        } else if (mFragment instanceof IBindData) {
            if (mBindData != null) {
                mBindData.bindData(mTag, result);
            }
        } else if (result instanceof Boolean) {
            if (mBindData != null) {
                mBindData.bindData(mTag, result);
            }
        } else {
            Log.i(TAG, "NetWorkTask --> onPostExecute --> Nothing");
        }
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        Log.i(TAG, "当前连接的线程已取消，tag = " + mTag);

    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
    }

    /** 取消当前请求 */
    public static void cancelTask() {
        Log.i(TAG, "当前连接的线程要取消cancelTask()，tag = ");
        // Only the task held in nWorkTask is affected. cancel(true) may interrupt its worker
        // thread, and a task that is already cancelled is skipped.
        if (nWorkTask != null && !nWorkTask.isCancelled()) {
            nWorkTask.cancel(true);
        }
    }
}
