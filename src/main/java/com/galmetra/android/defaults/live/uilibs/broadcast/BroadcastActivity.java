/*
 * Shows a broadcast screen built from the Param found under the "param" extra. Its liveTitle
 * becomes the heading, and its broId is formatted through R.string.live_room_id for the room line.
 */
package com.galmetra.android.defaults.live.uilibs.broadcast;

import android.os.Bundle;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.defaults.live.uilibs.Param;

/**
 * Stand-in for the VHall SDK's broadcaster screen (camera capture and stream push), which is not
 * rebuilt here: it only shows the live's title and the room it would push to, from the "param"
 * extra (Param) that CreateLiveActivity gives it.
 */
public class BroadcastActivity extends BaseAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_broadcaster);
        initFinishBtn(R.id.return_btn);
        // The caller must put a Param under "param", because the following lines read its fields
        // directly.
        Param param = (Param) getIntent().getSerializableExtra("param");
        ((TextView) findViewById(R.id.live_broadcaster_title)).setText(param.liveTitle);
        ((TextView) findViewById(R.id.live_broadcaster_room)).setText(getString(R.string.live_room_id, param.broId));
    }
}
