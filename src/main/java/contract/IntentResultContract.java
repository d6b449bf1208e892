package contract;

import android.content.Intent;

import util.ViewUtils;

public final class IntentResultContract extends ViewUtils {
    @Override
    public final Object parseResult(Intent intent, int i10) {
        // Passes the returned Intent and result code through unchanged, wrapped in one result
        // object.
        return new androidx.activity.result.b_2(intent, i10);
    }
}
