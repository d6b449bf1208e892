/*
 * Lets an ActivityResultLauncher start any ready-made Intent as given, and hands back the result
 * code and data unchanged as an ActivityResult.
 */
package contract;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.contract.ActivityResultContract;

public final class IntentResultContract extends ActivityResultContract<Intent, ActivityResult> {
    @Override
    public final Intent createIntent(Context context, Intent intent) {
        return intent;
    }

    @Override
    public final ActivityResult parseResult(int resultCode, Intent intent) {
        return new ActivityResult(resultCode, intent);
    }
}
