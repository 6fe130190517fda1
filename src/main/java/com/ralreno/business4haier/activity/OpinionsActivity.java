/*
 * Feedback form with a remaining-character counter and an optional contact field. Submit rejects
 * blank content, URL-encodes both fields into the query of a caseKey 18 request, and shows a
 * progress bar. bindData stores the parsed Result and posts what 2 with obj 18 to fxHandler. There
 * result code "000000" shows a toast and closes the screen with the reverse animation.
 */
package com.ralreno.business4haier.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ralreno.business4haier.R;
import com.ralreno.business4haier.data.Result;
import com.ralreno.business4haier.net.IBindData;
import com.ralreno.business4haier.net.NetWorkTask;
import com.ralreno.business4haier.util.PromptManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class OpinionsActivity extends BaseActivity implements IBindData,View.OnClickListener  {
	private Result result; // 结果实体类
	/**
	 * Used only to compute the counter. With 180 characters typed the counter shows 20, and with
	 * 205 it shows -5.
	 */
	int maxLength = 200; //最多输入200个字 
	private TextView tv_opinions_statistics;
	private EditText et_contact_information;
	private EditText et_opinions_content;
	private Button bt_opinions_submit;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_opinions);
		initView();
		initData();
	}

	private void initData() {
		
		bt_opinions_submit.setOnClickListener(this);
		et_opinions_content.addTextChangedListener(new TextWatcher() {
			private CharSequence temp;
			private int selectionStart;
			private int selectionEnd;

			@Override  
            public void onTextChanged(CharSequence s, int start, int before, int count) {  
                temp = s;  
            }  

            // 显示剩余可输入字数
            @Override  
            public void afterTextChanged(Editable s) {  
                // Recomputed after every edit from the whole text length, so pasting and deleting
                // update it the same way as typing.
                int number = maxLength - s.length();  
                tv_opinions_statistics.setText(""+(number));  
                selectionStart = et_opinions_content.getSelectionStart();  
                selectionEnd = et_opinions_content.getSelectionEnd();  
            }  

            @Override  
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {  
            }  
        });  
	}

	private void initView() {
		tv_opinions_statistics = (TextView) this.findViewById(R.id.tv_opinions_statistics);
		et_contact_information = (EditText) this.findViewById(R.id.et_contact_information);
		et_opinions_content = (EditText) this.findViewById(R.id.et_opinions_content);
		bt_opinions_submit = (Button) this.findViewById(R.id.bt_opinions_submit);
	}

	//反馈意见
	@Override
	public void bindData(int caseKey, Object object) {
		switch (caseKey) {
		case 18:
			PromptManager.hideCustomProgressBar();
			if(object != null){
				result = ((Result) object);
				// The int 18 is autoboxed into msg.obj and unboxed in the handler's case 2.
				fxHandler.obtainMessage(2, 18).sendToTarget();
			}else{
				Toast.makeText(this, "错误", Toast.LENGTH_SHORT).show();
			}
			
			break;
		}
	}

	
	private Handler fxHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			int what = msg.what;
			Bundle data = msg.getData();
			switch (what) {

			// 客户端和服务器连接异常
			case 4:
				PromptManager.hideCustomProgressBar();
				String errorMessage = null;
				if (data != null) {
					errorMessage = data.getString("errorMessage");
				}
				Toast.makeText(OpinionsActivity.this, errorMessage + "",Toast.LENGTH_SHORT).show();
				break;
			case 2:
				PromptManager.hideCustomProgressBar();
				int requestCode = ((Integer) msg.obj).intValue();
				if (requestCode == 18) {
					// Any other code leaves the form open with the progress bar hidden and no
					// message.
					if (result.getResCode() != null&& result.getResCode().equals("000000")) {
						Toast.makeText(OpinionsActivity.this, "反馈意见提交成功！",Toast.LENGTH_SHORT).show();
						finish();
						overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
					}
				} 
			default:
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_opinions_submit:
			// These stay null only if UTF-8 encoding throws, which cannot happen since every Java
			// platform supports UTF-8.
			String contact =null;
			String content = null;
			try {
				// Encoding keeps spaces, '&' and non-ASCII text from breaking the query: "a b&c"
				// becomes "a+b%26c".
				contact= URLEncoder.encode(et_contact_information.getText().toString(), "UTF-8");
				content=  URLEncoder.encode(et_opinions_content.getText().toString(), "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			// The check uses the raw text trimmed, so whitespace-only feedback is rejected; the
			// contact field may be empty.
			if(et_opinions_content.getText().toString().trim().length() != 0){
				PromptManager.showCustomProgressBar(this);
				result= new Result();
				new NetWorkTask().execute(this, 18, "http://mall.example/openplatform/rest/v1/feedback?contactInfo="+contact+"&advice="+content ,result, fxHandler);
			}else{
				Toast.makeText(this, "反馈意见不能为空，请填写！", Toast.LENGTH_SHORT).show();
			}
			break;

		default:
			break;
		}
		
	}
	
}
