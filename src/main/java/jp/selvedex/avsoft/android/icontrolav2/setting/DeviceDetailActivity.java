/*
 * Read-only screen showing one device's details. onCreate sets the title from a string resource,
 * finds five text views, and fills them from the starting intent's extras named device, model,
 * mac, ip and port.
 */
package jp.selvedex.avsoft.android.icontrolav2.setting;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import jp.selvedex.avsoft.android.icontrolav2.R;
import jp.selvedex.avsoft.android.icontrolav2.base.BaseActivity;

/**
 * This class used to display device's detail information.
 */
public class DeviceDetailActivity extends BaseActivity {

    private TextView titleView;
    private TextView deviceView;
    private TextView ipView;
    private TextView modelView;
    private TextView macView;
    private TextView portView;

    /** {@inheritDoc} */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initLayout(R.layout.device_detail, "");
        setLayoutMode(0);

        this.titleView = getTitleView();
        String title = getResources().getString(R.string.detail_title);
        this.titleView.setText(title);

        Intent intent = getIntent();

        this.deviceView = (TextView) findViewById(R.id.device_data);
        this.modelView = (TextView) findViewById(R.id.model_data);
        this.macView = (TextView) findViewById(R.id.mac_data);
        this.ipView = (TextView) findViewById(R.id.ip_data);
        this.portView = (TextView) findViewById(R.id.port_data);

        // String extras are shown as given; a missing extra makes getStringExtra return null,
        // which the TextView shows as empty text.
        this.deviceView.setText(intent.getStringExtra("device"));
        this.modelView.setText(intent.getStringExtra("model"));
        this.macView.setText(intent.getStringExtra("mac"));
        this.ipView.setText(intent.getStringExtra("ip"));
        // The port extra must be present. It is read as a Serializable and shown through toString,
        // so a number or a string both work, but a missing extra throws NullPointerException here.
        this.portView.setText(intent.getSerializableExtra("port").toString());
    }
}
