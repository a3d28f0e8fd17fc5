/*
 * Lets an onResult callback serve as a Play Core success listener.
 */
package unnamed;

import com.google.android.play.core.tasks.OnSuccessListener;

public interface ResultListener<ResultT> extends OnSuccessListener<ResultT> {
    void onResult(ResultT result);

    @Override
    default void onSuccess(ResultT result) {
        onResult(result);
    }
}
