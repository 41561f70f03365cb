/*
 * Version information screen. It sets the title, shrinks it when long, and opens the notice screen
 * from its one button; other clicks go to BaseActivity.
 */
package jp.selvedex.avsoft.android.icontrolav2.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import jp.selvedex.avsoft.android.icontrolav2.R;
import jp.selvedex.avsoft.android.icontrolav2.base.BaseActivity;

/**
 * Activity for "Version information".
 */
@SuppressWarnings("hiding")
public class VersionInfoActivity extends BaseActivity {

    /* -------------------------------------------------- */
    /*  Field
     */

    /** view id. */
    private ImageButton noticeButton;

    /* -------------------------------------------------- */
    /*  Method
     */

    /** {@inheritDoc} */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initLayout(R.layout.activity_version_info, "Version Info");
        setLayoutMode(0);

        this.getTitleView().setText(R.string.title_version_information_on);
        // Titles of 18 or more characters drop to size 15, which TextView reads as scaled pixels.
        // Example: a 20-character title becomes size 15, while a 17-character one keeps its layout
        // size.
        if (this.getTitleView().getText().toString().length() >= 18) {
            this.getTitleView().setTextSize(15);
        }
        noticeButton = (ImageButton) findViewById(R.id.version_info_activity_go_version_notice);

        noticeButton.setOnClickListener(this);
    }

    /** {@inheritDoc} */
    @Override
    protected final void onCommunicationError() {
    }

    /** {@inheritDoc} */
    @Override
    public void onClick(View v) {
        if (v == noticeButton) {
            navigateTo(VersionNoticeActivity.class);
        } else {
            super.onClick(v);
        }
    }
}
