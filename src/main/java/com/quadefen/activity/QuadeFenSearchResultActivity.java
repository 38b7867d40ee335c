/*
 * Shows a search-result screen built around one list view. onCreate sets the layout and finds the
 * list, then calls init and initListener, which pass straight to the base class and add no
 * behaviour of their own.
 */
package com.quadefen.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.quadefen.R;
import com.quadefen.activity.base.BaseActivity;
import com.quadefen.adapter.QuadeFenSearchResultAdapter;

    public class QuadeFenSearchResultActivity extends BaseActivity {

        private QuadeFenSearchResultAdapter mAdapter;
        private ListView lv_quadefen_result;


        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.id_bear_search_result);

            // Views are looked up before init and initListener run, so both can rely on
            // lv_quadefen_result being set.
            findByID();
            init();
            initListener();
        }


        @Override
        public void findByID() {
            super.findByID();
            // The id must exist in the id_bear_search_result layout. If it does not, findViewById
            // returns null and this field stays null.
            lv_quadefen_result = (ListView) findViewById(R.id.lv_quadefen_result);
        }

        @Override
        public void init() {
            super.init();
        }

        @Override
        public void initListener() {
            super.initListener();
        }

    }
