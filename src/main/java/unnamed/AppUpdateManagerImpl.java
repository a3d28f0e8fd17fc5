/*
 * Requests app update information asynchronously from a service client and starts an update flow
 * from a resolved result. requestUpdateInfo2 checks for a bound service client first. Without one,
 * it returns a task that has already failed with an ApiError. With one, it enqueues an
 * UpdateInfoRequest that carries this app's package name and hands back the task of a fresh
 * callback. startUpdateFlow turns the update type into options and launches the matching pending
 * intent through the given activity, so the result comes back to that activity under the request
 * code.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.IntentSender;
import android.os.Handler;
import android.os.Looper;

public final class AppUpdateManagerImpl implements ViewModel {

    public final AppSettingsManager updateService;
    public final Prefs installStateListener;
    public final Context context;


    @Override
    public final PackTask<ResolutionResult> requestUpdateInfo2() {
        final String aUpdateService=context.getPackageName();
        AppSettingsManager appSettingsManager=updateService;

        // With no client bound, nothing is enqueued. The failure is logged at level 6 with code
        // -9, and the returned task already holds that exception.
        if (appSettingsManager.serviceClient == null) {
            AppSettingsManager.logger.log(6, "onError(%d)", new Object[] { -9 });
            final ApiError error = new ApiError(-9);
            final PackTask<ResolutionResult> failedTask = new PackTask<ResolutionResult>();
            failedTask.setException(error);
            return failedTask;

        }
        AppSettingsManager.logger.log(4, "requestUpdateInfo(%s)", new Object[] { aUpdateService });

        final ResultCallback2<ResolutionResult> resultCallback = new ResultCallback2<ResolutionResult>();
        // The caller receives the callback's task, and the same callback object goes into the
        // request.
        appSettingsManager.serviceClient.enqueue(new UpdateInfoRequest(appSettingsManager, resultCallback, aUpdateService, resultCallback));
        return resultCallback.task;
    }

    @Override
    public final boolean startUpdateFlow(final ResolutionResult appUpdateInfo, final int updateType, final Activity activity, final int requestCode) throws IntentSender.SendIntentException {
        final UpdateOptions updateOptions = UpdateOptions.create(updateType);
        // When the options have no pending intent, nothing is launched and the method returns
        // false. pendingIntent is called again below to get the intent sender.
        if (appUpdateInfo.pendingIntent(updateOptions) == null) {
            return false;
        }
        activity.startIntentSenderForResult(appUpdateInfo.pendingIntent(updateOptions).getIntentSender(), requestCode, null, 0, 0, 0, null);
        return true;
    }

    public AppUpdateManagerImpl(final AppSettingsManager updateService, final Prefs installStateListener, final Context context) {
        new Handler(Looper.getMainLooper());
        this.updateService = updateService;
        this.installStateListener = installStateListener;
        this.context = context;
    }
}
