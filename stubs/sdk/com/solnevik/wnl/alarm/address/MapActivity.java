/*
 * Stand-in for the agenda's map screen (stubs/, see README): the map SDK it is built on is not
 * served by any registry, so there is no map to pick a place on. The place is typed instead: a
 * text field (holding the place the entry has, "address_name") and a button that hands the typed
 * place to the entry being edited as an address AnnexEvent, then closes. A place typed anew has no
 * coordinates; an unchanged one keeps those it came with ("loclat", "loclon", "address_add").
 */
package com.solnevik.wnl.alarm.address;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.solnevik.core.util.EventBusUtils;
import com.solnevik.wnl.alarm.event.AnnexEvent;

public class MapActivity extends Activity {

    EditText placeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String name = getIntent().getStringExtra("address_name");
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        placeView = new EditText(this);
        placeView.setHint("地理位置");
        placeView.setText(name);
        Button done = new Button(this);
        done.setText("确定");
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnnexEvent event = new AnnexEvent();
                event.type = 3;
                event.addressName = placeView.getText().toString().trim();
                boolean same = event.addressName.equals(name);
                event.address = same ? getIntent().getStringExtra("address_add") : event.addressName;
                event.latitude = same ? getIntent().getStringExtra("loclat") : "";
                event.longitude = same ? getIntent().getStringExtra("loclon") : "";
                EventBusUtils.postEvent(event);
                finish();
            }
        });
        root.addView(placeView);
        root.addView(done);
        setContentView(root);
    }
}
