/*
 * Loads and shows the vice cards bound to the logged-in user's number. onCreate finds the views,
 * reads the user name from the application's login state, shows a progress bar and starts a
 * NetWorkTask with listener id 25 and fxHandler. bindData reads the reply and then does one of two
 * things: it posts what 2, on which fxHandler attaches the adapter, or it writes a status text
 * into empty_tips. empty_tips becomes the list's empty view only once bindData has run.
 */
package com.ralreno.business4haier.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralreno.business4haier.R;
import com.ralreno.business4haier.RRSApplication;
import com.ralreno.business4haier.data.ViceCardListItem;
import com.ralreno.business4haier.data.ViceCardListResp;
import com.ralreno.business4haier.net.IBindData;
import com.ralreno.business4haier.net.NetWorkTask;
import com.ralreno.business4haier.util.PromptManager;
import com.ralreno.business4haier.view.adapter.ViceCardAdapter;

import java.util.ArrayList;
import java.util.List;

/*
 * 功能描述：显示副卡绑定的界面
 */
public class ViceCardBindActivity extends BaseActivity implements IBindData {
    private ViceCardAdapter adapter;
    private RRSApplication application;
    private TextView empty_tips;
    private String phoneNum;
    //接口返回的数据结构
    private ViceCardListResp viceCardListResp;
    private ListView vice_card_lisView;
    /**
     * Starts empty and is replaced by the response's list in bindData. It can become null there,
     * which fxHandler checks before building the adapter.
     */
    private List<ViceCardListItem> viceCardLists = new ArrayList<>();
    /**
     * 定一个并且初始化handler，用来更新UI
     */
    private Handler fxHandler = new Handler() {
        // The adapter is created only while adapter is null, so only the first what 2 builds it.
        // For what 4, a missing bundle leaves errorMsg null, and the "" prefix turns that into the
        // text "null".
        public void handleMessage(Message msg) {
            int what = msg.what;
            Bundle b = msg.getData();
            switch (what) {
                case 2:
                    //释放进度条
                    PromptManager.hideCustomProgressBar();
                    if (viceCardLists != null) {//如果获取有数据则将数据设置在适配器中并且加载到ListView中
                        if (adapter == null) {
                            //如果是第一次加载的话，新建一个适配器
                            adapter = new ViceCardAdapter(viceCardLists, ViceCardBindActivity.this);//初始化定义的适配器
                            //设置适配器
                            vice_card_lisView.setAdapter(adapter);
                        }
                    } else {
                        //否则显示无数据的提示
                        empty_tips.setText("该卡暂无绑定的副卡");
                    }
                    break;
                case 4:
                    PromptManager.hideCustomProgressBar();
                    String errorMsg = null;
                    if (b != null) {
                        errorMsg = b.getString("errorMessage");
                    }
                    Toast.makeText(ViceCardBindActivity.this,
                            "" + errorMsg, Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        };

    };
    /**
     * Expects getLoginState() to already hold the logged-in user, since phoneNum is read from it
     * and sent as the userID query value.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //布局文件
        setContentView(R.layout.activity_vicecard_bind);
        //初始化提示的标签
        empty_tips = (TextView) findViewById(R.id.activity_vicecrad_empty_tips);
        //初始化listview布局
        vice_card_lisView = (ListView) findViewById(R.id.vice_card_lisView);
        //初始化列表
        initListView();
        //获取引用的ApplicationContext
        application = (RRSApplication) getApplication();
        //获取手机号码
        phoneNum = application.getLoginState().getUserName();
        //显示进度条
        PromptManager.showCustomProgressBar(this);
        //实例化返回数据对象
        viceCardListResp= new ViceCardListResp();
        //将参数传入并且进行网络异步请求
        new  NetWorkTask().execute(this, 25,"http://service.example"
                + "/openplatform/rest/v1/viceCard?"+"userID="+phoneNum, viceCardListResp, fxHandler);
    }
    /**
     * 初始化listview，
     */
    private void initListView() {
        // The click listener body is empty, so tapping a row does nothing.
        vice_card_lisView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
    }
    /**
     * Acts only on listener id 25 and always hides the progress bar. With data, the
     * isMainOrViceCard flag decides: "0" posts what 2, "1" shows the is-vice-card tip, and any
     * other flag shows resMsg unless resCode is "000000". For example, a null flag with resCode
     * "222222" shows resMsg, while a null flag with "000000" leaves empty_tips as it was.
     */
    @Override
    //解析数据
    public void bindData(int listenerId, Object data) {
        // 25：副卡列表接口
        if (listenerId == 25) {
            PromptManager.hideCustomProgressBar();
            if (data != null) {
                viceCardListResp = (ViceCardListResp) data;
                //解析数据
                viceCardLists = viceCardListResp.getViceCardLists();
                String resCode = viceCardListResp.getResCode();
                String resMsg = viceCardListResp.getResMsg();
                if ("0".equals(viceCardListResp.getIsMainOrViceCard())) {
                    fxHandler.sendEmptyMessage(2);
                } else if ("1".equals(viceCardListResp.getIsMainOrViceCard())) {
                    empty_tips.setText("该卡为副卡");
                } else if("222222".equals(resCode)&&!"000000".equals(resCode)){
                    empty_tips.setText(resMsg);
                }else if (!"222222".equals(resCode)&&!"000000".equals(resCode)){
                    empty_tips.setText(resMsg);
                }
            }
            vice_card_lisView.setEmptyView(empty_tips);
        }
    }
    /**
     * Consumes Back: it finishes with the reverse transition and returns true so default handling
     * does not also run. Other keys go to the superclass.
     */
    @Override
    //返回键关闭当前页面
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
