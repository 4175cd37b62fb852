/*
 * Base class for managers that run asynchronous single-object operations. addOperation records the
 * operation and its optional callback under the operation's UUID, then starts it. The operation
 * later reports back through onOperationSuccess or onOperationFail. Either one runs the callback
 * once, then forgets both the callback and the operation. While an operation is in flight,
 * canHandleObjectOID reports that its object is busy, so subclasses can ignore server events about
 * it.
 */
package com.drarefen.epos.manager;

import com.drarefen.epos.listeners.EPAsyncSingleOperationListener;
import com.drarefen.epos.listeners.SingleAsyncOperationRunnable;
import com.drarefen.epos.models.EPError;
import com.drarefen.epos.models.asyncOperation.EPAsyncOperation;
import com.drarefen.epos.models.asyncOperation.EPAsyncSingleOperation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EPAsyncManager implements EPAsyncSingleOperationListener {

    /**
     * Operations started and not yet reported; canHandleObjectOID scans this list.
     */
    protected List<EPAsyncOperation> operations;

    /**
     * Callbacks by operation UUID; operations started without a callback have no entry.
     */
    private Map<String, SingleAsyncOperationRunnable> operationRunnableByOperationUUID;

    public EPAsyncManager(){
        operations = new ArrayList<EPAsyncOperation>();
        operationRunnableByOperationUUID = new HashMap<String, SingleAsyncOperationRunnable>();
    }

    /**
     * Returns false for a null OID or when any in-flight operation claims the OID; with no
     * operations in flight, any non-null OID returns true.
     */
    protected boolean canHandleObjectOID(final String a_oid) {
        boolean value = true;

        if(a_oid == null) return false;

        for(final EPAsyncOperation operation : operations) {
            if(operation.handleOperation(a_oid)) {
                value = false;
                break;
            }
        }

        return value;
    }

    /**
     * Both the callback and the operation are recorded before startOperation, so a result reported
     * during the start call still finds them.
     */
    protected void addOperation(final EPAsyncSingleOperation a_operation, final SingleAsyncOperationRunnable a_runnable) {
        if(a_runnable != null) {
            operationRunnableByOperationUUID.put(a_operation.getUUID(), a_runnable);
        }
        operations.add(a_operation);

        a_operation.startOperation();
    }

    @Override
    public void onOperationSuccess(final EPAsyncSingleOperation a_operation, final Object a_object) {

        final String key = a_operation.getUUID();
        if(key != null) {
            final SingleAsyncOperationRunnable runnable = operationRunnableByOperationUUID.get(key);
            if(runnable != null) {
                runnable.run(true, a_operation.getCurrentObjectId(), null);
                operationRunnableByOperationUUID.remove(key);
            }
            operations.remove(a_operation);
        }

    }

    @Override
    public void onOperationFail(final EPAsyncSingleOperation a_operation, final EPError a_error) {

        final String key = a_operation.getUUID();
        if(key != null) {
            final SingleAsyncOperationRunnable runnable = operationRunnableByOperationUUID.get(key);
            if(runnable != null) {
                runnable.run(false, null, a_error);;
                operationRunnableByOperationUUID.remove(key);
            }
            operations.remove(a_operation);
        }

    }
}
