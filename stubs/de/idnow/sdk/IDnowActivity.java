// Stands in for the IDnow VideoIdent SDK's identification screen (declared by the SDK's manifest; not served
// by any registry). No identification service is here: it answers its caller at once with the failed
// result code and an error text.
package de.idnow.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public final class IDnowActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(IDnowSDK.RESULT_CODE_FAILED, new Intent()
                .putExtra("resultDataTransactionToken", getIntent().getStringExtra("resultDataTransactionToken"))
                .putExtra("resultDataError", "no identification service here"));
        finish();
    }
}
