/*
 * Shows what a watch request names, taken from the Param under the "param" extra. watch_type picks
 * the title, watchId fills the room line through R.string.live_room_id, and summary is shown as
 * given.
 */
package com.galmetra.android.defaults.live.uilibs.watch;

import android.os.Bundle;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.defaults.live.uilibs.Param;

/**
 * Stand-in for the VHall SDK's player screen (live and replay watching), which is not rebuilt
 * here: it only shows what it was asked to play, from the "param" extra (Param) that
 * LiveDetailActivity gives it: live or replay (watch_type 1 or 2), the room and the summary.
 */
public class WatchActivity extends BaseAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_watch);
        initFinishBtn(R.id.return_btn);
        // A watch_type of 2 selects the replay title, and any other value, 1 included, shows the
        // live title.
        Param param = (Param) getIntent().getSerializableExtra("param");
        ((TextView) findViewById(R.id.live_watch_title)).setText(
                param.watch_type == 2 ? R.string.live_watch_title_replay : R.string.live_watch_title_living);
        ((TextView) findViewById(R.id.live_watch_room)).setText(getString(R.string.live_room_id, param.watchId));
        ((TextView) findViewById(R.id.live_watch_summary)).setText(param.summary);
    }
}
