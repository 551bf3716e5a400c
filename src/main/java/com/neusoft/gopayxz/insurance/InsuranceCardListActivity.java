/*
 * Turns the card list from the intent into one text row per card and returns the tapped card with
 * RESULT_OK. Nothing is fetched, and rows and cards share the same index order.
 */
package com.neusoft.gopayxz.insurance;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.neusoft.gopayxz.R;
import com.neusoft.gopayxz.core.ui.activity.SiActivity;
import com.neusoft.gopayxz.function.actionbar.SiActionBar;
import com.neusoft.gopayxz.insurance.data.SiCardInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择社保卡: lists the cards passed in "request_param_card"; a tap returns the card as "card".
 */
public class InsuranceCardListActivity extends SiActivity {

    private ListView listView;
    private List<SiCardInfo> cards;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insurance_list);
        initView();
        initData();
        initEvent();
    }

    @Override
    protected void initView() {
        listView = (ListView) findViewById(R.id.listView);
        // An empty list shows textViewEmpty instead of a blank list.
        listView.setEmptyView(findViewById(R.id.textViewEmpty));
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void initData() {
        SiActionBar.getTitleAndBackActionBar(getSupportActionBar(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        }, getString(R.string.ins_card_list_title));

        // Unchecked cast: the extra must be a serialized List of SiCardInfo; without it the loop
        // below throws on null.
        cards = (List<SiCardInfo>) getIntent().getSerializableExtra("request_param_card");
        List<String> labels = new ArrayList<>();
        for (SiCardInfo card : cards) {
            // Each row fills ins_card_item with the card number, then the person number, so labels
            // stay index-aligned with cards.
            labels.add(getString(R.string.ins_card_item, card.getSicardNo(), card.getPersonNo()));
        }
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, labels));
    }

    @Override
    protected void initEvent() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // position indexes cards directly; this works because labels were built from cards
                // in the same order, with none skipped.
                intent.putExtra("card", cards.get(position));
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }
}
