/*
 * Shows the text of the app asset notice.txt, decoded as UTF-8, in the screen's one text view. If
 * reading fails, the view shows an empty string.
 */
package jp.selvedex.avsoft.android.icontrolav2.setting;

import android.os.Bundle;
import android.widget.TextView;

import java.io.InputStream;

import jp.selvedex.avsoft.android.icontrolav2.R;
import jp.selvedex.avsoft.android.icontrolav2.base.BaseActivity;

import org.apache.http.util.EncodingUtils;

/**
 * Activity for "Notice".
 */
@SuppressWarnings("hiding")
public class VersionNoticeActivity extends BaseActivity {

    /* -------------------------------------------------- */
    /*  Field
     */

    /** view id. */
    private TextView noticeView;

    /* -------------------------------------------------- */
    /*  Method
     */

    /** {@inheritDoc} */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initLayout(R.layout.activity_version_notice, "Notice");
        setLayoutMode(0);

        noticeView = (TextView) findViewById(R.id.version_notice_activity_txt_notice);

        // Set Notice.
        noticeView.setText(readAssetText("notice.txt"));

    }

    /**
     * Get readText.
     * 
     * @param fileName
     *            File name.
     * @return Notice text.
     */
    private String readAssetText(String fileName) {

        String text = "";

        // try-with-resources closes the asset stream on both success and failure.
        try (InputStream stream = getResources().getAssets().open(fileName)) { // Read asset data.

            // Get size of data.
            int size = stream.available();

            // Reading file into buffer byte.
            byte[] buffer = new byte[size];

            // The buffer is sized by available() and filled with one read call.
            stream.read(buffer);

            text = EncodingUtils.getString(buffer, "UTF-8");

        } catch (Exception e) {

            // Any exception is only printed. text keeps its initial empty value, because it is
            // assigned only after the decode.
            e.printStackTrace();

        }

        return text;
    }

    /** {@inheritDoc} */
    @Override
    protected final void onCommunicationError() {

    }

}
