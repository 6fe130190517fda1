/*
 * Shows the business menu list and turns a tap on a row into a broadcast that asks for another
 * screen by name.
 */
package com.ralreno.business4haier.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ralreno.business4haier.R;
import com.ralreno.business4haier.view.adapter.BusinessListAdapter;

public class BusinessActivity extends BaseActivity {

    private ListView business_listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business);

        business_listView = (ListView) findViewById(R.id.business_listView);
        initLVBusiness();
    }

    private void initLVBusiness() {

        // The list adapter is built with this activity as its context.
        business_listView.setAdapter(new BusinessListAdapter(this));
        business_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each handled row sends the same action with an activity extra naming the target
                // and login_flag set to true. Position 0 maps to client_modify, 1 to number_modify
                // and 2 to password_modify; any other position sends nothing.
                Intent intent = new Intent("business4Haier_start_activity");
                switch (position) {
                    case 0://帐户信息
                        intent.putExtra("activity", "client_modify");
                        intent.putExtra("login_flag", true);
                        sendBroadcast(intent);
                        break;
                    case 1://号码修改
                        intent.putExtra("activity", "number_modify");
                        intent.putExtra("login_flag", true);
                        sendBroadcast(intent);
                        break;
                    case 2://密码修改
                        intent.putExtra("activity", "password_modify");
                        intent.putExtra("login_flag", true);
                        sendBroadcast(intent);
                        break;
                }
            }
        });
    }
}
