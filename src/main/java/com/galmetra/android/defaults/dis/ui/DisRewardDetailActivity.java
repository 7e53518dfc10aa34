/*
 * Lists the reward details of one message, whose id comes from the "MESSAGE_ID" extra.
 * CircleRewardDetailAdapter is built with that id and does the loading. initData must run before
 * initView, otherwise the adapter would receive a null id.
 */
package com.galmetra.android.defaults.dis.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.defaults.dis.adapter.CircleRewardDetailAdapter;
import com.galmetra.android.mc.comp.listview.TbcListView;

public class DisRewardDetailActivity extends BaseAppCompatActivity {
	private LinearLayout closeBtn;
	private String messageId;
	CircleRewardDetailAdapter circleRewardDetailAdapter;
	private TbcListView listView;
	/**
	 * onResume reloads the list and clears this flag only when it is true.
	 */
	private boolean isUpdate = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView( R.layout.activity_dis_reward_detail);
		initData();
		initView();
	}

	
	private void initView() {
		closeBtn = findViewById(R.id.dis_back_btn);
		if (closeBtn != null) {
			closeBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
		
		listView = findViewById(R.id.dis_reward_detail_list);
		circleRewardDetailAdapter = new CircleRewardDetailAdapter(listView, this, messageId);
		listView.setAdapter(circleRewardDetailAdapter);
		// The initial load; passing true is the same argument onResume uses when it reloads.
		circleRewardDetailAdapter.updateData(true);
	}

	
	private void initData() {
		messageId = getIntent().getStringExtra("MESSAGE_ID");
	}

	
	@Override
	protected void onResume() {
		super.onResume();
		
		if (isUpdate) {
			circleRewardDetailAdapter.updateData(true);
			isUpdate = false;
		}
		
	}
	
}
