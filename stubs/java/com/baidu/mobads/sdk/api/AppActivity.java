// Stand-in for Baidu's article (landing page) activity: shows the clicked item's title. Needs a manifest entry.
package com.baidu.mobads.sdk.api;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class AppActivity extends Activity {
    static final String EXTRA_TITLE = "title";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView article = new TextView(this);
        article.setText(getIntent().getStringExtra(EXTRA_TITLE));
        setContentView(article);
    }
}
