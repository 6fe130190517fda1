/*
 * Wraps each server call the app makes in a fetch-then-parse pair. A public get method sends a GET
 * through HttpAgent (the KJT redirect-result call sends a POST instead) and checks the status
 * string with comparisonNetworkStatus. It then hands the reply body to a private analysis method,
 * which copies JSON fields onto the response object the caller passed in and returns that same
 * instance. Most get methods make one more request when the first fails the status check, and many
 * post the second reply's text as an error when that fails too. Problems reach callers only as a
 * null return or as a Handler message built by showErrorMessage (what = 4, string under
 * "errorMessage"), so callers should inspect both.
 */
package com.ralreno.business4haier.net;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.ralreno.business4haier.data.ADInfo;
import com.ralreno.business4haier.data.ADInfoResp;
import com.ralreno.business4haier.data.AlipayOrderResp;
import com.ralreno.business4haier.data.BalanceResp;
import com.ralreno.business4haier.data.BillList;
import com.ralreno.business4haier.data.BillListResp;
import com.ralreno.business4haier.data.BroadbandDetailBillList;
import com.ralreno.business4haier.data.BroadbandDetailBillListResp;
import com.ralreno.business4haier.data.BusinessList;
import com.ralreno.business4haier.data.BusinessListResp;
import com.ralreno.business4haier.data.CheckPhoneNumResp;
import com.ralreno.business4haier.data.ClientResp;
import com.ralreno.business4haier.data.KjtPayResultResp;
import com.ralreno.business4haier.data.KjtRedirectResultResp;
import com.ralreno.business4haier.data.MallLoginResp;
import com.ralreno.business4haier.data.MsgDetailBillList;
import com.ralreno.business4haier.data.MsgDetailBillListResp;
import com.ralreno.business4haier.data.NumberStateResp;
import com.ralreno.business4haier.data.OrderGoodsList;
import com.ralreno.business4haier.data.OrderGoodsListResp;
import com.ralreno.business4haier.data.OrderList;
import com.ralreno.business4haier.data.OrderListResp;
import com.ralreno.business4haier.data.PackageList;
import com.ralreno.business4haier.data.PackageResp;
import com.ralreno.business4haier.data.PayList;
import com.ralreno.business4haier.data.PayListResp;
import com.ralreno.business4haier.data.PhoneLoginResp;
import com.ralreno.business4haier.data.Result;
import com.ralreno.business4haier.data.ViceCardListItem;
import com.ralreno.business4haier.data.ViceCardListResp;
import com.ralreno.business4haier.data.VoiceDetailBillList;
import com.ralreno.business4haier.data.VoiceDetailBillListResp;
import com.ralreno.business4haier.data.WXPayResultResp;
import com.ralreno.business4haier.util.LogUtil;
import com.ralreno.business4haier.util.Util;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 对返回数据进行JAVABEAN类的封装
 */
public class DataMode {
    /**
     * Log tag for the status check and the package-margin parser; the other parsers log under the
     * literal string "TAG" instead.
     */
    private static final String TAG = "DataMode";
    /**
     * One HttpAgent is built from the constructor's Context, and every request in this class goes
     * through it. Both sendMessageByGet and requestkjtMessageByPost return a String array: element
     * 0 is read as the status code, and element 1 is parsed as the body or shown as error text.
     */
    private HttpAgent httpAgent;
    private Context mContext;

    /**
     * The same Context goes to HttpAgent and is kept in mContext. A DataMode must be constructed
     * before any get method runs, since httpAgent is assigned only here.
     */
    public DataMode(Context context) {
        httpAgent = new HttpAgent(context);
        this.mContext = context;
    }

    /**
     * 轮播广告
     */
    public ADInfoResp getADInfos(String url, ADInfoResp adInfoResp,
                                 Handler handler) {
        String[] recStrings = null;
        // First attempt. Element 1 is treated as a body only when element 0 passes
        // comparisonNetworkStatus, which accepts just "200" and "2000".
        recStrings = httpAgent.sendMessageByGet("", url, null, 0, 0);
        // On a pass, the parser's result is returned as is. That result is adInfoResp itself, or
        // null for an empty or unparsable body, so a null return from this method does not always
        // mean the network failed.
        if (comparisonNetworkStatus(recStrings, handler)) {// 网络请求成功
            return analysisAdInfoData(recStrings[1], adInfoResp, handler);// 解析数据
        } else {
            // Second attempt, identical except that the fourth argument is 1 instead of 0. It
            // overwrites recStrings, so from here on only this attempt's status and text are used.
            recStrings = httpAgent.sendMessageByGet("", url, null, 1, 0);
            if (comparisonNetworkStatus(recStrings, handler)) {
                return analysisAdInfoData(recStrings[1], adInfoResp, handler);
            } else {
                // Both attempts failed: element 1 of the second reply becomes the message text and
                // null is returned, so the caller gets a what = 4 message and a null result.
                // Example: replies with status "404" and then "-1" give null, plus a message
                // holding the "-1" reply's element 1.
                showErrorMessage(handler, recStrings[1]);
                return null;
            }
        }
    }
    /**
     * 登录商城返回
     */
    public MallLoginResp getMallLoginInfos(String url,
                                           MallLoginResp mallLoginResp, Handler handler) {
        // Same two-attempt flow as getADInfos. On a pass, analysisMallLoginInfoData fills the
        // session, token, info, password-count, user and phone fields of mallLoginResp.
        String[] recStrings = null;
        recStrings = httpAgent.sendMessageByGet("", url, null, 0, 0);
        if (comparisonNetworkStatus(recStrings, handler)) {// 网络请求成功
            return analysisMallLoginInfoData(recStrings[1], mallLoginResp,
                    handler);// 解析数据
        } else {
            recStrings = httpAgent.sendMessageByGet("", url, null, 1, 0);
            if (comparisonNetworkStatus(recStrings, handler)) {
                return analysisMallLoginInfoData(recStrings[1], mallLoginResp,
                        handler);
            } else {
                // Reached only after both status checks have failed; the text shown is whatever
                // the second reply carries in element 1.
                showErrorMessage(handler, recStrings[1]);
                return null;
            }
        }
    }

    /**
     * 获取商城订单列表
     */
    public OrderListResp getOrdersResp(String url, OrderListResp orderListResp,
                                       Handler handler) {
        // Two-attempt GET for a page of orders. The parsed response carries isExistNextPage
        // exactly as the server sent it, and its order list is left untouched when the reply has
        // no orders.
        String[] recStrings = null;
        recStrings = httpAgent.sendMessageByGet("", url, null, 0, 0);
        if (comparisonNetworkStatus(recStrings, handler)) {// 网络请求成功
            return analysisOrdersData(recStrings[1], orderListResp, handler);// 解析数据
        } else {
            recStrings = httpAgent.sendMessageByGet("", url, null, 1, 0);
            if (comparisonNetworkStatus(recStrings, handler)) {
                return analysisOrdersData(recStrings[1], orderListResp, handler);
            } else {
                showErrorMessage(handler, recStrings[1]);
                return null;
            }
        }
    }

    /**
     * 获取订单内商品列表
     */
    public OrderGoodsListResp getOrderGoodsResp(String url,
                                                OrderGoodsListResp orderGoodsListResp, Handler handler) {
        // Two-attempt GET for the goods inside one order. A passed reply goes to
        // analysisOrderGoodsData, so any goods item missing one of its seven keys turns the whole
        // result into null plus a message.
        String[] recStrings = null;
        recStrings = httpAgent.sendMessageByGet("", url, null, 0, 0);

        if (comparisonNetworkStatus(recStrings, handler)) {// 网络请求成功
            return analysisOrderGoodsData(recStrings[1], orderGoodsListResp,
                    handler);// 解析数据
        } else {
            recStrings = httpAgent.sendMessageByGet("", url, null, 1, 0);
            if (comparisonNetworkStatus(recStrings, handler)) {
                return analysisOrderGoodsData(recStrings[1], orderGoodsListResp,
                        handler);
            } else {
                showErrorMessage(handler, recStrings[1]);
                return null;
            }
        }
    }


    /**
     * 获取用户信息
     */
    public ClientResp getClientResp(String url, ClientResp clientResp,
                                    Handler handler) {
        // Two-attempt GET for the customer record. All thirteen fields the parser copies use
        // optString, so a successful reply with missing keys still yields a filled object, with ""
        // in those fields.
        String[] recStrings = null;
        recStrings = httpAgent.sendMessageByGet("", url, null, 0, 0);
        if (comparisonNetworkStatus(recStrings, handler)) {// 网络请求成功
            return analysisClientData(recStrings[1], clientResp, handler);// 解析数据
        } else {
            recStrings = httpAgent.sendMessageByGet("", url, null, 1, 0);
            if (comparisonNetworkStatus(recStrings, handler)) {
                return analysisClientData(recStrings[1], clientResp, handler);
            } else {
                showErrorMessage(handler, recStrings[1]);
                return null;
            }
        }
    }

    /**
     * 获取余额信息
     */
    public BalanceResp getBalanceResp(String url, BalanceResp balanceResp,
                                      Handler handler) {
        // Two-attempt GET for the account balance. Balances and dates arrive as strings and stay
        // strings; no number parsing happens in this class.
        String[] recStrings = null;
        recStrings = httpAgent.sendMessageByGet("", url, null, 0, 0);
        if (comparisonNetworkStatus(recStrings, handler)) {// 网络请求成功
            return analysisBalanceData(recStrings[1], balanceResp, handler);// 解析数据
        } else {
            recStrings = httpAgent.sendMessageByGet("", url, null, 1, 0);
            if (comparisonNetworkStatus(recStrings, handler)) {
                return analysisBalanceData(recStrings[1], balanceResp, handler);
            } else {
                showErrorMessage(handler, recStrings[1]);
                return null;
            }
        }
    }

    /**
     * Two-attempt GET whose reply yields only resCode and resMsg through analysisClientModifyData.
     * On a non-"000000" code the returned Result is the caller's object with nothing new set,
     * alongside a posted message.
     */
    public Result getClientModifyResp(String url, Result result, Handler handler) {
        String[] recStrings = null;
        recStrings = httpAgent.sendMessageByGet("", url, null, 0, 0);
        if (comparisonNetworkStatus(recStrings, handler)) {// 网络请求成功
            return analysisClientModifyData(recStrings[1], result, handler);// 解析数据
        } else {
            recStrings = httpAgent.sendMessageByGet("", url, null, 1, 0);
            if (comparisonNetworkStatus(recStrings, handler)) {
                return analysisClientModifyData(recStrings[1], result, handler);
            } else {
                showErrorMessage(handler, recStrings[1]);
                return null;
            }
        }
    }

    /**
     * 内部登录接口
     */
    public Result getHaierInnerLoginResp(String url, Result result,
                                         Handler handler) {
        // Two-attempt GET for the inner login. Unlike most calls here, its parser accepts both
        // "000000" and "000001" without posting a message, so callers must read resCode on the
        // returned Result to tell those two apart.
        String[] recStrings = null;
        recStrings = httpAgent.sendMessageByGet("", url, null, 0, 0);
        if (comparisonNetworkStatus(recStrings, handler)) {// 网络请求成功
            return analysisHaierInnerLoginData(recStrings[1], result, handler);// 解析数据
        } else {
            recStrings = httpAgent.sendMessageByGet("", url, null, 1, 0);
            if (comparisonNetworkStatus(recStrings, handler)) {
                return analysisHaierInnerLoginData(recStrings[1], result,
                        handler);
            } else {
                showErrorMessage(handler, recStrings[1]);
                return null;
            }
        }
    }

    /**
     * 提交意见反馈请求
     */
    public Result getSubmitOpinionsResp(String url, Result result,
                                        Handler handler) {
        // Two-attempt GET that submits feedback. The outcome is read by
        // analysisSubmitOpinionsResult, which fills only resCode and resMsg.
        String[] recStrings = null;
        recStrings = httpAgent.sendMessageByGet("", url, null, 0, 0);
        if (comparisonNetworkStatus(recStrings, handler)) {// 网络请求成功
            return analysisSubmitOpinionsResult(recStrings[1], result, handler);// 解析数据
        } else {
            recStrings = httpAgent.sendMessageByGet("", url, null, 1, 0);
            if (comparisonNetworkStatus(recStrings, handler)) {
                return analysisSubmitOpinionsResult(recStrings[1], result,
                        handler);
            } else {
                showErrorMessage(handler, recStrings[1]);
                return null;
            }
        }
    }

    /**
     * 提交意见反馈请求的返回解析
     */
    private Result analysisSubmitOpinionsResult(String json, Result result,
                                                Handler handler) {
        // A null or empty body returns null without posting anything; this is the only silent
        // outcome of this parser.
        if (!TextUtils.isEmpty(json)) {
            try {
                // Malformed JSON throws JSONException here. The catch prints the trace, posts a
                // fixed text and returns null.
                JSONObject object = new JSONObject(json);
                String resCode = object.optString("resCode");
                Log.i("TAG", "resCode = " + resCode);
                // Only an exact "000000" copies resCode and resMsg. optString yields "" for an
                // absent key, so a missing resMsg leaves an empty message rather than failing.
                if ("000000".equals(resCode)) {
                    result.setResCode(object.optString("resCode"));
                    result.setResMsg(object.optString("resMsg"));
                    return result;
                } else {
                    // Any other code, including "" when resCode is absent, posts the server's
                    // resMsg or the fixed text if that key is absent. It still returns result
                    // unfilled, so a non-null return alone does not prove the fields were set.
                    showErrorMessage(handler,
                            object.optString("resMsg", "无法读到数据！"));
                    return result;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                showErrorMessage(handler, "无法读到数据！");
                return null;
            }
        }
        return null;
    }

    /**
     * 修改号码接口
     */
    public Result getNumberModifyResp(String url, Result result, Handler handler) {
        // Two-attempt GET for a number change, parsed by analysisNumberModifyData. That parser
        // behaves like the other resCode/resMsg-only parsers: it fills them on "000000" and
        // otherwise posts a message.
        String[] recStrings = null;
        recStrings = httpAgent.sendMessageByGet("", url, null, 0, 0);
        if (comparisonNetworkStatus(recStrings, handler)) {// 网络请求成功
            return analysisNumberModifyData(recStrings[1], result, handler);// 解析数据
        } else {
            recStrings = httpAgent.sendMessageByGet("", url, null, 1, 0);
            if (comparisonNetworkStatus(recStrings, handler)) {
                return analysisNumberModifyData(recStrings[1], result, handler);
            } else {
                showErrorMessage(handler, recStrings[1]);
                return null;
            }
        }
    }

    /**
     * 获取手机号码状态
     */
    public NumberStateResp getNumberStateResp(String url,
                                              NumberStateResp numberStateResp, Handler handler) {
        // Two-attempt GET for the number state. On "000000" the reply's OPType is stored as
        // received, and no value of it is checked here.
        String[] recStrings = null;
        recStrings = httpAgent.sendMessageByGet("", url, null, 0, 0);
        if (comparisonNetworkStatus(recStrings, handler)) {// 网络请求成功
            return analysisNumberStateData(recStrings[1], numberStateResp,
                    handler);// 解析数据
        } else {
            recStrings = httpAgent.sendMessageByGet("", url, null, 1, 0);
            if (comparisonNetworkStatus(recStrings, handler)) {
                return analysisNumberStateData(recStrings[1], numberStateResp,
                        handler);
            } else {
                showErrorMessage(handler, recStrings[1]);
                return null;
            }
        }
    }

    /**
     * 手机登录
     */
    public PhoneLoginResp getPhoneLoginInfos(String url,
                                             PhoneLoginResp phoneLoginResp, Handler handler) {
        // Two-attempt GET for phone-number login. The parser copies the same session, token, info,
        // password-count and user fields as the mall login, but not phoneNum.
        String[] recStrings = null;
        recStrings = httpAgent.sendMessageByGet("", url, null, 0, 0);
        if (comparisonNetworkStatus(recStrings, handler)) {// 网络请求成功
            return analysisPhoneLoginInfoData(recStrings[1], phoneLoginResp,
                    handler);// 解析数据
        } else {
            recStrings = httpAgent.sendMessageByGet("", url, null, 1, 0);
            if (comparisonNetworkStatus(recStrings, handler)) {
                return analysisPhoneLoginInfoData(recStrings[1],
                        phoneLoginResp, handler);
            } else {
                showErrorMessage(handler, recStrings[1]);
                return null;
            }
        }
    }

    /**
     * 获取剩余流量/语音/短信
     */
    public PackageResp getPackageMargenInfos(String url, PackageResp packageResp,
                                             Handler handler) {
        // Two-attempt GET for the remaining data, voice and SMS allowances. Each package entry
        // must carry all four keys the parser reads, or the whole result becomes null.
        String[] recStrings = null;
        recStrings = httpAgent.sendMessageByGet("", url, null, 0, 0);
        if (comparisonNetworkStatus(recStrings, handler)) {// 网络请求成功
            return analysisPackageMargenData(recStrings[1], packageResp,
                    handler);// 解析数据
        } else {
            recStrings = httpAgent.sendMessageByGet("", url, null, 1, 0);
            if (comparisonNetworkStatus(recStrings, handler)) {
                return analysisPackageMargenData(recStrings[1], packageResp,
                        handler);
            } else {
                showErrorMessage(handler, recStrings[1]);
                return null;
            }
        }
    }

    /**
     * 获取业务信息
     */
    public BusinessListResp getBusinessListInfos(String url,
                                                 BusinessListResp businessListResp, Handler handler) {
        // Two-attempt GET for subscribed services. Each entry yields a name and two time strings,
        // and nothing checks or sorts them.
        String[] recStrings = null;
        recStrings = httpAgent.sendMessageByGet("", url, null, 0, 0);
        if (comparisonNetworkStatus(recStrings, handler)) {// 网络请求成功
            return analysisBusinessListData(recStrings[1], businessListResp,
                    handler);// 解析数据
        } else {
            recStrings = httpAgent.sendMessageByGet("", url, null, 1, 0);
            if (comparisonNetworkStatus(recStrings, handler)) {
                return analysisBusinessListData(recStrings[1], businessListResp,
                        handler);
            } else {
                showErrorMessage(handler, recStrings[1]);
                return null;
            }
        }
    }

    /**
     * 历史缴费记录
     */
    public PayListResp getPayHistoryListInfos(String url,
                                              PayListResp payListResp, Handler handler) {
        // Two-attempt GET for past payments. Because analysisPayHistoryListData walks the array
        // backwards, the list the caller receives is in reverse of the server's order.
        String[] recStrings = null;
        recStrings = httpAgent.sendMessageByGet("", url, null, 0, 0);
        if (comparisonNetworkStatus(recStrings, handler)) {// 网络请求成功
            return analysisPayHistoryListData(recStrings[1], payListResp,
                    handler);// 解析数据
        } else {
            recStrings = httpAgent.sendMessageByGet("", url, null, 1, 0);
            if (comparisonNetworkStatus(recStrings, handler)) {
                return analysisPayHistoryListData(recStrings[1], payListResp,
                        handler);
            } else {
                showErrorMessage(handler, recStrings[1]);
                return null;
            }
        }
    }

    /**
     * 账单查询
     */
    public BillListResp getBillListInfos(String url,
                                         BillListResp billListResp, Handler handler) {
        // Two-attempt GET for monthly bills. Only months whose own code is "000000" end up in the
        // returned list, and the rest are dropped without notice.
        String[] recStrings = null;
        recStrings = httpAgent.sendMessageByGet("", url, null, 0, 0);
        if (comparisonNetworkStatus(recStrings, handler)) {// 网络请求成功
            return analysisBillListData(recStrings[1], billListResp, handler);// 解析数据
        } else {
            recStrings = httpAgent.sendMessageByGet("", url, null, 1, 0);
            if (comparisonNetworkStatus(recStrings, handler)) {
                return analysisBillListData(recStrings[1], billListResp,
                        handler);
            } else {
                showErrorMessage(handler, recStrings[1]);
                return null;
            }
        }
    }

    /**
     * 语音详单查询
     */
    public VoiceDetailBillListResp getVoiceDetailBillListInfos(String url,
                                                               VoiceDetailBillListResp voiceDetailBillListResp, Handler handler) {
        // Two-attempt GET for a page of call records, read from the reply's voiceDetailBillList
        // array along with isExistNextPage.
        String[] recStrings = null;
        recStrings = httpAgent.sendMessageByGet("", url, null, 0, 0);
        if (comparisonNetworkStatus(recStrings, handler)) {// 网络请求成功
            return analysisVoiceDetailBillListData(recStrings[1],
                    voiceDetailBillListResp, handler);// 解析数据
        } else {
            recStrings = httpAgent.sendMessageByGet("", url, null, 1, 0);
            if (comparisonNetworkStatus(recStrings, handler)) {
                return analysisVoiceDetailBillListData(recStrings[1],
                        voiceDetailBillListResp, handler);
            } else {
                showErrorMessage(handler, recStrings[1]);
                return null;
            }
        }
    }

    /**
     * 短信详单查询
     */
    public MsgDetailBillListResp getMsgDetailBillListInfos(String url,
                                                           MsgDetailBillListResp msgDetailBillListResp, Handler handler) {
        // Two-attempt GET for a page of SMS records. The parser reads them from the key
        // smsDetailBillList, not from a key that matches the response class name.
        String[] recStrings = null;
        recStrings = httpAgent.sendMessageByGet("", url, null, 0, 0);
        if (comparisonNetworkStatus(recStrings, handler)) {// 网络请求成功
            return analysisMsgDetailBillListData(recStrings[1],
                    msgDetailBillListResp, handler);// 解析数据
        } else {
            recStrings = httpAgent.sendMessageByGet("", url, null, 1, 0);
            if (comparisonNetworkStatus(recStrings, handler)) {
                return analysisMsgDetailBillListData(recStrings[1],
                        msgDetailBillListResp, handler);
            } else {
                showErrorMessage(handler, recStrings[1]);
                return null;
            }
        }
    }

    /**
     * 宽带详单查询
     */
    public BroadbandDetailBillListResp getBroadbandDetailBillListInfos(
            String url,
            BroadbandDetailBillListResp broadbandDetailBillListResp,
            Handler handler) {
        // Two-attempt GET for a page of broadband session records, each needing six keys including
        // net_type.
        String[] recStrings = null;
        recStrings = httpAgent.sendMessageByGet("", url, null, 0, 0);
        if (comparisonNetworkStatus(recStrings, handler)) {// 网络请求成功
            return analysisBroadbandDetailBillListData(recStrings[1],
                    broadbandDetailBillListResp, handler);// 解析数据
        } else {
            recStrings = httpAgent.sendMessageByGet("", url, null, 1, 0);
            if (comparisonNetworkStatus(recStrings, handler)) {
                return analysisBroadbandDetailBillListData(recStrings[1],
                        broadbandDetailBillListResp, handler);
            } else {
                showErrorMessage(handler, recStrings[1]);
                return null;
            }
        }
    }

    /**
     * 判断手机号码是不是电信号码
     */
    public CheckPhoneNumResp getCheckPhoneNumResp(String url,
                                                  CheckPhoneNumResp checkPhoneNumResp, Handler handler) {
        // On a pass, analysisCheckPhoneNumData never posts a message for a non-"000000" code. It
        // writes that code and a resMsg (defaulting to a fixed text) into checkPhoneNumResp, so
        // the caller must read resCode itself; only an empty body or bad JSON differ.
        String[] recStrings = null;
        recStrings = httpAgent.sendMessageByGet("", url, null, 0, 0);
        if (comparisonNetworkStatus(recStrings, handler)) {// 网络请求成功
            return analysisCheckPhoneNumData(recStrings[1], checkPhoneNumResp,
                    handler);// 解析数据
        } else {
            recStrings = httpAgent.sendMessageByGet("", url, null, 0, 0);
            if (comparisonNetworkStatus(recStrings, handler)) {
                return analysisCheckPhoneNumData(recStrings[1],
                        checkPhoneNumResp, handler);
            } else {
                showErrorMessage(handler, recStrings[1]);
                return null;
            }

        }
    }

    /**
     * @param url
     * @param wxPayResultResp 微信交易
     */
    public WXPayResultResp getWXPayResp(String url, WXPayResultResp wxPayResultResp, Handler handler) {
        // Two-attempt GET that obtains the payment parameters for a WeChat payment. On "000000"
        // the parser copies seven of them besides resCode and resMsg.
        String[] recStrings = null;
        recStrings = httpAgent.sendMessageByGet("", url, null, 0, 0);
        if (comparisonNetworkStatus(recStrings, handler)) {// 网络请求成功
            return analysisWXPayData(recStrings[1], wxPayResultResp, handler);// 解析数据
        } else {
            recStrings = httpAgent.sendMessageByGet("", url, null, 1, 0);
            if (comparisonNetworkStatus(recStrings, handler)) {
                return analysisWXPayData(recStrings[1], wxPayResultResp, handler);
            } else {
                showErrorMessage(handler, recStrings[1]);
                return null;
            }
        }
    }

    /**
     * @param url
     * @param alipayOrderResp 支付宝交易
     * @param handler
     */
    public AlipayOrderResp getAlipayOrderResp(String url, AlipayOrderResp alipayOrderResp, Handler handler) {
        // Two-attempt GET that obtains an Alipay order. On "000000" the order is stored as one
        // unparsed string.
        String[] recStrings = null;
        recStrings = httpAgent.sendMessageByGet("", url, null, 0, 0);
        if (comparisonNetworkStatus(recStrings, handler)) {// 网络请求成功
            return analysisAlipayOrderData(recStrings[1], alipayOrderResp, handler);// 解析数据
        } else {
            recStrings = httpAgent.sendMessageByGet("", url, null, 1, 0);
            if (comparisonNetworkStatus(recStrings, handler)) {
                return analysisAlipayOrderData(recStrings[1], alipayOrderResp, handler);
            } else {
                showErrorMessage(handler, recStrings[1]);
                return null;
            }
        }
    }
    /**
     * Two-attempt GET that reports an install. It fails in the same places as the other Result
     * calls, posting the second reply's text when both network attempts fail.
     */
    public Result getCountInstall(String url, Result result, Handler handler) {
        String[] recStrings = null;
        recStrings = httpAgent.sendMessageByGet("", url, null, 0, 0);
        if (comparisonNetworkStatus(recStrings, handler)) {// 网络请求成功
            return analysisCountInstall(recStrings[1], result, handler);// 解析数据
        } else {
            recStrings = httpAgent.sendMessageByGet("", url, null, 1, 0);
            if (comparisonNetworkStatus(recStrings, handler)) {
                return analysisCountInstall(recStrings[1], result, handler);
            } else {
                showErrorMessage(handler, recStrings[1]);
                return null;
            }
        }
    }

    /**
     * Takes the handler as Object and never posts a message. Two network failures, a non-"000000"
     * code, an empty body and bad JSON all come back as the same null.
     */
    public Result getCountActive(String url, Result result, Object handler) {
        String[] recStrings = null;
        recStrings = httpAgent.sendMessageByGet("", url, null, 0, 0);
        if (comparisonNetworkStatus(recStrings, null)) {
            return analysisCountActive(recStrings[1], result, handler);// 解析数据
        } else {
            recStrings = httpAgent.sendMessageByGet("", url, null, 1, 0);
            if (comparisonNetworkStatus(recStrings, null)) {
                return analysisCountActive(recStrings[1], result, handler);
            } else {
                return null;
            }
        }
    }

    /**
     * Returns result only for "000000"; every other path, including a JSONException, ends at the
     * final return null after at most a printed stack trace.
     */
    private Result analysisCountActive(String json, Result result,
                                       Object handler) {
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject object = new JSONObject(json);
                String resCode = object.optString("resCode");
                Log.i("TAG", "resCode = " + resCode);
                if ("000000".equals(resCode)) {
                    result.setResCode(object.optString("resCode"));
                    result.setResMsg(object.optString("resMsg"));
                    return result;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 发送验证码
     */
    public Result getSMSCheckCode(String url, Result result, Handler handler) {
        // If both attempts fail, null is returned without a message. A passed reply can still post
        // one from analysisSMSCheckCode when its code is not "000000" or its JSON is malformed.
        String[] recStrings = null;
        recStrings = httpAgent.sendMessageByGet("", url, null, 0, 0);
        if (comparisonNetworkStatus(recStrings, null)) {
            return analysisSMSCheckCode(recStrings[1], result, handler);// 解析数据
        } else {
            recStrings = httpAgent.sendMessageByGet("", url, null, 1, 0);
            if (comparisonNetworkStatus(recStrings, handler)) {
                return analysisSMSCheckCode(recStrings[1], result, handler);
            } else {
                return null;
            }
        }
    }

    /**
     * 重置密码
     */
    public Result getPassword(String url, Result result, Handler handler) {
        // Same flow as getSMSCheckCode: a network failure is silent and returns null, while the
        // parser posts for a bad code or bad JSON.
        String[] recStrings = null;
        recStrings = httpAgent.sendMessageByGet("", url, null, 0, 0);
        if (comparisonNetworkStatus(recStrings, null)) {
            return analysisGetPassword(recStrings[1], result, handler);// 解析数据
        } else {
            recStrings = httpAgent.sendMessageByGet("", url, null, 1, 0);
            if (comparisonNetworkStatus(recStrings, handler)) {
                return analysisGetPassword(recStrings[1], result, handler);
            } else {
                return null;
            }
        }
    }

    /**
     * 修改密码
     */
    public Result getModifyPassword(String url, Result result, Handler handler) {
        // Same flow as getPassword, with analysisGetModifyPassword reading the reply.
        String[] recStrings = null;
        recStrings = httpAgent.sendMessageByGet("", url, null, 0, 0);
        if (comparisonNetworkStatus(recStrings, null)) {
            return analysisGetModifyPassword(recStrings[1], result, handler);// 解析数据
        } else {
            recStrings = httpAgent.sendMessageByGet("", url, null, 1, 0);
            if (comparisonNetworkStatus(recStrings, handler)) {
                return analysisGetModifyPassword(recStrings[1], result, handler);
            } else {
                return null;
            }
        }
    }

    /**
     * 快捷支付地址返回请求
     */
    public KjtPayResultResp getKjtRedirectUrl(String url,
                                              KjtPayResultResp kjtPayResultResp, Handler handler) {
        // A single GET with no retry and no message on a failed status. A passed reply goes to
        // analysisGetKjtRedirectUrl, which stores redirectUrl.
        String[] recStrings = null;
        recStrings = httpAgent.sendMessageByGet("", url, null, 0, 0);
        if (comparisonNetworkStatus(recStrings, null)) {
            return analysisGetKjtRedirectUrl(recStrings[1], kjtPayResultResp,
                    handler);// 解析数据
        } else {
            return null;
        }
    }

    /**
     * 查询副卡列表
     */
    public ViceCardListResp getViceCard(String url, ViceCardListResp viceCardListResp, Handler handler) {
        // Two-attempt GET for the secondary-card list. The result depends on isMainOrViceCard as
        // well as resCode, so see analysisViceCardData for which fields end up set.
        String[] recStrings = null;
        recStrings = httpAgent.sendMessageByGet("", url, null, 0, 0);
        if (comparisonNetworkStatus(recStrings, handler)) {// 网络请求成功
            return analysisViceCardData(recStrings[1], viceCardListResp, handler);// 解析数据
        } else {
            recStrings = httpAgent.sendMessageByGet("", url, null, 1, 0);
            if (comparisonNetworkStatus(recStrings, handler)) {
                return analysisViceCardData(recStrings[1], viceCardListResp, handler);
            } else {
                showErrorMessage(handler, recStrings[1]);
                return null;
            }
        }
    }

    /**
     * 调用快捷卡返回请求
     *
     * @throws UnsupportedEncodingException
     */
    public KjtRedirectResultResp getKjtRedirectResultResp(
            Map<String, String> params,
            KjtRedirectResultResp kjtRedirectResultResp, Handler handler) throws UnsupportedEncodingException {
        String[] recStrings = null;
        // The only POST here. The params map goes to requestkjtMessageByPost as given, and the
        // reply is parsed as key/value text by Util rather than as JSON.
        recStrings = httpAgent.requestkjtMessageByPost(params);
        // One attempt only: a failed status returns null without a message. The declared
        // UnsupportedEncodingException can come from the parsing step and is passed on to the
        // caller.
        if (comparisonNetworkStatus(recStrings, handler)) {
            return analysisGetKjtRedirectResultResp(recStrings[1],
                    kjtRedirectResultResp, handler);// 解析数据
        } else {
            return null;
        }
    }

    /**
     * 查询副卡返回解析
     */
    private ViceCardListResp analysisViceCardData(String json, ViceCardListResp viceCardListResp, Handler handler) {
        if (!TextUtils.isEmpty(json)) {
            try {
                ArrayList<ViceCardListItem> viceCardListItems = new ArrayList<ViceCardListItem>();
                JSONObject jsonObject = new JSONObject(json);
                String resCode = jsonObject.optString("resCode");
                Log.i("TAG", "resCode = " + resCode);
                if ("000000".equals(resCode)) {
                    viceCardListResp.setResCode(jsonObject.optString("resCode"));
                    viceCardListResp.setResMsg(jsonObject.optString("resMsg"));
                    // The value is stored as received, and only "0" leads to reading viceCardList.
                    String isMainOrViceCard = jsonObject.optString("isMainOrViceCard");
                    viceCardListResp.setIsMainOrViceCard(isMainOrViceCard);
                    // Example:
                    // {"resCode":"000000","isMainOrViceCard":"0","viceCardList":[{"viceCardNum":"a"},{"viceCardNum":"b"}]}
                    // gives a two-item list in server order. An absent or empty array leaves the
                    // list on viceCardListResp untouched.
                    if ("0".equals(isMainOrViceCard)) {
                        JSONArray array = jsonObject.optJSONArray("viceCardList");
                        if (array != null && array.length() > 0) {
                            for (int i = 0; i < array.length(); i++) {
                                ViceCardListItem viceCardListItem = new ViceCardListItem();
                                JSONObject jsonItem = array.optJSONObject(i);
                                // getString throws when an item lacks viceCardNum. The catch then
                                // discards every card already read, posts a message and returns
                                // null.
                                viceCardListItem.setViceCardNum(jsonItem.getString("viceCardNum"));
                                viceCardListItems.add(viceCardListItem);
                            }
                            viceCardListResp.setViceCardLists(viceCardListItems);
                        }
                    } else {
                        // Any value other than "0" keeps the list unset and rewrites resMsg with
                        // the server's resMsg, or with a fixed text when that key is absent.
                        viceCardListResp.setResMsg(jsonObject.optString("resMsg", "该卡为副卡"));
                    }
                    return viceCardListResp;
                } else if ("222222".equals(resCode) && !"000000".equals(resCode)) {
                    viceCardListResp.setResCode(jsonObject.optString("resCode"));
                    viceCardListResp.setResMsg(jsonObject.optString("resMsg"));
                    return viceCardListResp;
                } else if ("222222".equals(resCode) || !"000000".equals(resCode)) {
                    viceCardListResp.setResCode(jsonObject.optString("resCode"));
                    viceCardListResp.setResMsg(jsonObject.optString("resMsg"));
                    return viceCardListResp;
                } else {
                    showErrorMessage(handler,
                            jsonObject.optString("resMsg", "无法读到数据！"));
                    return viceCardListResp;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                showErrorMessage(handler, "无法读到数据！");
                return null;
            }

        }
        return null;
    }

    /**
     * 快捷支付地址返回解析
     */
    private KjtPayResultResp analysisGetKjtRedirectUrl(String json,
                                                       KjtPayResultResp kjtPayResultResp, Handler handler) {
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject object = new JSONObject(json);
                String resCode = object.optString("resCode");
                Log.i("TAG", "resCode = " + resCode);
                // redirectUrl becomes "" if absent, because optString is used. The caller gets a
                // filled response either way and must check the URL before using it.
                if ("000000".equals(resCode)) {
                    kjtPayResultResp.setResCode(object.optString("resCode"));
                    kjtPayResultResp.setResMsg(object.optString("resMsg"));
                    kjtPayResultResp.setRedirectUrl(object
                            .optString("redirectUrl"));
                    return kjtPayResultResp;
                } else {
                    // Any code other than "000000" posts the server's resMsg and returns the
                    // object without a redirect URL set.
                    showErrorMessage(handler,
                            object.optString("resMsg", "无法读到数据"));
                    return kjtPayResultResp;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                showErrorMessage(handler, "无法读到数据");
                return null;
            }

        }
        return null;
    }

    /**
     * 调用快捷卡返回结果解析
     *
     * @throws UnsupportedEncodingException
     */
    private KjtRedirectResultResp analysisGetKjtRedirectResultResp(String json,
                                                                   KjtRedirectResultResp kjtRedirectResultResp, Handler handler)
            throws UnsupportedEncodingException {
        if (!TextUtils.isEmpty(json)) {
            // The whole raw reply is logged before parsing. An empty body skips everything and
            // returns null.
            Log.d("content", json);
            // Util.getKjtPayUrl turns the reply into a key/value map, and its is_success entry
            // chooses the branch below.
            Map<String, String> result = Util.getKjtPayUrl(json);
            if ("T".equals(result.get("is_success"))) {
                // resCode is set to the literal "T" rather than to a server code. Callers of this
                // response therefore compare against "T", not "000000".
                kjtRedirectResultResp.setResCode("T");
                // The stored URL is cashierUrl with "&memberType=" and the memberType entry
                // appended. For example, "p?id=1" and "2" give "p?id=1&memberType=2". A missing
                // entry is joined as the text "null" by string concatenation.
                kjtRedirectResultResp.setCashierUrl(result.get("cashierUrl")
                        + "&memberType=" + result.get("memberType"));
                Log.d("getCashierUrl", kjtRedirectResultResp.getCashierUrl());
                return kjtRedirectResultResp;
            } else if ("F".equals(result.get("is_success"))) {
                // "F" posts the error_message entry and returns the response without a cashier
                // URL. Any other is_success value, a missing one included, falls through to null
                // with no message.
                showErrorMessage(handler,
                        result.get("error_message"));
                return kjtRedirectResultResp;
            }
        }
        return null;
    }

    /**
     * 修改密码返回解析
     */
    private Result analysisGetModifyPassword(String json, Result result,
                                             Handler handler) {
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject object = new JSONObject(json);
                String resCode = object.optString("resCode");
                Log.i("TAG", "resCode = " + resCode);
                // On "000000" only resCode and resMsg are copied; any other code posts resMsg or
                // the fixed text and returns result unfilled.
                if ("000000".equals(resCode)) {
                    result.setResCode(object.optString("resCode"));
                    result.setResMsg(object.optString("resMsg"));
                    return result;
                } else {
                    showErrorMessage(handler,
                            object.optString("resMsg", "无法读到数据"));
                    return result;
                }
            } catch (JSONException e) {
                // Bad JSON posts the fixed text without the exclamation mark used by most other
                // parsers here, then returns null.
                e.printStackTrace();
                showErrorMessage(handler, "无法读到数据");
                return null;
            }

        }
        return null;
    }

    /**
     * 重置密码返回解析
     */
    private Result analysisGetPassword(String json, Result result,
                                       Handler handler) {
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject object = new JSONObject(json);
                String resCode = object.optString("resCode");
                Log.i("TAG", "resCode = " + resCode);
                // Same rule as the password-change parser: fields are copied only for "000000",
                // and everything else posts a message, with null returned only for bad JSON or an
                // empty body.
                if ("000000".equals(resCode)) {
                    result.setResCode(object.optString("resCode"));
                    result.setResMsg(object.optString("resMsg"));
                    return result;
                } else {
                    showErrorMessage(handler,
                            object.optString("resMsg", "无法读到数据"));
                    return result;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                showErrorMessage(handler, "无法读到数据");
                return null;
            }

        }
        return null;
    }

    /**
     * 发送验证码返回解析
     */
    private Result analysisSMSCheckCode(String json, Result result,
                                        Handler handler) {
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject object = new JSONObject(json);
                String resCode = object.optString("resCode");
                Log.i("TAG", "resCode = " + resCode);
                // Fields are copied only when resCode is "000000". Otherwise the server's resMsg
                // is posted, so a failed send reaches the handler even though the caller's
                // network-failure path is silent.
                if ("000000".equals(resCode)) {
                    result.setResCode(object.optString("resCode"));
                    result.setResMsg(object.optString("resMsg"));
                    return result;
                } else {
                    showErrorMessage(handler,
                            object.optString("resMsg", "无法读到数据"));
                    return result;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                showErrorMessage(handler, "无法读到数据");
                return null;
            }

        }
        return null;
    }

    /**
     * 安装统计返回解析
     */
    private Result analysisCountInstall(String json, Result result,
                                        Handler handler) {
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject object = new JSONObject(json);
                String resCode = object.optString("resCode");
                Log.i("TAG", "resCode = " + resCode);
                // The install report is accepted only on "000000". Any other code posts resMsg and
                // returns result unfilled, so its resCode is not updated.
                if ("000000".equals(resCode)) {
                    result.setResCode(object.optString("resCode"));
                    result.setResMsg(object.optString("resMsg"));
                    return result;
                } else {
                    showErrorMessage(handler,
                            object.optString("resMsg", "无法读到数据！"));
                    return result;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                showErrorMessage(handler, "无法读到数据！");
                return null;
            }

        }
        return null;
    }

    /**
     * 判断手机号码是不是电信号码返回解析
     */
    private CheckPhoneNumResp analysisCheckPhoneNumData(String json,
                                                        CheckPhoneNumResp checkPhoneNumResp, Handler handler) {
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                String resCode = jsonObject.optString("resCode");
                Log.i("TAG", "resCode = " + resCode);
                if ("000000".equals(resCode)) {
                    checkPhoneNumResp.setResCode(jsonObject.optString("resCode"));
                    checkPhoneNumResp.setResMsg(jsonObject.optString("resMsg"));
                    // isTellingAccount is stored as received, or as "" when absent; this class
                    // does not interpret it.
                    checkPhoneNumResp.setIsTellingAccount(jsonObject
                            .optString("isTellingAccount"));
                    return checkPhoneNumResp;
                } else {
                    // For any other code, resCode is still copied and resMsg falls back to the
                    // fixed text only when the key is absent. This differs from the other parsers,
                    // which post the message instead of storing it.
                    checkPhoneNumResp.setResCode(jsonObject.optString("resCode"));// 异常处理代码
                    checkPhoneNumResp
                            .setResMsg(jsonObject.optString("resMsg", "您输入的手机号码有误，暂不支持充值"));
                    return checkPhoneNumResp;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                showErrorMessage(handler, "无法读到数据！");
                return null;
            }

        }
        return null;
    }

    /**
     * Parses the payment-parameter reply. On "000000" it copies each key with optString, so any
     * absent parameter becomes "" rather than causing an error.
     */
    private WXPayResultResp analysisWXPayData(String json,
                                              WXPayResultResp wxPayResultResp, Handler handler) {
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                String resCode = jsonObject.optString("resCode");
                Log.i("TAG", "succ = " + resCode);
                if ("000000".equals(resCode)) {
                    wxPayResultResp.setResCode(jsonObject.optString("resCode"));
                    wxPayResultResp.setResMsg(jsonObject.optString("resMsg"));
                    wxPayResultResp.setPartnerId(jsonObject.optString("partnerId"));
                    // The JSON key is prePayId, while the setter is setPrepayId; only the key
                    // spelling matters to the server contract.
                    wxPayResultResp.setPrepayId(jsonObject.optString("prePayId"));
                    wxPayResultResp.setNonceStr(jsonObject.optString("nonceStr"));
                    wxPayResultResp.setTimeStamp(jsonObject.optString("timeStamp"));
                    wxPayResultResp.setSign(jsonObject.optString("sign"));
                    wxPayResultResp.setAppId(jsonObject.optString("appId"));
                    wxPayResultResp.setAppKey(jsonObject.optString("appKey"));
                    return wxPayResultResp;
                } else {
                    showErrorMessage(handler,
                            jsonObject.optString("resMsg", "无法读到数据！"));
                    return wxPayResultResp;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                showErrorMessage(handler, "无法读到数据！");
                return null;
            }

        }
        return null;
    }

    /***
     * 支付宝订单返回解析
     *
     * @param json
     * @param alipayOrderResp
     * @param handler
     */
    private AlipayOrderResp analysisAlipayOrderData(String json,
                                                    AlipayOrderResp alipayOrderResp, Handler handler) {
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                String resCode = jsonObject.optString("resCode");
                // Logs through LogUtil rather than android.util.Log, unlike most parsers here.
                LogUtil.i("TAG", "succ = " + resCode);
                if ("000000".equals(resCode)) {
                    resCode = jsonObject.optString("resCode");
                    alipayOrderResp.setResCode(resCode);
                    LogUtil.i("TAG", "resCode = " + resCode);
                    String resMsg = jsonObject.optString("resMsg");
                    alipayOrderResp.setResMsg(resMsg);
                    LogUtil.i("TAG", "resMsg = " + resMsg);

                    // order is taken as a single string and stored unchanged, with no parsing or
                    // validation here.
                    String order = jsonObject.optString("order");
                    alipayOrderResp.setOrder(order);
                    LogUtil.i("TAG", "order = " + order);
                    return alipayOrderResp;
                } else {
                    showErrorMessage(handler,
                            jsonObject.optString("resMsg", "无法读到数据！"));
                    return alipayOrderResp;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                showErrorMessage(handler, "无法读到数据！");
                return null;
            }

        }
        return null;
    }

    /**
     * Parses the advertisement list. On "000000" it sets resCode and resMsg and then builds one
     * ADInfo for each array item.
     */
    private ADInfoResp analysisAdInfoData(String json, ADInfoResp adInfoResp,
                                          Handler handler) {
        if (!TextUtils.isEmpty(json)) {
            try {
                ArrayList<ADInfo> adInfos = new ArrayList<ADInfo>();
                JSONObject jsonObject = new JSONObject(json);
                String succ = jsonObject.optString("resCode");
                Log.i("ADInfoResp", "succ = " + succ);
                if ("000000".equals(succ)) {
                    String resCode = jsonObject.optString("resCode");
                    adInfoResp.setResCode(resCode);
                    adInfoResp.setResMsg(jsonObject.optString("resMsg"));
                    Log.i("ADInfoResp", "resCode = " + resCode);
                    JSONArray adListarray = jsonObject.optJSONArray("adList");
                    // An absent or empty adList leaves the ad list on adInfoResp untouched rather
                    // than setting an empty list, so callers should treat it as possibly unset.
                    if (adListarray != null && adListarray.length() > 0) {
                        for (int i = 0; i < adListarray.length(); i++) {
                            ADInfo adInfo = new ADInfo();
                            JSONObject jsonItem = adListarray.optJSONObject(i);
                            // Each of the five keys must be present: getString throws otherwise,
                            // and the catch drops every ad already parsed, returning null.
                            adInfo.setAdID(jsonItem.getString("adID"));
                            adInfo.setAdPicUrl(jsonItem.getString("adPicUrl"));
                            adInfo.setAdSortID(jsonItem.getString("adSortID"));
                            adInfo.setAdTitle(jsonItem.getString("adTitle"));
                            adInfo.setAdWebUrl(jsonItem.getString("adWebUrl"));
                            adInfos.add(adInfo);
                            Log.i("ADInfoResp", "adInfo = " + adInfo);
                        }
                        adInfoResp.setAdInfos(adInfos);
                    }
                    return adInfoResp;
                } else {
                    showErrorMessage(handler,
                            jsonObject.optString("resMsg", "无法读到数据！"));
                    return adInfoResp;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                showErrorMessage(handler, "无法读到数据！");
                return null;
            }

        }
        return null;
    }

    /**
     * 登录商城返回解析
     */
    private MallLoginResp analysisMallLoginInfoData(String json,
                                                    MallLoginResp mallLoginResp, Handler handler) {
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                String succ = jsonObject.optString("resCode");
                Log.i("TAG", "succ = " + succ);
                if ("000000".equals(succ)) {
                    mallLoginResp.setResCode(jsonObject.optString("resCode"));
                    mallLoginResp.setResMsg(jsonObject.optString("resMsg"));
                    mallLoginResp.setSessionID(jsonObject.optString("sessionID"));
                    mallLoginResp.setToken(jsonObject.optString("token"));
                    mallLoginResp.setInfo(jsonObject.optString("info"));
                    // pwdInvalinDateCount is kept as the raw string; no count is computed here.
                    mallLoginResp.setPwdInvalinDateCount(jsonObject
                            .optString("pwdInvalinDateCount"));
                    // The user ID and phone number are copied here, and this mall-login parser is
                    // the only one in the class that copies phoneNum.
                    mallLoginResp.setUserID(jsonObject.optString("userID"));
                    mallLoginResp
                            .setPhoneNum(jsonObject.optString("phoneNum"));
                    return mallLoginResp;
                } else {
                    showErrorMessage(handler,
                            jsonObject.optString("resMsg", "无法读到数据！"));
                    return mallLoginResp;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                showErrorMessage(handler, "无法读到数据！");
                return null;
            }

        }
        return null;
    }

    /**
     * 获取商城订单列表返回解析
     */
    private OrderListResp analysisOrdersData(String json,
                                             OrderListResp orderListResp, Handler handler) {
        if (!TextUtils.isEmpty(json)) {
            try {
                ArrayList<OrderList> orderLists = new ArrayList<OrderList>();
                JSONObject jsonObject = new JSONObject(json);
                String resCode = jsonObject.optString("resCode");
                Log.i("TAG", "resCode = " + resCode);
                if ("000000".equals(resCode)) {
                    orderListResp.setResCode(jsonObject.optString("resCode"));
                    orderListResp.setResMsg(jsonObject.optString("resMsg"));
                    // isExistNextPage is copied before the list is read, so it is set even when
                    // the order array is absent.
                    orderListResp.setIsExistNextPage(jsonObject
                            .optString("isExistNextPage"));
                    JSONArray array = jsonObject.optJSONArray("orderList");
                    if (array != null && array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            OrderList orderList = new OrderList();
                            JSONObject jsonItem = array.optJSONObject(i);
                            // All eight order fields use getString, so one order missing any of
                            // them makes the whole call return null, with the fixed message
                            // posted.
                            orderList.setOrderId(jsonItem.getString("orderId"));
                            orderList.setStatus(jsonItem.getString("status"));
                            orderList.setRemark(jsonItem.getString("remark"));
                            orderList.setType(jsonItem.getString("type"));
                            orderList.setTotalPrice(jsonItem
                                    .getString("totalPrice"));
                            orderList.setPayStatus(jsonItem
                                    .getString("payStatus"));
                            orderList.setCreateTime(jsonItem
                                    .getString("createTime"));
                            orderList.setAddress(jsonItem.getString("address"));
                            orderLists.add(orderList);
                        }
                        orderListResp.setOrderList(orderLists);
                    }
                    return orderListResp;
                } else {
                    showErrorMessage(handler,
                            jsonObject.optString("resMsg", "无法读到数据！"));
                    return orderListResp;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                showErrorMessage(handler, "无法读到数据！");
                return null;
            }

        }
        return null;
    }

    /**
     * 获取订单内商品列表返回解析
     */
    private OrderGoodsListResp analysisOrderGoodsData(String json,
                                                      OrderGoodsListResp orderGoodsListResp, Handler handler) {
        if (!TextUtils.isEmpty(json)) {
            try {
                ArrayList<OrderGoodsList> orderGoodsLists = new ArrayList<OrderGoodsList>();
                JSONObject jsonObject = new JSONObject(json);
                String resCode = jsonObject.optString("resCode");
                Log.i("TAG", "resCode = " + resCode);
                if ("000000".equals(resCode)) {
                    orderGoodsListResp.setResCode(jsonObject.optString("resCode"));
                    orderGoodsListResp.setResMsg(jsonObject.optString("resMsg"));
                    // isExistNextPage is copied as sent; the caller decides paging from this
                    // string.
                    orderGoodsListResp.setIsExistNextPage(jsonObject
                            .optString("isExistNextPage"));
                    JSONArray array = jsonObject.optJSONArray("orderGoodsList");
                    if (array != null && array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            OrderGoodsList orderGoodsList = new OrderGoodsList();
                            JSONObject jsonItem = array.optJSONObject(i);
                            // All seven goods keys are required per item; a single missing key
                            // throws and discards the list built so far.
                            orderGoodsList.setProductId(jsonItem
                                    .getString("productId"));
                            orderGoodsList.setProductName(jsonItem
                                    .getString("productName"));
                            orderGoodsList.setOrderSum(jsonItem
                                    .getString("orderSum"));
                            orderGoodsList
                                    .setPrice(jsonItem.getString("price"));
                            orderGoodsList
                                    .setStatus(jsonItem.getString("status"));
                            orderGoodsList
                                    .setRemark(jsonItem.getString("remark"));
                            orderGoodsList.setProductPicMin(jsonItem
                                    .getString("productPicMin"));
                            orderGoodsLists.add(orderGoodsList);
                        }
                        orderGoodsListResp.setOrderGoodsList(orderGoodsLists);
                    }
                    return orderGoodsListResp;
                } else {
                    showErrorMessage(handler,
                            jsonObject.optString("resMsg", "无法读到数据！"));
                    return orderGoodsListResp;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                showErrorMessage(handler, "无法读到数据！");
                return null;
            }

        }
        return null;
    }


    /**
     * 获取用户信息返回解析
     */
    private ClientResp analysisClientData(String json, ClientResp clientResp,
                                          Handler handler) {
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                String resCode = jsonObject.optString("resCode");
                Log.i("TAG", "resCode = " + resCode);
                if ("000000".equals(resCode)) {
                    // Every field uses optString, so absent keys become "" and never cause the
                    // null-returning catch path.
                    clientResp.setResCode(jsonObject.optString("resCode"));
                    clientResp.setResMsg(jsonObject.optString("resMsg"));
                    clientResp.setCustID(jsonObject.optString("custID"));
                    clientResp.setCustName(jsonObject.optString("custName"));
                    clientResp.setCustSex(jsonObject.optString("custSex"));
                    clientResp.setEducation(jsonObject.optString("education"));
                    clientResp.setEmail(jsonObject.optString("email"));
                    clientResp.setCustLove(jsonObject.optString("custLove"));
                    clientResp.setCustAddress(jsonObject
                            .optString("custAddress"));
                    clientResp.setCustTypeName(jsonObject
                            .optString("custTypeName"));
                    clientResp.setCertName(jsonObject.optString("certName"));
                    clientResp.setCertCode(jsonObject.optString("certCode"));
                    clientResp.setCustDate(jsonObject.optString("custDate"));
                    return clientResp;
                } else {
                    showErrorMessage(handler,
                            jsonObject.optString("resMsg", "无法读到数据！"));
                    return clientResp;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                showErrorMessage(handler, "无法读到数据！");
                return null;
            }
        }
        return null;
    }

    /**
     * 获取余额信息返回解析
     */
    private BalanceResp analysisBalanceData(String json,
                                            BalanceResp balanceResp, Handler handler) {
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                String resCode = jsonObject.optString("resCode");
                Log.i("TAG", "resCode = " + resCode);
                if ("000000".equals(resCode)) {
                    balanceResp.setResCode(jsonObject.optString("resCode"));
                    balanceResp.setResMsg(jsonObject.optString("resMsg"));
                    // The account fields, including both balances, the expiry date and
                    // realTimeBill, are copied as strings exactly as received.
                    balanceResp.setAccountId(jsonObject.optString("accountId"));
                    balanceResp.setAccountName(jsonObject
                            .optString("accountName"));
                    balanceResp.setAccountBalance(jsonObject
                            .optString("accountBalance"));
                    balanceResp.setExpireDate(jsonObject.optString("expireDate"));
                    balanceResp.setPreAccountBalance(jsonObject
                            .optString("preAccountBalance"));
                    balanceResp.setPhoneNumber(jsonObject
                            .optString("phoneNumber"));
                    balanceResp.setRealTimeBill(jsonObject
                            .optString("realTimeBill"));
                    return balanceResp;
                } else {
                    showErrorMessage(handler,
                            jsonObject.optString("resMsg", "无法读到数据！"));
                    return balanceResp;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                showErrorMessage(handler, "无法读到数据！");
                return null;
            }

        }
        return null;
    }

    /**
     * 修改用户信息返回解析
     */
    private Result analysisClientModifyData(String json, Result result,
                                            Handler handler) {
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                String resCode = jsonObject.optString("resCode");
                Log.i("TAG", "resCode = " + resCode);
                // Only "000000" copies resCode and resMsg; the server's message is posted for
                // every other code.
                if ("000000".equals(resCode)) {
                    result.setResCode(jsonObject.optString("resCode"));
                    result.setResMsg(jsonObject.optString("resMsg"));
                    return result;
                } else {
                    showErrorMessage(handler,
                            jsonObject.optString("resMsg", "无法读到数据！"));
                    return result;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                showErrorMessage(handler, "无法读到数据！");
                return null;
            }

        }
        return null;
    }

    /**
     * 内部登录接口返回解析
     */
    private Result analysisHaierInnerLoginData(String json, Result result,
                                               Handler handler) {
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                String resCode = jsonObject.optString("resCode");
                Log.i("TAG", "resCode = " + resCode);
                if ("000000".equals(resCode)) {
                    result.setResCode(jsonObject.optString("resCode"));
                    result.setResMsg(jsonObject.optString("resMsg"));
                    return result;
                } else if ("000001".equals(resCode)) {
                    result.setResCode(jsonObject.optString("resCode"));
                    result.setResMsg(jsonObject.optString("resMsg"));
                    return result;
                } else {
                    showErrorMessage(handler,
                            jsonObject.optString("resMsg", "无法读到数据！"));
                    return result;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                showErrorMessage(handler, "无法读到数据！");
                return null;
            }
        }
        return null;

    }

    /**
     * 修改号码业务返回解析
     */
    private Result analysisNumberModifyData(String json, Result result,
                                            Handler handler) {
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                String resCode = jsonObject.optString("resCode");
                Log.i("TAG", "resCode = " + resCode);
                // Only "000000" fills result. Other codes post the server text and return result,
                // and bad JSON posts the fixed text and returns null.
                if ("000000".equals(resCode)) {
                    result.setResCode(jsonObject.optString("resCode"));
                    result.setResMsg(jsonObject.optString("resMsg"));
                    return result;
                } else {
                    showErrorMessage(handler,
                            jsonObject.optString("resMsg", "无法读到数据！"));
                    return result;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                showErrorMessage(handler, "无法读到数据！");
                return null;
            }
        }
        return null;

    }

    /**
     * 获取手机号码状态返回解析
     */
    private NumberStateResp analysisNumberStateData(String json,
                                                    NumberStateResp numberStateResp, Handler handler) {
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                String resCode = jsonObject.optString("resCode");
                Log.i("TAG", "resCode = " + resCode);
                if ("000000".equals(resCode)) {
                    numberStateResp.setResCode(jsonObject.optString("resCode"));
                    numberStateResp.setResMsg(jsonObject.optString("resMsg"));
                    // The JSON key is the upper-case "OPType"; it becomes "" if absent.
                    numberStateResp.setOPType(jsonObject.optString("OPType"));
                    return numberStateResp;
                } else {
                    showErrorMessage(handler,
                            jsonObject.optString("resMsg", "无法读到数据！"));
                    return numberStateResp;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                showErrorMessage(handler, "无法读到数据！");
                return null;
            }

        }
        return null;
    }

    /**
     * 手机登陆返回解析
     */
    private PhoneLoginResp analysisPhoneLoginInfoData(String json,
                                                      PhoneLoginResp phoneLoginResp, Handler handler) {
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                String succ = jsonObject.optString("resCode");
                Log.i("TAG", "succ = " + succ);
                if ("000000".equals(succ)) {
                    phoneLoginResp.setResCode(jsonObject.optString("resCode"));
                    phoneLoginResp.setResMsg(jsonObject.optString("resMsg"));
                    // The session fields are copied with optString, so a successful reply without
                    // sessionID or token yields "" for them instead of an error.
                    phoneLoginResp.setSessionID(jsonObject.optString("sessionID"));
                    phoneLoginResp.setToken(jsonObject.optString("token"));
                    phoneLoginResp.setInfo(jsonObject.optString("info"));
                    phoneLoginResp.setPwdInvalinDateCount(jsonObject
                            .optString("pwdInvalinDateCount"));
                    phoneLoginResp.setUserID(jsonObject.optString("userID"));
                    return phoneLoginResp;
                } else {
                    showErrorMessage(handler,
                            jsonObject.optString("resMsg", "无法读到数据！"));
                    return phoneLoginResp;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                showErrorMessage(handler, "无法读到数据！");
                return null;
            }

        }
        return null;
    }

    /**
     * 获取剩余流量/语音/短信返回解析
     */
    private PackageResp analysisPackageMargenData(String json,
                                                  PackageResp packageResp, Handler handler) {
        if (!TextUtils.isEmpty(json)) {
            try {
                ArrayList<PackageList> packageLists = new ArrayList<PackageList>();
                JSONObject jsonObject = new JSONObject(json);
                String resCode = jsonObject.optString("resCode");
                Log.i("TAG", "resCode = " + resCode);
                if ("000000".equals(resCode)) {
                    packageResp.setResCode(jsonObject.optString("resCode"));
                    packageResp.setResMsg(jsonObject.optString("resMsg"));
                    // mainId is only read to be logged and is not stored on packageResp.
                    String mainId = jsonObject.optString("mainId");
                    Log.i(TAG, "mainId = " + mainId);
                    Log.i(TAG, "mainId = " + mainId);
                    JSONArray array = jsonObject.optJSONArray("packageList");
                    if (array != null && array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            PackageList packageList = new PackageList();
                            JSONObject jsonItem = array.optJSONObject(i);
                            // queryType, total, surplus and packageType are all required for each
                            // entry, and their values stay strings.
                            packageList.setQueryType(jsonItem
                                    .getString("queryType"));
                            packageList.setTotal(jsonItem.getString("total"));
                            packageList.setSurplus(jsonItem.getString("surplus"));
                            packageList.setPackageType(jsonItem
                                    .getString("packageType"));
                            packageLists.add(packageList);
                        }
                        packageResp.setPackageLists(packageLists);
                    }
                    return packageResp;
                } else {
                    showErrorMessage(handler,
                            jsonObject.optString("resMsg", "无法读到数据！"));
                    return packageResp;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                showErrorMessage(handler, "无法读到数据！");
                return null;
            }
        }
        return null;
    }

    /**
     * 获取业务信息返回解析
     */
    private BusinessListResp analysisBusinessListData(String json,
                                                      BusinessListResp businessListResp, Handler handler) {
        if (!TextUtils.isEmpty(json)) {
            try {
                ArrayList<BusinessList> businessLists = new ArrayList<BusinessList>();
                JSONObject jsonObject = new JSONObject(json);
                String resCode = jsonObject.optString("resCode");
                Log.i("TAG", "resCode = " + resCode);
                if ("000000".equals(resCode)) {
                    businessListResp.setResCode(jsonObject.optString("resCode"));
                    businessListResp.setResMsg(jsonObject.optString("resMsg"));
                    // The business list is set only when the array has at least one entry;
                    // otherwise the field on businessListResp is left as it was.
                    JSONArray array = jsonObject.optJSONArray("businessList");
                    if (array != null && array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            BusinessList businessList = new BusinessList();
                            JSONObject jsonItem = array.optJSONObject(i);
                            businessList.setBusinessName(jsonItem
                                    .getString("businessName"));
                            businessList.setEffectiveTime(jsonItem
                                    .getString("effectiveTime"));
                            businessList.setExpirationTime(jsonItem
                                    .getString("expirationTime"));
                            businessLists.add(businessList);
                        }
                        businessListResp.setBusinessLists(businessLists);
                    }
                    return businessListResp;
                } else {
                    showErrorMessage(handler,
                            jsonObject.optString("resMsg", "无法读到数据！"));
                    return businessListResp;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                showErrorMessage(handler, "无法读到数据！");
                return null;
            }

        }
        return null;
    }

    /**
     * 缴费记录返回解析
     */
    private PayListResp analysisPayHistoryListData(String json,
                                                   PayListResp payListResp, Handler handler) {
        if (!TextUtils.isEmpty(json)) {
            try {
                ArrayList<PayList> payLists = new ArrayList<PayList>();
                JSONObject jsonObject = new JSONObject(json);
                String resCode = jsonObject.optString("resCode");
                Log.i("TAG", "resCode = " + resCode);
                if ("000000".equals(resCode)) {
                    resCode = jsonObject.optString("resCode");
                    payListResp.setResCode(resCode);
                    payListResp.setResMsg(jsonObject.optString("resMsg"));
                    JSONArray array = jsonObject.optJSONArray("payList");
                    // Logs the raw array text with the resCode value as the log tag;
                    // String.valueOf prints "null" when the array is absent.
                    LogUtil.i(resCode, String.valueOf(array));
                    if (array != null && array.length() > 0) {
                        // The loop runs from the last index down to 0, so the server's [p1, p2,
                        // p3] becomes the list [p3, p2, p1].
                        for (int i = array.length() - 1; i >= 0; i--) {
                            PayList payList = new PayList();
                            JSONObject jsonItem = array.optJSONObject(i);
                            // The key is spelled paymentMenthodName, to match the setter and the
                            // server reply; all four keys are required.
                            payList.setPaymentMenthodName(jsonItem
                                    .getString("paymentMenthodName"));
                            payList.setPaymentChannel(jsonItem
                                    .getString("paymentChannel"));
                            payList.setPaymentDate(jsonItem
                                    .getString("paymentDate"));
                            payList.setAmount(jsonItem.getString("amount"));
                            payLists.add(payList);
                        }
                        payListResp.setPayLists(payLists);
                    }
                    return payListResp;
                } else {
                    showErrorMessage(handler,
                            jsonObject.optString("resMsg", "无法读到数据！"));
                    return payListResp;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                showErrorMessage(handler, "无法读到数据！");
                return null;
            }

        }
        return null;
    }

    /**
     * 账单查询返回解析
     */
    private BillListResp analysisBillListData(String json,
                                              BillListResp billListResp, Handler handler) {
        if (!TextUtils.isEmpty(json)) {
            try {
                ArrayList<BillList> billLists = new ArrayList<BillList>();
                JSONObject jsonObject = new JSONObject(json);
                String resCode = jsonObject.optString("resCode");
                Log.i("TAG", "resCode = " + resCode);
                if ("000000".equals(resCode)) {
                    billListResp.setResCode(jsonObject.optString("resCode"));
                    billListResp.setResMsg(jsonObject.optString("resMsg"));
                    JSONArray array = jsonObject.optJSONArray("billList");
                    if (array != null && array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            BillList billList = new BillList();
                            JSONObject jsonItem = array.optJSONObject(i);
                            // Each bill item carries its own code, which is read with getString,
                            // so an item without one throws and the call returns null.
                            String code = jsonItem.getString("code");
                            // Only items whose code is "000000" are added, and the others are
                            // skipped silently. Example: codes ["000000", "100001", "000000"] give
                            // a two-month list.
                            if (code.equals("000000")) {
                                billList.setTotalFee(jsonItem
                                        .getString("totalFee"));
                                billList.setCode(code);
                                billList.setMsg(jsonItem.getString("msg"));
                                billList.setYearMonth(jsonItem
                                        .getString("yearMonth"));
                                billLists.add(billList);
                            }
                        }
                        // If every item is skipped, an empty list is still set. An absent or empty
                        // billList instead leaves the field untouched.
                        billListResp.setBillLists(billLists);
                    }
                    return billListResp;
                } else {
                    showErrorMessage(handler,
                            jsonObject.optString("resMsg", "无法读到数据！"));
                    return billListResp;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                showErrorMessage(handler, "无法读到数据！");
                return null;
            }

        }
        return null;
    }

    /**
     * 语音详单查询返回解析
     */
    private VoiceDetailBillListResp analysisVoiceDetailBillListData(
            String json,
            VoiceDetailBillListResp voiceDetailBillListResp, Handler handler) {
        if (!TextUtils.isEmpty(json)) {
            try {
                ArrayList<VoiceDetailBillList> voiceDetailBillLists = new ArrayList<VoiceDetailBillList>();
                JSONObject jsonObject = new JSONObject(json);
                String resCode = jsonObject.optString("resCode");
                Log.i("TAG", "resCode = " + resCode);
                if ("000000".equals(resCode)) {
                    voiceDetailBillListResp.setResCode(jsonObject
                            .optString("resCode"));
                    voiceDetailBillListResp.setResMsg(jsonObject
                            .optString("resMsg"));
                    // isExistNextPage is copied before the records are read, so the caller gets
                    // the paging flag even when this page has no records.
                    voiceDetailBillListResp.setIsExistNextPage(jsonObject
                            .optString("isExistNextPage"));
                    JSONArray array = jsonObject
                            .optJSONArray("voiceDetailBillList");
                    if (array != null && array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            VoiceDetailBillList voiceDetailBillList = new VoiceDetailBillList();
                            JSONObject jsonItem = array.optJSONObject(i);
                            // All seven call-record keys are required per item, and values are
                            // stored as received without conversion.
                            voiceDetailBillList.setBeginDate(jsonItem
                                    .getString("beginDate"));
                            voiceDetailBillList.setCallType(jsonItem
                                    .getString("callType"));
                            voiceDetailBillList.setTeleType(jsonItem
                                    .getString("teleType"));
                            voiceDetailBillList.setCallAddress(jsonItem
                                    .getString("callAddress"));
                            voiceDetailBillList.setTotalDuration(jsonItem
                                    .getString("totalDuration"));
                            voiceDetailBillList.setFeeFlow(jsonItem
                                    .getString("feeFlow"));
                            voiceDetailBillList.setCalledAccNbr(jsonItem
                                    .getString("calledAccNbr"));
                            voiceDetailBillLists.add(voiceDetailBillList);
                        }
                        voiceDetailBillListResp
                                .setVoiceDetailBillLists(voiceDetailBillLists);
                    }
                    return voiceDetailBillListResp;
                } else {
                    showErrorMessage(handler,
                            jsonObject.optString("resMsg", "无法读到数据！"));
                    return voiceDetailBillListResp;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                showErrorMessage(handler, "无法读到数据！");
                return null;
            }

        }
        return null;
    }

    /**
     * 短信详单查询返回解析
     */
    private MsgDetailBillListResp analysisMsgDetailBillListData(
            String json,
            MsgDetailBillListResp msgDetailBillListResp, Handler handler) {
        if (!TextUtils.isEmpty(json)) {
            try {
                ArrayList<MsgDetailBillList> msgDetailBillLists = new ArrayList<MsgDetailBillList>();
                JSONObject jsonObject = new JSONObject(json);
                String resCode = jsonObject.optString("resCode");
                Log.i("TAG", "resCode = " + resCode);
                if ("000000".equals(resCode)) {
                    msgDetailBillListResp.setResCode(jsonObject
                            .optString("resCode"));
                    msgDetailBillListResp
                            .setResMsg(jsonObject.optString("resMsg"));
                    msgDetailBillListResp.setIsExistNextPage(jsonObject
                            .optString("isExistNextPage"));
                    // The array key is smsDetailBillList; a reply that uses any other key leaves
                    // the list on msgDetailBillListResp untouched.
                    JSONArray array = jsonObject
                            .optJSONArray("smsDetailBillList");
                    if (array != null && array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            MsgDetailBillList msgDetailBillList = new MsgDetailBillList();
                            JSONObject jsonItem = array.optJSONObject(i);
                            // Each SMS record needs beginDate, feeFlow and calledAccNbr, and a
                            // missing one fails the whole page.
                            msgDetailBillList.setBeginDate(jsonItem
                                    .getString("beginDate"));
                            msgDetailBillList.setFeeFlow(jsonItem
                                    .getString("feeFlow"));
                            msgDetailBillList.setCalledAccNbr(jsonItem
                                    .getString("calledAccNbr"));
                            msgDetailBillLists.add(msgDetailBillList);
                        }
                        msgDetailBillListResp
                                .setMsgDetailBillLists(msgDetailBillLists);
                    }
                    return msgDetailBillListResp;
                } else {
                    showErrorMessage(handler,
                            jsonObject.optString("resMsg", "无法读到数据！"));
                    return msgDetailBillListResp;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                showErrorMessage(handler, "无法读到数据！");
                return null;
            }

        }
        return null;
    }

    /**
     * 宽带详单查询返回解析
     */
    private BroadbandDetailBillListResp analysisBroadbandDetailBillListData(
            String json,
            BroadbandDetailBillListResp broadbandDetailBillListResp,
            Handler handler) {
        if (!TextUtils.isEmpty(json)) {
            try {
                ArrayList<BroadbandDetailBillList> broadbandDetailBillLists = new ArrayList<BroadbandDetailBillList>();
                JSONObject jsonObject = new JSONObject(json);
                String resCode = jsonObject.optString("resCode");
                Log.i("TAG", "resCode = " + resCode);
                if ("000000".equals(resCode)) {
                    broadbandDetailBillListResp.setResCode(jsonObject
                            .optString("resCode"));
                    broadbandDetailBillListResp.setResMsg(jsonObject
                            .optString("resMsg"));
                    // isExistNextPage is read with optString and becomes "" if absent, while the
                    // array items below must have every key.
                    broadbandDetailBillListResp.setIsExistNextPage(jsonObject
                            .optString("isExistNextPage"));
                    JSONArray array = jsonObject
                            .optJSONArray("broadbandDetailBillList");
                    if (array != null && array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            BroadbandDetailBillList broadbandDetailBillList = new BroadbandDetailBillList();
                            JSONObject jsonItem = array.optJSONObject(i);
                            broadbandDetailBillList.setBeginDate(jsonItem
                                    .getString("beginDate"));
                            broadbandDetailBillList.setTotalFlow(jsonItem
                                    .getString("totalFlow"));
                            broadbandDetailBillList.setCallAddress(jsonItem
                                    .getString("callAddress"));
                            broadbandDetailBillList.setFeeFlow(jsonItem
                                    .getString("feeFlow"));
                            // net_type is the only snake_case key in this class; the setter name
                            // keeps the same spelling.
                            broadbandDetailBillList.setNet_type(jsonItem
                                    .getString("net_type"));
                            broadbandDetailBillList.setTotalDuration(jsonItem
                                    .getString("totalDuration"));
                            broadbandDetailBillLists
                                    .add(broadbandDetailBillList);
                        }
                        broadbandDetailBillListResp
                                .setBroadbandDetailBillLists(broadbandDetailBillLists);
                    }
                    return broadbandDetailBillListResp;
                } else {
                    showErrorMessage(handler,
                            jsonObject.optString("resMsg", "无法读到数据！"));
                    return broadbandDetailBillListResp;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                showErrorMessage(handler, "无法读到数据！");
                return null;
            }

        }
        return null;
    }

    /**
     * 发送此时网络请求返回的错误
     */
    public void showErrorMessage(Handler handler, String errorMessage) {
        // The message text travels in a Bundle under "errorMessage", and receivers look it up by
        // that key.
        Bundle bundle = new Bundle();
        bundle.putString("errorMessage", errorMessage);
        Message message = new Message();
        // what = 4 is the only code this class sends, so a receiving Handler should treat message
        // 4 as an error text from any DataMode call.
        message.what = 4;
        message.setData(bundle);
        // handler must not be null here, because sendMessage is called on it directly. Callers
        // that may lack a Handler avoid this method on their network-failure path.
        handler.sendMessage(message);

    }

    /**
     * 比较网络请求前后状态
     */
    private boolean comparisonNetworkStatus(String[] recStrings, Handler handler) {
        // Element 0 of the reply array is the status text; recStrings must be non-null and have at
        // least one element, and callers then read element 1 as well.
        String httpCode = recStrings[0];// 网络请求状态码
        Log.i(TAG, "CODE_HTTP " + httpCode);

        // "200" is the standard HTTP success code and passes straight through.
        if ("200".equals(httpCode)) { //请求成功

            return true;

        } else if ("2000".equals(httpCode)) {

            Log.i(TAG, "会话过期，重新请求session");

            // "2000" is logged and then accepted like "200", so its element 1 is parsed as a
            // normal body.
            return true;

        } else if ("-1".equals(httpCode)) {


        } else if ("5000".equals(httpCode)) {


        } else if ("10000".equals(httpCode)) {


        } else if ("4000".equals(httpCode)) {


        } else if ("404".equals(httpCode)) {

        } else {

        }

        // Every other status, including "-1", "404", "4000", "5000" and "10000", reaches this
        // return, because those branches do nothing. Callers then retry or give up.
        return false;
    }

}
