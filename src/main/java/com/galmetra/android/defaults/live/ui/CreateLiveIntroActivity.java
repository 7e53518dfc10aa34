/*
 * Edits a live activity's introduction and hands it back to the caller. Incoming text fills the
 * field, and the save button returns the trimmed text with RESULT_OK and closes the screen.
 * Leaving by any other way sets no result here.
 */
package com.galmetra.android.defaults.live.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseAppCompatActivity;

/**
 * 编辑直播简介：打开时显示传入的 "live_intro"，保存时以 RESULT_OK 把编辑后的简介放在 "live_intro" 里返回
 */
public class CreateLiveIntroActivity extends BaseAppCompatActivity {
    /**
     * The same key is used for both the input extra and the result extra.
     */
    public static final String LIVE_INTRO_EXTRA = "live_intro";

    private EditText mIntroEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_create_intro);
        initFinishBtn(R.id.return_btn);
        mIntroEditText = findViewById(R.id.live_create_intro_et);
        String intro = getIntent().getStringExtra(LIVE_INTRO_EXTRA);
        if (intro != null) {
            mIntroEditText.setText(intro);
            // Puts the cursor after the prefilled text, so typing continues at its end instead of
            // at position 0.
            mIntroEditText.setSelection(intro.length());
        }
        TextView saveBtn = findViewById(R.id.live_create_intro_save_btn);
        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                // Leading and trailing spaces are trimmed. An intro of only spaces comes back as
                // an empty string, never null.
                data.putExtra(LIVE_INTRO_EXTRA, mIntroEditText.getText().toString().trim());
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }
}
