/*
 * Shows how many partners the user has, read from the intent extra that start stores under
 * partnersNumKey, and offers a share text view. The count defaults to 0 when the extra is missing,
 * and it is written into a fixed Chinese sentence.
 */
package com.sydarel.chinesebon.exchange;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.TextView;

import com.sydarel.chinesebon.R;
import com.sydarel.chinesebon.RightOutBaseAppCompatActivity;

public class ExchangePartnersMap extends RightOutBaseAppCompatActivity {
    public static String partnersNumKey = "partnersNum";

    private TextView shareView;
    private TextView numView;
    private int partnersNum;

    /**
     * The extra key must match the one read back in onCreate.
     */
    public static void start(Activity act, int partnersNum) {
        Intent intent = new Intent(act, ExchangePartnersMap.class);
        intent.putExtra(partnersNumKey, partnersNum);
        act.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_partners_map);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
        }

        partnersNum = getIntent().getIntExtra(partnersNumKey, 0);

        numView = (TextView)findViewById(R.id.activity_partners_map_num);
        shareView = (TextView)findViewById(R.id.activity_partners_map_share);

        numView.setText("我从美国、英国交到了" + partnersNum + "位新朋友");
        shareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

}
