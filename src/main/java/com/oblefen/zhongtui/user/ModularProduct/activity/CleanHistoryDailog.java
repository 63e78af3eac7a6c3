/*
 * Confirmation screen for clearing history. Cancel just closes it; confirm posts a
 * ProductHistoryItem carrying the caller's type on EventBus and then closes, so the clearing
 * itself is left to whichever subscriber receives that event.
 */
package com.oblefen.zhongtui.user.ModularProduct.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.oblefen.zhongtui.user.ModularProduct.model.ProductHistoryItem;
import com.oblefen.zhongtui.user.R;

import org.greenrobot.eventbus.EventBus;

public class CleanHistoryDailog extends Activity implements View.OnClickListener{

    private int type = -1;
    private Button cancelClean, toDoClean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.clean_history_dialog);
        cancelClean = (Button) findViewById(R.id.bt_cleanhistory_cancel);
        toDoClean = (Button) findViewById(R.id.bt_cleanhistory_ok);
        cancelClean.setOnClickListener(this);
        toDoClean.setOnClickListener(this);
        if (null != getIntent()) {
            // Falls back to -1 when the caller supplied no "type" extra, and that value is passed
            // through unchanged in the posted event.
            type = getIntent().getIntExtra("type", -1);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_cleanhistory_cancel:
                finish();
                break;
            case R.id.bt_cleanhistory_ok:
                // Posted before finish, while this screen still exists.
                EventBus.getDefault().post(new ProductHistoryItem(type));
                finish();
                break;
        }
    }

}
